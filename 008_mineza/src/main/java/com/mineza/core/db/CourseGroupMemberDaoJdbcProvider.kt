/*
 * Each invoke() builds a new CourseGroupMemberDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CourseGroupMemberDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class CourseGroupMemberDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return CourseGroupMemberDao_JdbcImpl(database as JdbcDatabase)
    }
}
