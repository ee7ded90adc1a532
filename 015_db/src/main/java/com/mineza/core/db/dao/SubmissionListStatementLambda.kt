/*
 * Binds the assignment and submitter uids to a prepared submission query, runs it asynchronously
 * and maps the resulting rows through SubmissionListMapper via ResultSetExt.useResults.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.ResultSetExt
import com.mineza.database.jdbc.ext.PreparedStatementExt
import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.PreparedStatement

internal class SubmissionListStatementLambda(private val assignmentUid: Long,
                                    private val submitterUid: Long) :
        suspend (PreparedStatement) -> List<CourseAssignmentSubmission> {

    override suspend operator fun invoke(p1: PreparedStatement): List<CourseAssignmentSubmission> {
        
        // JDBC parameter indexes start at 1; index 1 must be the casAssignmentUid placeholder and
        // index 2 the casSubmitterUid one.
        p1.setLong(1, assignmentUid)
        
        p1.setLong(2, submitterUid)
        
        val _resultSet = PreparedStatementExt.executeQueryAsync(p1)

        return ResultSetExt.useResults(_resultSet, SubmissionListMapper)


    }
}
