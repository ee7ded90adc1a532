/*
 * Each call returns a new SyncNodeDao_JdbcImpl bound to the database held since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.SyncNodeDao_JdbcImpl

internal class SyncNodeDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): SyncNodeDao_JdbcImpl = SyncNodeDao_JdbcImpl(database)
}
