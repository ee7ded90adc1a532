/*
 * Runs a paged post query by binding uid, flag, offset and limit to placeholders one to four in
 * that order, executing it asynchronously, and mapping every row through DiscussionPostListMapper.
 * The bind order must match the SQL the statement was prepared with.
 */
package com.mineza.core.db.dao

import com.shared.util.ext.useResults
import com.mineza.db.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.DiscussionPost2
import java.sql.PreparedStatement

internal class DiscussionPostListStatement(private val uid: Long, private val flag: Boolean, private val loadOffset: Int, private val limitVal: Int) : suspend (PreparedStatement) -> List<DiscussionPost2> {
  override suspend fun invoke(stmt: PreparedStatement): List<DiscussionPost2> {
    stmt.setLong(1, uid)
    stmt.setBoolean(2, flag)
    stmt.setInt(3, loadOffset)
    stmt.setInt(4, limitVal)
    return stmt.executeQueryAsync().useResults(DiscussionPostListMapper)
  }
}
