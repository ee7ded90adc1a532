/*
 * Maps each row of the active-node query into a NetworkNode and appends it to the list inside a
 * holder shared with the caller. The held list must be mutable for the cast to succeed. Columns
 * are read by name, so the query must select every column used below.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindAllActiveNodesRowsCollector(
    private val result: Ref.ObjectRef<List<NetworkNode>>
) : (ResultSet) -> Unit {
    /**
     * Loops until next() returns false, so a query with no matching rows appends nothing.
     */
    override fun invoke(resultSet: ResultSet)  {
        // Rows are appended to the list already held by the caller
        while (resultSet.next()) {
            (result.element as MutableList<NetworkNode>).plusAssign(NetworkNode().apply {
                 nodeId= resultSet.getLong("nodeId")
                 bluetoothMacAddress= resultSet.getString("bluetoothMacAddress")
                 ipAddress= resultSet.getString("ipAddress")
                 wifiDirectMacAddress= resultSet.getString("wifiDirectMacAddress")
                 deviceWifiDirectName= resultSet.getString("deviceWifiDirectName")
                 endpointUrl= resultSet.getString("endpointUrl")
                 // A NULL timestamp or counter reads as 0 here, because JDBC's getLong and getInt
                 // return 0 for SQL NULL.
                 lastUpdateTimeStamp= resultSet.getLong("lastUpdateTimeStamp")
                 networkServiceLastUpdated= resultSet.getLong("networkServiceLastUpdated")
                 nsdServiceName= resultSet.getString("nsdServiceName")
                 port= resultSet.getInt("port")
                 numFailureCount= resultSet.getInt("numFailureCount")
                 wifiDirectDeviceStatus= resultSet.getInt("wifiDirectDeviceStatus")
                 groupSsid= resultSet.getString("groupSsid")
             })
        }
    }
}
