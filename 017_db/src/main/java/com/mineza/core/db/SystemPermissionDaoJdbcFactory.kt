/*
 * Each call creates a fresh SystemPermissionDao_JdbcImpl over the single database given at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.SystemPermissionDao_JdbcImpl

internal class SystemPermissionDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): SystemPermissionDao_JdbcImpl = SystemPermissionDao_JdbcImpl(database)
}
