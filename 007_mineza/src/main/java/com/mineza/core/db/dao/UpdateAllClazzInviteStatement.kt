/*
 * Runs one prepared update once per ClazzInvite in the list, binding nine column values and then
 * the row's ciUid.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.PreparedStatement

internal class UpdateAllClazzInviteStatement(
    private val entity: List<ClazzInvite>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        // All updates are committed together as one transaction
        _stmt.connection.autoCommit = false
        // The row counts from each update are thrown away; with an empty list nothing runs, but
        // commit is still called.
        entity.forEach { _entity ->
            _stmt.setLong(1, _entity.ciPersonUid)
            _stmt.setLong(2, _entity.ciRoleId)
            _stmt.setLong(3, _entity.ciClazzUid)
            _stmt.setInt(4, _entity.inviteType)
            _stmt.setString(5, _entity.inviteContact)
            _stmt.setString(6, _entity.inviteToken)
            _stmt.setInt(7, _entity.inviteStatus)
            _stmt.setLong(8, _entity.inviteExpire)
            _stmt.setLong(9, _entity.inviteLct)
            // ciUid takes the tenth placeholder, after the nine column values, so it must match
            // the last placeholder in the SQL.
            _stmt.setLong(10, _entity.ciUid)
            _stmt.executeUpdateAsyncKmp()
        }
        _stmt.connection.commit()
    }

}
