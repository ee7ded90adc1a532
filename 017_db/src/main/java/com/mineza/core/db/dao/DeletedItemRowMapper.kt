/*
 * Builds one DeletedItem from the current row of a result set by reading ten named columns into
 * its fields.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.lib.db.entities.DeletedItem

internal class DeletedItemRowMapper(private val _jdbcResult: ResultSet) : Function1<ResultSet,
    DeletedItem> {
  /**
   * Values come from the result set passed to the constructor, not from resultSet, so both must be
   * the same object placed on the wanted row; DeletedItemListMapper does this by passing the one
   * it maps.
   */
  public override  fun invoke(resultSet: ResultSet): DeletedItem {
    val _result = DeletedItem()
    _result.delItemUid = _jdbcResult.getLong("delItemUid")
    _result.delItemName = _jdbcResult.getString("delItemName")
    _result.delItemIconUri = _jdbcResult.getString("delItemIconUri")
    _result.delItemLastModTime = _jdbcResult.getLong("delItemLastModTime")
    _result.delItemTimeDeleted = _jdbcResult.getLong("delItemTimeDeleted")
    _result.delItemEntityTable = _jdbcResult.getInt("delItemEntityTable")
    _result.delItemEntityUid = _jdbcResult.getLong("delItemEntityUid")
    _result.delItemDeletedByPersonUid = _jdbcResult.getLong("delItemDeletedByPersonUid")
    _result.delItemStatus = _jdbcResult.getInt("delItemStatus")
    _result.delItemIsFolder = _jdbcResult.getBoolean("delItemIsFolder")
    return _result
  }
}
