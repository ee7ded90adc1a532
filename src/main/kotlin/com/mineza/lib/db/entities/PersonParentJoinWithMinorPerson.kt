package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A parent join with the minor it is for.
 */
@Serializable
open class PersonParentJoinWithMinorPerson : PersonParentJoin() {

    @Embedded
    var minorPerson: Person? = null
}
