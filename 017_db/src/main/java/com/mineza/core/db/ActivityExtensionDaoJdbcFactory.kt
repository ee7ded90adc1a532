/*
 * Each call returns a new ActivityExtensionDao_JdbcImpl sharing the one database passed in at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityExtensionDao_JdbcImpl

internal class ActivityExtensionDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ActivityExtensionDao_JdbcImpl = ActivityExtensionDao_JdbcImpl(database)
}
