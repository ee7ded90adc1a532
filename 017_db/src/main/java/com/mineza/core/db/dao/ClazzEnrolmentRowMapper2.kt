/*
 * Turns the current row of an enrolment query into a new ClazzEnrolment by reading fifteen
 * columns, each labelled with the clazzEnrolment prefix, and copying them field by field.
 * EnrolmentRowsMapper builds one instance for each result set it maps and hands it to
 * ResultSetMapper.mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolment
import java.sql.ResultSet

internal class ClazzEnrolmentRowMapper2(val resultset :ResultSet) : (ResultSet)-> ClazzEnrolment {


    /**
     * Values come from the result set given to the constructor, at whatever row it is on now; a
     * label the query does not select makes the JDBC getter throw an SQLException.
     */
    override fun invoke(resultSet: ResultSet): ClazzEnrolment {


        // For SQL NULL the JDBC getters return 0, 0.0 or false, so a null date left or invite uid
        // arrives as 0 rather than failing.
        val uid = resultset.getLong("clazzEnrolmentUid")
        val personUid = resultset.getLong("clazzEnrolmentPersonUid")
        val clazzUid = resultset.getLong("clazzEnrolmentClazzUid")
        val dateJoined = resultset.getLong("clazzEnrolmentDateJoined")
        val dateLeft = resultset.getLong("clazzEnrolmentDateLeft")
        val role = resultset.getInt("clazzEnrolmentRole")
        val attendancePercentage = resultset.getFloat("clazzEnrolmentAttendancePercentage")
        val active = resultset.getBoolean("clazzEnrolmentActive")
        val leavingReasonUid = resultset.getLong("clazzEnrolmentLeavingReasonUid")
        val outcome = resultset.getInt("clazzEnrolmentOutcome")
        val localChangeSeqNum = resultset.getLong("clazzEnrolmentLocalChangeSeqNum")
        val masterChangeSeqNum = resultset.getLong("clazzEnrolmentMasterChangeSeqNum")
        val lastChangedBy = resultset.getInt("clazzEnrolmentLastChangedBy")
        val lct = resultset.getLong("clazzEnrolmentLct")
        val inviteUid = resultset.getLong("clazzEnrolmentInviteUid")
        val _result = ClazzEnrolment()
        _result.uid = uid
        _result.personUid = personUid
        _result.clazzUid = clazzUid
        _result.dateJoined = dateJoined
        _result.dateLeft = dateLeft
        _result.role = role
        _result.attendancePercentage = attendancePercentage
        // The active column is stored on isActive.
        _result.isActive = active
        _result.leavingReasonUid = leavingReasonUid
        _result.outcome = outcome
        _result.localChangeSeqNum = localChangeSeqNum
        _result.masterChangeSeqNum = masterChangeSeqNum
        _result.lastChangedBy = lastChangedBy
        _result.lct = lct
        _result.inviteUid = inviteUid
        return _result


    }
}
