/*
 * Turns the current row of the result set passed to the constructor into a
 * ClazzInviteWithTimeZone; the invoke argument itself is not read. It copies timeZone first, then
 * reads the nine invite columns while counting SQL NULLs. A ClazzInviteEntity is attached only
 * when that count is below nine.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.core.db.entities.ClazzInviteEntity
import java.sql.ResultSet

internal class ClazzInviteWithClazzRowMapper(private val _result: ResultSet) : (ResultSet) -> Any? {
    override fun invoke(p1: ResultSet) : Any? {
        // In JDBC, wasNull reports on the column read just before it, so each check must follow
        // its own getter directly. getLong and getInt return 0 for a NULL column, so the count is
        // the only way to tell NULL from zero.
        var _numNulls = 0
        // timeZone is read without a wasNull check, so it never adds to the count of nine.
        val _tmpTimeZone = _result.getString("timeZone")
        val _tmpCiUid = _result.getLong("ciUid").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpCiPersonUid = _result.getLong("ciPersonUid").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpCiRoleId = _result.getLong("ciRoleId").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpCiClazzUid = _result.getLong("ciClazzUid").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpInviteType = _result.getInt("inviteType").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpInviteContact = _result.getString("inviteContact").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpInviteToken = _result.getString("inviteToken").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpInviteStatus = _result.getInt("inviteStatus").also {
            if(_result.wasNull()) _numNulls++
        }
        val _tmpInviteLct = _result.getLong("inviteLct").also {
            if(_result.wasNull()) _numNulls++
        }
        // The embedded invite is only set when at least one of its nine columns is non-null
        var _isAllNull = (_numNulls == 9)
        val _entity = ClazzInviteWithTimeZone().also { _entity ->
            _entity.timeZone = _tmpTimeZone

            // Example: if eight invite columns are NULL and only inviteToken has a value, the
            // count is 8. The entity is still built, and its NULL numeric fields come through as
            // 0.
            if(!_isAllNull) {
                val _embedded_1 = ClazzInviteEntity().apply { 
                    ciUid = _tmpCiUid


                    ciPersonUid = _tmpCiPersonUid


                    ciRoleId = _tmpCiRoleId


                    ciClazzUid = _tmpCiClazzUid


                    inviteType = _tmpInviteType


                    inviteContact = _tmpInviteContact


                    inviteToken = _tmpInviteToken


                    inviteStatus = _tmpInviteStatus


                    inviteLct = _tmpInviteLct

                }

                _entity.clazzInvite = _embedded_1
            }
        }
        return _entity
    }
}
