/*
 * Each invoke() builds a new HolidayCalendarDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.HolidayCalendarDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class HolidayCalendarDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return HolidayCalendarDao_JdbcImpl(database as JdbcDatabase)
    }
}
