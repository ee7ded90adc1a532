/*
 * Checks, for one assignment uid, whether CourseAssignmentSubmission has rows, on a statement
 * taken from impl.db.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.useStatementAsync

internal class AssignmentSubmissionExistsLambda(
    private val impl: CourseAssignmentSubmissionDao_JdbcImpl,
    private val uid: Long,
) {
    suspend operator fun invoke(): Boolean {
        return impl.db.useStatementAsync(
            RawQuery("""
         SELECT NOT EXISTS(SELECT 1
                        FROM CourseAssignmentSubmission
                       WHERE CourseAssignmentSubmission.casAssignmentUid = ?
                       LIMIT 1)
    """, noConvertKeywords = true
            ),
        ) { stmt ->
            SubmissionExistsStatementLambda(uid)(stmt)
        }
    }
}
