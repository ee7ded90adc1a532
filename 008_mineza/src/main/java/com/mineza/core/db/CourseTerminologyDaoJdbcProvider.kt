/*
 * Each invoke() builds a new CourseTerminologyDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseTerminologyDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseTerminologyDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseTerminologyDao_JdbcImpl(database as JdbcDatabase)
    }
}
