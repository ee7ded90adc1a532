/*
 * Binds a person id and paging values to a prepared content-entry query, runs it asynchronously
 * and maps the rows with PagedContentEntryListMapper.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.useResults
import com.mineza.data.db.composites.ContentEntryBundle
import com.mineza.persist.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

private suspend inline fun PagedContentEntryQuery(statement: PreparedStatement, personUid: Long,
                                                  limit: Int, offset: Int): List<ContentEntryBundle> {
    // personUid fills placeholders 1 to 7, then limit goes to 8 and offset to 9, so the prepared
    // SQL must list its placeholders in that order.
    statement.setLong(1, personUid)
    statement.setLong(2, personUid)
    statement.setLong(3, personUid)
    statement.setLong(4, personUid)
    statement.setLong(5, personUid)
    statement.setLong(6, personUid)
    statement.setLong(7, personUid)
    statement.setInt(8, limit)
    statement.setInt(9, offset)
    return useResults(executeQueryAsync(statement), PagedContentEntryListMapper)
}
