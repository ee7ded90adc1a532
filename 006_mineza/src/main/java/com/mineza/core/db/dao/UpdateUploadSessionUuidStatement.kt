/*
 * Binds a nullable upload session UUID and an item uid to a prepared statement, then executes the
 * update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun updateUploadSessionUuidStatement(
    stmt: PreparedStatement,
    uploadSessionUuid: String?,
    cjiUid: Long
) {
    stmt.setString(1, uploadSessionUuid)
    stmt.setLong(2, cjiUid)
    stmt.executeUpdateAsyncKmp()
}
