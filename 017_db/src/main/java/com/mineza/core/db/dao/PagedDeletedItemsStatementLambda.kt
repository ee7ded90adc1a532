/*
 * Binds four values to a prepared statement, runs the query asynchronously and turns the rows into
 * DeletedItem objects through DeletedItemListMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.common.util.ext.useResults
import com.mineza.door.jdbc.statement.ext.executeQueryAsync
import com.mineza.lib.db.entities.DeletedItem

internal class PagedDeletedItemsStatementLambda(
  private val deleted: Boolean,
  private val accountPersonUid: Long,
  private val param: Int,
  private val offset: Int
) : suspend (PreparedStatement) -> List<DeletedItem> {
  public override suspend fun invoke(_stmt: PreparedStatement): List<DeletedItem> {
    _stmt.setBoolean(1, this@PagedDeletedItemsStatementLambda.deleted)
    _stmt.setLong(2, this@PagedDeletedItemsStatementLambda.accountPersonUid)
    // Parameters are bound by position, so this order must match the placeholders' order in the
    // SQL of the statement passed in.
    _stmt.setInt(3, this@PagedDeletedItemsStatementLambda.param)
    _stmt.setInt(4, this@PagedDeletedItemsStatementLambda.offset)
    val _jdbcResult = _stmt.executeQueryAsync()
    return _jdbcResult.useResults(DeletedItemListMapper)
  }
}
