package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A scoped grant with the name of whom it is given to: the person of its group, or else the
 * group's name.
 */
@Serializable
open class ScopedGrantAndName {

    @Embedded
    var scopedGrant: ScopedGrant? = null

    var name: String? = null
}
