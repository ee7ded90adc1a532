package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A class member with a class work, the member's latest submission to it and the member's person.
 */
@Serializable
open class ClazzMemberAndClazzWorkWithSubmission : ClazzMember() {

    @Embedded
    var clazzWork: ClazzWork? = null

    @Embedded
    var submission: ClazzWorkSubmission? = null

    @Embedded
    var person: Person? = null
}
