/*
 * Reads active StateContentEntity rows for one state uid from the database passed in as _db,
 * either all of them or the single row with a given key, and builds a StateContentEntity from each
 * row. Both methods follow the same path: open a connection, prepare one query, bind the state uid
 * (and key) first and then clientId three times, read the rows by column name, and close the
 * result set, statement and connection in the finally block. A nonzero clientId keeps only rows
 * whose stateContentLocalChangeSeqNum is above the highest received sequence number tracked for
 * that client, and drops rows that client last changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StateContentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class StateContentDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : StateContentDao_KtorHelperLocal() {
  /**
   * Returns an empty list, not null, when no row passes the filter; each call opens and closes its
   * own connection, so calls share no database state.
   */
  override fun findAllStateContentWithStateUid(id: Long, clientId: Int):
      List<StateContentEntity> {
    val _result = mutableListOf<StateContentEntity>()
    // Declared outside the try so the finally block can close whatever was opened before a
    // failure; a null here means that step was never reached.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select keeps only active rows of the state; the outer filter reads as ? = 0 OR
      // (seq > tracked AND lastChangedBy != ?), because AND binds tighter than OR. Example:
      // clientId 5, row seq 12, highest rx csn for client 5 is 10, last changed by 3, so the row
      // is returned; with no tracking rows COALESCE yields 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND isIsactive) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateContentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateContentEntity.stateContentUid \nAND rx), 0) \nAND stateContentLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, id)
      // The same clientId fills the zero test, the tracking lookup and the last-changed check, in
      // that order of placeholders.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      var _index: Int = 0
      while(_resultSet.next()) {
        // Columns are read by name, so the column order of SELECT * does not matter; a SQL NULL
        // reads as 0 for numbers and false for the boolean.
        val _tmp_stateContentUid = _resultSet.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _resultSet.getString("stateContentKey")
        val _tmp_stateContentValue = _resultSet.getString("stateContentValue")
        val _tmp_isIsactive = _resultSet.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _result.add(_entity)
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      // The SQLException is printed and rethrown unchecked, so a failed query never looks like an
      // empty result.
      throw RuntimeException(_exception)
    } finally {
      // Closed in reverse order of opening, skipping any resource that was never created.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override fun findStateContentByKeyAndStateUid(
    key: String,
    stateUid: Long,
    clientId: Int
  ): StateContentEntity? {
    var _result: StateContentEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the list query, with the key added to the inner select, so a row that is
      // inactive or already seen by the client gives null even if the key exists.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND stateContentKey = ? AND isIsactive) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateContentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateContentEntity.stateContentUid \nAND rx), 0) \nAND stateContentLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, stateUid)
      _stmt.setString(2, key)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; with no ORDER BY, which row comes first when several match is
      // left to the database, and null is returned when none match.
      if(_resultSet.next()) {
        val _tmp_stateContentUid = _resultSet.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _resultSet.getString("stateContentKey")
        val _tmp_stateContentValue = _resultSet.getString("stateContentValue")
        val _tmp_isIsactive = _resultSet.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _resultSet.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _resultSet.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
