/*
 * Runs a prepared SELECT of every CourseAssignmentSubmission column filtered by casUid. It hands
 * the statement to CourseAssignmentSubmissionStatementLambda, which binds the uid, executes the
 * query and maps the result to one submission or null.
 */
package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.statement.QueryExecutor
import com.mineza.core.db.entities.CourseAssignmentSubmission

class CourseAssignmentSubmissionQuery(private val dao: CourseAssignmentSubmissionDao_JdbcImpl, private val uid: Long): suspend () -> CourseAssignmentSubmission?  {

    override suspend fun invoke(): CourseAssignmentSubmission? {
        return QueryExecutor.withPreparedStatement(dao.db, RawQuery(
                    "\n        SELECT CourseAssignmentSubmission.*\n          FROM CourseAssignmentSubmission\n         WHERE casUid = ?\n    ",
                    false, 0, 0, null, true),
                CourseAssignmentSubmissionStatementLambda(uid))
    }
}
