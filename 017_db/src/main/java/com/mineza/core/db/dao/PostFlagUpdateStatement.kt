/*
 * Runs an update by binding flag, uid and targetUid to placeholders one to three in that order,
 * and returns the count that executeUpdateAsync reports.
 */
package com.mineza.core.db.dao

import com.mineza.db.jdbc.ext.executeUpdateAsync
import java.sql.PreparedStatement

internal class PostFlagUpdateStatement(private val flag: Boolean, private val uid: Long, private val targetUid: Long) : suspend (PreparedStatement) -> Int {
  override suspend fun invoke(stmt: PreparedStatement): Int {
    stmt.setBoolean(1, flag)
    stmt.setLong(2, uid)
    stmt.setLong(3, targetUid)
    return stmt.executeUpdateAsync()
  }
}
