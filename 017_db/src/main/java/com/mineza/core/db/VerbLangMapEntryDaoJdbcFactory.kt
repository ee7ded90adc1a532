/*
 * Each invocation returns a separate VerbLangMapEntryDao_JdbcImpl bound to the database given at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.VerbLangMapEntryDao_JdbcImpl

internal class VerbLangMapEntryDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): VerbLangMapEntryDao_JdbcImpl = VerbLangMapEntryDao_JdbcImpl(database)
}
