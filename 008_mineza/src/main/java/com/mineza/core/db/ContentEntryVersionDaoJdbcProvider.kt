/*
 * Each invoke() builds a new ContentEntryVersionDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryVersionDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryVersionDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryVersionDao_JdbcImpl(database as JdbcDatabase)
    }
}
