/*
 * A no-argument function that builds a new ContentJobDao_JdbcImpl on each call over the held
 * database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ContentJobDao_JdbcImpl

internal class ContentJobDaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = ContentJobDao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
