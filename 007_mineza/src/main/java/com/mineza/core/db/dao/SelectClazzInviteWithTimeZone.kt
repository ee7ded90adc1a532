/*
 * Looks up one class invite by its token together with a time zone, using a caller-prepared
 * statement whose first parameter is the token. The query runs asynchronously and only the first
 * row is mapped into a ClazzInviteWithTimeZone. If there is no row, the function returns the null
 * given to mapNextRow. Each invite column is read and its SQL nulls are counted. The nested
 * ClazzInvite is built only when at least one of the ten columns is non-null, while timeZone is
 * always copied.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.lib.db.entities.ClazzInvite

import java.sql.PreparedStatement

internal suspend fun selectClazzInviteWithTimeZone(stmt: PreparedStatement, inviteTokenUid: String): ClazzInviteWithTimeZone? {
    stmt.setString(1, inviteTokenUid)
    return stmt.executeQueryAsyncKmp().useResults { _result -> 
        _result.mapNextRow(null) {
        // timeZone is read with plain getString, so it may be null, and it is set even when no
        // invite columns are present.
        val _tmp_timeZone = { _result.getString("timeZone") }()
            var _tmp_ClazzInvite_nullCount = 0
        // getLong and getInt return 0 for SQL NULL. A wasNull check made right after each read is
        // the only way to tell a null from a real zero, so every check must stay directly after
        // its own read.
        val _tmp_ciUid = _result.getLong("ciUid")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_ciPersonUid = _result.getLong("ciPersonUid")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_ciRoleId = _result.getLong("ciRoleId")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_ciClazzUid = _result.getLong("ciClazzUid")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteType = _result.getInt("inviteType")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteContact = _result.getStringNonNull("inviteContact")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteToken = _result.getStringNonNull("inviteToken")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteStatus = _result.getInt("inviteStatus")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteExpire = _result.getLong("inviteExpire")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
        val _tmp_inviteLct = _result.getLong("inviteLct")
        if(_result.wasNull()) {
        _tmp_ClazzInvite_nullCount++
    }
            // When every ClazzInvite column is null, no invite row was found
            val _tmp_ClazzInvite_isAllNull = _tmp_ClazzInvite_nullCount == 10
        ClazzInviteWithTimeZone().also {
        it.timeZone = _tmp_timeZone
            // When the invite is absent, clazzInvite keeps whatever default
            // ClazzInviteWithTimeZone() gives it.
            if(!_tmp_ClazzInvite_isAllNull) {
        it.clazzInvite = ClazzInvite().also {
        it.ciUid = _tmp_ciUid
        it.ciPersonUid = _tmp_ciPersonUid
        it.ciRoleId = _tmp_ciRoleId
        it.ciClazzUid = _tmp_ciClazzUid
        it.inviteType = _tmp_inviteType
        it.inviteContact = _tmp_inviteContact
        it.inviteToken = _tmp_inviteToken
        it.inviteStatus = _tmp_inviteStatus
        it.inviteExpire = _tmp_inviteExpire
        it.inviteLct = _tmp_inviteLct
    }
    }
    }
    }
    }
}
