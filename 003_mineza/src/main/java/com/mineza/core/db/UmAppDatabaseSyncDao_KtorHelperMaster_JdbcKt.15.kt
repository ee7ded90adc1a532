package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC queries that read unsent agent, state, state content
 * and language map rows for the master sync helper.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "FunctionName")
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
  
  /**
   * Picks rows this node changed that destClientId has not yet seen, caps them at limit, then
   * applies the per-client master filter for clientId. The result may hold fewer than limit rows
   * even when more qualify, because LIMIT applies before the outer filter.
   */
  override suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int,
      clientId: Int): List<AgentEntity> {
    // Inner filter: statementLastChangedBy must equal this node's id from SyncNode, and the local
    // change number must exceed the csn tracked for destClientId. With no tracker row, COALESCE
    // gives 0, so any positive local csn qualifies. Outer filter: AND binds tighter than OR, so it
    // reads "? = 0 OR (master csn > highest received csn AND last changer is not the client)".
    // With a clientId of 0, every inner row passes.
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?) AS AgentEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM AgentEntity_trk  
WHERE  clientId = ? 
AND epk = 
AgentEntity.agentUid 
AND rx), 0) 
AND statementLastChangedBy != ?))"""
    val _result = mutableListOf<AgentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Placeholders are positional and follow their order in the SQL text: destClientId for the
        // tracker subquery, limit, then clientId three times for the outer filter. Reordering the
        // SQL means rebinding these.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        // Worked example: clientId 5 has received rows with csn 3 and 7 for an agent, so MAX is 7.
        // A master csn of 8 is returned unless statementLastChangedBy is 5. A master csn of 7 is
        // not returned.
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // getLong and getInt return 0 for SQL NULL and getString returns null, so a NULL uid
            // or sequence number arrives as 0.
            val tmp_agentUid = _resultSet.getLong("agentUid")
            val tmp_agentMbox = _resultSet.getString("agentMbox")
            val tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
            val tmp_agentOpenid = _resultSet.getString("agentOpenid")
            val tmp_agentAccountName = _resultSet.getString("agentAccountName")
            val tmp_agentHomePage = _resultSet.getString("agentHomePage")
            val tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
            val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
            val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
            val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
            val _entity = AgentEntity()
            _entity.agentUid = tmp_agentUid
            _entity.agentMbox = tmp_agentMbox
            _entity.agentMbox_sha1sum = tmp_agentMbox_sha1sum
            _entity.agentOpenid = tmp_agentOpenid
            _entity.agentAccountName = tmp_agentAccountName
            _entity.agentHomePage = tmp_agentHomePage
            _entity.agentPersonUid = tmp_agentPersonUid
            _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
            _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
            _entity.statementLastChangedBy = tmp_statementLastChangedBy
            // The whole result set is copied into the list before the finally block closes it, so
            // the returned list does not depend on the connection.
            _result += _entity
        }
    } catch(_e: SQLException) {
        // Callers see only unchecked RuntimeException, with the SQLException as its cause. The
        // stack trace is also printed before rethrowing.
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        // Closed in reverse order of opening. The safe calls skip anything left null when an
        // earlier step threw.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
  /**
   * Returns states whose agent's person has a DeviceSession on device clientId, filtered by what
   * that client has already received. A state appears once for each matching DeviceSession row.
   */
  override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity> {
    val _sql =
        """SELECT * FROM (SELECT StateEntity.* FROM
        StateEntity
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = ?) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateEntity.stateUid 
AND rx), 0) 
AND stateLastChangedBy != ?))"""
    val _result = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // clientId fills all four placeholders. The first is the device id in the join, and the
        // rest feed the outer "? = 0 OR ..." filter.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateUid = _resultSet.getLong("stateUid")
            val tmp_stateId = _resultSet.getString("stateId")
            val tmp_agentUid = _resultSet.getLong("agentUid")
            val tmp_activityId = _resultSet.getString("activityId")
            val tmp_registration = _resultSet.getString("registration")
            // The column is named isIsactive but is stored in the entity's isactive field. A NULL
            // column reads as false.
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
            _result += _entity
        }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
  /**
   * Same shape as the agent query, applied to StateEntity rows last changed by this node. LIMIT
   * again applies before the outer filter.
   */
  override suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int,
      clientId: Int): List<StateEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?) AS StateEntity WHERE (( ? = 0 OR stateMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateEntity.stateUid 
AND rx), 0) 
AND stateLastChangedBy != ?))"""
    val _result = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Same positional order as the agent query: destClientId, limit, then clientId three
        // times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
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
            _result += _entity
        }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
  /**
   * Scans every StateContentEntity with no join or limit. Only the per-client received filter
   * narrows the result, and a clientId of 0 returns the whole table.
   */
  override suspend fun _findMasterUnsentStateContentEntity(clientId: Int):
      List<StateContentEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM StateContentEntity) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateContentEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateContentEntity.stateContentUid 
AND rx), 0) 
AND stateContentLastChangedBy != ?))"""
    val _result = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Three placeholders, all clientId: the "= 0" switch, the tracker lookup, and the
        // last-changed-by exclusion.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
            val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
            val tmp_stateContentKey = _resultSet.getString("stateContentKey")
            val tmp_stateContentValue = _resultSet.getString("stateContentValue")
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_stateContentMasterChangeSeqNum =
                _resultSet.getLong("stateContentMasterChangeSeqNum")
            val tmp_stateContentLocalChangeSeqNum =
                _resultSet.getLong("stateContentLocalChangeSeqNum")
            val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
            val _entity = StateContentEntity()
            _entity.stateContentUid = tmp_stateContentUid
            _entity.stateContentStateUid = tmp_stateContentStateUid
            _entity.stateContentKey = tmp_stateContentKey
            _entity.stateContentValue = tmp_stateContentValue
            _entity.isactive = tmp_isIsactive
            _entity.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
            _entity.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
            _entity.stateContentLastChangedBy = tmp_stateContentLastChangedBy
            _result += _entity
        }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
  /**
   * Local counterpart for state content: rows last changed by this node with a local csn above
   * destClientId's tracked csn, capped by limit, then filtered for clientId.
   */
  override suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int,
      clientId: Int): List<StateContentEntity> {
    val _sql =
        """SELECT * FROM (SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?) AS StateContentEntity WHERE (( ? = 0 OR stateContentMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM StateContentEntity_trk  
WHERE  clientId = ? 
AND epk = 
StateContentEntity.stateContentUid 
AND rx), 0) 
AND stateContentLastChangedBy != ?))"""
    val _result = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Positional order: destClientId, limit, then clientId three times.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_stateContentUid = _resultSet.getLong("stateContentUid")
            val tmp_stateContentStateUid = _resultSet.getLong("stateContentStateUid")
            val tmp_stateContentKey = _resultSet.getString("stateContentKey")
            val tmp_stateContentValue = _resultSet.getString("stateContentValue")
            val tmp_isIsactive = _resultSet.getBoolean("isIsactive")
            val tmp_stateContentMasterChangeSeqNum =
                _resultSet.getLong("stateContentMasterChangeSeqNum")
            val tmp_stateContentLocalChangeSeqNum =
                _resultSet.getLong("stateContentLocalChangeSeqNum")
            val tmp_stateContentLastChangedBy = _resultSet.getInt("stateContentLastChangedBy")
            val _entity = StateContentEntity()
            _entity.stateContentUid = tmp_stateContentUid
            _entity.stateContentStateUid = tmp_stateContentStateUid
            _entity.stateContentKey = tmp_stateContentKey
            _entity.stateContentValue = tmp_stateContentValue
            _entity.isactive = tmp_isIsactive
            _entity.stateContentMasterChangeSeqNum = tmp_stateContentMasterChangeSeqNum
            _entity.stateContentLocalChangeSeqNum = tmp_stateContentLocalChangeSeqNum
            _entity.stateContentLastChangedBy = tmp_stateContentLastChangedBy
            _result += _entity
        }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
  /**
   * Same filter as the master state content query, over XLangMapEntry. Its columns use the short
   * names statementLangMapMasterCsn and statementLangMapLcb.
   */
  override suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<XLangMapEntry> {
    val _sql =
        """SELECT * FROM (SELECT * FROM XLangMapEntry) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT 
MAX(csn) FROM XLangMapEntry_trk  
WHERE  clientId = ? 
AND epk = 
XLangMapEntry.statementLangMapUid 
AND rx), 0) 
AND statementLangMapLcb != ?))"""
    val _result = mutableListOf<XLangMapEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // All three placeholders take clientId, in the order they appear in the SQL.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
            val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
            val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
            val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
            val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
            val tmp_valueLangMap = _resultSet.getString("valueLangMap")
            // These sequence numbers are read with getInt, while the other entities' change
            // numbers are read with getLong.
            val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
            val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
            val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
            val _entity = XLangMapEntry()
            _entity.statementLangMapUid = tmp_statementLangMapUid
            _entity.verbLangMapUid = tmp_verbLangMapUid
            _entity.objectLangMapUid = tmp_objectLangMapUid
            _entity.languageLangMapUid = tmp_languageLangMapUid
            _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
            _entity.valueLangMap = tmp_valueLangMap
            _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
            _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
            _entity.statementLangMapLcb = tmp_statementLangMapLcb
            _result += _entity
        }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
    }
    return _result
  }
  
}
