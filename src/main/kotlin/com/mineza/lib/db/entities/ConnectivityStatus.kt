/*
 * Room entity for a connectivity snapshot: whether the device is connected or connecting, a state
 * code and a nullable Wi-Fi SSID.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ConnectivityStatus table.
 */
@Entity
@Serializable
open class ConnectivityStatus {

    /**
     * The key is an Int, unlike the Long keys of the other entities here.
     */
    @PrimaryKey(autoGenerate = true)
    var csUid: Int = 0

    var connectedOrConnecting: Boolean = false

    var connectivityState: Int = 0

    var wifiSsid: String? = null
}
