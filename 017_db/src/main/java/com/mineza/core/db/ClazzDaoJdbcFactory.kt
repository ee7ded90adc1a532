/*
 * Each call builds a new ClazzDao_JdbcImpl over the stored database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzDao_JdbcImpl

internal class ClazzDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ClazzDao_JdbcImpl = ClazzDao_JdbcImpl(database)
}
