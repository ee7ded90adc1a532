/*
 * Each invoke() builds a new HolidayDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.HolidayDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class HolidayDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return HolidayDao_JdbcImpl(database as JdbcDatabase)
    }
}
