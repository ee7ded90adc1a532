/*
 * Each invoke() builds a new ContentEntryImportJobDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryImportJobDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryImportJobDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryImportJobDao_JdbcImpl(database as JdbcDatabase)
    }
}
