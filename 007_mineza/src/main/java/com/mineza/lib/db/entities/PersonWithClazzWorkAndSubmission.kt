package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Shows the Person together with the associated ClazzWork entity and the ClazzWorkSubmission.
 */
@Serializable
class PersonWithClazzWorkAndSubmission() : Person() {

    @Embedded
    var clazzWork: ClazzWork? = null

    /**
     * Room leaves this null when all its columns in the row are null.
     */
    @Embedded
    var submission: ClazzWorkSubmission? = null

}
