/*
 * Runs a read-only query on the DAO's database for one submitter's submissions to one assignment,
 * newest first by casTimestamp. SubmissionListStatementLambda binds the uids and maps the rows.
 */
package com.mineza.core.db.dao

import com.mineza.database.StatementConfig
import com.mineza.database.ext.DatabaseExt
import com.mineza.lib.db.entities.CourseAssignmentSubmission

internal class SubmissionListQuery(private val dao: CourseAssignmentSubmissionDao_JdbcImpl,
                          private val assignmentUid: Long,
                          private val submitterUid: Long) :
        suspend () -> List<CourseAssignmentSubmission> {

    override suspend operator fun invoke(): List<CourseAssignmentSubmission> {
      // The two placeholders are bound by position, assignment uid first and then submitter uid,
      // matching the lambda's setLong order.
      return DatabaseExt.useStatementAsync(dao._db, StatementConfig("""
        SELECT CourseAssignmentSubmission.*
          FROM CourseAssignmentSubmission
         WHERE CourseAssignmentSubmission.casAssignmentUid = ?
           AND CourseAssignmentSubmission.casSubmitterUid = ?
      ORDER BY CourseAssignmentSubmission.casTimestamp DESC      
    """, readOnly = true),
                SubmissionListStatementLambda(assignmentUid, submitterUid))
    }
}
