/*
 * Provides a paged list and a total count of one person's active enrolments in one class. Each
 * enrolment is joined with its leaving reason, and its time zone is taken from the class, then the
 * school, and otherwise 'UTC'. getData hands the page query to
 * findAllEnrolmentsByPersonAndClazzUidData. getLength runs COUNT(*) over the same select. Both
 * wrap the work in DoorLiveDataImpl, which is given the four tables the query reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class AllEnrolmentsByPersonAndClazzUidFactory(private val dao: ClazzEnrolmentDao_JdbcKt,
                                                private val personUid: Long,
                                                private val clazzUid: Long)
    : DoorDataSourceFactory<Int, ClazzEnrolmentWithLeavingReason>() {

    // Stores the COUNT(*) value from the result set into the given holder
    private fun enrolmentCountLambda(live: Ref.IntRef) : (ResultSet)-> Unit = {
        while(it.next()) {
            // Every row overwrites the holder. COUNT(*) returns one row, so the holder ends up
            // holding that count.
            live.element = it.getInt(1)
        }
    }

    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<ClazzEnrolmentWithLeavingReason>> {
        // The limit is passed before the offset, which is the reverse of this method's own
        // parameter order.
        return DoorLiveDataImpl(dao._db, listOf("ClazzEnrolment","LeavingReason","Clazz","School"),
                findAllEnrolmentsByPersonAndClazzUidData(dao, personUid,clazzUid, _limit, _offset))
    }

    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(dao._db, listOf("ClazzEnrolment","LeavingReason","Clazz","School")) {
            // The holder carries the count out of the statement callback. It starts at 0, so 0 is
            // returned if no row is read.
            val _liveResult = Ref.IntRef()
            // The two SQL strings differ only by a trailing newline. The inner ORDER BY does not
            // change the count. Only rows with clazzEnrolmentActive set are counted.
            dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT ClazzEnrolment.*, LeavingReason.*, \n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive \n        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC) ",
                    postgreSql = "SELECT COUNT(*) FROM (SELECT ClazzEnrolment.*, LeavingReason.*, \n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive \n        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC) \n")) { it ->
                it.setLong(1, personUid)
                // The placeholders are bound in order: 1 is personUid and 2 is clazzUid.
                it.setLong(2, clazzUid)
                it.executeQueryAsyncKmp().useResults(enrolmentCountLambda(_liveResult))
            }

            // This value becomes the emitted length.
            _liveResult.element
        }
    }

}
