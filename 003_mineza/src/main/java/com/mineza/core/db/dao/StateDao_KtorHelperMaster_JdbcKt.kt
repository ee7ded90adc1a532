/*
 * Reads active StateEntity rows over JDBC from the DoorDatabase passed in, matched by agent,
 * activity and registration, and, for a nonzero clientId, only rows whose stateMasterChangeSeqNum
 * is past the highest csn StateEntity_trk holds for that client. Apart from that column the SQL,
 * binding, row mapping and cleanup match the local helper. Each call opens and closes its own
 * connection, so no state but _db carries between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.StateEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The inner select keeps its table name as alias so the correlated subquery on StateEntity_trk can
 * match epk against each row's stateUid.
 */
class StateDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : StateDao_KtorHelperMaster() {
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
     // Read as clientId = 0 OR (master seq > tracked max AND lastChangedBy != clientId); e.g.
     // clientId 7, tracker max csn 4 for rows with rx set, stateMasterChangeSeqNum 6 and
     // stateLastChangedBy 2 gives a hit, while master seq 4 does not. The LIMIT 1 applies before
     // this test, so a single key row failing it yields null even if another row would pass.
     val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateEntity WHERE stateId = ? AND agentUid = ? AND activityId = ? AND registration = ? AND isIsactive LIMIT 1) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateEntity.stateUid \nAND rx), 0) \nAND stateLastChangedBy != ?))")
     _stmtToClose = _stmt
     _stmt.setString(1, id)
    _stmt.setLong(2, agentUid)
    _stmt.setString(3, activityId)
    _stmt.setString(4, registration)
  // Positions 5, 6 and 7 all take clientId; giving them different values would split the zero test
  // from the tracker and author checks.
  _stmt.setInt(5, clientId)
                  _stmt.setInt(6, clientId)
                  _stmt.setInt(7, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     // At most one row is mapped; JDBC getLong and getInt return 0 for SQL NULL columns, getString
     // returns null.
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
     // The stack trace is printed and the SQLException rethrown unchecked, so callers see a
     // RuntimeException whose cause is the original.
     _e.printStackTrace()
     throw RuntimeException(_e)
    } finally {
     // Result set, then statement, then connection; any that never got opened stay null and are
     // skipped.
     _resultSetToClose?.close()
     _stmtToClose?.close()
     _conToClose?.close()
    }
    return _result
  }

  /**
   * Uses the same master change test, unlimited, over every active row whose timestamp exceeds
   * since.
   */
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
     val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateEntity WHERE agentUid = ? AND activityId = ? AND registration = ? AND isIsactive AND timestamp > ?) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StateEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStateEntity.stateUid \nAND rx), 0) \nAND stateLastChangedBy != ?))")
     _stmtToClose = _stmt
     _stmt.setLong(1, agentUid)
    _stmt.setString(2, activityId)
    _stmt.setString(3, registration)
    // since is bound with setString although other bindings use typed setters.
    _stmt.setString(4, since)
  _stmt.setInt(5, clientId)
                  _stmt.setInt(6, clientId)
                  _stmt.setInt(7, clientId)
     val _resultSet = _stmt.executeQuery()
     _resultSetToClose = _resultSet
     // Each row becomes a fresh StateEntity appended in database order; no rows leaves the list
     // empty.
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
