/*
 * Each invoke() builds a new DeletedItemDao_JdbcImpl over the held database cast to JdbcDatabase,
 * returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.DeletedItemDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class DeletedItemDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return DeletedItemDao_JdbcImpl(database as JdbcDatabase)
    }
}
