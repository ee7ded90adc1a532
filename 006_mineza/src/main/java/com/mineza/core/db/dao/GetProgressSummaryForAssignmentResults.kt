/*
 * Reads at most the first row of the progress-summary query into a new AssignmentProgressSummary
 * and stores it in the Ref. With no rows the Ref keeps its earlier value, for example null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AssignmentProgressSummary
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class GetProgressSummaryForAssignmentResults(
    private val liveResult: Ref.ObjectRef<AssignmentProgressSummary?>
) : (ResultSet) -> Unit {
    override fun invoke(
        resultSet: ResultSet
    ) {
        if (resultSet.next()) {
            // Columns are read by label. A NULL count comes back as 0 and a NULL
            // hasMetricsPermission as false, not as null.
            val notSubmittedStudents = resultSet.getInt("notSubmittedStudents")
            val submittedStudents = resultSet.getInt("submittedStudents")
            val totalStudents = resultSet.getInt("totalStudents")
            val markedStudents = resultSet.getInt("markedStudents")
            val hasMetricsPermission = resultSet.getBoolean("hasMetricsPermission")
            val _entity = AssignmentProgressSummary()
            _entity.notSubmittedStudents = notSubmittedStudents
            _entity.submittedStudents = submittedStudents
            _entity.totalStudents = totalStudents
            _entity.markedStudents = markedStudents
            _entity.hasMetricsPermission = hasMetricsPermission
            liveResult.element = _entity
        }
    }
}
