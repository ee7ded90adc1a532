/*
 * Room entity for one question of a class work, with an Int clazzWorkQuestionIndex, text, type and
 * hint. It is embedded in the question-and-option row classes beside ClazzWorkQuestionOption
 * columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWorkQuestion table.
 */
@Entity
@Serializable
open class ClazzWorkQuestion {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkQuestionUid: Long = 0L

    var clazzWorkQuestionClazzWorkUid: Long = 0L

    var clazzWorkQuestionIndex: Int = 0

    var clazzWorkQuestionText: String? = null

    var clazzWorkQuestionMCSN: Long = 0L

    var clazzWorkQuestionLCSN: Long = 0L

    var clazzWorkQuestionLCB: Int = 0

    var clazzWorkQuestionType: Int = 0

    var clazzWorkQuestionHint: String? = null

    /**
     * This is the only nullable Boolean here, so null, false and true are three distinct stored
     * states, and Kotlin makes readers handle null.
     */
    var clazzWorkQuestionRequired: Boolean? = null

    var clazzWorkQuestionActive: Boolean = false
}
