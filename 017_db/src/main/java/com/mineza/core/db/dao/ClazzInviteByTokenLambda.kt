/*
 * Fetches an invite summary by token as a suspend function object. It builds a read-only statement
 * that joins each ClazzInvite to its Clazz and filters on inviteToken. Binding the token and
 * mapping the row are handed to ClazzInviteAndClazzByTokenQuery.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.composites.ClazzInviteSummary

internal class ClazzInviteByTokenLambda(private val _db: ClazzInviteDao_JdbcImpl, private val token: String) : suspend () -> ClazzInviteSummary? {
  override suspend fun invoke() : ClazzInviteSummary? {
    val _database = _db.db
    val _stmtConfig = PreparedStatementConfig("\n    SELECT ClazzInvite.*, Clazz.*\n      FROM ClazzInvite\n           JOIN Clazz \n                ON Clazz.clazzUid = ClazzInvite.ciClazzUid\n     WHERE ClazzInvite.inviteToken = ?\n    ",
        readOnly = true)
    return _database.prepareAndUseStatementAsync(_stmtConfig, ClazzInviteAndClazzByTokenQuery(token))
  }
}
