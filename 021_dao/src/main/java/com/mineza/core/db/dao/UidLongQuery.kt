/*
 * Binds uid to the single placeholder and runs the query asynchronously. LongResultMapper then
 * reduces the ResultSet to one optional Long.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement
import java.sql.ResultSet

class UidLongQuery(private val uid:Long): suspend (PreparedStatement)->Long? {
    override suspend fun invoke(stmt: PreparedStatement): Long? {
        stmt.setLong(1, uid)
        val _result: ResultSet = stmt.executeQueryAsync()
        return ResultSetColumns.mapResults(_result, LongResultMapper)
    }
}
