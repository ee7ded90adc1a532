/*
 * Builds a suspendable query that fetches a person's active enrolments in one class, each with its
 * leaving reason when one is linked, ordered so the latest dateLeft comes first. It runs read-only
 * through QueryExecutor on the DAO's connection. EnrolmentQueryStatementLambda binds personUid and
 * clazzUid to the two placeholders in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.QueryExecutor
import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason

internal class FindActiveEnrolmentsLambda(private val _dao: ClazzEnrolmentDao_JdbcImpl, private val personUid: Long, private val clazzUid: Long) : suspend () -> List<ClazzEnrolmentWithLeavingReason> {
    override suspend fun invoke(): List<ClazzEnrolmentWithLeavingReason>  {
        // COALESCE yields 'UTC' when the Clazz has no time zone or no Clazz row matches, so the
        // mapper's timeZone read is not null. The LEFT JOINs keep enrolments that have no leaving
        // reason.
        return QueryExecutor.execute(_dao.connection(),
                RawQuery(
                """
        SELECT ClazzEnrolment.*, LeavingReason.*, 
               COALESCE(Clazz.clazzTimeZone, 'UTC') as timeZone
          FROM ClazzEnrolment 
               LEFT JOIN LeavingReason 
                         ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid
               LEFT JOIN Clazz 
                         ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid
         WHERE clazzEnrolmentPersonUid = ? 
           AND ClazzEnrolment.clazzEnrolmentActive 
           AND clazzEnrolmentClazzUid = ? 
      ORDER BY clazzEnrolmentDateLeft DESC
           """, readOnly = true),
                EnrolmentQueryStatementLambda(personUid,clazzUid)
        )
    }
}
