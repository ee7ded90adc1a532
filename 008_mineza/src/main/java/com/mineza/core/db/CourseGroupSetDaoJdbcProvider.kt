/*
 * Each invoke() builds a new CourseGroupSetDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseGroupSetDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseGroupSetDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseGroupSetDao_JdbcImpl(database as JdbcDatabase)
    }
}
