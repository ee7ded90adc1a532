/*
 * Builds a NetworkNode from the first row of a node query and hands it back by setting the shared
 * Ref's element. FindNodeByIdStatement creates this reader after binding the id and passes it to
 * useResults.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindNodeByIdResultSet(val result: Ref.ObjectRef<NetworkNode>): (ResultSet)->Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read. When the query returns no rows, the Ref keeps whatever the
        // caller stored in it, so a miss shows up as that value.
        if(resultSet.next()) {
            val entity = NetworkNode().apply {
        // Columns are read by label, so the SQL must select these exact names. Under JDBC, a NULL
        // numeric column reads as 0 and a NULL string column reads as null.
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
