/*
 * Each invoke() builds a new ContentEntryDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryDao_JdbcImpl(database as JdbcDatabase)
    }
}
