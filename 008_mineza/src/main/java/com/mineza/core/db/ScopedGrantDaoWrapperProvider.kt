/*
 * Each invoke() wraps the inner database's scopedGrantDao() in a new ScopedGrantDao_DoorWrapper,
 * also passing that inner database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ScopedGrantDao_DoorWrapper

class ScopedGrantDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper): () -> Any{
    override fun invoke(): Any {
        return ScopedGrantDao_DoorWrapper(database.getDatabase() as JdbcDatabase, database.getDatabase().scopedGrantDao())
    }
}
