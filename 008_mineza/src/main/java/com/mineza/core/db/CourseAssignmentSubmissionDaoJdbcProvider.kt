/*
 * Each invoke() builds a new CourseAssignmentSubmissionDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseAssignmentSubmissionDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseAssignmentSubmissionDao_JdbcImpl(database as JdbcDatabase)
    }
}
