/*
 * Binds newStatus, reason and sessionUid, in that order, to a prepared update and runs it
 * asynchronously, so the statement's placeholders must appear in the same order.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "REDUNDANT_CAST",
        "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "unused", "UNUSED_ANONYMOUS_PARAMETER")
private suspend fun endSession(stmt: PreparedStatement, newStatus: Int, reason: Int,
        sessionUid: Long) {

    stmt.setInt(1, newStatus)
    stmt.setInt(2, reason)
    stmt.setLong(3, sessionUid.toLong())
    stmt.executeUpdateAsyncKmp()
}
