/*
 * Each invoke() builds a new ExternalAppPermissionDao_JdbcImpl over the held database cast to
 * JdbcDatabase, returned as Any.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ExternalAppPermissionDao_JdbcImpl
import com.mineza.door.jdbc.JdbcDatabase

class ExternalAppPermissionDaoJdbcProvider(private val database: UmAppDatabase_JdbcImpl): () -> Any{
    override fun invoke(): Any {
        return ExternalAppPermissionDao_JdbcImpl(database as JdbcDatabase)
    }
}
