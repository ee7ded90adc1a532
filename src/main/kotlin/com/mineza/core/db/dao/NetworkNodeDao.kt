/*
 * Declares the queries on network nodes: lookups by IP, id, IP or wifi direct MAC, and bluetooth
 * address; single and list writes; and upkeep that counts retries, records last-seen times,
 * removes old or failing nodes, and links a group SSID to an endpoint URL.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.NetworkNode

/**
 * The NetworkNodeDao queries; NetworkNodeDao_JdbcKt runs them on JDBC.
 */
abstract class NetworkNodeDao {

    abstract fun all(): List<NetworkNode>

    abstract fun findNodeByIpAddress(ipAddress: String): NetworkNode?

    abstract fun findNodeById(nodeId: Long): NetworkNode?

    abstract fun findNodeByIpOrWifiDirectMacAddress(ipAddress: String, wifiDirectMacAddress: String): NetworkNode?

    abstract fun findNodeByBluetoothAddress(bluetoothAddress: String): NetworkNode?

    abstract fun replace(node: NetworkNode): Long

    abstract suspend fun insertAsync(node: NetworkNode): Long

    /**
     * Returns an Array<Long>, not a List.
     */
    abstract fun insertList(nodeList: List<NetworkNode>): Array<Long>

    abstract fun update(node: NetworkNode)

    abstract fun deleteByBluetoothAddress(bluetoothAddress: String)

    abstract suspend fun deleteAllAsync()

    abstract suspend fun updateRetryCountAsync(nodeId: Long)

    /**
     * Takes a timestamp and a failure count as arguments; the filter on them is left to the
     * implementation.
     */
    abstract fun findAllActiveNodes(lastUpdatedTime: Long, maxNumFailure: Int): List<NetworkNode>

    abstract suspend fun updateLastSeenAsync(bluetoothAddress: String, lastUpdateTimeStamp: Long): Int

    abstract fun deleteOldAndBadNode(minLastSeenTimestamp: Long, maxFailuresInPeriod: Int)

    abstract fun updateNetworkNodeGroupSsid(nodeId: Long, groupSsid: String, endpointUrl: String)

    abstract fun getEndpointUrlByGroupSsid(ssid: String): String?

}
