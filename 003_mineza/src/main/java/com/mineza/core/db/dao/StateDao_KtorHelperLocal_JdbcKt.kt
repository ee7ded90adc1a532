/*
 * Reads active StateEntity rows over JDBC from the DoorDatabase given to the constructor, matched
 * by agent, activity and registration, and, for a nonzero clientId, only rows whose local change
 * number is past what StateEntity_trk records for that client. Each method opens its own
 * connection, prepares one statement, binds the keys and then clientId three times, copies every
 * column into a new StateEntity, and closes everything in finally. Only _db is shared between
 * calls, so the methods can run in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StateEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Both queries filter by key in an inner select aliased as StateEntity, so the tracking subquery
 * can refer to StateEntity.stateUid of each candidate row.
 */
class StateDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase) : StateDao_KtorHelperLocal() {
  override fun findByStateId(
    id: String?,
    agentUid: Long,
    activityId: String?,
    registration: String?,
    clientId: Int
  ): StateEntity? {
    var _result: StateEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
     val _con = _db.openConnection()
     _conToClose = _con
     // AND binds tighter than OR, so the outer clause reads clientId = 0 OR (local seq > tracked
     // max AND lastChangedBy != clientId); with clientId 5, a max csn of 10 over tracker rows with
     // rx set and stateLocalChangeSeqNum 12, the row is returned unless stateLastChangedBy is 5,
     // and with no tracker rows COALESCE makes the bound 0. LIMIT 1 runs before this filter, so if
     // that one row fails it the result is null.
     val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateEntity WHERE stateId = ? AND agentUid = ? AND activityId = ? AND registration = ? AND isIsactive LIMIT 1) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateEntity.stateUid \nAND rx), 0) \nAND stateLastChangedBy != ?))")
     _stmtToClose = _stmt
     _stmt.setString(1, id)
    _stmt.setLong(2, agentUid)
    _stmt.setString(3, activityId)
    _stmt.setString(4, registration)
  // Placeholders 5 to 7 are the three clientId slots of the outer clause and must all get the same
  // value.
  _stmt.setInt(5, clientId)
                  _stmt.setInt(6, clientId)
                  _stmt.setInt(7, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     // Only the first row is read; a null id, activityId or registration binds SQL NULL, which no
     // row equals, so the result stays null.
     if(_resultSet.next()) {
       val tmp_stateUid = _resultSet.getLong("stateUid")
       val tmp_stateId = _resultSet.getString("stateId")
       val tmp_agentUid = _resultSet.getLong("agentUid")
       val tmp_activityId = _resultSet.getString("activityId")
       val tmp_registration = _resultSet.getString("registration")
       val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
       val tmp_timestamp = _resultSet.getLong("timestamp")
       val tmp_stateMasterChangeSeqNum = _resultSet.getLong("stateMasterChangeSeqNum")
       val tmp_stateLocalChangeSeqNum = _resultSet.getLong("stateLocalChangeSeqNum")
       val tmp_stateLastChangedBy = _resultSet.getInt("stateLastChangedBy")
       val _entity = StateEntity()
       _entity.stateUid = tmp_stateUid
       _entity.stateId = tmp_stateId
       _entity.agentUid = tmp_agentUid
       _entity.activityId = tmp_activityId
       _entity.registration = tmp_registration
       _entity.isactive = tmp_isIsactive
       _entity.timestamp = tmp_timestamp
       _entity.stateMasterChangeSeqNum = tmp_stateMasterChangeSeqNum
       _entity.stateLocalChangeSeqNum = tmp_stateLocalChangeSeqNum
       _entity.stateLastChangedBy = tmp_stateLastChangedBy
       _result = _entity
     }
    } catch(_e: SQLException) {
     // Only SQLException is wrapped; other exceptions propagate unchanged, and finally still runs.
     _e.printStackTrace()
     throw RuntimeException(_e)
    } finally {
     // Closed in reverse order of opening; a holder still null because its step never ran is
     // skipped.
     _resultSetToClose?.close()
     _stmtToClose?.close()
     _conToClose?.close()
    }
    return _result
  }

  override fun findStateIdByAgentAndActivity(
    agentUid: Long,
    activityId: String,
    registration: String,
    since: String,
    clientId: Int
  ): List<StateEntity> {
    var _result: MutableList<com.mineza.lib.db.entities.StateEntity> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
     val _con = _db.openConnection()
     _conToClose = _con
     // Same change filter as findByStateId but without LIMIT, so every active row with timestamp
     // after since that passes it is returned.
     val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateEntity WHERE agentUid = ? AND activityId = ? AND registration = ? AND isIsactive AND timestamp > ?) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateEntity.stateUid \nAND rx), 0) \nAND stateLastChangedBy != ?))")
     _stmtToClose = _stmt
     _stmt.setLong(1, agentUid)
    _stmt.setString(2, activityId)
    _stmt.setString(3, registration)
    _stmt.setString(4, since)
  _stmt.setInt(5, clientId)
                  _stmt.setInt(6, clientId)
                  _stmt.setInt(7, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     // Rows are added in whatever order the database returns them, as the query has no ORDER BY;
     // no match gives an empty list.
     while(_resultSet.next()) {
       val tmp_stateUid = _resultSet.getLong("stateUid")
       val tmp_stateId = _resultSet.getString("stateId")
       val tmp_agentUid = _resultSet.getLong("agentUid")
       val tmp_activityId = _resultSet.getString("activityId")
       val tmp_registration = _resultSet.getString("registration")
       val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
       val tmp_timestamp = _resultSet.getLong("timestamp")
       val tmp_stateMasterChangeSeqNum = _resultSet.getLong("stateMasterChangeSeqNum")
       val tmp_stateLocalChangeSeqNum = _resultSet.getLong("stateLocalChangeSeqNum")
       val tmp_stateLastChangedBy = _resultSet.getInt("stateLastChangedBy")
       val _entity = StateEntity()
       _entity.stateUid = tmp_stateUid
       _entity.stateId = tmp_stateId
       _entity.agentUid = tmp_agentUid
       _entity.activityId = tmp_activityId
       _entity.registration = tmp_registration
       _entity.isactive = tmp_isIsactive
       _entity.timestamp = tmp_timestamp
       _entity.stateMasterChangeSeqNum = tmp_stateMasterChangeSeqNum
       _entity.stateLocalChangeSeqNum = tmp_stateLocalChangeSeqNum
       _entity.stateLastChangedBy = tmp_stateLastChangedBy
       _result.add(_entity)
     }
    } catch(_e: SQLException) {
     _e.printStackTrace()
     throw RuntimeException(_e)
    } finally {
     _resultSetToClose?.close()
     _stmtToClose?.close()
     _conToClose?.close()
    }
    return _result
  }
}
