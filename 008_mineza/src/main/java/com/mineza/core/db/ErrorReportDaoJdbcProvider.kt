/*
 * Each invoke() builds a new ErrorReportDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ErrorReportDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ErrorReportDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ErrorReportDao_JdbcImpl(database as JdbcDatabase)
    }
}
