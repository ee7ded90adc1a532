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
 * Each method opens its own connection from _db, runs one query, and closes everything before
 * returning. No connection is held between calls.
 */
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns an empty list when nothing matches. The declared element type is nullable, but every
   * element added is a non-null entity.
   */
  public override suspend fun _findLocalUnsentAgentEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<AgentEntity?> {
    val _retVal = mutableListOf<AgentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Placeholders bind by position: 1 is destClientId in the inner tracker lookup, 2 is the
      // LIMIT, and 3 to 5 are clientId in the outer filter. Reordering the SQL means renumbering
      // the setInt calls below.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?) AS AgentEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM AgentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "AgentEntity.agentUid \n" +
          "AND rx), 0) \n" +
          "AND statementLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        // Under JDBC, a SQL NULL reads as 0 from getLong and getInt, as false from getBoolean, and
        // as null from getString.
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_agentMbox = _rs.getString("agentMbox")
        val _tmp_agentMbox_sha1sum = _rs.getString("agentMbox_sha1sum")
        val _tmp_agentOpenid = _rs.getString("agentOpenid")
        val _tmp_agentAccountName = _rs.getString("agentAccountName")
        val _tmp_agentHomePage = _rs.getString("agentHomePage")
        val _tmp_agentPersonUid = _rs.getLong("agentPersonUid")
        val _tmp_statementMasterChangeSeqNum = _rs.getLong("statementMasterChangeSeqNum")
        val _tmp_statementLocalChangeSeqNum = _rs.getLong("statementLocalChangeSeqNum")
        // The name statementLastChangedBy is used for the AgentEntity column as it stands.
        // Renaming it needs the same change in the SQL above.
        val _tmp_statementLastChangedBy = _rs.getInt("statementLastChangedBy")
        val _entity = AgentEntity()
        _entity.agentUid = _tmp_agentUid
        _entity.agentMbox = _tmp_agentMbox
        _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
        _entity.agentOpenid = _tmp_agentOpenid
        _entity.agentAccountName = _tmp_agentAccountName
        _entity.agentHomePage = _tmp_agentHomePage
        _entity.agentPersonUid = _tmp_agentPersonUid
        _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmp_statementLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      // Only SQLException is printed and wrapped. Callers see a RuntimeException with it as cause,
      // and other exceptions pass through unwrapped.
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      // Closing in reverse order of opening. The null checks cover a failure partway through, for
      // example when prepareStatement throws and _rs and _stmt were never set.
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity?> {
    val _retVal = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The JOINs keep only states whose agent's person has a DeviceSession with dsDeviceId equal
      // to clientId. A state comes back once per matching DeviceSession row.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT StateEntity.* FROM\n" +
          "        StateEntity\n" +
          "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
          "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid\n" +
          "        WHERE DeviceSession.dsDeviceId = ?) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateEntity.stateUid \n" +
          "AND rx), 0) \n" +
          "AND stateLastChangedBy != ?))")
      // All four placeholders take clientId. It is the device id in the join, and it is also the
      // tracker client in the filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateUid = _rs.getLong("stateUid")
        val _tmp_stateId = _rs.getString("stateId")
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_activityId = _rs.getString("activityId")
        val _tmp_registration = _rs.getString("registration")
        // The column is read as isIsactive and stored in isactive. Renaming either side breaks the
        // read.
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_timestamp = _rs.getLong("timestamp")
        val _tmp_stateMasterChangeSeqNum = _rs.getLong("stateMasterChangeSeqNum")
        val _tmp_stateLocalChangeSeqNum = _rs.getLong("stateLocalChangeSeqNum")
        val _tmp_stateLastChangedBy = _rs.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmp_stateUid
        _entity.stateId = _tmp_stateId
        _entity.agentUid = _tmp_agentUid
        _entity.activityId = _tmp_activityId
        _entity.registration = _tmp_registration
        _entity.isactive = _tmp_isIsactive
        _entity.timestamp = _tmp_timestamp
        _entity.stateMasterChangeSeqNum = _tmp_stateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmp_stateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmp_stateLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findLocalUnsentStateEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<StateEntity?> {
    val _retVal = mutableListOf<StateEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This is the same shape as the AgentEntity query. Placeholder 1 is destClientId, 2 is the
      // limit, and 3 to 5 are clientId.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?) AS StateEntity WHERE (( ? = 0 OR stateLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateEntity.stateUid \n" +
          "AND rx), 0) \n" +
          "AND stateLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateUid = _rs.getLong("stateUid")
        val _tmp_stateId = _rs.getString("stateId")
        val _tmp_agentUid = _rs.getLong("agentUid")
        val _tmp_activityId = _rs.getString("activityId")
        val _tmp_registration = _rs.getString("registration")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_timestamp = _rs.getLong("timestamp")
        val _tmp_stateMasterChangeSeqNum = _rs.getLong("stateMasterChangeSeqNum")
        val _tmp_stateLocalChangeSeqNum = _rs.getLong("stateLocalChangeSeqNum")
        val _tmp_stateLastChangedBy = _rs.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmp_stateUid
        _entity.stateId = _tmp_stateId
        _entity.agentUid = _tmp_agentUid
        _entity.activityId = _tmp_activityId
        _entity.registration = _tmp_registration
        _entity.isactive = _tmp_isIsactive
        _entity.timestamp = _tmp_timestamp
        _entity.stateMasterChangeSeqNum = _tmp_stateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmp_stateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmp_stateLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentStateContentEntity(clientId: Int):
      List<StateContentEntity?> {
    val _retVal = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // There is no LIMIT here, so every StateContentEntity row that passes the filter is loaded
      // into memory at once.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StateContentEntity) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateContentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateContentEntity.stateContentUid \n" +
          "AND rx), 0) \n" +
          "AND stateContentLastChangedBy != ?))")
      // Placeholder 1 is the "? = 0" switch, 2 is the tracker clientId, and 3 excludes rows last
      // changed by clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateContentUid = _rs.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _rs.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _rs.getString("stateContentKey")
        val _tmp_stateContentValue = _rs.getString("stateContentValue")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _rs.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _rs.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _rs.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findLocalUnsentStateContentEntity(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<StateContentEntity?> {
    val _retVal = mutableListOf<StateContentEntity>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This is the same shape as the AgentEntity query. Placeholder 1 is destClientId, 2 is the
      // limit, and 3 to 5 are clientId.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?) AS StateContentEntity WHERE (( ? = 0 OR stateContentLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM StateContentEntity_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "StateContentEntity.stateContentUid \n" +
          "AND rx), 0) \n" +
          "AND stateContentLastChangedBy != ?))")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_stateContentUid = _rs.getLong("stateContentUid")
        val _tmp_stateContentStateUid = _rs.getLong("stateContentStateUid")
        val _tmp_stateContentKey = _rs.getString("stateContentKey")
        val _tmp_stateContentValue = _rs.getString("stateContentValue")
        val _tmp_isIsactive = _rs.getBoolean("isIsactive")
        val _tmp_stateContentMasterChangeSeqNum = _rs.getLong("stateContentMasterChangeSeqNum")
        val _tmp_stateContentLocalChangeSeqNum = _rs.getLong("stateContentLocalChangeSeqNum")
        val _tmp_stateContentLastChangedBy = _rs.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmp_stateContentUid
        _entity.stateContentStateUid = _tmp_stateContentStateUid
        _entity.stateContentKey = _tmp_stateContentKey
        _entity.stateContentValue = _tmp_stateContentValue
        _entity.isactive = _tmp_isIsactive
        _entity.stateContentMasterChangeSeqNum = _tmp_stateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmp_stateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmp_stateContentLastChangedBy
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }

  public override suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<XLangMapEntry?> {
    val _retVal = mutableListOf<XLangMapEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _rs: ResultSet? = null
    try {
      _con = _db.openConnection()
      // There is no LIMIT here. The filter is the same as for the other tables, using
      // statementLangMapLocalCsn and statementLangMapLcb.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XLangMapEntry) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \n" +
          "MAX(csn) FROM XLangMapEntry_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "XLangMapEntry.statementLangMapUid \n" +
          "AND rx), 0) \n" +
          "AND statementLangMapLcb != ?))")
      // Placeholder 1 is the "? = 0" switch, 2 is the tracker clientId, and 3 excludes rows last
      // changed by clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _rs = _stmt.executeQuery()
      while(_rs.next()) {
        val _tmp_statementLangMapUid = _rs.getLong("statementLangMapUid")
        val _tmp_verbLangMapUid = _rs.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _rs.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _rs.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _rs.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _rs.getString("valueLangMap")
        // These csn fields are read with getInt, not getLong, to match the Int fields on
        // XLangMapEntry.
        val _tmp_statementLangMapMasterCsn = _rs.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _rs.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _rs.getInt("statementLangMapLcb")
        val _entity = XLangMapEntry()
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _retVal.add(_entity)
      }
    } catch(ex: SQLException) {
      ex.printStackTrace()
      throw RuntimeException(ex)
    } finally {
      _rs?.close()
      _stmt?.close()
      _con?.close()
    }

    return _retVal
  }
}
