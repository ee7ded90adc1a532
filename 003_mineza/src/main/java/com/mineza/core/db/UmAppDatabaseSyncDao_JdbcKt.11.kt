/*
 * Reads and writes two join tables and their per-client tracking tables through plain JDBC on
 * connections opened from _db. Each table has an adapter field that holds its INSERT text and
 * binds entity fields to the statement's parameters, and the replace methods hand whole lists to
 * these adapters. The read methods share one pattern: open a connection, prepare, execute, copy
 * each row into a new entity, then close the result set, statement and connection in the finally
 * block. The local-unsent queries compare each row's local change sequence number with the csn
 * stored in the matching tracking table, which the trk replace methods write.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed DAO methods for the content entry join tables: finding unsent and master rows,
// replacing rows and their tracking rows, and finding update notification summaries.
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Created once per DAO instance and reused by every _replaceContentEntryContentCategoryJoin
   * call.
   */
  private val _insertAdapterContentEntryContentCategoryJoin_upsert:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin> = object :
      EntityInsertionAdapter<ContentEntryContentCategoryJoin>() {
    // The onConflict argument is not read, so every value gives the same text. The ON CONFLICT
    // clause sits inside an SQL block comment, so a database that runs this text unchanged sees a
    // plain six-column INSERT.
    public override fun makeSql(onConflict: Int): String =
        "INSERT INTO ContentEntryContentCategoryJoin(ceccjUid, ceccjContentEntryUid, ceccjContentCategoryUid, ceccjLocalChangeSeqNum, ceccjMasterChangeSeqNum, ceccjLastChangedBy) VALUES(?, ?, ?, ?, ?, ?) /*psql ON CONFLICT (ceccjUid) DO UPDATE SET ceccjUid = excluded.ceccjUid, ceccjContentEntryUid = excluded.ceccjContentEntryUid, ceccjContentCategoryUid = excluded.ceccjContentCategoryUid, ceccjLocalChangeSeqNum = excluded.ceccjLocalChangeSeqNum, ceccjMasterChangeSeqNum = excluded.ceccjMasterChangeSeqNum, ceccjLastChangedBy = excluded.ceccjLastChangedBy */"

    protected override fun bindPreparedStmtToPrimaryKey(
      stmt: PreparedStatement,
      entity: ContentEntryContentCategoryJoin,
    ) {
    }

    // Parameter indexes must follow the column order in makeSql: 1 is ceccjUid and 6 is
    // ceccjLastChangedBy. Reordering either side without the other stores values in the wrong
    // columns.
    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryContentCategoryJoin) {
      stmt.setLong(1, entity.ceccjUid)
      stmt.setLong(2, entity.ceccjContentEntryUid)
      stmt.setLong(3, entity.ceccjContentCategoryUid)
      stmt.setLong(4, entity.ceccjLocalChangeSeqNum)
      stmt.setLong(5, entity.ceccjMasterChangeSeqNum)
      stmt.setInt(6, entity.ceccjLastChangedBy)
    }

    public override fun getSqlThisTableName(): String = "ContentEntryContentCategoryJoin"
  }

  /**
   * Adapter for the tracking rows that record, per entity key (epk) and clientId, the csn later
   * compared by _findLocalUnsentContentEntryContentCategoryJoin.
   */
  private val _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk> = object :
      EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk>() {
    // On a repeated (epk, clientId) pair the commented Postgres clause only overwrites csn, so
    // each pair keeps one tracking row holding the latest csn written.
    public override fun makeSql(onConflict: Int): String =
        "INSERT INTO ContentEntryContentCategoryJoin_trk(epk, clientId, csn) VALUES(?, ?, ?) /*psql ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn */"

    protected override fun bindPreparedStmtToPrimaryKey(
      stmt: PreparedStatement,
      entity: ContentEntryContentCategoryJoin_trk,
    ) {
    }

    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryContentCategoryJoin_trk) {
      // clientId is bound with setInt while epk and csn use setLong, matching the Int and Long
      // fields read from the entity.
      stmt.setLong(1, entity.epk)
      stmt.setInt(2, entity.clientId)
      stmt.setLong(3, entity.csn)
    }

    public override fun getSqlThisTableName(): String = "ContentEntryContentCategoryJoin_trk"
  }

  /**
   * Same role as the category join adapter, but for ContentEntryParentChildJoin. Its column list
   * puts the sequence numbers before the parent and child uids.
   */
  private val _insertAdapterContentEntryParentChildJoin_upsert:
      EntityInsertionAdapter<ContentEntryParentChildJoin> = object :
      EntityInsertionAdapter<ContentEntryParentChildJoin>() {
    public override fun makeSql(onConflict: Int): String =
        "INSERT INTO ContentEntryParentChildJoin(cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(?, ?, ?, ?, ?, ?, ?) /*psql ON CONFLICT (cepcjUid) DO UPDATE SET cepcjUid = excluded.cepcjUid, cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum, cepcjLastChangedBy = excluded.cepcjLastChangedBy, cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid, cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid, childIndex = excluded.childIndex */"

    protected override fun bindPreparedStmtToPrimaryKey(stmt: PreparedStatement,
        entity: ContentEntryParentChildJoin) {
    }

    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryParentChildJoin) {
      // The order follows the seven columns in makeSql, so childIndex is parameter 7.
      stmt.setLong(1, entity.cepcjUid)
      stmt.setLong(2, entity.cepcjLocalChangeSeqNum)
      stmt.setLong(3, entity.cepcjMasterChangeSeqNum)
      stmt.setInt(4, entity.cepcjLastChangedBy)
      stmt.setLong(5, entity.cepcjParentContentEntryUid)
      stmt.setLong(6, entity.cepcjChildContentEntryUid)
      stmt.setInt(7, entity.childIndex)
    }

    public override fun getSqlThisTableName(): String = "ContentEntryParentChildJoin"
  }

  /**
   * Writes ContentEntryParentChildJoin_trk rows with the same (epk, clientId) conflict rule and
   * csn update as the category join tracking adapter.
   */
  private val _insertAdapterContentEntryParentChildJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryParentChildJoin_trk> = object :
      EntityInsertionAdapter<ContentEntryParentChildJoin_trk>() {
    public override fun makeSql(onConflict: Int): String =
        "INSERT INTO ContentEntryParentChildJoin_trk(epk, clientId, csn) VALUES(?, ?, ?) /*psql ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn */"

    protected override fun bindPreparedStmtToPrimaryKey(stmt: PreparedStatement,
        entity: ContentEntryParentChildJoin_trk) {
    }

    protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryParentChildJoin_trk) {
      stmt.setLong(1, entity.epk)
      stmt.setInt(2, entity.clientId)
      stmt.setLong(3, entity.csn)
    }

    public override fun getSqlThisTableName(): String = "ContentEntryParentChildJoin_trk"
  }

  /**
   * Returns every row of ContentEntryContentCategoryJoin with no filter and no limit, so the list
   * grows with the table and is empty when the table is empty.
   */
  @Repository(methodType = 2)
  @Query("SELECT * FROM ContentEntryContentCategoryJoin")
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryContentCategoryJoin():
      List<ContentEntryContentCategoryJoin> {
    val _result = ArrayList<ContentEntryContentCategoryJoin>()
    // Kept nullable and outside the try so the finally block closes only what was actually opened.
    // For example, if prepareStatement throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryContentCategoryJoin")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new entity. A NULL numeric column comes back from JDBC getLong or
      // getInt as 0.
      while(_resultSet.next()) {
        val _tmpceccjUid = _resultSet.getLong("ceccjUid")
        val _tmpceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmpceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmpceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmpceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmpceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmpceccjUid
        _entity.ceccjContentEntryUid = _tmpceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmpceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmpceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmpceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmpceccjLastChangedBy
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      // Callers receive a RuntimeException whose cause is the original SQLException, after its
      // stack trace has been printed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closes in the reverse of the opening order: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Selects rows whose ceccjLastChangedBy equals SyncNode.nodeClientId and whose
   * ceccjLocalChangeSeqNum is greater than the tracked csn for destClientId, or greater than 0
   * when there is no tracking row. Example: local seq 5 with csn 5 is skipped, csn 3 is returned,
   * and no tracking row is returned. If SyncNode has no row, the equality compares with NULL and
   * nothing matches.
   */
  @Repository(methodType = 1)
  @Query("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int,
      limit: Int): List<ContentEntryContentCategoryJoin> {
    val _result = ArrayList<ContentEntryContentCategoryJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The :destClientId and :limit placeholders of the annotation become positional parameters 1
      // and 2 here.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // destClientId fills the clientId test inside the COALESCE subquery. limit caps how many
      // rows come back, with no ORDER BY deciding which ones.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpceccjUid = _resultSet.getLong("ceccjUid")
        val _tmpceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmpceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmpceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmpceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmpceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmpceccjUid
        _entity.ceccjContentEntryUid = _tmpceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmpceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmpceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmpceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmpceccjLastChangedBy
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Passes the whole list to the upsert adapter on a newly opened connection. Rows are keyed by
   * ceccjUid as set by the caller.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntryContentCategoryJoin(entities:
      List<ContentEntryContentCategoryJoin>) {
    val _adapter = _insertAdapterContentEntryContentCategoryJoin_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Runs only if insertList returned without throwing, so a failed insert reports no change for
    // ContentEntryContentCategoryJoin.
    _db.handleTableChanged(tableNames = listOf("ContentEntryContentCategoryJoin"))
  }

  /**
   * If a client's tracking row is written with csn equal to a row's current
   * ceccjLocalChangeSeqNum, the next local-unsent query for that client skips the row until its
   * local sequence number rises.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryContentCategoryJoin_trk(trkEntities:
      List<ContentEntryContentCategoryJoin_trk>) {
    val _adapter = _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Reports the change under the tracking table's own name, not under
    // ContentEntryContentCategoryJoin.
    _db.handleTableChanged(tableNames = listOf("ContentEntryContentCategoryJoin_trk"))
  }

  /**
   * Not a suspend function, unlike the other queries. It returns one summary per distinct
   * DeviceSession.dsDeviceId, each with the constant tableId 3, and an empty list when
   * DeviceSession is empty.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 3 AS tableId\n        FROM DeviceSession \n    ")
  public override fun _findContentEntryContentCategoryJoinNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text is the annotation's query without its leading newline and trailing spaces.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 3 AS tableId\n        FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // deviceId and tableId are read by their SQL aliases, so renaming an alias in the query
        // breaks these lookups.
        val _tmpdeviceId = _resultSet.getInt("deviceId")
        val _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every ContentEntryParentChildJoin row unfiltered, mapping columns in the same way as
   * _findLocalUnsentContentEntryParentChildJoin.
   */
  @Repository(methodType = 2)
  @Query("SELECT * FROM ContentEntryParentChildJoin")
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryParentChildJoin():
      List<ContentEntryParentChildJoin> {
    val _result = ArrayList<ContentEntryParentChildJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpcepcjUid = _resultSet.getLong("cepcjUid")
        val _tmpcepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmpcepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmpcepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmpcepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmpcepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        // childIndex is read as an Int and copied unchanged, so the relative order of children
        // stored in the table is kept in the entity.
        val _tmpchildIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmpcepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmpcepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmpcepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmpcepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmpcepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmpcepcjChildContentEntryUid
        _entity.childIndex = _tmpchildIndex
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same rule as the category join query: rows last changed by this node whose
   * cepcjLocalChangeSeqNum exceeds the csn stored in ContentEntryParentChildJoin_trk for
   * destClientId, or 0 when no tracking row exists.
   */
  @Repository(methodType = 1)
  @Query("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int,
      limit: Int): List<ContentEntryParentChildJoin> {
    val _result = ArrayList<ContentEntryParentChildJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // The binding order must match the placeholders: first the clientId inside the subquery,
      // then the LIMIT value.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpcepcjUid = _resultSet.getLong("cepcjUid")
        val _tmpcepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmpcepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmpcepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmpcepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmpcepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmpchildIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmpcepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmpcepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmpcepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmpcepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmpcepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmpcepcjChildContentEntryUid
        _entity.childIndex = _tmpchildIndex
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Upserts the list through the parent-child adapter, which also writes childIndex, then reports
   * a change for ContentEntryParentChildJoin.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntryParentChildJoin(entities:
      List<ContentEntryParentChildJoin>) {
    val _adapter = _insertAdapterContentEntryParentChildJoin_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(tableNames = listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Writes tracking rows that advance the csn the parent-child local-unsent query compares against
   * for each (epk, clientId) pair.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryParentChildJoin_trk(trkEntities:
      List<ContentEntryParentChildJoin_trk>) {
    val _adapter = _insertAdapterContentEntryParentChildJoin_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(tableNames = listOf("ContentEntryParentChildJoin_trk"))
  }

  /**
   * Same device listing as the category join notifier, but each summary carries the constant
   * tableId 7.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 7 AS tableId FROM DeviceSession \n    ")
  public override fun _findContentEntryParentChildJoinNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 7 AS tableId FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpdeviceId = _resultSet.getInt("deviceId")
        val _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns an empty list when DeviceSession has no rows. DISTINCT keeps one summary per device
    // even when that device has several sessions.
    return _result
  }
}
