/*
 * Upserts NetworkNode rows over JDBC. getInsertQuery returns an insert-or-replace statement keyed
 * on nodeId in the form the database type needs. bindValues fills its thirteen placeholders from
 * the entity in the same column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement

class NetworkNodeUpsertAdapter(db: JdbcDatabase) : EntityInsertionAdapter<NetworkNode>(db) {

    override fun getInsertQuery(returnId: Boolean): String {
        return when(dbType()) {
            // Type 1 uses INSERT OR REPLACE, so a row with a clashing key is replaced by the
            // incoming row as a whole.
            1 -> "INSERT OR REPLACE INTO NetworkNode (nodeId, bluetoothMacAddress, ipAddress, wifiDirectMacAddress, deviceWifiDirectName, endpointUrl, lastUpdateTimeStamp, networkServiceLastUpdated, nsdServiceName, port, numFailureCount, wifiDirectDeviceStatus, groupSsid) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // Type 2 keeps the existing row on a nodeId conflict and overwrites every non-key
            // column from the incoming values (excluded). It appends RETURNING nodeId only when
            // returnId is set.
            2 -> "INSERT INTO NetworkNode (nodeId, bluetoothMacAddress, ipAddress, wifiDirectMacAddress, deviceWifiDirectName, endpointUrl, lastUpdateTimeStamp, networkServiceLastUpdated, nsdServiceName, port, numFailureCount, wifiDirectDeviceStatus, groupSsid) VALUES(COALESCE(?,nextval('NetworkNode_nodeId_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (nodeId) DO UPDATE SET bluetoothMacAddress = excluded.bluetoothMacAddress,ipAddress = excluded.ipAddress,wifiDirectMacAddress = excluded.wifiDirectMacAddress,deviceWifiDirectName = excluded.deviceWifiDirectName,endpointUrl = excluded.endpointUrl,lastUpdateTimeStamp = excluded.lastUpdateTimeStamp,networkServiceLastUpdated = excluded.networkServiceLastUpdated,nsdServiceName = excluded.nsdServiceName,port = excluded.port,numFailureCount = excluded.numFailureCount,wifiDirectDeviceStatus = excluded.wifiDirectDeviceStatus,groupSsid = excluded.groupSsid" + (if(returnId) " RETURNING nodeId" else "")
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindValues(stmt: PreparedStatement, entity: NetworkNode) {
        // A nodeId of 0 is bound as NULL so the type 2 COALESCE takes a new id from the sequence;
        // a fresh id cannot clash, so that case behaves as a plain insert.
        if(entity.nodeId == 0L) {
            stmt.setObject(1, null)
        } else {
            stmt.setLong(1, entity.nodeId)
        }
        // Indexes 2 to 13 must match the column list in getInsertQuery exactly; reordering either
        // side shifts values into the wrong columns.
        stmt.setString(2, entity.bluetoothMacAddress)
        stmt.setString(3, entity.ipAddress)
        stmt.setString(4, entity.wifiDirectMacAddress)
        stmt.setString(5, entity.deviceWifiDirectName)
        stmt.setString(6, entity.endpointUrl)
        stmt.setLong(7, entity.lastUpdateTimeStamp)
        stmt.setLong(8, entity.networkServiceLastUpdated)
        stmt.setString(9, entity.nsdServiceName)
        stmt.setInt(10, entity.port)
        stmt.setInt(11, entity.numFailureCount)
        stmt.setInt(12, entity.wifiDirectDeviceStatus)
        stmt.setString(13, entity.groupSsid)
    }
}
