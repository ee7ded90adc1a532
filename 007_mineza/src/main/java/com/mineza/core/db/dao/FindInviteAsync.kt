/*
 * Loads every ClazzInvite row with no filter or ordering, then maps each row to an entity with
 * FindInviteAsyncRowMapper inside useResults.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ClazzInvite

internal suspend fun ClazzInviteDao_JdbcImpl._findInviteAsync(): List<ClazzInvite> {
  val _stmt = _db.prepareStatementAsync("""
              |SELECT ClazzInvite.*
              |  FROM ClazzInvite
              """.trimMargin().doorTrimSourceIfNeeded(), 0, 0)

  val _resultSet = _stmt.executeQueryAsyncKmp()
  // The mapper wraps the same result set that mapRows advances.
  return _resultSet.useResults{ _result ->
    _result.mapRows(FindInviteAsyncRowMapper(_result))
  }
}
