/*
 * Builds one CourseAssignmentSubmission from the current row of a JDBC result set. It reads eight
 * columns by name and copies them onto a new entity. Every read happens before the entity is
 * created, so a missing column throws before any object is built.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet

class CourseAssignmentSubmissionRowMapper(private val resultSet: ResultSet) : (ResultSet) -> CourseAssignmentSubmission {

    /**
     * Reads come from the result set given to the constructor; the invoke argument is not used.
     */
    override fun invoke(resultSet: ResultSet): CourseAssignmentSubmission {
        // JDBC getLong and getInt return 0 for SQL NULL, so a NULL numeric column becomes 0, while
        // a NULL casText stays null.
        val temporaryCasUid = this.resultSet.getLong("casUid")
        val temporaryCasAssignmentUid = this.resultSet.getLong("casAssignmentUid")
        val temporaryCasSubmitterUid = this.resultSet.getLong("casSubmitterUid")
        val temporaryCasSubmitterPersonUid = this.resultSet.getLong("casSubmitterPersonUid")
        val temporaryCasText = this.resultSet.getString("casText")
        val temporaryCasType = this.resultSet.getInt("casType")
        val temporaryCasTimestamp = this.resultSet.getLong("casTimestamp")
        val temporaryCasClazzUid = this.resultSet.getLong("casClazzUid")
        return CourseAssignmentSubmission().apply {
            casUid = temporaryCasUid
            casAssignmentUid = temporaryCasAssignmentUid
            casSubmitterUid = temporaryCasSubmitterUid
            casSubmitterPersonUid = temporaryCasSubmitterPersonUid
            casText = temporaryCasText
            casType = temporaryCasType
            casTimestamp = temporaryCasTimestamp
            casClazzUid = temporaryCasClazzUid
        }
    }
}
