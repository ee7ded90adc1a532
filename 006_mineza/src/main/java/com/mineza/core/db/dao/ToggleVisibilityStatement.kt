/*
 * Sets one visibility flag and change time on every selected entry, using a single asynchronous
 * update.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun toggleVisibilityStatement(stmt: PreparedStatement, toggleVisibility: Boolean, changedTime: Long, database: DoorDatabase, selectedItem: List<Long>) {
        stmt.setBoolean(1, toggleVisibility)
        stmt.setLong(2, changedTime)
        val _con = stmt.connection
        // The uid list is bound as one BIGINT array to the third placeholder.
        stmt.setArray(3,
            database.createArrayOf(_con, "BIGINT",
                selectedItem.toTypedArray()))
        stmt.executeUpdateAsyncKmp()
}
