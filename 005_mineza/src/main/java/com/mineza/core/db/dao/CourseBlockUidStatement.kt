/*
 * Binds a uid as the first parameter, runs the query asynchronously and reads a single Long from
 * the results through LongRowMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class CourseBlockUidStatement(private val uid: Long): suspend (PreparedStatement) -> Long? {
    override suspend operator fun invoke(stmt: PreparedStatement): Long? {
        stmt.setLong(1, uid)
        return stmt.executeQueryAsync().useResults(LongRowMapper)
    }

}
