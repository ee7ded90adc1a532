/*
 * Builds one ClazzEnrolmentWithLeavingReason from the current row of a result set, copying the
 * enrolment columns directly and attaching a LeavingReason only when at least one of its six
 * columns holds a value. The enrolment columns are read without null checks, so under JDBC a SQL
 * NULL arrives as 0, 0.0, false or null. The leaving reason columns are tallied with wasNull, and
 * only when all six are NULL is the leavingReason property left unassigned.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.core.db.entities.LeavingReason
import java.sql.ResultSet

/**
 * Every column is read from the result set passed to the constructor, not from the rs argument, so
 * the mapper must be built on the same cursor that is being mapped, as ClazzEnrolmentResultMapper
 * does.
 */
internal class ClazzEnrolmentRowMapper(private val resultSet: ResultSet): (ResultSet) -> ClazzEnrolmentWithLeavingReason {
    override fun invoke(rs: ResultSet): ClazzEnrolmentWithLeavingReason {
        val timeZone = resultSet.getString("timeZone")
        val clazzEnrolmentUid = resultSet.getLong("clazzEnrolmentUid")
        val clazzEnrolmentPersonUid = resultSet.getLong("clazzEnrolmentPersonUid")
        val clazzEnrolmentClazzUid = resultSet.getLong("clazzEnrolmentClazzUid")
        val clazzEnrolmentDateJoined = resultSet.getLong("clazzEnrolmentDateJoined")
        val clazzEnrolmentDateLeft = resultSet.getLong("clazzEnrolmentDateLeft")
        val clazzEnrolmentRole = resultSet.getInt("clazzEnrolmentRole")
        val clazzEnrolmentAttendancePercentage = resultSet.getFloat("clazzEnrolmentAttendancePercentage")
        val clazzEnrolmentActive = resultSet.getBoolean("clazzEnrolmentActive")
        val clazzEnrolmentLeavingReasonUid = resultSet.getLong("clazzEnrolmentLeavingReasonUid")
        val clazzEnrolmentOutcome = resultSet.getInt("clazzEnrolmentOutcome")
        val clazzEnrolmentLocalChangeSeqNum = resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
        val clazzEnrolmentMasterChangeSeqNum = resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
        val clazzEnrolmentLastChangedBy = resultSet.getInt("clazzEnrolmentLastChangedBy")
        val clazzEnrolmentLct = resultSet.getLong("clazzEnrolmentLct")
        val clazzEnrolmentInviteUid = resultSet.getLong("clazzEnrolmentInviteUid")
        // When every leaving reason column is null, no leaving reason is attached
        var leavingReasonNullCount = 0
        // wasNull reports only on the column read just before it, so each check must stay directly
        // after its get call; putting another read between them would count the wrong column. A
        // stored uid of 0 is not NULL and is not counted.
        val leavingReasonUid = resultSet.getLong("leavingReasonUid")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonTitle = resultSet.getString("leavingReasonTitle")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonMCSN = resultSet.getLong("leavingReasonMCSN")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonCSN = resultSet.getLong("leavingReasonCSN")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonLCB = resultSet.getInt("leavingReasonLCB")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonLct = resultSet.getLong("leavingReasonLct")
        if(resultSet.wasNull())
            leavingReasonNullCount++
        val leavingReasonNullFlag =  if(leavingReasonNullCount == 6) 1 else 0
        val row = ClazzEnrolmentWithLeavingReason()
        row.timeZone = timeZone
        row.clazzEnrolmentUid = clazzEnrolmentUid
        row.clazzEnrolmentPersonUid = clazzEnrolmentPersonUid
        row.clazzEnrolmentClazzUid = clazzEnrolmentClazzUid
        row.clazzEnrolmentDateJoined = clazzEnrolmentDateJoined
        row.clazzEnrolmentDateLeft = clazzEnrolmentDateLeft
        row.clazzEnrolmentRole = clazzEnrolmentRole
        row.clazzEnrolmentAttendancePercentage = clazzEnrolmentAttendancePercentage
        row.clazzEnrolmentActive = clazzEnrolmentActive
        row.clazzEnrolmentLeavingReasonUid = clazzEnrolmentLeavingReasonUid
        row.clazzEnrolmentOutcome = clazzEnrolmentOutcome
        row.clazzEnrolmentLocalChangeSeqNum = clazzEnrolmentLocalChangeSeqNum
        row.clazzEnrolmentMasterChangeSeqNum = clazzEnrolmentMasterChangeSeqNum
        row.clazzEnrolmentLastChangedBy = clazzEnrolmentLastChangedBy
        row.clazzEnrolmentLct = clazzEnrolmentLct
        row.clazzEnrolmentInviteUid = clazzEnrolmentInviteUid
        if(leavingReasonNullFlag == 0) {
            val leavingReason = LeavingReason()
            leavingReason.uid = leavingReasonUid
            leavingReason.title = leavingReasonTitle
            leavingReason.masterChangeSeqNum = leavingReasonMCSN
            leavingReason.changeSeqNum = leavingReasonCSN
            leavingReason.lastChangedBy = leavingReasonLCB
            leavingReason.lct = leavingReasonLct
            row.leavingReason = leavingReason
        }
        return row
    }
}
