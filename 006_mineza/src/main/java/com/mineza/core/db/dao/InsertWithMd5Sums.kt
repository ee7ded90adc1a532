/*
 * Binds the container uid, path and md5 to the three placeholders in order, then runs the update
 * as a suspending call.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun insertWithMd5Sums(stmt: PreparedStatement, containerUid: Long, path: String, md5: String) {
    stmt.setLong(1, containerUid)
    stmt.setString(2, path)
    stmt.setString(3, md5)
    stmt.executeUpdateAsyncKmp()
}
