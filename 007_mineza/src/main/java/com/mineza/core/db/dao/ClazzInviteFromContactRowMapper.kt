/*
 * Maps the next row of a ResultSet carrying the ten invite columns into one ClazzInvite. It is a
 * singleton, so it can be passed wherever a (ResultSet) -> ClazzInvite? function is expected.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.ResultSet

/**
 * Because this object implements the function type itself, the same instance serves as the mapper
 * and no new lambda is created per use.
 */
object ClazzInviteFromContactRowMapper: (ResultSet) -> ClazzInvite? {
    override fun invoke(_result: ResultSet): ClazzInvite? {
        // There is no wasNull tracking here, so every mapped row becomes a ClazzInvite, with NULL
        // Long or Int columns read as 0. The null argument is the value that stands in for an
        // invite.
        return _result.mapNextRow(null) {
            val _tmp_ciUid = _result.getLong("ciUid")
            val _tmp_ciPersonUid = _result.getLong("ciPersonUid")
            val _tmp_ciRoleId = _result.getLong("ciRoleId")
            val _tmp_ciClazzUid = _result.getLong("ciClazzUid")
            val _tmp_inviteType = _result.getInt("inviteType")
            val _tmp_inviteContact = _result.getStringNonNull("inviteContact")
            val _tmp_inviteToken = _result.getStringNonNull("inviteToken")
            val _tmp_inviteStatus = _result.getInt("inviteStatus")
            val _tmp_inviteExpire = _result.getLong("inviteExpire")
            val _tmp_inviteLct = _result.getLong("inviteLct")
            ClazzInvite().apply {
                    ciUid = _tmp_ciUid
                    ciPersonUid = _tmp_ciPersonUid
                    ciRoleId = _tmp_ciRoleId
                    ciClazzUid = _tmp_ciClazzUid
                    inviteType = _tmp_inviteType
                    inviteContact = _tmp_inviteContact
                    inviteToken = _tmp_inviteToken
                    inviteStatus = _tmp_inviteStatus
                    inviteExpire = _tmp_inviteExpire
                    inviteLct = _tmp_inviteLct
            }
        }
    }
}
