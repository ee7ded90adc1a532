/*
 * Room and kotlinx.serialization model of one site row; the Site sync conversions read siteUid and
 * pick sitePcsn when primary, else siteLcsn.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Site table.
 */
@Entity
@Serializable
open class Site {

    @PrimaryKey(autoGenerate = true)
    var siteUid: Long = 0L

    var guestLogin: Boolean = false

    var registrationAllowed: Boolean = false

    var siteLcb: Int = 0

    var siteLcsn: Long = 0L

    var siteName: String? = null

    var sitePcsn: Long = 0L
}
