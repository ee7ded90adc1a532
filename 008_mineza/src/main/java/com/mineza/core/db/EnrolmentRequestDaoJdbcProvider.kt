/*
 * Each invoke() builds a new EnrolmentRequestDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.EnrolmentRequestDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class EnrolmentRequestDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return EnrolmentRequestDao_JdbcImpl(database as JdbcDatabase)
    }
}
