/*
 * Reads and writes StateEntity and StateContentEntity rows and their _trk tracker rows over plain
 * JDBC, on connections taken from the DoorDatabase passed in. Each query method opens its own
 * connection, binds parameters by position, maps each ResultSet row onto a new entity and closes
 * the result set, statement and connection in a finally block. The local-unsent queries compare an
 * entity's local change sequence number with the csn in the tracker row for a destination client.
 * Rows written through the _trk replace methods therefore decide what those queries return next.
 * Every replace method hands its list to a prebuilt EntityInsertionAdapter and then reports the
 * touched table to handleTableChanged.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries and upserts for state entities, their tracker rows and state content entities.
public class UmAppDatabaseSyncDao_JdbcKt(db: DoorDatabase) : UmAppDatabaseSyncDao() {

  /**
   * Binds a StateEntity to ten positional parameters; only _replaceStateEntity uses it.
   */
  private val _insertAdapterStateEntity_upsert: EntityInsertionAdapter<StateEntity>

  /**
   * Binds a StateEntity_trk to five positional parameters; only _replaceStateEntity_trk uses it.
   */
  private val _insertAdapterStateEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateEntity_trk>

  /**
   * Binds a StateContentEntity to eight positional parameters; only _replaceStateContentEntity
   * uses it.
   */
  private val _insertAdapterStateContentEntity_upsert: EntityInsertionAdapter<StateContentEntity>

  /**
   * Binds a StateContentEntity_trk to five positional parameters; only
   * _replaceStateContentEntity_trk uses it.
   */
  private val _insertAdapterStateContentEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateContentEntity_trk>

  /**
   * Source of every connection opened here, and the receiver of the table-change notices sent
   * after each write.
   */
  private val _db: com.mineza.door.DoorDatabase

  /**
   * Assigns all five vals once. Each lambda gets the entity, a connection and a statement and sets
   * parameters by index. JDBC binds by position, so reordering these setters would put values into
   * the wrong columns without any error.
   */
  init {
    this._db = db
    this._insertAdapterStateEntity_upsert =
        com.mineza.door.EntityInsertionAdapter<com.mineza.lib.db.entities.StateEntity>(db)
    {
      entity, conn, _stmt ->
      _stmt.setLong(1, entity.stateUid)
      _stmt.setString(2, entity.stateId)
      _stmt.setLong(3, entity.agentUid)
      _stmt.setString(4, entity.activityId)
      _stmt.setString(5, entity.registration)
      _stmt.setBoolean(6, entity.isactive)
      _stmt.setLong(7, entity.timestamp)
      _stmt.setLong(8, entity.stateMasterChangeSeqNum)
      _stmt.setLong(9, entity.stateLocalChangeSeqNum)
      // stateLastChangedBy is bound as an Int, matching the getInt used when StateEntity rows are
      // read back.
      _stmt.setInt(10, entity.stateLastChangedBy)
    }
    this._insertAdapterStateEntity_trk_upsert427522181 =
        com.mineza.door.EntityInsertionAdapter<com.mineza.lib.db.entities.StateEntity_trk>(db)
    {
      // epk is compared with StateEntity.stateUid in _findLocalUnsentStateEntity, clientId with
      // the destination client, and csn with stateLocalChangeSeqNum there.
      entity, conn, _stmt ->
      _stmt.setLong(1, entity.epk)
      _stmt.setInt(2, entity.clientId)
      _stmt.setLong(3, entity.csn)
      _stmt.setLong(4, entity.rx)
      _stmt.setBoolean(5, entity.reqAck)
    }
    this._insertAdapterStateContentEntity_upsert =
        com.mineza.door.EntityInsertionAdapter<com.mineza.lib.db.entities.StateContentEntity>(db)
    {
      entity, conn, _stmt ->
      _stmt.setLong(1, entity.stateContentUid)
      _stmt.setLong(2, entity.stateContentStateUid)
      _stmt.setString(3, entity.stateContentKey)
      _stmt.setString(4, entity.stateContentValue)
      _stmt.setBoolean(5, entity.isactive)
      _stmt.setLong(6, entity.stateContentMasterChangeSeqNum)
      _stmt.setLong(7, entity.stateContentLocalChangeSeqNum)
      _stmt.setInt(8, entity.stateContentLastChangedBy)
    }
    this._insertAdapterStateContentEntity_trk_upsert427522181 =
        com.mineza.door.EntityInsertionAdapter<com.mineza.lib.db.entities.StateContentEntity_trk>(db)
    {
      // Same five-field layout as the StateEntity tracker; here epk is matched against
      // StateContentEntity.stateContentUid.
      entity, conn, _stmt ->
      _stmt.setLong(1, entity.epk)
      _stmt.setInt(2, entity.clientId)
      _stmt.setLong(3, entity.csn)
      _stmt.setLong(4, entity.rx)
      _stmt.setBoolean(5, entity.reqAck)
    }
  }

  /**
   * Returns every StateEntity whose agent's person has a DeviceSession with dsDeviceId equal to
   * clientId, with no limit. There is no DISTINCT, so a state reached through two sessions of the
   * same person and device comes back twice.
   */
  @Query("""
        SELECT StateEntity.* FROM
        StateEntity
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity> {
  // Any Throwable from the body, including the RuntimeException made from an SQLException, is
  // passed to rethrow and its result is thrown.
  try {
    // Same SQL as the annotation, with ? in place of :clientId.
    val _sql =
        "SELECT StateEntity.* FROM\n" +
        "        StateEntity\n" +
        "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
        "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid\n" +
        "        WHERE DeviceSession.dsDeviceId = ?"
    // Declared nullable outside the try so the finally block can close only what was actually
    // opened if a step fails part way.
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // clientId is the only parameter.
      _stmt.setInt(1, clientId)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateEntity>()
      var _tmpStateUid: Long
      var _tmpStateId: String?
      var _tmpAgentUid: Long
      var _tmpActivityId: String?
      var _tmpRegistration: String?
      var _tmpIsIsactive: Boolean
      var _tmpTimestamp: Long
      var _tmpStateMasterChangeSeqNum: Long
      var _tmpStateLocalChangeSeqNum: Long
      var _tmpStateLastChangedBy: Int
      // A new StateEntity is built per row; a query with no matches returns an empty list, not
      // null.
      while(_result.next()) {
        _tmpStateUid = _result.getLong("stateUid")
        _tmpStateId = _result.getString("stateId")
        _tmpAgentUid = _result.getLong("agentUid")
        _tmpActivityId = _result.getString("activityId")
        _tmpRegistration = _result.getString("registration")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpTimestamp = _result.getLong("timestamp")
        _tmpStateMasterChangeSeqNum = _result.getLong("stateMasterChangeSeqNum")
        _tmpStateLocalChangeSeqNum = _result.getLong("stateLocalChangeSeqNum")
        _tmpStateLastChangedBy = _result.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmpStateUid
        _entity.stateId = _tmpStateId
        _entity.agentUid = _tmpAgentUid
        _entity.activityId = _tmpActivityId
        _entity.registration = _tmpRegistration
        _entity.isactive = _tmpIsIsactive
        _entity.timestamp = _tmpTimestamp
        _entity.stateMasterChangeSeqNum = _tmpStateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmpStateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmpStateLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Closes in the reverse order of opening; the safe calls skip anything left null by an
      // earlier failure.
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Selects StateEntity rows last changed by this node (SyncNode.nodeClientId) whose
   * stateLocalChangeSeqNum is greater than the csn in the StateEntity_trk row for that stateUid
   * and destClientId. With no tracker row, COALESCE gives 0. Example: seq 5 with tracker csn 3 is
   * returned; seq 5 with csn 5 is not; seq 5 with no tracker row is returned because 5 > 0.
   */
  @Query("SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int): List<StateEntity> {
  try {
    val _sql =
        "SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // destClientId fills the first ?, inside the COALESCE subquery; limit fills the second, so
      // the two setters must keep this order.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateEntity>()
      var _tmpStateUid: Long
      var _tmpStateId: String?
      var _tmpAgentUid: Long
      var _tmpActivityId: String?
      var _tmpRegistration: String?
      var _tmpIsIsactive: Boolean
      var _tmpTimestamp: Long
      var _tmpStateMasterChangeSeqNum: Long
      var _tmpStateLocalChangeSeqNum: Long
      var _tmpStateLastChangedBy: Int
      // At most limit rows arrive here, and each one is mapped into a fresh StateEntity.
      while(_result.next()) {
        _tmpStateUid = _result.getLong("stateUid")
        _tmpStateId = _result.getString("stateId")
        _tmpAgentUid = _result.getLong("agentUid")
        _tmpActivityId = _result.getString("activityId")
        _tmpRegistration = _result.getString("registration")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpTimestamp = _result.getLong("timestamp")
        _tmpStateMasterChangeSeqNum = _result.getLong("stateMasterChangeSeqNum")
        _tmpStateLocalChangeSeqNum = _result.getLong("stateLocalChangeSeqNum")
        _tmpStateLastChangedBy = _result.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmpStateUid
        _entity.stateId = _tmpStateId
        _entity.agentUid = _tmpAgentUid
        _entity.activityId = _tmpActivityId
        _entity.registration = _tmpRegistration
        _entity.isactive = _tmpIsIsactive
        _entity.timestamp = _tmpTimestamp
        _entity.stateMasterChangeSeqNum = _tmpStateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmpStateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmpStateLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Opens a connection, writes the whole list through the StateEntity adapter, and only then
   * announces the change. If insertList throws, handleTableChanged is never reached and no notice
   * is sent.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceStateEntity(entities: List<StateEntity>): Unit {
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateEntity_upsert
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("StateEntity"))
  }

  /**
   * Under the PostgreSQL clause, a second row for the same (epk, clientId) keeps the existing row
   * and overwrites only csn. Example: writing csn 7 for epk 12 and client 3 over an existing csn 5
   * leaves one row with csn 7. After that, _findLocalUnsentStateEntity skips state 12 for client 3
   * until its stateLocalChangeSeqNum passes 7.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceStateEntity_trk(trkEntities: List<StateEntity_trk>): Unit {
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateEntity_trk_upsert427522181
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("StateEntity_trk"))
  }

  /**
   * Lists the devices to notify about changed StateEntity rows. It follows ChangeLog rows with
   * chTableId 70 through the state, its agent and the agent person's device sessions. DISTINCT
   * collapses repeats: two ChangeLog rows for one state whose person has one session give a single
   * summary. Unlike the other queries, this one is not suspend.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 70 AS tableId FROM 
        ChangeLog
        JOIN StateEntity ON ChangeLog.chTableId = 70 AND ChangeLog.chEntityPk = StateEntity.stateUid
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid""")
  public override fun _findStateEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
  try {
    val _sql =
        "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 70 AS tableId FROM \n" +
        "        ChangeLog\n" +
        "        JOIN StateEntity ON ChangeLog.chTableId = 70 AND ChangeLog.chEntityPk = StateEntity.stateUid\n" +
        "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
        "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<UpdateNotificationSummary>()
      var _tmpDeviceId: Int
      var _tmpTableId: Int
      // Columns are read by their SQL aliases, deviceId and tableId; tableId is always the literal
      // 70 from the SELECT list.
      while(_result.next()) {
        _tmpDeviceId = _result.getInt("deviceId")
        _tmpTableId = _result.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Takes no parameters and applies no filter or limit, so it returns every StateContentEntity
   * row; an empty table gives an empty list.
   */
  @Query("SELECT * FROM StateContentEntity")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentStateContentEntity(): List<StateContentEntity> {
  try {
    val _sql = "SELECT * FROM StateContentEntity"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateContentEntity>()
      var _tmpStateContentUid: Long
      var _tmpStateContentStateUid: Long
      var _tmpStateContentKey: String?
      var _tmpStateContentValue: String?
      var _tmpIsIsactive: Boolean
      var _tmpStateContentMasterChangeSeqNum: Long
      var _tmpStateContentLocalChangeSeqNum: Long
      var _tmpStateContentLastChangedBy: Int
      // Mapping follows the same pattern as the StateEntity queries, using the eight
      // StateContentEntity columns.
      while(_result.next()) {
        _tmpStateContentUid = _result.getLong("stateContentUid")
        _tmpStateContentStateUid = _result.getLong("stateContentStateUid")
        _tmpStateContentKey = _result.getString("stateContentKey")
        _tmpStateContentValue = _result.getString("stateContentValue")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpStateContentMasterChangeSeqNum = _result.getLong("stateContentMasterChangeSeqNum")
        _tmpStateContentLocalChangeSeqNum = _result.getLong("stateContentLocalChangeSeqNum")
        _tmpStateContentLastChangedBy = _result.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Same rule as _findLocalUnsentStateEntity, applied to StateContentEntity. A row is returned
   * when it was last changed by this node and its stateContentLocalChangeSeqNum exceeds the
   * StateContentEntity_trk csn for destClientId, with a missing tracker row counting as 0.
   */
  @Query("SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int): List<StateContentEntity> {
  try {
    val _sql =
        "SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // destClientId is bound to the subquery's ? and limit to the LIMIT ?, in that order.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateContentEntity>()
      var _tmpStateContentUid: Long
      var _tmpStateContentStateUid: Long
      var _tmpStateContentKey: String?
      var _tmpStateContentValue: String?
      var _tmpIsIsactive: Boolean
      var _tmpStateContentMasterChangeSeqNum: Long
      var _tmpStateContentLocalChangeSeqNum: Long
      var _tmpStateContentLastChangedBy: Int
      while(_result.next()) {
        _tmpStateContentUid = _result.getLong("stateContentUid")
        _tmpStateContentStateUid = _result.getLong("stateContentStateUid")
        _tmpStateContentKey = _result.getString("stateContentKey")
        _tmpStateContentValue = _result.getString("stateContentValue")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpStateContentMasterChangeSeqNum = _result.getLong("stateContentMasterChangeSeqNum")
        _tmpStateContentLocalChangeSeqNum = _result.getLong("stateContentLocalChangeSeqNum")
        _tmpStateContentLastChangedBy = _result.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Writes through the StateContentEntity adapter, then notifies only the StateContentEntity
   * table; a failed insert sends no notice.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceStateContentEntity(entities: List<StateContentEntity>): Unit {
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateContentEntity_upsert
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  /**
   * Under the PostgreSQL clause, a conflict on (epk, clientId) updates only csn. This moves the
   * point after which _findLocalUnsentStateContentEntity sees that content row as unsent for that
   * client.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceStateContentEntity_trk(trkEntities: List<StateContentEntity_trk>):
      Unit {
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateContentEntity_trk_upsert427522181
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("StateContentEntity_trk"))
  }
}
