/*
 * Loads the Holiday rows of one holiday calendar over JDBC from the DoorDatabase given to the
 * constructor, and builds a new Holiday object for each row. Both methods run the same SQL and
 * mapping. Each call opens a connection, statement and result set and closes them in finally. A
 * nonzero clientId keeps only rows whose holLocalCsn is above the highest rx-marked Holiday_trk
 * csn for that client and row, and that the client did not last modify.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Holiday

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class HolidayDao_KtorHelperLocal_JdbcKt(
    _db: DoorDatabase
) : HolidayDao_KtorHelperLocal() {
  /**
   * Database that each query call opens its own connection from; it is set once in init from the
   * constructor argument.
   */
  val _db: DoorDatabase

  init {
    this._db = _db
  }

  /**
   * Example: clientId 0 makes "? = 0" true, so every row of the calendar is returned. With
   * clientId 5, a row with holLocalCsn 15 whose highest rx-marked Holiday_trk csn for client 5 is
   * 12 is kept unless holLastModBy is 5. With no tracker rows, COALESCE gives 0, so any
   * holLocalCsn above 0 passes.
   */
  public override fun findByHolidayCalendaUid(holidayCalendarUid: Long, clientId: Int): List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // SQL AND binds tighter than OR, so the holLastModBy test applies only when clientId is
      // nonzero. The inner select is aliased Holiday so that the correlated Holiday.holUid refers
      // to the calendar's rows.
      val _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT 
          MAX(csn) FROM Holiday_trk  
          WHERE  clientId = ? 
          AND epk = 
          Holiday.holUid 
          AND rx), 0) 
          AND holLastModBy != ?))""".trimIndent())
      _stmtToClose = _stmt
      _stmt.setLong(1, holidayCalendarUid)
      // clientId fills three placeholders: the zero check, the Holiday_trk client filter and the
      // holLastModBy exclusion.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpResultUnwrapped = run {
          // Columns are read by name, so the column order of SELECT * does not matter. Per JDBC,
          // SQL NULL reads as 0 in numeric columns and as false in holActive.
          val _entity = com.mineza.lib.db.entities.Holiday()
          _entity.holUid = _resultSet.getLong("holUid")
          _entity.holMasterCsn = _resultSet.getLong("holMasterCsn")
          _entity.holLocalCsn = _resultSet.getLong("holLocalCsn")
          _entity.holLastModBy = _resultSet.getInt("holLastModBy")
          _entity.holLct = _resultSet.getLong("holLct")
          _entity.holActive = _resultSet.getBoolean("holActive")
          _entity.holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
          _entity.holStartTime = _resultSet.getLong("holStartTime")
          _entity.holEndTime = _resultSet.getLong("holEndTime")
          _entity.holName = _resultSet.getString("holName")
          _entity
        }
        _result.add(_tmpResultUnwrapped)
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown unchecked, and the finally block still closes
      // whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening, and the ?. skips anything not yet
      // assigned when an earlier step threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query and mapping as the blocking method. The body calls no suspending function, so it
   * runs blocking on the caller's thread.
   */
  public override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long, clientId: Int): List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT 
          MAX(csn) FROM Holiday_trk  
          WHERE  clientId = ? 
          AND epk = 
          Holiday.holUid 
          AND rx), 0) 
          AND holLastModBy != ?))""".trimIndent())
      _stmtToClose = _stmt
      _stmt.setLong(1, holidayCalendarUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpResultUnwrapped = run {
          val _entity = com.mineza.lib.db.entities.Holiday()
          _entity.holUid = _resultSet.getLong("holUid")
          _entity.holMasterCsn = _resultSet.getLong("holMasterCsn")
          _entity.holLocalCsn = _resultSet.getLong("holLocalCsn")
          _entity.holLastModBy = _resultSet.getInt("holLastModBy")
          _entity.holLct = _resultSet.getLong("holLct")
          _entity.holActive = _resultSet.getBoolean("holActive")
          _entity.holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
          _entity.holStartTime = _resultSet.getLong("holStartTime")
          _entity.holEndTime = _resultSet.getLong("holEndTime")
          _entity.holName = _resultSet.getString("holName")
          _entity
        }
        _result.add(_tmpResultUnwrapped)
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
