/*
 * Maps the rows of a ResultSet to a list of DeletedItem through a DeletedItemRowMapper bound to
 * that same result set.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.common.util.ext.mapRows
import com.mineza.lib.db.entities.DeletedItem

internal object DeletedItemListMapper : Function1<ResultSet, List<DeletedItem>> {
  public override  fun invoke(_jdbcResult: ResultSet): List<DeletedItem> {
    return _jdbcResult.mapRows(DeletedItemRowMapper(_jdbcResult))
  }
}
