/*
 * Each call returns a new StatementDao_JdbcImpl over the database held since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.StatementDao_JdbcImpl

internal class StatementDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): StatementDao_JdbcImpl = StatementDao_JdbcImpl(database)
}
