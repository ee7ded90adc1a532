/*
 * Each invoke() builds a new CourseBlockDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseBlockDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseBlockDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseBlockDao_JdbcImpl(database as JdbcDatabase)
    }
}
