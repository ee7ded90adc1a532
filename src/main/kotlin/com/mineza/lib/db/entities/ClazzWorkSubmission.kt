/*
 * Room entity for one submission to a class work: who submitted it, who marked it, a timestamp for
 * each stage, the score and the text. Several result classes embed it. When a joined row has all
 * of its columns null, Room sets that embedded field to null instead of building an empty object.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWorkSubmission table.
 */
@Entity
@Serializable
open class ClazzWorkSubmission {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkSubmissionUid: Long = 0L

    var clazzWorkSubmissionClazzMemberUid: Long = 0L

    var clazzWorkSubmissionClazzWorkUid: Long = 0L

    var clazzWorkSubmissionDateTimeFinished: Long = 0L

    var clazzWorkSubmissionDateTimeMarked: Long = 0L

    var clazzWorkSubmissionDateTimeStarted: Long = 0L

    var clazzWorkSubmissionDateTimeUpdated: Long = 0L

    var clazzWorkSubmissionInactive: Boolean = false

    var clazzWorkSubmissionLCB: Int = 0

    var clazzWorkSubmissionLCSN: Long = 0L

    var clazzWorkSubmissionMCSN: Long = 0L

    var clazzWorkSubmissionMarkerClazzMemberUid: Long = 0L

    var clazzWorkSubmissionMarkerPersonUid: Long = 0L

    var clazzWorkSubmissionPersonUid: Long = 0L

    var clazzWorkSubmissionScore: Int = 0

    var clazzWorkSubmissionText: String? = null
}
