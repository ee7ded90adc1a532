/*
 * Each invoke() builds a new CourseAssignmentSubmissionAttachmentDao_JdbcImpl over the held
 * database cast to JdbcDatabase, so callers receive it typed only as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseAssignmentSubmissionAttachmentDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseAssignmentSubmissionAttachmentDao_JdbcImpl(database as JdbcDatabase)
    }
}
