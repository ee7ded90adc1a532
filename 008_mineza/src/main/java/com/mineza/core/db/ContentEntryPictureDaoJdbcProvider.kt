/*
 * Each invoke() builds a new ContentEntryPictureDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContentEntryPictureDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContentEntryPictureDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContentEntryPictureDao_JdbcImpl(database as JdbcDatabase)
    }
}
