/*
 * Each invocation returns a separate ClazzEnrolmentDao_JdbcImpl bound to the database passed at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzEnrolmentDao_JdbcImpl

internal class ClazzEnrolmentDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ClazzEnrolmentDao_JdbcImpl = ClazzEnrolmentDao_JdbcImpl(database)
}
