/*
 * Turns a result set into a single CourseAssignmentSubmission via
 * CourseAssignmentSubmissionMapper. It gives null as the default to mapFirstRowOrDefault, and the
 * statement lambda uses it.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet

object CourseAssignmentSubmissionResultMapper : (ResultSet) -> CourseAssignmentSubmission? {

    override fun invoke(resultSet: ResultSet): CourseAssignmentSubmission? {
        return ResultSetMapper.mapFirstRowOrDefault(resultSet, null, CourseAssignmentSubmissionMapper(resultSet))
    }
}
