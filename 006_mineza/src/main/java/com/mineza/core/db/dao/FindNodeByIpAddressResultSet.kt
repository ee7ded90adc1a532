/*
 * Turns the first row of an IP-address lookup into a NetworkNode and stores it in the caller's
 * Ref. It is driven by FindNodeByIpAddressStatement through useResults.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindNodeByIpAddressResultSet(val result: Ref.ObjectRef<NetworkNode>): (ResultSet)->Unit {
    override fun invoke(resultSet: ResultSet) {
        // Any rows after the first are ignored. With zero rows nothing is assigned, and the Ref's
        // prior value stands.
        if(resultSet.next()) {
            val entity = NetworkNode().apply {
        // The mapping matches the by-id reader column for column. A missing label makes getLong or
        // getString throw SQLException.
        nodeId = resultSet.getLong("nodeId")
        bluetoothMacAddress = resultSet.getString("bluetoothMacAddress")
        ipAddress = resultSet.getString("ipAddress")
        wifiDirectMacAddress = resultSet.getString("wifiDirectMacAddress")
        deviceWifiDirectName = resultSet.getString("deviceWifiDirectName")
        endpointUrl = resultSet.getString("endpointUrl")
        lastUpdateTimeStamp = resultSet.getLong("lastUpdateTimeStamp")
        networkServiceLastUpdated = resultSet.getLong("networkServiceLastUpdated")
        nsdServiceName = resultSet.getString("nsdServiceName")
        port = resultSet.getInt("port")
        numFailureCount = resultSet.getInt("numFailureCount")
        wifiDirectDeviceStatus = resultSet.getInt("wifiDirectDeviceStatus")
        groupSsid = resultSet.getString("groupSsid")
            }
            result.element =entity
        }
    }
}
