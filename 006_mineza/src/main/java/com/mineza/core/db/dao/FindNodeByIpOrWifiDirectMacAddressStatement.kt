/*
 * Binds an IP address and a Wi-Fi Direct MAC, in that order, then runs the query and passes the
 * rows to FindNodeByIpOrWifiDirectMacAddressResultSet.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindNodeByIpOrWifiDirectMacAddressStatement(private val ipAddress: String, private val wifiDirectMacAddress: String, val result: Ref.ObjectRef<NetworkNode>): (PreparedStatement)->Unit {
    override fun invoke(stmt: PreparedStatement) {
        // The binding order must match the placeholder order in the SQL: the IP address goes first
        // and the MAC address second.
        stmt.setString(1, ipAddress)
        stmt.setString(2, wifiDirectMacAddress)
        stmt.executeQuery().useResults(FindNodeByIpOrWifiDirectMacAddressResultSet(result))
    }
}
