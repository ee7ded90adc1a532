/*
 * Each call returns a new ClazzAssignmentDao_JdbcImpl over the single database held since
 * construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcImpl

internal class ClazzAssignmentDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ClazzAssignmentDao_JdbcImpl = ClazzAssignmentDao_JdbcImpl(database)
}
