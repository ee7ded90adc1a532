/*
 * Maps the current row of a ResultSet into a ClazzEnrolmentWithLeavingReason. It copies the
 * enrolment columns every time and attaches a LeavingReason only when its joined columns are not
 * all SQL NULL. The mapper reads from the ResultSet given to its constructor, not the invoke
 * argument, so it must be built around the same ResultSet that is being iterated. Every column
 * label it reads must be present in the query result, including the aliased timeZone column.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.core.db.entities.LeavingReason
import java.sql.ResultSet

internal class EnrolmentLeavingReasonMapper(private val resultSet: ResultSet) :
    (ResultSet) -> ClazzEnrolmentWithLeavingReason {
    /**
     * Each call reads whichever row the cursor is on and never advances the cursor itself.
     */
    override fun invoke(p1: ResultSet): ClazzEnrolmentWithLeavingReason {
        val timezone = resultSet.getString("timeZone")
        // These enrolment reads are not null-checked, so a NULL column arrives as the JDBC
        // default: 0 for numbers, false for booleans, and null only for the timeZone string.
        val clazzEnrolm1uid = resultSet.getLong("clazzEnrolmentUid")
        val clazzEnrolmPersonUid = resultSet.getLong("clazzEnrolmentPersonUid")
        val clazzEnrolmClazzUid = resultSet.getLong("clazzEnrolmentClazzUid")
        val clazzEnrolmDateJoined = resultSet.getLong("clazzEnrolmentDateJoined")
        val clazzEnrolmDateLeft = resultSet.getLong("clazzEnrolmentDateLeft")
        val clazzEnrolmRole = resultSet.getInt("clazzEnrolmentRole")
        val clazzEnrolmAttendPerc = resultSet.getFloat("clazzEnrolmentAttendancePercentage")
        val clazzEnrolmActive: Boolean = resultSet.getBoolean("clazzEnrolmentActive")
        val clazzEnrolmLeavingReason = resultSet.getLong("clazzEnrolmentLeavingReasonUid")
        val clazzEnrolmOutcome = resultSet.getInt("clazzEnrolmentOutcome")
        val clazzEnrolmLocalChanSNum = resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
        val clazzEnrolMastChanSNum = resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
        val clazzEnrolmLastChanBy = resultSet.getInt("clazzEnrolmentLastChangedBy")
        val clazzEnrolmLct = resultSet.getLong("clazzEnrolmentLct")
        val clazzEnrolInvite = resultSet.getLong("clazzEnrolmentInviteUid")

        // The leaving reason is only created when at least one of its columns is not null
        var isNullCount = 0

        // wasNull refers only to the most recent getter, so each check must directly follow its
        // own read. Example: with no LeavingReason match from a LEFT JOIN, all six reads report
        // NULL, the count reaches 6 and no LeavingReason is built. If only the title is NULL, the
        // count is 1 and the object is built with a null title.
        val lReasonUid = resultSet.getLong("leavingReasonUid")
        if(resultSet.wasNull()) isNullCount++
        val lReasonTitle = resultSet.getString("leavingReasonTitle")
        if(resultSet.wasNull()) isNullCount++
        val lReasonMcsn = resultSet.getLong("leavingReasonMCSN")
        if(resultSet.wasNull()) isNullCount++
        val lReasonCsn = resultSet.getLong("leavingReasonCSN")
        if(resultSet.wasNull()) isNullCount++
        val lReasonLct = resultSet.getInt("leavingReasonLCB")
        if(resultSet.wasNull()) isNullCount++
        val lReasonLctt = resultSet.getLong("leavingReasonLct")
        if(resultSet.wasNull()) isNullCount++

        val isNotNull = isNullCount != 6

        val clazzEnwitLeaR = ClazzEnrolmentWithLeavingReason()
        with(clazzEnwitLeaR){
            this.timeZone = timezone
            this.uid = clazzEnrolm1uid
            this.personUid = clazzEnrolmPersonUid
            this.clazzUid = clazzEnrolmClazzUid
            this.dateJoined = clazzEnrolmDateJoined
            this.dateLeft = clazzEnrolmDateLeft
            this.role = clazzEnrolmRole
            this.attendancePercentage = clazzEnrolmAttendPerc
            this.active = clazzEnrolmActive
            this.leavingReasonUid = clazzEnrolmLeavingReason
            this.outcome = clazzEnrolmOutcome
            this.localChangeSeqNum = clazzEnrolmLocalChanSNum
            this.masterChangeSeqNum = clazzEnrolMastChanSNum
            this.lastChangedBy = clazzEnrolmLastChanBy
            this.lct = clazzEnrolmLct
            this.invite_uid = clazzEnrolInvite
        }

        // When this is skipped, leavingReason is left as the ClazzEnrolmentWithLeavingReason
        // constructor set it, and the leaving reason values read above go unused.
        if(isNotNull){
            clazzEnwitLeaR.leavingReason = LeavingReason()
            with(clazzEnwitLeaR.leavingReason!!){
                this.uid = lReasonUid
                this.title = lReasonTitle
                this.masterChangeSeqNum = lReasonMcsn
                this.localChangeSeqNum = lReasonCsn
                this.lastChangedBy = lReasonLct
                this.lct = lReasonLctt
            }
        }
        return clazzEnwitLeaR
    }
}
