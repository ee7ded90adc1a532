/*
 * Room entity for one class work: its class, creator, title, dates, submission type, maximum score
 * and instructions. It is open for ClazzWorkWithSubmission and is embedded in
 * ClazzMemberAndClazzWorkWithSubmission beside ClazzMember and Person columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWork table.
 */
@Entity
@Serializable
open class ClazzWork {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkUid: Long = 0L

    var clazzWorkCreatorPersonUid: Long = 0L

    var clazzWorkClazzUid: Long = 0L

    var clazzWorkTitle: String? = null

    var clazzWorkCreatedDate: Long = 0L

    /**
     * Start and due are each kept in two separate Long columns, and nothing here keeps each
     * DateTime and Time pair consistent.
     */
    var clazzWorkStartDateTime: Long = 0L

    var clazzWorkStartTime: Long = 0L

    var clazzWorkDueTime: Long = 0L

    var clazzWorkDueDateTime: Long = 0L

    var clazzWorkSubmissionType: Int = 0

    var clazzWorkCommentsEnabled: Boolean = false

    var clazzWorkMaximumScore: Int = 0

    var clazzWorkInstructions: String? = null

    var clazzWorkActive: Boolean = false

    var clazzWorkLocalChangeSeqNum: Long = 0L

    var clazzWorkMasterChangeSeqNum: Long = 0L

    var clazzWorkLastChangedBy: Int = 0
}
