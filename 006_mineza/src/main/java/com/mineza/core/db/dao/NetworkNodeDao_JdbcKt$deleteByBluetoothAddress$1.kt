/*
 * Binds the Bluetooth address as the statement's only parameter, then runs the delete and discards
 * the count of affected rows.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class DeleteByBluetoothAddressBlock(
    private val bluetoothAddress: String
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement)  {
        stmt.setString(1, bluetoothAddress)
        stmt.executeUpdate()

    }
}
