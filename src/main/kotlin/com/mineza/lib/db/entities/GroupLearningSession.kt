/*
 * Room entity for one GroupLearningSession row tying a content uid to a learner group uid;
 * kotlinx-serializable as well.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the GroupLearningSession table.
 */
@Entity
@Serializable
open class GroupLearningSession {

    @PrimaryKey(autoGenerate = true)
    var groupLearningSessionUid: Long = 0L

    var groupLearningSessionCSN: Long = 0L

    var groupLearningSessionContentUid: Long = 0L

    /**
     * An inverted flag, like reportInactive in Report: the default false means the session is not
     * marked inactive.
     */
    var groupLearningSessionInactive: Boolean = false

    var groupLearningSessionLCB: Int = 0

    var groupLearningSessionLct: Long = 0L

    var groupLearningSessionLearnerGroupUid: Long = 0L

    var groupLearningSessionMCSN: Long = 0L
}
