package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * An assignment with its class's progress on it and the viewing person's own score.
 */
@Serializable
open class ClazzAssignmentWithMetrics : ClazzAssignment() {

    @Embedded
    var progressSummary: AssignmentProgressSummary? = null

    @Embedded
    var studentScore: ContentEntryStatementScoreProgress? = null
}
