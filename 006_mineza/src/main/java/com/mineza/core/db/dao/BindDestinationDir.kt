/*
 * Fills a two-parameter update with a destination URI and the cjUid value, then runs it
 * asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun bindDestinationDir(
    stmt: PreparedStatement,
    toUri: String,
    cjUid: Long,
) {
    stmt.setString(1, toUri)
    stmt.setLong(2, cjUid)
    stmt.executeUpdateAsyncKmp()
}
