/*
 * Each invoke() builds a new ContentEntryParentChildJoinDao_JdbcImpl over the held database cast
 * to JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryParentChildJoinDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryParentChildJoinDao_JdbcImpl(database as JdbcDatabase)
    }
}
