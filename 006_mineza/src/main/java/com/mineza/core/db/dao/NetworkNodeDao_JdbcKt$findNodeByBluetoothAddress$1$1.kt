/*
 * Reads at most one row of a lookup by Bluetooth address into a NetworkNode and stores it in a
 * holder shared with the caller. When the result is empty, the holder keeps whatever value the
 * caller placed in it before the query.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindNodeByBluetoothAddressRowReader(
    private val result: Ref.ObjectRef<NetworkNode>
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet)  {
        // Only the first row is mapped, so if two rows share an address, the second one is
        // ignored.
        if (resultSet.next()) {
            result.element = NetworkNode().apply {
                 // String columns such as this one come back as null when the stored value is
                 // NULL.
                 nodeId= resultSet.getLong("nodeId")
                 bluetoothMacAddress= resultSet.getString("bluetoothMacAddress")
                 ipAddress= resultSet.getString("ipAddress")
                 wifiDirectMacAddress= resultSet.getString("wifiDirectMacAddress")
                 deviceWifiDirectName= resultSet.getString("deviceWifiDirectName")
                 endpointUrl= resultSet.getString("endpointUrl")
                 lastUpdateTimeStamp= resultSet.getLong("lastUpdateTimeStamp")
                 networkServiceLastUpdated= resultSet.getLong("networkServiceLastUpdated")
                 nsdServiceName= resultSet.getString("nsdServiceName")
                 port= resultSet.getInt("port")
                 numFailureCount= resultSet.getInt("numFailureCount")
                 wifiDirectDeviceStatus= resultSet.getInt("wifiDirectDeviceStatus")
                 groupSsid= resultSet.getString("groupSsid")
             }
        }
    }
}
