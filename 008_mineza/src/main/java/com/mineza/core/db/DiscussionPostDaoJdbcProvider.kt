/*
 * Each invoke() builds a new DiscussionPostDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.DiscussionPostDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class DiscussionPostDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return DiscussionPostDao_JdbcImpl(database as JdbcDatabase)
    }
}
