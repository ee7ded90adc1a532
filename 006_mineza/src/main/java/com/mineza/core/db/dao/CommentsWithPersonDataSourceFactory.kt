/*
 * Serves a paged, live-observed list of CommentsWithPerson rows for one entity, picked by
 * entityType and entityUid, plus a live total count. getData hands each page request to
 * publicCommentsPage, while getLength runs its own COUNT query. Both wrap their work in
 * DoorLiveDataImpl on the DAO's database and name the Comments and Person tables.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CommentsWithPerson

class CommentsWithPersonDataSourceFactory(val dao: CommentsDao_JdbcKt, val entityType: Int, val entityUid: Long) :
    DoorDataSourceFactory<Int, CommentsWithPerson>() {
  override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<CommentsWithPerson>> {
    // publicCommentsPage takes the limit before the offset, so these two arguments are in the
    // reverse order of getData's own parameters.
    return DoorLiveDataImpl(dao._db, listOf("Comments", "Person"), publicCommentsPage(dao, entityType,
        entityUid, _limit, _offset))
  }

  // Counts the public, unflagged and active comments on the given entity
  override fun getLength(): DoorLiveData<Int> = DoorLiveDataImpl<Int>(dao._db,
      listOf("Comments", "Person")) {
      var _liveResult: Int = 0
      // The LEFT JOIN keeps comments that have no matching Person in the count. The CAST
      // comparisons let the flag columns match 0 or 1 in both the default and the postgreSql query
      // text.
      dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT Comments.*, Person.* \n          FROM Comments\n                LEFT JOIN Person \n                ON Person.personUid = Comments.commentsPersonUid \n         WHERE Comments.commentsEntityType = ? \n           AND Comments.commentsEntityUid = ?\n           AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n           AND CAST(Comments.commentsInActive AS INTEGER) = 0\n           AND CAST(Comments.commentsPublic AS INTEGER) = 1\n      ORDER BY Comments.commentsDateTimeAdded DESC \n    ) ", false,
          postgreSql = "SELECT COUNT(*) FROM (\n        SELECT Comments.*, Person.* \n          FROM Comments\n                LEFT JOIN Person \n                ON Person.personUid = Comments.commentsPersonUid \n         WHERE Comments.commentsEntityType = ? \n           AND Comments.commentsEntityUid = ?\n           AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n           AND CAST(Comments.commentsInActive AS INTEGER) = 0\n           AND CAST(Comments.commentsPublic AS INTEGER) = 1\n      ORDER BY Comments.commentsDateTimeAdded DESC \n    ) \n")) { _stmt ->
        var _paramIndex = 1
        _stmt.setInt(_paramIndex, entityType)
        _paramIndex++
        _stmt.setLong(_paramIndex, entityUid)
        _paramIndex++
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
          if(_resultSet.next()) {
            // Column 1 holds the COUNT value, and _liveResult stays 0 if no row comes back.
            val _entity = _resultSet.getInt(1)
            _liveResult = (_entity)
          }
        }
      }
      _liveResult
  }

}
