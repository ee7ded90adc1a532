/*
 * Each call builds a new TransferJobDao_JdbcImpl bound to the database held since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.TransferJobDao_JdbcImpl

internal class TransferJobDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): TransferJobDao_JdbcImpl = TransferJobDao_JdbcImpl(database)
}
