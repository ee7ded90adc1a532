/*
 * Each call returns a new ActivityLangMapEntryDao_JdbcImpl bound to the database supplied at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityLangMapEntryDao_JdbcImpl

internal class ActivityLangMapEntryDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ActivityLangMapEntryDao_JdbcImpl = ActivityLangMapEntryDao_JdbcImpl(database)
}
