package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A user session with the person it belongs to.
 */
@Serializable
open class UserSessionAndPerson {

    @Embedded
    var person: Person? = null

    @Embedded
    var userSession: UserSession? = null
}
