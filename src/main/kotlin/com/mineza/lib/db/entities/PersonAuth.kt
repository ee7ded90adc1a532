/*
 * Room entity for one PersonAuth row: a nullable password hash and an Int status under the key;
 * also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonAuth table.
 */
@Entity
@Serializable
open class PersonAuth {

    @PrimaryKey(autoGenerate = true)
    var personAuthUid: Long = 0L

    var passwordHash: String? = null

    var personAuthStatus: Int = 0
}
