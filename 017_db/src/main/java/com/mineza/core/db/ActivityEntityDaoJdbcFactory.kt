/*
 * Each call builds a fresh ActivityEntityDao_JdbcImpl bound to the database given at construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityEntityDao_JdbcImpl

internal class ActivityEntityDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ActivityEntityDao_JdbcImpl = ActivityEntityDao_JdbcImpl(database)
}
