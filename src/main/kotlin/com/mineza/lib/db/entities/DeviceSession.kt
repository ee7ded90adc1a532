/*
 * Room entity for one DeviceSession row, pairing an Int device id with a person uid and an expires
 * value; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DeviceSession table.
 */
@Entity
@Serializable
open class DeviceSession {

    @PrimaryKey(autoGenerate = true)
    var deviceSessionUid: Long = 0L

    var dsDeviceId: Int = 0

    var dsPersonUid: Long = 0L

    var expires: Long = 0L
}
