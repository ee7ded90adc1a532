package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A person with the passwords of an account being created or changed.
 */
@Serializable
open class PersonWithAccount : Person() {

    var currentPassword: String? = null

    var newPassword: String? = null

    var confirmedPassword: String? = null
}
