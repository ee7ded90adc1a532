/*
 * Room entity for one Location row with title, description, lng and lat, time zone and a parent
 * location uid; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Location table.
 */
@Entity
@Serializable
open class Location {

    @PrimaryKey(autoGenerate = true)
    var locationUid: Long = 0L

    var locationTitle: String? = null

    var locationDescription: String? = null

    /**
     * lng and lat are nullable Strings, not numbers, so any arithmetic on them needs parsing and a
     * null check.
     */
    var lng: String? = null

    var lat: String? = null

    var parentLocationUid: Long = 0L

    var locationLocalChangeSeqNum: Long = 0L

    var locationMasterChangeSeqNum: Long = 0L

    var locationLastChangedBy: Int = 0

    var timeZone: String? = null

    var locationActive: Boolean = false
}
