/*
 * Each invoke() builds a new ContentCategorySchemaDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentCategorySchemaDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentCategorySchemaDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentCategorySchemaDao_JdbcImpl(database as JdbcDatabase)
    }
}
