/*
 * Each call creates a new ClazzInviteDao_JdbcImpl over the database held since construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzInviteDao_JdbcImpl

internal class ClazzInviteDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ClazzInviteDao_JdbcImpl = ClazzInviteDao_JdbcImpl(database)
}
