/*
 * Each invoke() builds a new ContentEntryContentCategoryJoinDao_JdbcImpl over the held database
 * cast to JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryContentCategoryJoinDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryContentCategoryJoinDao_JdbcImpl(database as JdbcDatabase)
    }
}
