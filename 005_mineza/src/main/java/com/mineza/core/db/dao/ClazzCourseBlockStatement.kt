/*
 * Binds a uid to a prepared statement, runs it asynchronously and maps the results through
 * ClazzCourseBlockRowMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.composites.CourseBlockUidAndClazzUid
import java.sql.PreparedStatement

internal class ClazzCourseBlockStatement(private val uid: Long): suspend (PreparedStatement) -> CourseBlockUidAndClazzUid? {
    override suspend operator fun invoke(stmt: PreparedStatement): CourseBlockUidAndClazzUid? {
        // JDBC parameter indexes start at 1, so the statement's SQL must take the uid as its first
        // placeholder.
        stmt.setLong(1, uid)
        return stmt.executeQueryAsync().useResults(com.mineza.core.db.dao.ClazzCourseBlockRowMapper)
    }

}
