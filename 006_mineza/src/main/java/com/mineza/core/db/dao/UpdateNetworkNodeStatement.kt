/*
 * Copies a NetworkNode's fields into an UPDATE statement's parameters and executes it, returning
 * the number of rows changed.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement

internal class UpdateNetworkNodeStatement(private val node: NetworkNode): (PreparedStatement)->Int {
    override fun invoke(stmt: PreparedStatement): Int {
        stmt.setString(1, node.bluetoothMacAddress)
        stmt.setString(2, node.ipAddress)
        stmt.setString(3, node.wifiDirectMacAddress)
        stmt.setString(4, node.deviceWifiDirectName)
        stmt.setString(5, node.endpointUrl)
        stmt.setLong(6, node.lastUpdateTimeStamp)
        stmt.setLong(7, node.networkServiceLastUpdated)
        stmt.setString(8, node.nsdServiceName)
        stmt.setInt(9, node.port)
        stmt.setInt(10, node.numFailureCount)
        stmt.setInt(11, node.wifiDirectDeviceStatus)
        stmt.setString(12, node.groupSsid)
        // The node id is bound last, at index 13, so the SQL's key placeholder must follow the
        // twelve column placeholders.
        stmt.setLong(13, node.nodeId)
        // executeUpdate returns the affected row count, so 0 means no row had this nodeId.
        return stmt.executeUpdate()
    }
}
