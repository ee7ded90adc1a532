package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonAuth2 table: a person's credential (its key is the person's uid).
 */
@Entity
@Serializable
open class PersonAuth2 {

    @PrimaryKey
    var pauthUid: Long = 0L

    var pauthMechanism: String? = null

    var pauthAuth: String? = null

    var pauthLcsn: Long = 0L

    var pauthPcsn: Long = 0L

    var pauthLcb: Int = 0

    var pauthLct: Long = 0L
}
