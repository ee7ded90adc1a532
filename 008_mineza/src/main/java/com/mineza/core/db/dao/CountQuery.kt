/*
 * Binds entity type, entity uid and person uid to positions 1 to 3 of a prepared statement, runs
 * it asynchronously and reads a single Int through CountResultMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.dbcore.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class CountQuery(private val entityType: Int, private val entityUid: Long, private val personUid: Long) {

    suspend operator fun invoke(stmt: PreparedStatement): Int  {
        stmt.setInt(1, entityType)
        stmt.setLong(2, entityUid)
        stmt.setLong(3, personUid)
        return stmt.executeQueryAsync().useResults(CountResultMapper)
    }
}
