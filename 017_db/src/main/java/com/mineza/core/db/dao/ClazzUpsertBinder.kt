/*
 * Binds every field of one ClazzEntity to a prepared statement and runs it. The statement's 25
 * placeholders must follow the order used here, with clazzUid last. Several calls can share one
 * IntRef, so the counter ends as the sum of their changed rows.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.async.executeUpdateAsync
import com.mineza.core.db.entities.ClazzEntity
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

// Binds the clazz fields to the statement and adds the number of changed rows to the running count.
internal class ClazzUpsertBinder(
        private val clazz: ClazzEntity,
        private val runningCount: Ref.IntRef
) {
    suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.setString(1, clazz.clazzName)
        stmt.setString(2, clazz.clazzDesc)
        stmt.setFloat(3, clazz.attendanceAverage)
        stmt.setLong(4, clazz.clazzHolidayUMCalendarUid)
        stmt.setLong(5, clazz.clazzScheuleUMCalendarUid)
        stmt.setBoolean(6, clazz.isClazzActive)
        stmt.setLong(7, clazz.clazzLocationUid)
        stmt.setLong(8, clazz.clazzStartTime)
        stmt.setLong(9, clazz.clazzEndTime)
        stmt.setLong(10, clazz.clazzFeatures)
        stmt.setLong(11, clazz.clazzSchoolUid)
        stmt.setInt(12, clazz.clazzEnrolmentPolicy)
        stmt.setLong(13, clazz.clazzTerminologyUid)
        stmt.setLong(14, clazz.clazzMasterChangeSeqNum)
        stmt.setLong(15, clazz.clazzLocalChangeSeqNum)
        stmt.setInt(16, clazz.clazzLastChangedBy)
        stmt.setLong(17, clazz.clazzLct)
        stmt.setString(18, clazz.clazzTimeZone)
        stmt.setLong(19, clazz.clazzStudentsPersonGroupUid)
        stmt.setLong(20, clazz.clazzTeachersPersonGroupUid)
        stmt.setLong(21, clazz.clazzPendingStudentsPersonGroupUid)
        stmt.setLong(22, clazz.clazzParentsPersonGroupUid)
        stmt.setString(23, clazz.clazzCode)
        stmt.setLong(24, clazz.clazzOwnerPersonUid)
        // clazzUid goes to index 25, so the statement's final placeholder must be the uid column.
        stmt.setLong(25, clazz.clazzUid)
        val result = stmt.executeUpdateAsync()
        // The executeUpdateAsync result is read as a Number. For example, one changed row adds 1,
        // and a statement that changes nothing adds 0.
        runningCount.element += (result as Number).toInt()
    }
}
