/*
 * Sets the invite contact as the only parameter of an update, runs it without blocking and returns
 * the changed row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class RevokeClazzInviteStatement(
    private val inviteContact: String,
) : suspend (PreparedStatement) -> Int {
    override suspend fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setString(1, inviteContact)
        return _stmt.executeUpdateAsyncKmp()
    }

}
