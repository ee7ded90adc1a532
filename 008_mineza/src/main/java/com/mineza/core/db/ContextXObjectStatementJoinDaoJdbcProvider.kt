/*
 * Each invoke() builds a new ContextXObjectStatementJoinDao_JdbcImpl over the held database cast
 * to JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ContextXObjectStatementJoinDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ContextXObjectStatementJoinDao_JdbcImpl(database as JdbcDatabase)
    }
}
