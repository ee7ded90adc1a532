/*
 * Reads and writes ContentEntryStatus rows over JDBC for a DoorDatabase. Each hand-written query
 * opens its own connection, prepares one statement, maps result rows to ContentEntryStatus by
 * column name, closes everything in finally and rethrows any SQLException wrapped in a
 * RuntimeException. Inserts go through two EntityInsertionAdapter objects built in init, one plain
 * and one upsert, whose SQL text depends on _db.jdbcDbType. Every write then reports the table
 * name to _db.handleTableChanged. The single-column updates and the deletes do so only when at
 * least one row changed. The live lookup uses the same table name and keeps its query inside a
 * load function instead of running it at once.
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
import java.sql.SQLException
import java.sql.Statement

/**
 * Needs only the DoorDatabase, which supplies connections, the jdbcDbType that picks SQL variants,
 * and the change notification that every write ends with.
 */
class ContentEntryStatusDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryStatusDao() {
  /**
   * Upsert adapter; insertOrAbort is its only caller here, so insertOrAbort overwrites rows rather
   * than failing on an existing cesUid.
   */
  val _insertAdapterContentEntryStatus_upsert: EntityInsertionAdapter<ContentEntryStatus>

  /**
   * Plain adapter with no conflict clause, used by insert, insertAsync and insertList.
   */
  val _insertAdapterContentEntryStatus_: EntityInsertionAdapter<ContentEntryStatus>
  /**
   * Both adapters are vals assigned here, so they exist before any DAO method can run; their
   * makeSql reads _db.jdbcDbType on each call rather than caching it.
   */
  init {
    this._insertAdapterContentEntryStatus_upsert =
        object : EntityInsertionAdapter<ContentEntryStatus>(_db.jdbcDbType) {
      // Example with jdbcDbType 2 and returnsId true: "INSERT INTO ContentEntryStatus (...) VALUES
      // (...)" then the ON CONFLICT clause, then " RETURNING cesUid ". With jdbcDbType 1 it starts
      // "INSERT OR REPLACE" and has neither the clause nor RETURNING. Any other type gives a plain
      // INSERT.
      public override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append(when(_db.jdbcDbType) {
          1 -> "INSERT OR REPLACE"
          else -> "INSERT"
        })
        // The eight columns listed here set the parameter positions that bindPreparedStmtToEntity
        // must follow, with cesUid first.
        sb.append(" INTO ContentEntryStatus (cesUid, totalSize,\n        bytesDownloadSoFar, downloadStatus, locallyAvailable, downloadSpeed, invalidated, cesLeaf)\n    VALUES (?, ?, ?, ?, ?, ?, ?, ?)\n    ")
        sb.append(when(_db.jdbcDbType) {
          // On a cesUid clash this overwrites all seven non-key columns with the incoming row's
          // values, so a partly filled entity replaces every stored field, not just the ones that
          // changed.
          2 -> "ON CONFLICT (cesUid) DO UPDATE SET totalSize = excluded.totalSize, bytesDownloadSoFar = excluded.bytesDownloadSoFar, downloadStatus = excluded.downloadStatus, locallyAvailable = excluded.locallyAvailable, downloadSpeed = excluded.downloadSpeed, invalidated = excluded.invalidated, cesLeaf = excluded.cesLeaf"
          else -> " "
        })
        sb.append(" \n     ")
        // RETURNING is added only for jdbcDbType 2 and only when the caller asks for an id. Other
        // types return no generated key through the SQL text itself.
        sb.append(if(_db.jdbcDbType == 2 && returnsId) " RETURNING cesUid " else "")
        sb.append(' ')
        return sb.toString()
      }

      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ContentEntryStatus) {
        // Positions 1 to 8 follow the column order of the INSERT above; reordering either side
        // would put values into the wrong columns without any error for same-typed fields.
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
    this._insertAdapterContentEntryStatus_ =
        object : EntityInsertionAdapter<ContentEntryStatus>(_db.jdbcDbType) {
      // Same column list and binding as the upsert adapter, but every database type gets a plain
      // INSERT with no conflict handling.
      public override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO ContentEntryStatus (cesUid, totalSize,\n        bytesDownloadSoFar, downloadStatus, locallyAvailable, downloadSpeed, invalidated, cesLeaf)\n    VALUES (?, ?, ?, ?, ?, ?, ?, ?)\n\n     ")
        // The RETURNING rule matches the upsert adapter: jdbcDbType 2 with returnsId true only.
        sb.append(if(_db.jdbcDbType == 2 && returnsId) " RETURNING cesUid " else "")
        sb.append(' ')
        return sb.toString()
      }

      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ContentEntryStatus) {
        // Identical binding to the upsert adapter, so both SQL strings must keep the same column
        // order.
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
   * Removes every row. The change notice fires only if the delete reported more than zero rows, so
   * clearing an empty table notifies no one.
   */
  public override suspend fun deleteAllAsync() {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // The connection and statement are copied into the nullable ...ToClose variables as soon
        // as they exist, so finally closes whatever was opened even if a later step throws.
        val _stmt = _con.prepareStatement("DELETE FROM ContentEntryStatus")
        _stmtToClose = _stmt
        val _numUpdates = _stmt.executeUpdate()
        if (_numUpdates > 0) {
            this._db.handleTableChanged(listOf("ContentEntryStatus"))
        }
    }
    catch(_e: SQLException) {
        // The stack trace is printed and the SQLException is rethrown as the cause of a
        // RuntimeException, so callers never see a checked SQLException.
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        // Statement is closed before its connection; the safe-call operators skip anything that
        // was never opened.
        _stmtToClose?.close()
        _conToClose?.close()
    }
  }

  /**
   * Looks up one row by cesUid and returns null when none matches. Only the first row is read
   * because the result set is checked with if, not while.
   */
  public override suspend fun findByUidAsync(contentEntryUid: Long): ContentEntryStatus? {
    var _result: ContentEntryStatus? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryStatus WHERE cesUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, contentEntryUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
            // Columns are read by name, so the mapping does not depend on the column order that
            // SELECT * returns.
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
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        // Closing runs from the innermost resource outward: result set, then statement, then
        // connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Changes only bytesDownloadSoFar; the WHERE clause matches on cesUid alone. An unknown uid
   * updates zero rows and sends no change notice.
   */
  public override fun updateLeafBytesDownloaded(contentEntryUid: Long, bytesDownloadSoFar: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("UPDATE ContentEntryStatus SET bytesDownloadSoFar = ? WHERE cesUid = ?")
        _stmtToClose = _stmt
        // Parameter 1 is the new value and 2 is the uid, matching the order of the ? marks in the
        // SQL.
        _stmt.setLong(1, bytesDownloadSoFar)
        _stmt.setLong(2, contentEntryUid)
        val _numUpdates = _stmt.executeUpdate()
        if (_numUpdates > 0) {
            this._db.handleTableChanged(listOf("ContentEntryStatus"))
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmtToClose?.close()
        _conToClose?.close()
    }
  }

  /**
   * Blocking version of updateDownloadStatusAsync with the same SQL, binding and
   * notify-only-on-change rule.
   */
  public override fun updateDownloadStatus(contentEntryUid: Long, downloadStatus: Int) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("UPDATE ContentEntryStatus SET downloadStatus = ? WHERE cesUid = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, downloadStatus)
        _stmt.setLong(2, contentEntryUid)
        val _numUpdates = _stmt.executeUpdate()
        if (_numUpdates > 0) {
            this._db.handleTableChanged(listOf("ContentEntryStatus"))
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmtToClose?.close()
        _conToClose?.close()
    }
  }

  /**
   * Same statement as updateDownloadStatus, declared suspend; the JDBC calls inside are the same
   * ones.
   */
  public override suspend fun updateDownloadStatusAsync(contentEntryUid: Long, downloadStatus: Int) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("UPDATE ContentEntryStatus SET downloadStatus = ? WHERE cesUid = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, downloadStatus)
        _stmt.setLong(2, contentEntryUid)
        val _numUpdates = _stmt.executeUpdate()
        if (_numUpdates > 0) {
            this._db.handleTableChanged(listOf("ContentEntryStatus"))
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmtToClose?.close()
        _conToClose?.close()
    }
  }

  /**
   * Returns every row whose invalidated flag is true, as a new list; with no such rows the list is
   * empty, not null.
   */
  public override fun findAllInvalidated(): List<ContentEntryStatus> {
    var _result: MutableList<ContentEntryStatus> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // The boolean column serves as the whole condition, so rows with invalidated false are
        // left out.
        val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryStatus WHERE invalidated")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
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
            _result.add(_entity)
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Builds a DoorLiveData whose loadFn holds the query, so creating it runs no SQL here. When
   * loadFn runs it yields the first row with the given cesUid, or null when there is none.
   */
  public override fun findContentEntryStatusByUid(parentUid: Long): DoorLiveData<ContentEntryStatus?> {
    // The table list given here is the same one that the write methods pass to handleTableChanged.
    val _result = DoorLiveDataJdbcImpl<ContentEntryStatus?>(_db= this._db,
        tableNames= listOf("ContentEntryStatus"), loadFn= {
        var _liveResult: ContentEntryStatus? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = this._db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("Select * FROM ContentEntryStatus where cesUid = ?")
            _stmtToClose = _stmt
            // The argument is named parentUid but is matched against cesUid.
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
            }
        }
        catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        _liveResult
    })
    return _result
  }

  public override fun insertOrAbort(statusList: List<ContentEntryStatus>) {
    // Uses the upsert adapter, so an existing cesUid is overwritten rather than rejected. The
    // change notice below is sent even when the list is empty.
    _insertAdapterContentEntryStatus_upsert.insertList(statusList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }

  /**
   * Deletes the single row with this cesUid and notifies only when a row was actually removed.
   */
  public override fun deleteByContentEntryUid(cesUid: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("DELETE FROM ContentEntryStatus WHERE cesUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, cesUid)
        val _numUpdates = _stmt.executeUpdate()
        if (_numUpdates > 0) {
            _db.handleTableChanged(listOf("ContentEntryStatus"))
        }
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmtToClose?.close()
        _conToClose?.close()
    }
  }

  public override fun insert(entity: ContentEntryStatus): Long {
    // The id comes from the plain adapter's insertAndReturnId. The notice is sent unconditionally
    // once the insert returns without throwing.
    val _retVal = _insertAdapterContentEntryStatus_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ContentEntryStatus): Long {
    // Same steps as insert, in a suspend function.
    val _retVal = _insertAdapterContentEntryStatus_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
    return _retVal
  }

  public override fun insertList(entityList: List<ContentEntryStatus>) {
    // Plain INSERT for each entity in the list, followed by one change notice for the whole batch.
    _insertAdapterContentEntryStatus_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }

  public override fun updateList(entityList: List<ContentEntryStatus>) {
    // Declared as Statement but assigned a PreparedStatement, which is why the setters below
    // resolve; the smart cast depends on _stmt being assigned right here.
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement("UPDATE ContentEntryStatus SET totalSize = ?, bytesDownloadSoFar = ?, downloadStatus = ?, locallyAvailable = ?, downloadSpeed = ?, invalidated = ?, cesLeaf = ? WHERE cesUid = ?")
        // With autoCommit off, the row updates become visible together at the single commit after
        // the loop instead of one by one.
        _con.autoCommit = false
        for(_entity in entityList) {
            // One prepared statement is reused: all eight parameters are rebound for each entity,
            // with cesUid last because it belongs to the WHERE clause.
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
        _con.commit()
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmt?.close()
        _con?.close()
    }
    // Placed after finally, so it is reached only when no exception escaped. It fires even if no
    // row matched any uid, or the list was empty.
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }

  /**
   * Rewrites all seven non-key columns of the row matching entity.cesUid; an unknown uid changes
   * nothing, but the change notice at the end is still sent.
   */
  public override fun update(entity: ContentEntryStatus) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement("UPDATE ContentEntryStatus SET totalSize = ?, bytesDownloadSoFar = ?, downloadStatus = ?, locallyAvailable = ?, downloadSpeed = ?, invalidated = ?, cesLeaf = ? WHERE cesUid = ?")
        // Same parameter layout as updateList: the seven data columns first, then cesUid at
        // position 8 for the WHERE clause.
        _stmt.setLong(1, entity.totalSize)
        _stmt.setLong(2, entity.bytesDownloadSoFar)
        _stmt.setInt(3, entity.downloadStatus)
        _stmt.setBoolean(4, entity.locallyAvailable)
        _stmt.setInt(5, entity.downloadSpeed)
        _stmt.setBoolean(6, entity.invalidated)
        _stmt.setBoolean(7, entity.cesLeaf)
        _stmt.setLong(8, entity.cesUid)
        _stmt.executeUpdate()
    }
    catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }
    finally {
        _stmt?.close()
        _con?.close()
    }
    _db.handleTableChanged(listOf("ContentEntryStatus"))
  }
}
