/*
 * Each call builds a new TransferJobItemDao_JdbcImpl bound to the one database given at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.TransferJobItemDao_JdbcImpl

internal class TransferJobItemDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): TransferJobItemDao_JdbcImpl = TransferJobItemDao_JdbcImpl(database)
}
