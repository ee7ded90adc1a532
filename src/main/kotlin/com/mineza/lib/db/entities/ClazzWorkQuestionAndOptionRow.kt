package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * One row of a question joined with one of its options.
 */
@Serializable
open class ClazzWorkQuestionAndOptionRow {

    @Embedded
    var clazzWorkQuestion: ClazzWorkQuestion? = null

    @Embedded
    var clazzWorkQuestionOption: ClazzWorkQuestionOption? = null
}
