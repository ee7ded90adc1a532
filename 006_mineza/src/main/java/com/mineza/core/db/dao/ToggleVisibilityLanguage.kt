/*
 * Binds the visibility flag, the change time and the selected ids as a BIGINT array, then runs the
 * update asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun LanguageDao_JdbcKt.toggleVisibilityLanguage(_stmt: PreparedStatement,
    toggleVisibility: Boolean, updateTime: Long, selectedItem: List<Long>) {
     _stmt.setBoolean(1, toggleVisibility)
    _stmt.setLong(2, updateTime)
    // The array is built by the database object using the statement's own connection, from the ids
    // in list order.
    _stmt.setArray(3, _db.createArrayOf(_stmt.connection, "BIGINT",
        selectedItem.toTypedArray()))
     _stmt.executeUpdateAsyncKmp()
}
