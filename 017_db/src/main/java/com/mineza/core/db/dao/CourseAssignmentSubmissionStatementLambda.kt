/*
 * Binds the submission uid to the single placeholder and runs the query asynchronously. It passes
 * the result set to CourseAssignmentSubmissionResultMapper, which yields the submission or null.
 * Binding must happen before execution.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.query.AsyncQueryHelper
import com.mineza.core.db.entities.CourseAssignmentSubmission
import java.sql.PreparedStatement

class CourseAssignmentSubmissionStatementLambda(private val uid: Long): suspend (PreparedStatement) -> CourseAssignmentSubmission?{
    override suspend fun invoke(stmt: PreparedStatement): CourseAssignmentSubmission? {
        stmt.setLong(1, uid)
        return AsyncQueryHelper.executeQueryAsync(stmt).let {
                resultSet -> ResultSetMapper.useResults(resultSet, CourseAssignmentSubmissionResultMapper)
        }
    }
}
