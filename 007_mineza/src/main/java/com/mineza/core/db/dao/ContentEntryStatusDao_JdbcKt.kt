/*
 * Stores and reads ContentEntryStatus rows over JDBC through a DoorDatabase, keyed by cesUid. Each
 * query method opens its own connection from _db, binds its parameters, copies result columns by
 * name into a new ContentEntryStatus and closes what it opened in a finally block. Inserts go
 * through one of two insertion adapters built in init, one upserting and one plain; updates and
 * deletes are hand-written statements. After writes, handleTableChanged is told about the
 * ContentEntryStatus table, which is the same table the live data from findContentEntryStatusByUid
 * watches. Every SQLException is printed, then rethrown wrapped in a RuntimeException, so callers
 * see unchecked exceptions only.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryStatus
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Every method reaches the database only through _db, so the connection source and the jdbcDbType
 * switch used by the insert SQL both come from the one DoorDatabase passed in here.
 */
class ContentEntryStatusDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryStatusDao() {
  /**
   * Adapter whose SQL replaces or updates a row that already has the same cesUid instead of
   * failing. insertOrAbort is its only user here.
   */
  public val _insertAdapterContentEntryStatus_upsert:
      EntityInsertionAdapter<ContentEntryStatus>

  /**
   * Adapter for a plain INSERT with no conflict handling, used by insert, insertAsync and
   * insertList.
   */
  public val _insertAdapterContentEntryStatus_:
      EntityInsertionAdapter<ContentEntryStatus>

  /**
   * Both adapters are assigned here, so they exist before any DAO method can run. Their makeSql
   * reads _db.jdbcDbType at each call rather than caching it.
   */
  init {
    this._insertAdapterContentEntryStatus_upsert = object :
        EntityInsertionAdapter<ContentEntryStatus>(_db.jdbcDbType) {
      // Builds the dialect-specific upsert. For type 1 the result is "INSERT OR REPLACE INTO ...
      // VALUES (?, ...)" followed by padding spaces. For type 2 with returnsId it is "INSERT INTO
      // ... VALUES (...) ON CONFLICT (cesUid) DO UPDATE SET ... RETURNING cesUid", where every
      // column except cesUid takes the incoming value. Any other type value gives a plain INSERT
      // with no conflict clause.
      override fun makeSql(returnsId: Boolean): String {
        // jdbcDbType: 1 = SQLite, 2 = Postgres
        val _sql = "${if(_db.jdbcDbType == 1){ "INSERT OR REPLACE" } else {
            "INSERT"
            }} INTO ContentEntryStatus (cesUid, totalSize, bytesDownloadSoFar, " +
                "downloadStatus, locallyAvailable, downloadSpeed,invalidated, cesLeaf) VALUES (?, " +
                "?, ?, ?, ?, ?, ?, ?) ${if(_db.jdbcDbType == 2){ "" +
                "ON CONFLICT (cesUid) DO UPDATE SET totalSize = excluded.totalSize, " +
                "bytesDownloadSoFar = excluded.bytesDownloadSoFar, downloadStatus = " +
                "excluded.downloadStatus, locallyAvailable = excluded.locallyAvailable, " +
                "downloadSpeed = excluded.downloadSpeed, invalidated = excluded.invalidated, " +
                "cesLeaf = excluded.cesLeaf" } else { " " }} ${if(_db.jdbcDbType == 2
                && returnsId){ " RETURNING cesUid " } else {
            ""
            }} "
        return _sql
      }

      // Placeholder positions follow the column list in makeSql, with cesUid first and cesLeaf
      // eighth. Reordering columns there means reordering these calls too.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryStatus) {
        stmt.setLong(1, entity.cesUid)
        stmt.setLong(2, entity.totalSize)
        stmt.setLong(3, entity.bytesDownloadSoFar)
        stmt.setInt(4, entity.downloadStatus)
        stmt.setBoolean(5, entity.locallyAvailable)
        stmt.setInt(6, entity.downloadSpeed)
        stmt.setBoolean(7, entity.invalidated)
        stmt.setBoolean(8, entity.cesLeaf)
      }
    }
    this._insertAdapterContentEntryStatus_ = object :
        EntityInsertionAdapter<ContentEntryStatus>(_db.jdbcDbType) {
      // The same column list with no conflict clause, so this statement never overwrites a row
      // that already exists. RETURNING cesUid is appended only for type 2 when returnsId is true.
      override fun makeSql(returnsId: Boolean): String {
        val _sql = "INSERT INTO ContentEntryStatus (cesUid, totalSize, bytesDownloadSoFar, " +
                "downloadStatus, locallyAvailable, downloadSpeed, invalidated,  cesLeaf) VALUES " +
                "(?, ?, ?, ?, ?, ?, ?, ?)  ${if(_db.jdbcDbType == 2 && returnsId){
                    " RETURNING cesUid " } else {
            ""
            }} "
        return _sql
      }

      // The binding is identical to the upsert adapter's because both column lists have the same
      // order. Keep the two in step.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryStatus) {
        stmt.setLong(1, entity.cesUid)
        stmt.setLong(2, entity.totalSize)
        stmt.setLong(3, entity.bytesDownloadSoFar)
        stmt.setInt(4, entity.downloadStatus)
        stmt.setBoolean(5, entity.locallyAvailable)
        stmt.setInt(6, entity.downloadSpeed)
        stmt.setBoolean(7, entity.invalidated)
        stmt.setBoolean(8, entity.cesLeaf)
      }
    }
  }

  /**
   * Removes every row. Listeners are notified only when at least one row was deleted, so clearing
   * an already empty table triggers no refresh. No result set is opened, so that close in finally
   * does nothing.
   */
  public override suspend fun deleteAllAsync(): Unit {
    var _result = Unit
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "DELETE FROM ContentEntryStatus"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryStatus"))
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Reads at most the first matching row and returns null when no row has this cesUid.
   */
  public override suspend fun findByUidAsync(contentEntryUid: Long): ContentEntryStatus? {
    var _result: ContentEntryStatus?
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "SELECT * FROM ContentEntryStatus WHERE cesUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, contentEntryUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so column order in the table does not matter. By JDBC rules a
      // SQL NULL reads back as 0 or false here.
      if(_resultSet.next()) {
        val tmp_cesUid = _resultSet.getLong("cesUid")
        val tmp_totalSize = _resultSet.getLong("totalSize")
        val tmp_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
        val tmp_downloadStatus = _resultSet.getInt("downloadStatus")
        val tmp_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
        val tmp_downloadSpeed = _resultSet.getInt("downloadSpeed")
        val tmp_invalidated = _resultSet.getBoolean("invalidated")
        val tmp_cesLeaf = _resultSet.getBoolean("cesLeaf")
        val _entity = ContentEntryStatus()
        _entity.cesUid = tmp_cesUid
        _entity.totalSize = tmp_totalSize
        _entity.bytesDownloadSoFar = tmp_bytesDownloadSoFar
        _entity.downloadStatus = tmp_downloadStatus
        _entity.locallyAvailable = tmp_locallyAvailable
        _entity.downloadSpeed = tmp_downloadSpeed
        _entity.invalidated = tmp_invalidated
        _entity.cesLeaf = tmp_cesLeaf
        _result = _entity
      } else  {
        _result = null
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Changes only bytesDownloadSoFar and leaves the other fields alone. An unknown uid matches zero
   * rows and causes no change notification.
   */
  public override fun updateLeafBytesDownloaded(contentEntryUid: Long, bytesDownloadSoFar: Long):
      Unit {
    var _result = Unit
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "UPDATE ContentEntryStatus SET bytesDownloadSoFar = ? WHERE cesUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, bytesDownloadSoFar)
      _stmt.setLong(2, contentEntryUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryStatus"))
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Blocking counterpart of updateDownloadStatusAsync with the same SQL and the same
   * notify-only-on-change rule.
   */
  public override fun updateDownloadStatus(contentEntryUid: Long, downloadStatus: Int): Unit {
    var _result = Unit
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "UPDATE ContentEntryStatus SET downloadStatus = ? WHERE cesUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setInt(1, downloadStatus)
      _stmt.setLong(2, contentEntryUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryStatus"))
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The body is the same synchronous JDBC sequence as updateDownloadStatus. Being suspend does not
   * move that work off the caller's dispatcher here.
   */
  public override suspend fun updateDownloadStatusAsync(contentEntryUid: Long, downloadStatus:
      Int): Unit {
    var _result = Unit
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "UPDATE ContentEntryStatus SET downloadStatus = ? WHERE cesUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setInt(1, downloadStatus)
      _stmt.setLong(2, contentEntryUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryStatus"))
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findAllInvalidated(): List<ContentEntryStatus> {
    var _result: MutableList<ContentEntryStatus>
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Relies on the invalidated column being read as a truth value, so only rows with
      // invalidated set are returned.
      val _sql = "SELECT * FROM ContentEntryStatus WHERE invalidated"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The list is created only after the query succeeds. If no rows match, an empty list is
      // returned rather than null.
      _result = mutableListOf()
      while(_resultSet.next()) {
        val _tmpEntity: ContentEntryStatus
        val tmp_cesUid = _resultSet.getLong("cesUid")
        val tmp_totalSize = _resultSet.getLong("totalSize")
        val tmp_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
        val tmp_downloadStatus = _resultSet.getInt("downloadStatus")
        val tmp_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
        val tmp_downloadSpeed = _resultSet.getInt("downloadSpeed")
        val tmp_invalidated = _resultSet.getBoolean("invalidated")
        val tmp_cesLeaf = _resultSet.getBoolean("cesLeaf")
        val _entity = ContentEntryStatus()
        _entity.cesUid = tmp_cesUid
        _entity.totalSize = tmp_totalSize
        _entity.bytesDownloadSoFar = tmp_bytesDownloadSoFar
        _entity.downloadStatus = tmp_downloadStatus
        _entity.locallyAvailable = tmp_locallyAvailable
        _entity.downloadSpeed = tmp_downloadSpeed
        _entity.invalidated = tmp_invalidated
        _entity.cesLeaf = tmp_cesLeaf
        _tmpEntity = _entity
        _result.add(_tmpEntity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Wraps the lookup in a DoorLiveDataJdbcImpl tied to the ContentEntryStatus table name, the same
   * name every write here passes to handleTableChanged. parentUid is compared against cesUid.
   */
  public override fun findContentEntryStatusByUid(parentUid: Long):
      DoorLiveData<ContentEntryStatus?> {
    // The lambda holds the whole open, query and close cycle, so each evaluation uses a fresh
    // connection and produces a new entity, or null when the row is absent.
    val _result = DoorLiveDataJdbcImpl<ContentEntryStatus?>(_db, listOf("ContentEntryStatus")) {
      var _liveResult: ContentEntryStatus?
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _sql = "Select * FROM ContentEntryStatus where cesUid = ?"
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement(_sql)
        _stmtToClose = _stmt
        _stmt.setLong(1, parentUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_cesUid = _resultSet.getLong("cesUid")
          val tmp_totalSize = _resultSet.getLong("totalSize")
          val tmp_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
          val tmp_downloadStatus = _resultSet.getInt("downloadStatus")
          val tmp_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
          val tmp_downloadSpeed = _resultSet.getInt("downloadSpeed")
          val tmp_invalidated = _resultSet.getBoolean("invalidated")
          val tmp_cesLeaf = _resultSet.getBoolean("cesLeaf")
          val _entity = ContentEntryStatus()
          _entity.cesUid = tmp_cesUid
          _entity.totalSize = tmp_totalSize
          _entity.bytesDownloadSoFar = tmp_bytesDownloadSoFar
          _entity.downloadStatus = tmp_downloadStatus
          _entity.locallyAvailable = tmp_locallyAvailable
          _entity.downloadSpeed = tmp_downloadSpeed
          _entity.invalidated = tmp_invalidated
          _entity.cesLeaf = tmp_cesLeaf
          _liveResult = _entity
        } else  {
          _liveResult = null
        }
      } catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // As the lambda's last expression, this value becomes the live data's result.
      _liveResult
    }
    return _result
  }

  /**
   * Uses the upsert adapter, so a status with an existing cesUid replaces or updates that row
   * instead of aborting. The table-change call runs even for an empty list, but it is skipped if
   * the adapter throws.
   */
  public override fun insertOrAbort(statusList: List<ContentEntryStatus>): Unit {
    _insertAdapterContentEntryStatus_upsert.insertList(statusList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }

  /**
   * Deletes the single row keyed by cesUid and notifies only when a row was actually removed.
   */
  public override fun deleteByContentEntryUid(cesUid: Long): Unit {
    var _result = Unit
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _sql = "DELETE FROM ContentEntryStatus WHERE cesUid = ?"
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, cesUid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryStatus"))
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Plain insert through the non-upsert adapter. The returned Long is whatever insertAndReturnId
   * yields. Notification follows unconditionally once the insert returns.
   */
  public override fun insert(entity: ContentEntryStatus): Long {
    val _retVal = _insertAdapterContentEntryStatus_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _retVal
  }

  /**
   * Same steps as insert, with no extra dispatching.
   */
  public override suspend fun insertAsync(entity: ContentEntryStatus): Long {
    val _retVal = _insertAdapterContentEntryStatus_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _retVal
  }

  /**
   * Inserts every entity with the plain adapter. The table-change call follows even when the list
   * is empty.
   */
  public override fun insertList(entityList: List<ContentEntryStatus>): Unit {
    _insertAdapterContentEntryStatus_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }

  /**
   * Rewrites every column except cesUid for each entity, matched by cesUid. For example, a list of
   * three with one unknown uid changes two rows. That is still one commit and one notification,
   * because the missing row simply updates nothing.
   */
  public override fun updateList(entityList: List<ContentEntryStatus>): Unit {
    var _result = Unit
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      val _sql = "UPDATE ContentEntryStatus SET totalSize = ?, bytesDownloadSoFar = ?, " +
                "downloadStatus = ?, locallyAvailable = ?, downloadSpeed = ?, invalidated = ?, " +
                "cesLeaf = ? WHERE cesUid = ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Turning off autoCommit makes all the per-entity executeUpdate calls land together at the
      // commit below rather than one by one.
      _con.autoCommit = false
      // The one prepared statement is rebound and re-executed for each entity. Parameter 8 is the
      // WHERE key, so cesUid itself is never modified.
      entityList.forEach{_entity ->
        _stmt.setLong(1, _entity.totalSize)
        _stmt.setLong(2, _entity.bytesDownloadSoFar)
        _stmt.setInt(3, _entity.downloadStatus)
        _stmt.setBoolean(4, _entity.locallyAvailable)
        _stmt.setInt(5, _entity.downloadSpeed)
        _stmt.setBoolean(6, _entity.invalidated)
        _stmt.setBoolean(7, _entity.cesLeaf)
        _stmt.setLong(8, _entity.cesUid)
        _stmt.executeUpdate()
      }
      // Reached only when every update succeeded. An exception skips the commit and goes straight
      // to the catch.
      _con.commit()
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Placed after finally, so it runs only when no exception escaped. An empty list still
    // triggers a notification.
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _result
  }

  /**
   * Updates one row with the same column order as updateList, but with autoCommit left at the
   * connection's setting. Unlike deleteByContentEntryUid, it notifies even when no row matched the
   * cesUid.
   */
  public override fun update(entity: ContentEntryStatus): Unit {
    var _result = Unit
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      val _sql = "UPDATE ContentEntryStatus SET totalSize = ?, bytesDownloadSoFar = ?, " +
                "downloadStatus = ?, locallyAvailable = ?, downloadSpeed = ?, invalidated = ?, " +
                "cesLeaf = ? WHERE cesUid = ?"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, entity.totalSize)
      _stmt.setLong(2, entity.bytesDownloadSoFar)
      _stmt.setInt(3, entity.downloadStatus)
      _stmt.setBoolean(4, entity.locallyAvailable)
      _stmt.setInt(5, entity.downloadSpeed)
      _stmt.setBoolean(6, entity.invalidated)
      _stmt.setBoolean(7, entity.cesLeaf)
      _stmt.setLong(8, entity.cesUid)
      _stmt.executeUpdate()
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs only after a successful executeUpdate, because a failure rethrows from the catch before
    // reaching this line.
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _result
  }
}
