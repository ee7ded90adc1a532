/*
 * Runs the same calendar query as the local helper over JDBC, but compares holMasterCsn rather
 * than holLocalCsn against the Holiday_trk change numbers. Each call opens its own connection from
 * the DoorDatabase held in _db and binds the calendar uid and clientId. It maps every row into a
 * new Holiday and closes the result set, statement and connection in finally. With clientId 0, the
 * filter is skipped and the whole calendar is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Holiday

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class HolidayDao_KtorHelperMaster_JdbcKt(
    _db: DoorDatabase
) : HolidayDao_KtorHelperMaster() {
  /**
   * Source of a fresh connection for each query; it is assigned once in init.
   */
  val _db: DoorDatabase

  init {
    this._db = _db
  }

  /**
   * Example: for calendar 7 and clientId 3, a row with holMasterCsn 40 whose highest rx-marked
   * tracker csn for client 3 is 35 is returned unless holLastModBy is 3. Once that tracker csn
   * reaches 40, the row is dropped. With clientId 0, all rows of calendar 7 are returned.
   */
  public override fun findByHolidayCalendaUid(holidayCalendarUid: Long, clientId: Int): List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Because AND outranks OR, clientId 0 bypasses both the csn test and the holLastModBy test.
      // COALESCE turns a missing tracker entry into 0.
      val _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT 
          MAX(csn) FROM Holiday_trk  
          WHERE  clientId = ? 
          AND epk = 
          Holiday.holUid 
          AND rx), 0) 
          AND holLastModBy != ?))""".trimIndent())
      _stmtToClose = _stmt
      _stmt.setLong(1, holidayCalendarUid)
      // Placeholders 2 to 4 all take clientId, in this order: zero check, tracker client, last
      // modifier.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpResultUnwrapped = run {
          // A new Holiday is made for each row and filled by column name. getLong and getInt give
          // 0, and getBoolean gives false, for SQL NULL.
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
      // Wraps the checked SQLException in a RuntimeException after printing it, so callers get an
      // unchecked failure.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order, and the ?. calls skip whatever was never opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Identical to the blocking version. It calls nothing suspending, so the query blocks the
   * calling coroutine's thread.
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
          SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT 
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
