/*
 * Binds the IP address to the single placeholder, executes the query, and passes the rows to
 * FindNodeByIpAddressResultSet.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindNodeByIpAddressStatement(private val ipAddress: String, val result: Ref.ObjectRef<NetworkNode>): (PreparedStatement)->Unit {
    override fun invoke(stmt: PreparedStatement) {
        // setString passes the address as a parameter, not as SQL text.
        stmt.setString(1, ipAddress)
        stmt.executeQuery().useResults(FindNodeByIpAddressResultSet(result))
    }
}
