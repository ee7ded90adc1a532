/*
 * An AccessToken table row whose primary key is the token string itself, not a generated number.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the AccessToken table.
 */
@Entity
@Serializable
open class AccessToken {

    @PrimaryKey
    var token: String? = null

    var accessTokenPersonUid: Long = 0L

    var expires: Long = 0L
}
