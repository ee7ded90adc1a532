/*
 * Turns one joined row of invite and class columns into a ClazzInviteSummary, reading from the
 * result set passed in at construction at its current position. Each column is read by name, and
 * wasNull is checked right after each read to count how many columns of each group were SQL NULL.
 * The invite group has 9 columns and the class group 25. A group is skipped only when its count
 * reaches that full size, so a partly null group still yields an entity. ClazzInviteResultMapper
 * creates one mapper per result set and passes it to mapNextRow.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.ClazzInviteSummary
import com.mineza.core.db.entities.ClazzEntity
import com.mineza.core.db.entities.ClazzInviteEntity
import java.sql.ResultSet

/**
 * Reads the current row; the invite or the class is left unset when all of its columns are null.
 */
internal class ClazzInviteWithClazzMapper(private val resultSet: ResultSet) :
    (ResultSet) -> ClazzInviteSummary  {

    /**
     * Reads from the resultSet held since construction, not from p1; ClazzInviteResultMapper
     * passes the same object for both, so the two agree there.
     */
    override fun invoke(p1: ResultSet): ClazzInviteSummary {
        // Counts invite columns that came back as SQL NULL, once per column, so its range is 0 to
        // 9.
        var inviteNotNull = 0
        // getLong returns 0 for SQL NULL, so wasNull, which reports on the most recent get, is the
        // only way to tell a null from a real 0. It must follow its own read directly; a second
        // read in between would check the wrong column.
        val _result_ciUid = resultSet.getLong("ciUid").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_ciPersonUid = resultSet.getLong("ciPersonUid").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_ciRoleId = resultSet.getLong("ciRoleId").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_ciClazzUid = resultSet.getLong("ciClazzUid").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        // getInt likewise gives 0 for NULL, so the status and type values alone cannot show
        // absence.
        val _result_inviteType = resultSet.getInt("inviteType").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        // getString already returns null for NULL, but it is still counted so that an all-null
        // invite reaches the full count of 9.
        val _result_inviteContact = resultSet.getString("inviteContact").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_inviteToken = resultSet.getString("inviteToken").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_inviteStatus = resultSet.getInt("inviteStatus").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        val _result_inviteLct = resultSet.getLong("inviteLct").also {
            if(resultSet.wasNull()) ++inviteNotNull
        }

        // For example, a row with no matching invite gives 9 nulls, so the invite is skipped. With
        // 8 nulls, say only ciUid set, the invite is still built, with zeros and nulls elsewhere.
        // Adding an invite column above means raising this 9.
        val inviteNull = inviteNotNull == 9

        // Same null count for the class columns, range 0 to 25.
        var clazzNotNull = 0


        val _result_clazzUid = resultSet.getLong("clazzUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzName = resultSet.getString("clazzName").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzDesc = resultSet.getString("clazzDesc").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        // getFloat returns 0.0f for NULL, so an average of zero and a missing one read the same
        // here.
        val _result_attendanceAverage = resultSet.getFloat("attendanceAverage").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        // getBoolean returns false for NULL, so an inactive class and an absent value look alike
        // after this read; only the count separates them.
        val _result_isClazzActive = resultSet.getBoolean("isClazzActive").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzLocationUid = resultSet.getLong("clazzLocationUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzStartTime = resultSet.getLong("clazzStartTime").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzEndTime = resultSet.getLong("clazzEndTime").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzFeatures = resultSet.getLong("clazzFeatures").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzSchoolUid = resultSet.getLong("clazzSchoolUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzEnrolmentPolicy = resultSet.getInt("clazzEnrolmentPolicy").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzTerminologyUid = resultSet.getLong("clazzTerminologyUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzLct = resultSet.getLong("clazzLct").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzTimeZone = resultSet.getString("clazzTimeZone").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzCode = resultSet.getString("clazzCode").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        val _result_clazzOwnerPersonUid = resultSet.getLong("clazzOwnerPersonUid").also {
            if(resultSet.wasNull()) ++clazzNotNull
        }

        // 25 must equal the number of class columns read above, or an all-null class would still
        // be built as an entity of defaults.
        val clazzNull = clazzNotNull == 25

        // The summary itself is always returned, even when both groups are null; callers then see
        // both the invite and the class unset.
        val _retObj = ClazzInviteSummary().also {
            if(!inviteNull) {
                // Built through the constructor, so every invite field is set at once from the
                // values read above, including nulls for the string columns.
                it.invite = ClazzInviteEntity(
                    ciUid = _result_ciUid,
                    ciPersonUid = _result_ciPersonUid,
                    ciRoleId = _result_ciRoleId,
                    ciClazzUid = _result_ciClazzUid,
                    inviteType = _result_inviteType,
                    inviteContact = _result_inviteContact,
                    inviteToken = _result_inviteToken,
                    inviteStatus = _result_inviteStatus,
                    inviteLct = _result_inviteLct)
            }

            if(!clazzNull) {
                // This inner it shadows the summary's it, so each assignment below goes to the new
                // ClazzEntity, not to the summary.
                it.clazz = ClazzEntity().also {
                    it.clazzUid = _result_clazzUid
                    it.clazzName = _result_clazzName
                    it.clazzDesc = _result_clazzDesc
                    // The default 0.0f from a null attendanceAverage is stored as is when the rest
                    // of the class is present.
                    it.attendanceAverage = _result_attendanceAverage
                    it.clazzHolidayUMCalendarUid = _result_clazzHolidayUMCalendarUid
                    it.clazzScheuleUMCalendarUid = _result_clazzScheuleUMCalendarUid
                    it.isClazzActive = _result_isClazzActive
                    it.clazzLocationUid = _result_clazzLocationUid
                    it.clazzStartTime = _result_clazzStartTime
                    it.clazzEndTime = _result_clazzEndTime
                    it.clazzFeatures = _result_clazzFeatures
                    it.clazzSchoolUid = _result_clazzSchoolUid
                    it.clazzEnrolmentPolicy = _result_clazzEnrolmentPolicy
                    it.clazzTerminologyUid = _result_clazzTerminologyUid
                    it.clazzMasterChangeSeqNum = _result_clazzMasterChangeSeqNum
                    it.clazzLocalChangeSeqNum = _result_clazzLocalChangeSeqNum
                    it.clazzLastChangedBy = _result_clazzLastChangedBy
                    it.clazzLct = _result_clazzLct
                    it.clazzTimeZone = _result_clazzTimeZone
                    it.clazzStudentsPersonGroupUid = _result_clazzStudentsPersonGroupUid
                    it.clazzTeachersPersonGroupUid = _result_clazzTeachersPersonGroupUid
                    it.clazzPendingStudentsPersonGroupUid = _result_clazzPendingStudentsPersonGroupUid
                    it.clazzParentsPersonGroupUid = _result_clazzParentsPersonGroupUid
                    it.clazzCode = _result_clazzCode
                    it.clazzOwnerPersonUid = _result_clazzOwnerPersonUid

                }
            }


        }
        // Returns a fresh object on each call; nothing from earlier rows is kept between calls.
        return _retObj
    }
}
