/*
 * Each call builds a new VerbDao_JdbcImpl over the stored database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.VerbDao_JdbcImpl

internal class VerbDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): VerbDao_JdbcImpl = VerbDao_JdbcImpl(database)
}
