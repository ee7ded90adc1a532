/*
 * Each call builds a new XapiSessionEntityDao_JdbcImpl over the single database held since
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.XapiSessionEntityDao_JdbcImpl

internal class XapiSessionEntityDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): XapiSessionEntityDao_JdbcImpl = XapiSessionEntityDao_JdbcImpl(database)
}
