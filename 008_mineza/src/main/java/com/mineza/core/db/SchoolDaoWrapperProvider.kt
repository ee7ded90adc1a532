/*
 * Each invoke() wraps the inner database's schoolDao() in a new SchoolDao_DoorWrapper, also
 * passing that inner database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.SchoolDao_DoorWrapper

class SchoolDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper): () -> Any{
    override fun invoke(): Any {
        return SchoolDao_DoorWrapper(database.getDatabase() as JdbcDatabase, database.getDatabase().schoolDao())
    }
}
