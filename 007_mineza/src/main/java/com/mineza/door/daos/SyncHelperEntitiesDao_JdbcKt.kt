/*
 * Reads and writes the sync bookkeeping tables (SyncResult, UpdateNotification, ChangeLog,
 * TableSyncStatus, SyncNode, ZombieAttachmentData, DoorNode) over plain JDBC for the sync helper
 * DAO. Each query method opens its own connection from _db, prepares one statement, binds
 * parameters by position, maps result columns onto new entity objects, and closes the result set,
 * statement and connection in finally. Inserts go through three EntityInsertionAdapter objects
 * whose SQL text depends on _db.getJdbcDbType(). Writes then call _db.handleTableChanged with the
 * affected table name. The insert methods make that call every time, and the others only when the
 * update count is above zero.
 */
package com.mineza.door.daos

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.SyncResult
import com.mineza.door.entities.DoorNode
import com.mineza.door.entities.TableSyncStatus
import com.mineza.door.entities.UpdateNotification
import com.mineza.door.entities.ZombieAttachmentData

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class SyncHelperEntitiesDao_JdbcKt(
  public val _db: DoorDatabase
) : SyncHelperEntitiesDao() {
  /**
   * Builds the SyncResult insert. For database type 2 the key placeholder is wrapped in COALESCE
   * with the table's sequence, so a NULL key takes the next sequence value, and RETURNING srUid is
   * added only when returnsId is true. Other types bind the key as a plain parameter.
   */
  public val _insertAdapterSyncResult_: EntityInsertionAdapter<SyncResult> = object :
      EntityInsertionAdapter<SyncResult>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SyncResult (srUid, tableId,\n        status, localCsn, remoteCsn, syncType, timestamp, sent, received)\n    VALUES (${if(_db.getJdbcDbType() == 2) "COALESCE(?,nextval('SyncResult_srUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     ${if (_db.getJdbcDbType() == 2 && returnsId)  " RETURNING srUid " else ""} "

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SyncResult):
        Unit {
      // A zero key is bound as SQL NULL, and with type 2 that NULL falls through COALESCE to
      // nextval. Any other key is written as given: srUid 0 becomes NULL, while srUid 15 is
      // inserted as 15.
      if(entity.srUid == 0) {
        stmt.setObject(1, null)
      } else {
        stmt.setInt(1, entity.srUid)
      }
      
      // Positions 2 to 9 must follow the column order in makeSql: tableId, status, localCsn,
      // remoteCsn, syncType, timestamp, sent, received.
      stmt.setInt(2, entity.tableId)
      
      stmt.setInt(3, entity.status)
      
      stmt.setInt(4, entity.localCsn)
      
      stmt.setInt(5, entity.remoteCsn)
      
      stmt.setInt(6, entity.syncType)
      
      stmt.setLong(7, entity.timestamp)
      
      stmt.setInt(8, entity.sent)
      
      stmt.setInt(9, entity.received)
    }
  }

  /**
   * Builds an upsert for UpdateNotification. Type 1 uses INSERT OR REPLACE. Type 2 uses ON
   * CONFLICT on (pnDeviceId, pnTableId) and updates only pnTimestamp, so an existing row for the
   * same device and table keeps its pnUid. Any other type gets a plain INSERT.
   */
  public val _insertAdapterUpdateNotification_upsert1773013411:
      EntityInsertionAdapter<UpdateNotification> = object :
      EntityInsertionAdapter<UpdateNotification>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String =
            "${if (_db.getJdbcDbType() == 1) "INSERT OR REPLACE" else "INSERT" } INTO UpdateNotification (pnUid,\n        pnDeviceId, pnTableId, pnTimestamp)\n    VALUES (${if(_db.getJdbcDbType() == 2) "COALESCE(?,nextval('UpdateNotification_pnUid_seq'))" else "?"}, ?, ?, ?)\n    ${if (_db.getJdbcDbType() == 2) "ON CONFLICT (pnDeviceId, pnTableId) DO UPDATE SET pnTimestamp = excluded.pnTimestamp" else " "} \n     ${if (_db.getJdbcDbType() == 2 && returnsId)  " RETURNING pnUid " else ""} "

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: UpdateNotification): Unit {
      // pnUid is a Long, so the zero test uses 0L. A zero key is sent as NULL so the sequence or
      // the database supplies it.
      if(entity.pnUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.pnUid)
      }
      
      stmt.setInt(2, entity.pnDeviceId)
      
      stmt.setInt(3, entity.pnTableId)
      
      stmt.setLong(4, entity.pnTimestamp)
    }
  }

  /**
   * Same pattern as the SyncResult adapter, with nodeId drawn from its own sequence under type 2.
   */
  public val _insertAdapterDoorNode_: EntityInsertionAdapter<DoorNode> = object :
      EntityInsertionAdapter<DoorNode>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO DoorNode (nodeId, auth)\n    VALUES (${if(_db.getJdbcDbType() == 2) "COALESCE(?,nextval('DoorNode_nodeId_seq'))" else "?"}, ?)\n\n     ${if (_db.getJdbcDbType() == 2 && returnsId)  " RETURNING nodeId " else ""} "

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DoorNode):
        Unit {
      if(entity.nodeId == 0) {
        stmt.setObject(1, null)
      } else {
        stmt.setInt(1, entity.nodeId)
      }
      
      // auth is the second column in the statement, after the key.
      stmt.setString(2, entity.auth)
    }
  }

  /**
   * The adapter receives a newly opened connection. SyncResult listeners are notified after the
   * insert returns, with no check on whether a row was written.
   */
  public override suspend fun insertSyncResult(syncResult: SyncResult): Unit {
    _insertAdapterSyncResult_.insert(syncResult, _db.openConnection())
    _db.handleTableChanged(listOf("SyncResult"))
  }

  /**
   * Returns every notification stored for deviceId, or an empty list when there are none. Columns
   * are read by name, so their order in SELECT * does not matter.
   */
  public override suspend fun findPendingUpdateNotifications(deviceId: Int):
      List<UpdateNotification> {
    val _result = mutableListOf<UpdateNotification>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("SELECT * FROM UpdateNotification WHERE pnDeviceId = ?")
      _stmt.setInt(1, deviceId)
      _resultSet=_stmt.executeQuery()
      while(_resultSet.next()) {
        
        val _entity = UpdateNotification()
        _entity.pnUid = _resultSet.getLong("pnUid")
        _entity.pnDeviceId = _resultSet.getInt("pnDeviceId")
        _entity.pnTableId = _resultSet.getInt("pnTableId")
        _entity.pnTimestamp = _resultSet.getLong("pnTimestamp")
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      // The stack trace is printed and the error is rethrown wrapped, so callers see a
      // RuntimeException rather than SQLException. The same pattern repeats in the later query
      // methods.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Deletes a notification only if its timestamp still equals lastModTimestamp. If a later upsert
   * moved pnTimestamp from 1000 to 1200, deleting (5, 12, 1000) matches no row, and the newer
   * notification stays pending.
   */
  public override suspend fun deleteUpdateNotification(
    deviceId: Int,
    tableId: Int,
    lastModTimestamp: Long
  ): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("DELETE FROM UpdateNotification WHERE pnDeviceId = ? AND pnTableId = ? AND pnTimestamp = ?")
      _stmt.setInt(1, deviceId)
      _stmt.setInt(2, tableId)
      _stmt.setLong(3, lastModTimestamp)
      val _numUpdates = _stmt.executeUpdate()
      // Listeners hear about UpdateNotification only when at least one row was removed.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("UpdateNotification"))
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

  }

  /**
   * Removes ChangeLog rows for the table that are strictly older than the newest notification
   * timestamp for that table. With notifications at 900 and 1100, a change at 1000 is deleted and
   * one at 1100 is kept. When no notification exists, max() yields NULL, the comparison is never
   * true, and nothing is deleted.
   */
  public override fun deleteChangeLogs(tableId: Int): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("\n        DELETE FROM ChangeLog\n        WHERE chTableId = ?\n        AND chTime < (SELECT max(pnTimestamp) FROM UpdateNotification WHERE pnTableId = ?)\n    ")
      // tableId is bound twice: once for the ChangeLog filter and once inside the subquery.
      _stmt.setInt(1, tableId)
      _stmt.setInt(2, tableId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ChangeLog"))
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

  }

  /**
   * Lists each table id that has at least one change not yet dispatched, without duplicates. The
   * CAST lets dispatched be compared numerically with 0.
   */
  public override suspend fun findTablesWithPendingChangeLogs(): List<Int> {
    val _result = mutableListOf<Int>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("SELECT DISTINCT chTableId FROM ChangeLog WHERE CAST(dispatched AS INTEGER) = 0")
      _resultSet=_stmt.executeQuery()
      while(_resultSet.next()) {
        _result += _resultSet.getInt(1)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * A table needs syncing only when tsLastChanged is strictly greater than tsLastSynced. For
   * example, 500 against 500 is left out, and 501 against 500 is returned.
   */
  public override fun findTablesToSync(): List<TableSyncStatus> {
    val _result = mutableListOf<TableSyncStatus>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("SELECT TableSyncStatus.* FROM TableSyncStatus WHERE tsLastChanged > tsLastSynced")
      _resultSet=_stmt.executeQuery()
      while(_resultSet.next()) {
        
        val _entity = TableSyncStatus()
        _entity.tsTableId = _resultSet.getInt("tsTableId")
        _entity.tsLastChanged = _resultSet.getLong("tsLastChanged")
        _entity.tsLastSynced = _resultSet.getLong("tsLastSynced")
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override suspend fun updateTableSyncStatusLastChanged(tableId: Int, lastChanged: Long):
      Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A tableId of -1 updates every table
      _stmt=_con.prepareStatement("UPDATE TableSyncStatus \n        SET tsLastChanged = ? \n        WHERE ? = -1 OR tsTableId = ?")
      _stmt.setLong(1, lastChanged)
      // Parameters 2 and 3 must both receive tableId. One feeds the sentinel test and the other
      // feeds the key match.
      _stmt.setInt(2, tableId)
      _stmt.setInt(3, tableId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("TableSyncStatus"))
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

  }

  /**
   * Unlike the lastChanged update, this one has no sentinel and touches at most the rows with that
   * tsTableId. Setting lastSynced to at least tsLastChanged drops the table from findTablesToSync.
   */
  public override suspend fun updateTableSyncStatusLastSynced(tableId: Int, lastSynced: Long):
      Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("UPDATE TableSyncStatus SET tsLastSynced = ? WHERE tsTableId = ?")
      _stmt.setLong(1, lastSynced)
      _stmt.setInt(2, tableId)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("TableSyncStatus"))
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

  }

  /**
   * Returns nodeClientId from the first row the query yields, or 0 when SyncNode has no rows.
   */
  public override fun findSyncNodeClientId(): Int {
    val _result: Int
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("SELECT nodeClientId FROM SyncNode LIMIT 1")
      _resultSet=_stmt.executeQuery()
      // With no row, next() is false and the fallback of 0 is used instead of reading a column.
      _result=if(_resultSet.next()) {
        _resultSet.getInt(1)
      } else {
        0
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Sends the whole list through the upsert adapter on one newly opened connection.
   * UpdateNotification is then reported changed once, even if the list is empty.
   */
  public override fun replaceUpdateNotifications(entities: List<UpdateNotification>): Unit {
    _insertAdapterUpdateNotification_upsert1773013411.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("UpdateNotification"))
  }

  /**
   * Both the table name and the primary key must match, so the result holds the attachment rows
   * recorded for that one entity.
   */
  public override suspend fun findZombieAttachments(tableName: String, primaryKey: Long):
      List<ZombieAttachmentData> {
    val _result = mutableListOf<ZombieAttachmentData>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("SELECT * FROM ZombieAttachmentData WHERE zaTableName = ? AND zaPrimaryKey = ?")
      _stmt.setString(1, tableName)
      _stmt.setLong(2, primaryKey)
      _resultSet=_stmt.executeQuery()
      while(_resultSet.next()) {
        
        val _entity = ZombieAttachmentData()
        _entity.zaUid = _resultSet.getLong("zaUid")
        _entity.zaTableName = _resultSet.getString("zaTableName")
        _entity.zaPrimaryKey = _resultSet.getLong("zaPrimaryKey")
        _entity.zaUri = _resultSet.getString("zaUri")
        _result.add(_entity)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  public override suspend fun deleteZombieAttachments(zombieList: List<ZombieAttachmentData>):
      Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _numChanges = 0
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("DELETE FROM ZombieAttachmentData WHERE zaUid = ?")
      // With auto-commit off, all per-uid deletes are committed together by the commit below.
      // Auto-commit is switched back on only after that commit.
      _con.setAutoCommit(false)
      zombieList.forEach{
        _stmt.setLong(1, it.zaUid)
        // executeUpdate returns the rows removed for this zaUid, and the counts are summed. An
        // empty list or unmatched uids leave the total at 0, so no change is reported.
        _numChanges += _stmt.executeUpdate()
      }
      _con.commit()
      _con.setAutoCommit(true)
      if(_numChanges > 0) {
        _db.handleTableChanged(listOf("ZombieAttachmentData"))
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _stmt?.close()
      _con?.close()
    }

  }

  /**
   * Returns null when no DoorNode has that nodeId. It also returns null when the stored auth is
   * SQL NULL, because getString returns null for it.
   */
  public override suspend fun getDoorNodeAuth(nodeId: Int): String? {
    val _result: String?
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt=_con.prepareStatement("\n        SELECT auth\n          FROM DoorNode\n         WHERE nodeId = ? \n    ")
      _stmt.setInt(1, nodeId)
      _resultSet=_stmt.executeQuery()
      _result=if(_resultSet.next()) {
        _resultSet.getString(1)
      } else {
        null
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * The node is inserted with its given nodeId unless that is 0. DoorNode is always reported
   * changed afterwards.
   */
  public override suspend fun addDoorNode(doorNode: DoorNode): Unit {
    _insertAdapterDoorNode_.insert(doorNode, _db.openConnection())
    _db.handleTableChanged(listOf("DoorNode"))
  }
}
