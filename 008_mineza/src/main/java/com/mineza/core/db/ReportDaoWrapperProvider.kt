/*
 * Each invoke() wraps the inner database's reportDao() in a new ReportDao_DoorWrapper, also
 * passing that inner database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ReportDao_DoorWrapper

class ReportDaoWrapperProvider(private val database: UmAppDatabase_DoorWrapper): () -> Any{
    override fun invoke(): Any {
        return ReportDao_DoorWrapper(database.getDatabase() as JdbcDatabase, database.getDatabase().reportDao())
    }
}
