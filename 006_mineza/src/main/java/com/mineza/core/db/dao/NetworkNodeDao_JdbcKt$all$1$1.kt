/*
 * Maps every row of a query result into a NetworkNode and appends it to a list that a mutable
 * holder shares with the caller. The caller reads the filled list once the statement has run. The
 * holder's element must already be a mutable list, or the cast fails.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class AllRowsCollector(
    private val result: Ref.ObjectRef<List<NetworkNode>>
) : (ResultSet) -> Unit {
    /**
     * Reads rows until next() returns false, so an empty result leaves the list exactly as the
     * caller created it.
     */
    override fun invoke(resultSet: ResultSet)  {
        // Rows are appended to the list already held by the caller
        while (resultSet.next()) {
            (result.element as MutableList<NetworkNode>).plusAssign(NetworkNode().apply {
                 // Numeric columns such as this one read as 0 when the stored value is SQL NULL,
                 // while string columns read as null.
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
             })
        }
    }
}
