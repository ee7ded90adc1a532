package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A person with their parent join.
 */
@Serializable
open class PersonWithPersonParentJoin : Person() {

    @Embedded
    var parentJoin: PersonParentJoin? = null
}
