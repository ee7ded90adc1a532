/*
 * Each invoke() builds a new ContentEntryRelatedEntryJoinDao_JdbcImpl over the held database cast
 * to JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryRelatedEntryJoinDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryRelatedEntryJoinDao_JdbcImpl(database as JdbcDatabase)
    }
}
