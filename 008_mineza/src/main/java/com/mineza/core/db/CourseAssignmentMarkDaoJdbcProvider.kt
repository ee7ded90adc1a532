/*
 * Each invoke() builds a new CourseAssignmentMarkDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseAssignmentMarkDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseAssignmentMarkDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseAssignmentMarkDao_JdbcImpl(database as JdbcDatabase)
    }
}
