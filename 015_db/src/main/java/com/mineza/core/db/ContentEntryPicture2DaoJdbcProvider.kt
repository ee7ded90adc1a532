/*
 * A no-argument function that builds a new ContentEntryPicture2Dao_JdbcImpl on each call, passing
 * the held database cast to JdbcDatabase.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.core.db.dao.ContentEntryPicture2Dao_JdbcImpl

internal class ContentEntryPicture2DaoJdbcProvider(private val jdbcDatabase: UmAppDatabase_JdbcImpl) : () -> Any {

    override fun invoke(): Any  = ContentEntryPicture2Dao_JdbcImpl(jdbcDatabase as JdbcDatabase)

}
