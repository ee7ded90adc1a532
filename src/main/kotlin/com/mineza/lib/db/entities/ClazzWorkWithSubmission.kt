package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A class work with a submission made to it.
 */
@Serializable
open class ClazzWorkWithSubmission : ClazzWork() {

    @Embedded
    var clazzWorkSubmission: ClazzWorkSubmission? = null
}
