/*
 * Binds an invite token to a statement the caller has already prepared, runs it, and turns the
 * next result row into a ClazzInviteAndClazz that holds a ClazzInvite and a Clazz read from that
 * same row. The columns of each embedded entity are first read into temporaries while a separate
 * counter for that entity tallies the SQL NULLs. An entity is built only when its tally is below
 * its column count. Control goes from binding to the suspending query, then through useResults and
 * mapNextRow into the row lambda, which yields the composite.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.getStringNonNull
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.composites.ClazzInviteAndClazz
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.PreparedStatement

/**
 * The statement must already hold its SQL with the token placeholder at index 1, because this
 * function only binds and executes it. _stmt is not closed here. The function suspends while the
 * query runs.
 */
suspend fun clazzInviteEntityForInviteTokenQuery(_stmt: PreparedStatement, inviteTokenUid: String): com.mineza.lib.db.composites.ClazzInviteAndClazz? {
    // JDBC parameter indexes start at 1, so this fills the first placeholder. A statement whose
    // first placeholder is not the token would match on the wrong value.
    _stmt.setString(1, inviteTokenUid)
    // The null given to mapNextRow is the value that stands in for a composite, which the nullable
    // return type allows.
    return _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapNextRow(null) {
            // An embedded entity is left null when every one of its columns is SQL NULL
            var _tmp_ClazzInvite_nullCount = 0
            // JDBC's wasNull reports only on the column read just before it, so each check must
            // follow its own getter directly. getLong and getInt return 0 for a NULL column, so
            // only the tally, not the value, can tell a NULL apart from a real zero.
            val _tmp_ciUid = _result.getLong("ciUid").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_ciPersonUid = _result.getLong("ciPersonUid").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_ciRoleId = _result.getLong("ciRoleId").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_ciClazzUid = _result.getLong("ciClazzUid").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteType = _result.getInt("inviteType").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteContact = _result.getStringNonNull("inviteContact").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteToken = _result.getStringNonNull("inviteToken").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteStatus = _result.getInt("inviteStatus").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteExpire = _result.getLong("inviteExpire").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            val _tmp_inviteLct = _result.getLong("inviteLct").also { if(_result.wasNull())_tmp_ClazzInvite_nullCount++ }
            // 10 is the number of invite columns read above, and the all-null test breaks if a
            // column is added or removed without changing it. For example, if only inviteExpire is
            // NULL the tally is 1, so an invite is still built with inviteExpire set to 0.
            val _tmp_ClazzInvite_isAllNull = _tmp_ClazzInvite_nullCount == 10
            // This tally is kept separate so that NULLs in the invite columns never count toward
            // the Clazz decision.
            var _tmp_Clazz_nullCount = 0
            val _tmp_clazzUid = _result.getLong("clazzUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            // getString yields null for a NULL column, so the nullable string fields carry the
            // NULL through while still adding to the tally.
            val _tmp_clazzName = _result.getString("clazzName").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzDesc = _result.getString("clazzDesc").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            // A NULL here reads as 0.0f, and a NULL isClazzActive below reads as false, so only
            // the tally records that these values were missing.
            val _tmp_attendanceAverage = _result.getFloat("attendanceAverage").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzHolidayUMCalendarUid = _result.getLong("clazzHolidayUMCalendarUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzScheuleUMCalendarUid = _result.getLong("clazzScheuleUMCalendarUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_isClazzActive = _result.getBoolean("isClazzActive").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzLocationUid = _result.getLong("clazzLocationUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzStartTime = _result.getLong("clazzStartTime").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzEndTime = _result.getLong("clazzEndTime").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzFeatures = _result.getLong("clazzFeatures").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzSchoolUid = _result.getLong("clazzSchoolUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzEnrolmentPolicy = _result.getInt("clazzEnrolmentPolicy").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzTerminologyUid = _result.getLong("clazzTerminologyUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzMasterChangeSeqNum = _result.getLong("clazzMasterChangeSeqNum").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzLocalChangeSeqNum = _result.getLong("clazzLocalChangeSeqNum").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzLastChangedBy = _result.getInt("clazzLastChangedBy").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzLct = _result.getLong("clazzLct").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzTimeZone = _result.getString("clazzTimeZone").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzStudentsPersonGroupUid = _result.getLong("clazzStudentsPersonGroupUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzTeachersPersonGroupUid = _result.getLong("clazzTeachersPersonGroupUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzPendingStudentsPersonGroupUid = _result.getLong("clazzPendingStudentsPersonGroupUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzParentsPersonGroupUid = _result.getLong("clazzParentsPersonGroupUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzCode = _result.getString("clazzCode").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            val _tmp_clazzOwnerPersonUid = _result.getLong("clazzOwnerPersonUid").also { if(_result.wasNull())_tmp_Clazz_nullCount++ }
            // 25 matches the Clazz reads from clazzUid through clazzOwnerPersonUid. A row with
            // every Clazz column NULL reaches 25 and leaves clazz null. A row with just clazzUid
            // present stops at 24 and still builds a Clazz.
            val _tmp_Clazz_isAllNull = _tmp_Clazz_nullCount == 25
            // The composite is created for every mapped row, even when both of its parts end up
            // null.
            com.mineza.lib.db.composites.ClazzInviteAndClazz().apply {
                // this@apply points the assignment at the outer composite rather than at the
                // receiver of the nested apply.
                this@apply.clazzInvite = if(_tmp_ClazzInvite_isAllNull) null else ClazzInvite().apply {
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
                // All columns were read before either entity was built, so both all-null decisions
                // are already settled when construction starts.
                this@apply.clazz = if(_tmp_Clazz_isAllNull) null else Clazz().apply {
                    clazzUid = _tmp_clazzUid
                    clazzName = _tmp_clazzName
                    clazzDesc = _tmp_clazzDesc
                    attendanceAverage = _tmp_attendanceAverage
                    clazzHolidayUMCalendarUid = _tmp_clazzHolidayUMCalendarUid
                    clazzScheuleUMCalendarUid = _tmp_clazzScheuleUMCalendarUid
                    isClazzActive = _tmp_isClazzActive
                    clazzLocationUid = _tmp_clazzLocationUid
                    clazzStartTime = _tmp_clazzStartTime
                    clazzEndTime = _tmp_clazzEndTime
                    clazzFeatures = _tmp_clazzFeatures
                    clazzSchoolUid = _tmp_clazzSchoolUid
                    clazzEnrolmentPolicy = _tmp_clazzEnrolmentPolicy
                    clazzTerminologyUid = _tmp_clazzTerminologyUid
                    clazzMasterChangeSeqNum = _tmp_clazzMasterChangeSeqNum
                    clazzLocalChangeSeqNum = _tmp_clazzLocalChangeSeqNum
                    clazzLastChangedBy = _tmp_clazzLastChangedBy
                    clazzLct = _tmp_clazzLct
                    clazzTimeZone = _tmp_clazzTimeZone
                    clazzStudentsPersonGroupUid = _tmp_clazzStudentsPersonGroupUid
                    clazzTeachersPersonGroupUid = _tmp_clazzTeachersPersonGroupUid
                    clazzPendingStudentsPersonGroupUid = _tmp_clazzPendingStudentsPersonGroupUid
                    clazzParentsPersonGroupUid = _tmp_clazzParentsPersonGroupUid
                    clazzCode = _tmp_clazzCode
                    clazzOwnerPersonUid = _tmp_clazzOwnerPersonUid
                }
            }
        }
    }
}
