/*
 * Each invoke() wraps the inner database's scheduleDao() in a new ScheduleDao_DoorWrapper, also
 * passing that inner database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ScheduleDao_DoorWrapper

class ScheduleDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper): () -> Any{
    override fun invoke(): Any {
        return ScheduleDao_DoorWrapper(database.getDatabase() as JdbcDatabase, database.getDatabase().scheduleDao())
    }
}
