/*
 * Room entity for one answer to a class work question, naming the question, the work, the member
 * and the person. It holds both a text column and an option-selected column. It appears embedded
 * in ClazzWorkQuestionAndOptionWithResponseRow.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzWorkQuestionResponse table.
 */
@Entity
@Serializable
open class ClazzWorkQuestionResponse {

    @PrimaryKey(autoGenerate = true)
    var clazzWorkQuestionResponseUid: Long = 0L

    var clazzWorkQuestionResponseClazzMemberUid: Long = 0L

    var clazzWorkQuestionResponseClazzWorkUid: Long = 0L

    var clazzWorkQuestionResponseDateResponded: Long = 0L

    /**
     * The flag is named in the negative, so its false default leaves a new response not marked
     * inactive. Flags such as clazzWorkQuestionActive, which start false, leave a new row not
     * marked active.
     */
    var clazzWorkQuestionResponseInactive: Boolean = false

    var clazzWorkQuestionResponseLCB: Int = 0

    var clazzWorkQuestionResponseLCSN: Long = 0L

    var clazzWorkQuestionResponseLct: Long = 0L

    var clazzWorkQuestionResponseMCSN: Long = 0L

    var clazzWorkQuestionResponseOptionSelected: Long = 0L

    var clazzWorkQuestionResponsePersonUid: Long = 0L

    var clazzWorkQuestionResponseQuestionUid: Long = 0L

    var clazzWorkQuestionResponseText: String? = null
}
