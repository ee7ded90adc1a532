/*
 * Each invocation returns a separate TransferJobErrorDao_JdbcImpl over the database supplied at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.TransferJobErrorDao_JdbcImpl

internal class TransferJobErrorDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): TransferJobErrorDao_JdbcImpl = TransferJobErrorDao_JdbcImpl(database)
}
