/*
 * Binds six values to a prepared update and runs it asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "REDUNDANT_CAST",
        "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "unused", "UNUSED_ANONYMOUS_PARAMETER")
private suspend fun endOtherSessions(stmt: PreparedStatement, newStatus: Int, reason: Int,
        changeTime: Long, personUid: Long, exemptNodeId: Long) {

    stmt.setInt(1, newStatus)
    stmt.setInt(2, reason)
    stmt.setLong(3, changeTime.toLong())
    stmt.setLong(4, personUid.toLong())
    stmt.setLong(5, exemptNodeId.toLong())
    // newStatus is bound a second time at position 6, so the statement text must use that value at
    // both the first and sixth placeholders.
    stmt.setInt(6, newStatus)
    stmt.executeUpdateAsyncKmp()
}
