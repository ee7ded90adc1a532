package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * How many of a class's students have not started, started and completed an assignment.
 */
@Serializable
open class AssignmentProgressSummary {

    var notStartedStudents: Int = 0

    var startedStudents: Int = 0

    var completedStudents: Int = 0

    var totalStudents: Int = 0

    var hasMetricsPermission: Boolean = false
}
