/*
 * Room entity for one NetworkNode row holding a node's addresses, endpoint URL, service name,
 * port, status and failure count; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the NetworkNode table.
 */
@Entity
@Serializable
open class NetworkNode {

    @PrimaryKey(autoGenerate = true)
    var nodeId: Long = 0L

    var bluetoothMacAddress: String? = null

    var ipAddress: String? = null

    var wifiDirectMacAddress: String? = null

    var deviceWifiDirectName: String? = null

    var endpointUrl: String? = null

    var lastUpdateTimeStamp: Long = 0L

    var networkServiceLastUpdated: Long = 0L

    var nsdServiceName: String? = null

    /**
     * Defaults to 0 until set, which is not a port a connection can target.
     */
    var port: Int = 0

    var numFailureCount: Int = 0

    var wifiDirectDeviceStatus: Int = 0

    var groupSsid: String? = null
}
