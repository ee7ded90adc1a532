/*
 * Binds the block uid as the first query parameter, runs the query asynchronously and turns the
 * results into a nullable CourseBlock with CourseBlockListRowMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.CourseBlock
import java.sql.PreparedStatement

internal class CourseBlockByUidStatement(private val uid: Long): suspend (PreparedStatement) -> CourseBlock? {
    override suspend operator fun invoke(stmt: PreparedStatement): CourseBlock? {
        stmt.setLong(1, uid)
        return stmt.executeQueryAsync().useResults(CourseBlockListRowMapper)
    }

}
