/*
 * Reads and writes HolidayCalendar and Holiday rows, and their per-client tracker rows, over JDBC
 * connections taken from the wrapped database. Each find method opens a connection, runs one
 * SELECT, builds a new entity from each row by column name, and closes the result set, statement
 * and connection in the finally block. Each replace method passes its list to an insertion adapter
 * that upserts on the table's key, then reports the changed table to the database. The
 * local-unsent queries compare a row's local change number with the csn held in its tracker table
 * for one destination client, so a higher csn written through a tracker replace method drops those
 * rows from later results.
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
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.Holiday_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Each read wraps an SQLException in a RuntimeException after printing it, and every Throwable
 * then leaves through rethrow, so callers get whatever rethrow returns rather than a checked SQL
 * exception.
 */
class UmAppDatabaseSyncDao_JdbcKt(
  database: UmAppDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Shared by every method and by the four adapters below, which receive it in their constructors.
   * It must therefore be assigned before the adapter properties initialise, and its declaration
   * order above them ensures that.
   */
  private val _db: DoorDatabase =
      database

  /**
   * Upsert keyed on umCalendarUid: a new uid inserts a row, and an existing uid has every other
   * column replaced by the incoming values. Example: if row uid 5 is stored as inactive and uid 5
   * arrives as active, the row is updated in place rather than duplicated.
   */
  private val _insertAdapterHolidayCalendar_upsert: EntityInsertionAdapter<HolidayCalendar> =
      object : EntityInsertionAdapter<HolidayCalendar>(_db, "HolidayCalendar") {
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy) VALUES (:umCalendarUid, :umCalendarName, :umCalendarCategory, :umCalendarActive, :umCalendarMasterChangeSeqNum, :umCalendarLocalChangeSeqNum, :umCalendarLastChangedBy)\n      ON CONFLICT (umCalendarUid) DO UPDATE SET umCalendarName = excluded.umCalendarName, umCalendarCategory = excluded.umCalendarCategory, umCalendarActive = excluded.umCalendarActive, umCalendarMasterChangeSeqNum = excluded.umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum = excluded.umCalendarLocalChangeSeqNum, umCalendarLastChangedBy = excluded.umCalendarLastChangedBy"

    // Binds in the same order as the column list in makeSql, so reordering either one without the
    // other stores values in the wrong columns.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entityVal: HolidayCalendar) {
      stmt.setLong(1, entityVal.umCalendarUid)
      stmt.setString(2, entityVal.umCalendarName)
      stmt.setInt(3, entityVal.umCalendarCategory)
      stmt.setBoolean(4, entityVal.umCalendarActive)
      stmt.setLong(5, entityVal.umCalendarMasterChangeSeqNum)
      stmt.setLong(6, entityVal.umCalendarLocalChangeSeqNum)
      stmt.setInt(7, entityVal.umCalendarLastChangedBy)
    }
  }

  /**
   * Tracker upsert keyed on (epk, clientId) that updates only csn on conflict. Example: with
   * stored (epk 10, clientId 2, csn 3, rx 7) and incoming (10, 2, 8, 9), csn becomes 8 while rx
   * stays 7 and pending keeps its old value.
   */
  private val
      _insertAdapterHolidayCalendar_trk_upsert427522181:
      EntityInsertionAdapter<HolidayCalendar_trk> = object :
      EntityInsertionAdapter<HolidayCalendar_trk>(_db, "HolidayCalendar_trk") {
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO HolidayCalendar_trk (epk, clientId, csn, rx, pending) VALUES (?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entityVal: HolidayCalendar_trk)
        {
      stmt.setLong(1, entityVal.epk)
      stmt.setInt(2, entityVal.clientId)
      stmt.setLong(3, entityVal.csn)
      stmt.setLong(4, entityVal.rx)
      stmt.setBoolean(5, entityVal.pending)
    }
  }

  /**
   * Upsert keyed on holUid that replaces all eight other columns on conflict, including
   * holHolidayCalendarUid, so a resent holiday can move to another calendar.
   */
  private val _insertAdapterHoliday_upsert: EntityInsertionAdapter<Holiday> = object :
      EntityInsertionAdapter<Holiday>(_db, "Holiday") {
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO Holiday (holUid, holMasterCsn, holLocalCsn, holLastModBy, holActive, holHolidayCalendarUid, holStartTime, holEndTime, holName) VALUES (:holUid, :holMasterCsn, :holLocalCsn, :holLastModBy, :holActive, :holHolidayCalendarUid, :holStartTime, :holEndTime, :holName)\n      ON CONFLICT (holUid) DO UPDATE SET holMasterCsn = excluded.holMasterCsn, holLocalCsn = excluded.holLocalCsn, holLastModBy = excluded.holLastModBy, holActive = excluded.holActive, holHolidayCalendarUid = excluded.holHolidayCalendarUid, holStartTime = excluded.holStartTime, holEndTime = excluded.holEndTime, holName = excluded.holName"

    // Parameter positions follow the column order in makeSql: holName is last at 9, and the two
    // csn columns are at 2 and 3.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entityVal: Holiday) {
      stmt.setLong(1, entityVal.holUid)
      stmt.setLong(2, entityVal.holMasterCsn)
      stmt.setLong(3, entityVal.holLocalCsn)
      stmt.setInt(4, entityVal.holLastModBy)
      stmt.setBoolean(5, entityVal.holActive)
      stmt.setLong(6, entityVal.holHolidayCalendarUid)
      stmt.setLong(7, entityVal.holStartTime)
      stmt.setLong(8, entityVal.holEndTime)
      stmt.setString(9, entityVal.holName)
    }
  }

  /**
   * Same csn-only conflict rule as the HolidayCalendar tracker adapter, applied to Holiday_trk; rx
   * and pending are kept from the first insert for each (epk, clientId) pair.
   */
  private val _insertAdapterHoliday_trk_upsert427522181: EntityInsertionAdapter<Holiday_trk> =
      object : EntityInsertionAdapter<Holiday_trk>(_db, "Holiday_trk") {
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO Holiday_trk (epk, clientId, csn, rx, pending) VALUES (?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entityVal: Holiday_trk) {
      stmt.setLong(1, entityVal.epk)
      stmt.setInt(2, entityVal.clientId)
      stmt.setLong(3, entityVal.csn)
      stmt.setLong(4, entityVal.rx)
      stmt.setBoolean(5, entityVal.pending)
    }
  }

  /**
   * Returns every HolidayCalendar row, with no filter and no limit, so the result grows with the
   * table.
   */
  @Query("SELECT * FROM HolidayCalendar")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentHolidayCalendar(): List<HolidayCalendar> {
    try {
      val _result = mutableListOf<HolidayCalendar>()
      // These start as null so the finally block closes only what was actually opened; if
      // openConnection throws, nothing is closed.
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // JDBC getters return 0 or false for SQL NULL in numeric or boolean columns, so a NULL
        // there becomes 0 or false in the entity, while getString keeps null.
        while (_resultSet.next()) {
          val _entity = HolidayCalendar().apply {
            umCalendarUid = _resultSet.getLong("umCalendarUid")
            umCalendarName = _resultSet.getString("umCalendarName")
            umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        // Closes in reverse order of opening: result set, then statement, then connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      // Also catches the RuntimeException thrown just above, so SQL failures pass through rethrow
      // as well.
      throw (rethrow(_thrown))
    }

  }

  /**
   * Selects rows last changed by this node (the nodeClientId in SyncNode) whose local change
   * number is greater than the csn recorded for destClientId. Example: local csn 5 with tracker
   * csn 3 is returned; 5 with tracker 5 is not; with no tracker row COALESCE gives 0, so any
   * positive local csn is returned. If SyncNode is empty, the subquery yields NULL and no row
   * matches.
   */
  @Query("SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int):
      List<HolidayCalendar> {
    try {
      val _result = mutableListOf<HolidayCalendar>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        // Parameter 1 is the clientId in the tracker subquery and parameter 2 is the LIMIT,
        // matching the order of the ? marks.
        _stmt.setInt(1, destClientId)
        // With no ORDER BY, the database decides which rows fill the limit, so callers that page
        // by repeated calls depend on tracker csn updates to move past rows already returned.
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = HolidayCalendar().apply {
            umCalendarUid = _resultSet.getLong("umCalendarUid")
            umCalendarName = _resultSet.getString("umCalendarName")
            umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHolidayCalendar(entities: List<HolidayCalendar>) {
    // Unlike the find methods, this method does not wrap its work in try/catch or a finally block,
    // so any adapter exception propagates directly.
    val _adapter = _insertAdapterHolidayCalendar_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Called only after insertList returns, so a failed insert raises before any change is
    // reported for HolidayCalendar.
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * The PgOnConflict clause matches the SQL in the tracker adapter's makeSql, so a conflict
   * updates only csn rather than replacing the whole row.
   */
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHolidayCalendar_trk(trkEntities: List<HolidayCalendar_trk>) {
    val _adapter = _insertAdapterHolidayCalendar_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Reports only HolidayCalendar_trk, not HolidayCalendar, since only tracker rows are written
    // here.
    _db.handleTableChanged(listOf("HolidayCalendar_trk"))
  }

  /**
   * Produces one summary per distinct device in DeviceSession, each carrying the constant 28 as
   * tableId. An empty DeviceSession gives an empty list. Unlike the other reads, this method is
   * not suspend.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 28 AS tableId \n        FROM DeviceSession\n    ")
  override fun _findHolidayCalendarNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 28 AS tableId \n        FROM DeviceSession")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          // deviceId is read as an int, so dsDeviceId values must fit in that range.
          val _entity = UpdateNotificationSummary().apply {
            deviceId = _resultSet.getInt("deviceId")
            tableId = _resultSet.getInt("tableId")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  /**
   * Returns all Holiday rows, unfiltered and unlimited, mapped in the same column order as the
   * Holiday adapter binds them.
   */
  @Query("SELECT * FROM Holiday")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentHoliday(): List<Holiday> {
    try {
      val _result = mutableListOf<Holiday>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Holiday")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = Holiday().apply {
            holUid = _resultSet.getLong("holUid")
            holMasterCsn = _resultSet.getLong("holMasterCsn")
            holLocalCsn = _resultSet.getLong("holLocalCsn")
            holLastModBy = _resultSet.getInt("holLastModBy")
            holActive = _resultSet.getBoolean("holActive")
            holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
            holStartTime = _resultSet.getLong("holStartTime")
            holEndTime = _resultSet.getLong("holEndTime")
            holName = _resultSet.getString("holName")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  /**
   * Applies the same rule as the calendar query, using holLastModBy and holLocalCsn against
   * Holiday_trk. Example: holLocalCsn 12 with tracker csn 12 for destClientId is skipped, while 13
   * is returned.
   */
  @Query("SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int): List<Holiday> {
    try {
      val _result = mutableListOf<Holiday>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        // destClientId fills the tracker subquery's clientId and limit fills LIMIT; swapping these
        // two calls would change both the filter and the row cap.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = Holiday().apply {
            holUid = _resultSet.getLong("holUid")
            holMasterCsn = _resultSet.getLong("holMasterCsn")
            holLocalCsn = _resultSet.getLong("holLocalCsn")
            holLastModBy = _resultSet.getInt("holLastModBy")
            holActive = _resultSet.getBoolean("holActive")
            holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
            holStartTime = _resultSet.getLong("holStartTime")
            holEndTime = _resultSet.getLong("holEndTime")
            holName = _resultSet.getString("holName")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  /**
   * Writes the whole list through one connection opened here, then reports the Holiday table as
   * changed.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHoliday(entities: List<Holiday>) {
    val _adapter = _insertAdapterHoliday_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("Holiday"))
  }

  /**
   * Same conflict rule as the calendar tracker: a repeated (epk, clientId) pair only advances or
   * resets csn to the incoming value, whether that value is larger or smaller.
   */
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHoliday_trk(trkEntities: List<Holiday_trk>) {
    val _adapter = _insertAdapterHoliday_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Only Holiday_trk is reported, so watchers of Holiday are not notified by tracker writes.
    _db.handleTableChanged(listOf("Holiday_trk"))
  }

  /**
   * Same per-device shape as the calendar notify query, with 99 as the constant tableId on every
   * row.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 99 AS tableId\n        FROM DeviceSession\n    ")
  override fun _findHolidayNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 99 AS tableId\n        FROM DeviceSession")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            deviceId = _resultSet.getInt("deviceId")
            tableId = _resultSet.getInt("tableId")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      // Any failure from the query, the mapping or the closing steps reaches this catch and leaves
      // through rethrow.
      throw (rethrow(_thrown))
    }

  }

}
