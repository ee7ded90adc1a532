/*
 * Each call builds a new ActorDao_JdbcImpl over the stored database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActorDao_JdbcImpl

internal class ActorDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ActorDao_JdbcImpl = ActorDao_JdbcImpl(database)
}
