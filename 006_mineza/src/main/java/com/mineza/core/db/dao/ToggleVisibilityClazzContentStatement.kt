/*
 * Binds a visibility flag, a change time and the selectedItem ids to an update statement and
 * executes it asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun toggleVisibilityClazzContentStatement(_stmt: PreparedStatement, _db: DoorDatabase, toggleVisibility: Boolean,
                changedTime: Long, selectedItem: List<Long>) {
    var _stmtParamIndex = 1
    _stmt.setBoolean(_stmtParamIndex++, toggleVisibility)
    _stmt.setLong(_stmtParamIndex++, changedTime)
    // The whole id list becomes one BIGINT array parameter, created through the database object.
    _stmt.setArray(_stmtParamIndex++, _db.createArrayOf(_stmt.connection, "BIGINT", selectedItem.toTypedArray()))
    _stmt.executeUpdateAsyncKmp()
}
