/*
 * A no-argument function that builds a new ContentEntryRelatedEntryJoinDao_JdbcImpl on each call,
 * passing the held database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcImpl

internal class ContentEntryRelatedEntryJoinDaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = ContentEntryRelatedEntryJoinDao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
