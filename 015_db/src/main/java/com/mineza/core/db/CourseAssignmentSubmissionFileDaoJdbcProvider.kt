/*
 * A no-argument function that builds a new CourseAssignmentSubmissionFileDao_JdbcImpl on each
 * call, passing the held database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.CourseAssignmentSubmissionFileDao_JdbcImpl

internal class CourseAssignmentSubmissionFileDaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = CourseAssignmentSubmissionFileDao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
