/*
 * Runs a single-value query by binding uid and flag to placeholders one and two, executing it
 * asynchronously, and returning the Int read through FirstIntColumnReader3.
 */
package com.mineza.core.db.dao

import com.shared.util.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class PostCountStatement(private val uid: Long, private val flag: Boolean) : suspend (PreparedStatement) -> Int {
  override suspend fun invoke(stmt: PreparedStatement): Int {
    stmt.setLong(1, uid)
    stmt.setBoolean(2, flag)
    return stmt.executeQueryAsync().useResults(FirstIntColumnReader3)
  }
}
