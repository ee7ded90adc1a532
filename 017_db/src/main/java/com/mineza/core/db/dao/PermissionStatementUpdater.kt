/*
 * Binds an account person uid and an Int permission, runs the statement as an update and returns
 * executeUpdateAsync's count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class PermissionStatementUpdater(
    private val accountPersonUid: Long,
    private val permission: Int
) {
    suspend fun bind(stmt: PreparedStatement): Int {
        stmt.setLong(1, accountPersonUid)
        stmt.setInt(2, permission)
        return stmt.executeUpdateAsync()
    }
}
