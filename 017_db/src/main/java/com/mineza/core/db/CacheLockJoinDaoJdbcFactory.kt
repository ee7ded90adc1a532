/*
 * Each invocation builds a separate CacheLockJoinDao_JdbcImpl bound to the database given at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CacheLockJoinDao_JdbcImpl

internal class CacheLockJoinDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): CacheLockJoinDao_JdbcImpl = CacheLockJoinDao_JdbcImpl(database)
}
