/*
 * Each invocation creates a separate ActivityInteractionDao_JdbcImpl over the same database held
 * since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityInteractionDao_JdbcImpl

internal class ActivityInteractionDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ActivityInteractionDao_JdbcImpl = ActivityInteractionDao_JdbcImpl(database)
}
