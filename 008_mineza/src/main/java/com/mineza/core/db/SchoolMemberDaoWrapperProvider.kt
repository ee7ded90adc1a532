/*
 * Each invoke() wraps the inner database's schoolMemberDao() in a new SchoolMemberDao_DoorWrapper,
 * also passing that inner database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.SchoolMemberDao_DoorWrapper

class SchoolMemberDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper): () -> Any{
    override fun invoke(): Any {
        return SchoolMemberDao_DoorWrapper(database.getDatabase() as JdbcDatabase, database.getDatabase().schoolMemberDao())
    }
}
