/*
 * Runs one parameterised update for a ClazzEnrolment and keeps a running total of changed rows in
 * a shared IntRef, so repeated calls with one counter add up.
 */
package com.mineza.core.db.dao

import com.mineza.dbaccess.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.ClazzEnrolment
import kotlin.jvm.internal.Ref
import java.sql.PreparedStatement

/**
 * Binds the enrolment's fields, with its uid last, runs the update and adds the changed row count to the counter.
 */
internal class EnrolmentCounterUpdateLambda(val enrolment: ClazzEnrolment, val counter: Ref.IntRef): suspend (PreparedStatement) -> Unit{

    override suspend fun invoke(stmt: PreparedStatement) {
        // The statement's SQL must list its placeholders in this order.
        stmt.setLong(1,enrolment.personUid)
        stmt.setLong(2,enrolment.clazzUid)
        stmt.setLong(3,enrolment.dateJoined)
        stmt.setLong(4,enrolment.dateLeft)
        stmt.setInt(5,enrolment.role)
        stmt.setFloat(6,enrolment.attendancePercentage)
        stmt.setBoolean(7,enrolment.isActive)
        stmt.setLong(8,enrolment.leavingReasonUid)
        stmt.setInt(9,enrolment.outcome)
        stmt.setLong(10,enrolment.localChangeSeqNum)
        stmt.setLong(11,enrolment.masterChangeSeqNum)
        stmt.setInt(12,enrolment.lastChangedBy)
        stmt.setLong(13,enrolment.lct)
        stmt.setLong(14,enrolment.inviteUid)
        stmt.setLong(15,enrolment.uid)
        // Adds rather than assigns: a counter at 2 with one row changed becomes 3.
        counter.element = counter.element + AsyncQueryHelper.executeUpdate(stmt)
    }

}
