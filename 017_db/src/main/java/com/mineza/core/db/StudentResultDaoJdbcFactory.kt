/*
 * Each invocation builds a separate StudentResultDao_JdbcImpl over the database passed in at
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.StudentResultDao_JdbcImpl

internal class StudentResultDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): StudentResultDao_JdbcImpl = StudentResultDao_JdbcImpl(database)
}
