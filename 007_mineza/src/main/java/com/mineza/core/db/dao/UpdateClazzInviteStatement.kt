/*
 * Binds one ClazzInvite to an update with the same ten-parameter order as
 * UpdateAllClazzInviteStatement, ciUid last, and returns the changed row count.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzInvite
import java.sql.PreparedStatement

internal class UpdateClazzInviteStatement(
    private val entity: ClazzInvite,
) : (PreparedStatement) -> Int {
    override fun invoke(_stmt: PreparedStatement): Int {
        _stmt.setLong(1, entity.ciPersonUid)
        _stmt.setLong(2, entity.ciRoleId)
        _stmt.setLong(3, entity.ciClazzUid)
        _stmt.setInt(4, entity.inviteType)
        _stmt.setString(5, entity.inviteContact)
        _stmt.setString(6, entity.inviteToken)
        _stmt.setInt(7, entity.inviteStatus)
        _stmt.setLong(8, entity.inviteExpire)
        _stmt.setLong(9, entity.inviteLct)
        _stmt.setLong(10, entity.ciUid)
        // This call blocks, unlike the suspending executeUpdateAsyncKmp used by the other
        // statements here.
        return _stmt.executeUpdate()
    }

}
