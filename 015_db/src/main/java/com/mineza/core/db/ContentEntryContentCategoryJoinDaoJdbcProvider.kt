/*
 * A no-argument function that builds a new ContentEntryContentCategoryJoinDao_JdbcImpl on each
 * call, passing the held database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcImpl

internal class ContentEntryContentCategoryJoinDaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = ContentEntryContentCategoryJoinDao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
