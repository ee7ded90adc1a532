/*
 * Binds personUid to all seven placeholders of a prepared count query and returns its first column
 * as an Int through IntOrZeroMapper.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.useResults
import com.mineza.persist.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private suspend inline fun EntryCountQuery(statement: PreparedStatement, personUid: Long): Int {
    statement.setLong(1, personUid)
    statement.setLong(2, personUid)
    statement.setLong(3, personUid)
    statement.setLong(4, personUid)
    statement.setLong(5, personUid)
    statement.setLong(6, personUid)
    statement.setLong(7, personUid)
    return useResults(executeQueryAsync(statement), IntOrZeroMapper)
}
