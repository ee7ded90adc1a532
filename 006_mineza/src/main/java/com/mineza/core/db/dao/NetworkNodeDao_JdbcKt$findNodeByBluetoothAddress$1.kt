/*
 * Binds the Bluetooth address as the single query parameter, runs the lookup, and lets
 * FindNodeByBluetoothAddressRowReader set the shared result holder, which the caller reads
 * afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.NetworkNode
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindNodeByBluetoothAddressBlock(
    private val bluetoothAddress: String,
    private val result: Ref.ObjectRef<NetworkNode>
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement)  {
        stmt.setString(1, bluetoothAddress)
        stmt.executeQuery().useResults(FindNodeByBluetoothAddressRowReader(this@FindNodeByBluetoothAddressBlock.result))
    }
}
