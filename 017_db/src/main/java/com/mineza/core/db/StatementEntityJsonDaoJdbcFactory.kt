/*
 * Each call creates a fresh StatementEntityJsonDao_JdbcImpl bound to the one database supplied at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.StatementEntityJsonDao_JdbcImpl

internal class StatementEntityJsonDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): StatementEntityJsonDao_JdbcImpl = StatementEntityJsonDao_JdbcImpl(database)
}
