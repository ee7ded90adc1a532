/*
 * Room entity for one option, tied to its question through clazzWorkQuestionOptionQuestionUid. It
 * is embedded in ClazzWorkQuestionAndOptionRow, where each result row carries a question together
 * with one of its options.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWorkQuestionOption table.
 */
@Entity
@Serializable
open class ClazzWorkQuestionOption {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkQuestionOptionUid: Long = 0L

    var clazzWorkQuestionOptionText: String? = null

    var clazzWorkQuestionOptionQuestionUid: Long = 0L

    var clazzWorkQuestionOptionMasterChangeSeqNum: Long = 0L

    var clazzWorkQuestionOptionLocalChangeSeqNum: Long = 0L

    var clazzWorkQuestionOptionLastChangedBy: Int = 0

    var clazzWorkQuestionOptionActive: Boolean = false
}
