/*
 * Room entity and serializable model for one assignment row. Every property has a default, which
 * gives the no-argument constructor both libraries need. The class is open so
 * ClazzAssignmentWithMetrics can add embedded columns to the same result row.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzAssignment table.
 */
@Entity
@Serializable
open class ClazzAssignment {

    /**
     * With autoGenerate, inserting a row whose caUid is still 0 lets the database assign a new
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    var caUid: Long = 0L

    var caTitle: String? = null

    var caDescription: String? = null

    var caDeadlineDate: Long = 0L

    var caStartDate: Long = 0L

    var caLateSubmissionType: Int = 0

    var caLateSubmissionPenalty: Int = 0

    var caGracePeriodDate: Long = 0L

    var caActive: Boolean = false

    var caClassCommentEnabled: Boolean = false

    var caPrivateCommentsEnabled: Boolean = false

    var caClazzUid: Long = 0L

    var caLocalChangeSeqNum: Long = 0L

    var caMasterChangeSeqNum: Long = 0L

    var caLastChangedBy: Int = 0

    var caLct: Long = 0L
}
