/*
 * Each invocation builds a separate StatementContextActivityJoinDao_JdbcImpl, all of them sharing
 * the database given at construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.StatementContextActivityJoinDao_JdbcImpl

internal class StatementContextActivityJoinDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): StatementContextActivityJoinDao_JdbcImpl = StatementContextActivityJoinDao_JdbcImpl(database)
}
