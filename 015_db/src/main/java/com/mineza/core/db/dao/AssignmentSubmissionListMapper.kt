/*
 * Turns the rows of a result set into a list of submissions by handing ResultSetExt.mapRows a
 * CourseAssignmentSubmissionRowMapper bound to that same result set.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.ResultSetExt
import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet

internal object AssignmentSubmissionListMapper :
    (ResultSet) -> List<CourseAssignmentSubmission> {

    override fun invoke(p1: ResultSet): List<CourseAssignmentSubmission> {
        return ResultSetExt.mapRows(p1, CourseAssignmentSubmissionRowMapper(p1) )
    }
}
