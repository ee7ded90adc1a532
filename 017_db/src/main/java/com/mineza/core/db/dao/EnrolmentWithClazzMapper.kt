/*
 * Maps one row of a joined query into an EnrolmentWithClazzAndTerminology that holds an optional
 * ClazzEnrolment, ClazzEntity and CourseTerminology. Each group of columns is read in turn while
 * counting how many came back SQL NULL. A group whose NULL count equals its column total (15, 25
 * and 4) is treated as absent from the join, and its object is not created. Reads come from the
 * ResultSet given to the constructor, so the mapper must wrap the ResultSet being iterated, and
 * every label read here must exist in the query result.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolment
import com.mineza.core.db.entities.ClazzEntity
import com.mineza.core.db.entities.CourseTerminology
import com.mineza.lib.db.composites.EnrolmentWithClazzAndTerminology
import java.sql.ResultSet

internal class EnrolmentWithClazzMapper(private val resultSet: ResultSet) :
    (ResultSet) -> EnrolmentWithClazzAndTerminology {
    override fun invoke(p1: ResultSet): EnrolmentWithClazzAndTerminology {
        // Each joined entity is only created when at least one of its columns is not null
        var isNullCount = 0

        // Every getter is followed by wasNull because the primitive getters return 0, 0f or false
        // for NULL, so only wasNull can tell a missing join from a real zero. Each check must
        // follow its own read, with no other getter in between.
        val collCE1 = resultSet.getLong("clazzEnrolmentUid")
        if(resultSet.wasNull()) isNullCount++
        val cE1personUid = resultSet.getLong("clazzEnrolmentPersonUid")
        if(resultSet.wasNull()) isNullCount++
        val cE1ClazzUid = resultSet.getLong("clazzEnrolmentClazzUid")
        if(resultSet.wasNull()) isNullCount++
        val cE1DateJoined = resultSet.getLong("clazzEnrolmentDateJoined")
        if(resultSet.wasNull()) isNullCount++
        val cE1DateLeft = resultSet.getLong("clazzEnrolmentDateLeft")
        if(resultSet.wasNull()) isNullCount++
        val cE1Role = resultSet.getInt("clazzEnrolmentRole")
        if(resultSet.wasNull()) isNullCount++
        val cE1AttendPercentage = resultSet.getFloat("clazzEnrolmentAttendancePercentage")
        if(resultSet.wasNull()) isNullCount++
        val cE1Active = resultSet.getBoolean("clazzEnrolmentActive")
        if(resultSet.wasNull()) isNullCount++
        val cE1LeavingReasonUid = resultSet.getLong("clazzEnrolmentLeavingReasonUid")
        if(resultSet.wasNull()) isNullCount++
        val cE1Outcome = resultSet.getInt("clazzEnrolmentOutcome")
        if(resultSet.wasNull()) isNullCount++
        val cE1LucalCsn = resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
        if(resultSet.wasNull()) isNullCount++
        val cE1MasterCsn = resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
        if(resultSet.wasNull()) isNullCount++
        val cE1LastChangeBy = resultSet.getInt("clazzEnrolmentLastChangedBy")
        if(resultSet.wasNull()) isNullCount++
        val cE1Lct = resultSet.getLong("clazzEnrolmentLct")
        if(resultSet.wasNull()) isNullCount++
        val cE1InviteUid = resultSet.getLong("clazzEnrolmentInviteUid")
        if(resultSet.wasNull()) isNullCount++

        val isNotNullClazzEnrolment = isNullCount != 15
        // The counter is reset so the Clazz group is judged only on its own columns.
        isNullCount = 0

        val clazzUid = resultSet.getLong("clazzUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzName = resultSet.getString("clazzName")
        if(resultSet.wasNull()) isNullCount++
        val clazzDesc = resultSet.getString("clazzDesc")
        if(resultSet.wasNull()) isNullCount++
        val clazzAttenance = resultSet.getFloat("attendanceAverage")
        if(resultSet.wasNull()) isNullCount++
        val clazzHolUmCalUid = resultSet.getLong("clazzHolidayUMCalendarUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzSchedUMCalUid = resultSet.getLong("clazzScheuleUMCalendarUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzActive = resultSet.getBoolean("isClazzActive")
        if(resultSet.wasNull()) isNullCount++
        val clazzPlnUid = resultSet.getLong("clazzLocationUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzStartTime = resultSet.getLong("clazzStartTime")
        if(resultSet.wasNull()) isNullCount++
        val clazzEnTime = resultSet.getLong("clazzEndTime")
        if(resultSet.wasNull()) isNullCount++
        val clazzFeat = resultSet.getLong("clazzFeatures")
        if(resultSet.wasNull()) isNullCount++
        val clazzSchlUid = resultSet.getLong("clazzSchoolUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzEnPol = resultSet.getInt("clazzEnrolmentPolicy")
        if(resultSet.wasNull()) isNullCount++
        val clazzTmnUid = resultSet.getLong("clazzTerminologyUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzMcsn = resultSet.getLong("clazzMasterChangeSeqNum")
        if(resultSet.wasNull()) isNullCount++
        val clazzLcsn = resultSet.getLong("clazzLocalChangeSeqNum")
        if(resultSet.wasNull()) isNullCount++
        val clazzLct = resultSet.getInt("clazzLastChangedBy")
        if(resultSet.wasNull()) isNullCount++
        val clazzLctt = resultSet.getLong("clazzLct")
        if(resultSet.wasNull()) isNullCount++
        val clazzTimeZn = resultSet.getString("clazzTimeZone")
        if(resultSet.wasNull()) isNullCount++
        val clazzStudentGroup = resultSet.getLong("clazzStudentsPersonGroupUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzTeacherGroup = resultSet.getLong("clazzTeachersPersonGroupUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzPendingGroup = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzParentGroup = resultSet.getLong("clazzParentsPersonGroupUid")
        if(resultSet.wasNull()) isNullCount++
        val clazzCode = resultSet.getString("clazzCode")
        if(resultSet.wasNull()) isNullCount++
        val clazzOwnerUid =  resultSet.getLong("clazzOwnerPersonUid")
        if(resultSet.wasNull()) isNullCount++

        val isNotNullClazz = isNullCount != 25
        // Reset again so the terminology group starts from zero.
        isNullCount = 0

        val ctUid = resultSet.getLong("ctUid")
        if(resultSet.wasNull()) isNullCount++
        val ctTitle = resultSet.getString("ctTitle")
        if(resultSet.wasNull()) isNullCount++
        val ctTerm = resultSet.getString("ctTerminology")
        if(resultSet.wasNull()) isNullCount++
        val ctLct = resultSet.getLong("ctLct")
        if(resultSet.wasNull()) isNullCount++

        val isNotNullCT = isNullCount != 4

        // A group judged absent is left as the EnrolmentWithClazzAndTerminology constructor set
        // it, so each of the three parts is decided independently of the others.
        val collecE = EnrolmentWithClazzAndTerminology()
        if(isNotNullClazzEnrolment){
            collecE.clazzEnrolment = ClazzEnrolment()
            with(collecE.clazzEnrolment!!){
                uid = collCE1
                personUid = cE1personUid
                // The explicit this is required here. Without it, the local clazzUid from the
                // Clazz group would shadow the enrolment's property, and the assignment would
                // target that local val.
                this.clazzUid = cE1ClazzUid
                dateJoined = cE1DateJoined
                dateLeft = cE1DateLeft
                role = cE1Role
                attendancePercentage = cE1AttendPercentage
                active = cE1Active
                leavingReasonUid = cE1LeavingReasonUid
                outcome = cE1Outcome
                localChangeSeqNum = cE1LucalCsn
                masterChangeSeqNum = cE1MasterCsn
                lastChangedBy = cE1LastChangeBy
                lct = cE1Lct
                invite_uid = cE1InviteUid
            }
        }
        if(isNotNullClazz){
            collecE.clazz = ClazzEntity()
            with(collecE.clazz!!){
                // Inside with, the bare names on the right resolve to the locals read above,
                // because locals take precedence over members of the implicit receiver. The left
                // sides need this to reach the entity's own properties.
                this.clazzUid = clazzUid
                this.clazzName = clazzName
                this.clazzDesc = clazzDesc
                attendanceAverage = clazzAttenance
                holidayUMCalendarUid = clazzHolUmCalUid
                scheduleUMCalendarUid = clazzSchedUMCalUid
                isClazzActive = clazzActive
                locationUid = clazzPlnUid
                startTime = clazzStartTime
                endTime = clazzEnTime
                features = clazzFeat
                schoolUid = clazzSchlUid
                enrolmentPolicy = clazzEnPol
                terminologyUid = clazzTmnUid
                masterChangeSeqNum = clazzMcsn
                localChangeSeqNum = clazzLcsn
                lastChangedBy = clazzLct
                lct = clazzLctt
                timeZone = clazzTimeZn
                studentsPersonGroupUid = clazzStudentGroup
                teachersPersonGroupUid = clazzTeacherGroup
                pendingStudentsPersonGroupUid = clazzPendingGroup
                parentsPersonGroupUid = clazzParentGroup
                code = clazzCode
                ownerPersonUid = clazzOwnerUid
            }
        }
        if(isNotNullCT){
            collecE.terminology = CourseTerminology()
            with(collecE.terminology!!){
                // The same shadowing applies as in the Clazz block: these locals share the
                // terminology's property names, so this is needed on the left.
                this.ctUid = ctUid
                this.ctTitle = ctTitle
                this.ctTerminology = ctTerm
                this.ctLct = ctLct
            }
        }

        // The wrapper is returned even when all three groups were absent, so callers get an object
        // rather than null.
        return collecE
    }
}
