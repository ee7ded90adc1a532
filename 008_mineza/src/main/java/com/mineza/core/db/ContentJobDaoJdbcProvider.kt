/*
 * Each invoke() builds a new ContentJobDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentJobDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentJobDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentJobDao_JdbcImpl(database as JdbcDatabase)
    }
}
