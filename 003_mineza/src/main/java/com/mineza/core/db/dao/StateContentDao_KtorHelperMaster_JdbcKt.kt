/*
 * Reads active StateContentEntity rows of one state uid through the database passed in as _db,
 * returning either the whole set or the one row with a given key, each mapped column by column
 * into a StateContentEntity. For a nonzero clientId the rows are filtered by
 * stateContentMasterChangeSeqNum against the highest received sequence number recorded for that
 * client in StateContentEntity_trk, and rows last changed by that client are left out. Each method
 * opens its own connection, binds parameters by position, and closes result set, statement and
 * connection in the finally block whether the query succeeds or fails.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StateContentEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class StateContentDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : StateContentDao_KtorHelperMaster() {
  /**
   * Result list starts empty and is returned as is when nothing matches.
   */
  override fun findAllStateContentWithStateUid(id: Long, clientId: Int):
      List<StateContentEntity> {
    val _result = mutableListOf<StateContentEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    // Nullable holders let the finally block close only what was actually opened.
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // With clientId 0 the first test is true and every active row of the state comes back.
      // Otherwise a row needs master seq above the client's highest rx csn, 0 when untracked, and
      // a different last changer: seq 7 against tracked 7 fails, seq 8 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND isIsactive) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateContentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateContentEntity.stateContentUid \nAND rx), 0) \nAND stateContentLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, id)
      // Placeholders 2 to 4 all take clientId: the zero test, the tracking subquery and the
      // last-changed comparison.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      var _index: Int = 0
      while(_resultSet.next()) {
        // Lookup by column label; getString may give null for key or value, while numeric and
        // boolean columns give 0 or false on SQL NULL.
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
      // Wrapping in RuntimeException lets callers handle failure without checked exceptions; the
      // stack trace is printed first.
      throw RuntimeException(_exception)
    } finally {
      // Result set, then statement, then connection, reversing the order they were obtained.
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
      // Adds stateContentKey to the inner select; placeholder order becomes state uid, key, then
      // clientId three times.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity WHERE stateContentStateUid = ? AND stateContentKey = ? AND isIsactive) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateContentEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateContentEntity.stateContentUid \nAND rx), 0) \nAND stateContentLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, stateUid)
      _stmt.setString(2, key)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Reads one row at most; a missing match or a filtered-out row both leave the result null,
      // and with several matches the chosen row depends on the database since there is no ORDER
      // BY.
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
