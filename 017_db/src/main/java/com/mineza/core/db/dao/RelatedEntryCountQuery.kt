package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.query.AsyncQueryHelper
import java.sql.PreparedStatement

/**
 * Binds the entry uid to both query parameters and reads the resulting count.
 */
class RelatedEntryCountQuery(private val uid: Long): suspend (PreparedStatement) -> Int {

    override suspend fun invoke(stmt: PreparedStatement): Int {
        // The count query takes the uid in both placeholders, so parameters 1 and 2 are both bound
        // to it, in that order.
        stmt.setLong(1, uid)
        stmt.setLong(2, uid)
        return AsyncQueryHelper.executeQueryAsync(stmt).let {
                resultSet -> ResultSetMapper.useResults(resultSet, CountResultMapper)
        }
    }
}
