/*
 * Each call returns a new UserSessionDao_JdbcImpl over the database held since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.UserSessionDao_JdbcImpl

internal class UserSessionDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): UserSessionDao_JdbcImpl = UserSessionDao_JdbcImpl(database)
}
