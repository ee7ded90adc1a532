/*
 * Binds a metered-allowed flag to a three-parameter update and runs it asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun bindMeteredAllowed(
    stmt: PreparedStatement,
    meteredAllowed: Boolean,
    contentEntryUid: Long,
) {
    stmt.setBoolean(1, meteredAllowed)
    stmt.setLong(2, contentEntryUid)
    // The same content entry uid fills both the second and third placeholders.
    stmt.setLong(3, contentEntryUid)
    stmt.executeUpdateAsyncKmp()
}
