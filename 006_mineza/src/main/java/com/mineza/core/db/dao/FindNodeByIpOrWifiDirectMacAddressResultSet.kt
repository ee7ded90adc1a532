/*
 * Maps the first row of a lookup by IP or Wi-Fi Direct MAC into a NetworkNode held by the caller's
 * Ref. FindNodeByIpOrWifiDirectMacAddressStatement wires it to useResults.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindNodeByIpOrWifiDirectMacAddressResultSet(val result: Ref.ObjectRef<NetworkNode>): (ResultSet)->Unit {
    override fun invoke(resultSet: ResultSet) {
        // If both criteria match different rows, only whichever row comes first is kept. An empty
        // result leaves the Ref untouched.
        if(resultSet.next()) {
            val entity = NetworkNode().apply {
        // Every column label below must appear in the query's select list. Otherwise JDBC throws
        // when the value is read.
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
