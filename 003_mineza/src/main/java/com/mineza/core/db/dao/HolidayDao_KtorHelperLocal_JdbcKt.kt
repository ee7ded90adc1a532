/*
 * Reads the Holiday rows of one holiday calendar over JDBC and, for a nonzero clientId, keeps only
 * rows whose holLocalCsn is newer than the highest received csn that Holiday_trk records for that
 * client and row, and that the client did not last modify. Both methods run the same SQL with the
 * same four parameters and build one Holiday per row, in result-set order. Each call opens its own
 * connection from _db and closes it in finally, so nothing is shared between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Holiday
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class HolidayDao_KtorHelperLocal_JdbcKt(
        public val _db: DoorDatabase
) : HolidayDao_KtorHelperLocal() {
  public override fun findByHolidayCalendaUid(holidayCalendarUid: Long, clientId: Int):
      List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // AND binds tighter than OR, so clientId 0 returns the whole calendar. For client 5, a row
      // with holLocalCsn 12 against a tracker maximum of 10 passes unless holLastModBy is 5. With
      // no matching received tracker rows, COALESCE gives 0, so any positive holLocalCsn passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))") 
      _stmtToClose = _stmt
      var _stmtParamIndex = 1 
      // Placeholders are filled by position: the calendar uid first, then clientId for the zero
      // test, the tracker lookup and the last-modified check, so reordering the SQL means
      // reordering these calls.
      _stmt.setLong(_stmtParamIndex++, holidayCalendarUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Holiday().apply {
          // The numeric and boolean getters turn SQL NULL into 0 or false, so only holName can
          // come back null.
          this.holUid = _resultSet.getLong("holUid")
          this.holMasterCsn = _resultSet.getLong("holMasterCsn")
          this.holLocalCsn = _resultSet.getLong("holLocalCsn")
          this.holLastModBy = _resultSet.getInt("holLastModBy")
          this.holActive = _resultSet.getBoolean("holActive")
          this.holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
          this.holStartTime = _resultSet.getLong("holStartTime")
          this.holEndTime = _resultSet.getLong("holEndTime")
          this.holName = _resultSet.getString("holName")
        })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The error is printed and rethrown unchecked, so callers never see a SQLException directly.
      // An empty calendar is not an error and yields an empty list.
      throw RuntimeException(_e)
    }finally {
      // Handles close in reverse order of opening; any handle never assigned because an earlier
      // step threw is still null and is skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The body repeats findByHolidayCalendaUid step for step: same SQL, binding order, mapping and
   * error handling.
   */
  public override suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long, clientId:
      Int): List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))") 
      _stmtToClose = _stmt
      var _stmtParamIndex = 1 
      _stmt.setLong(_stmtParamIndex++, holidayCalendarUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      val _resultSet = _stmt.executeQuery() 
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(Holiday().apply {
          this.holUid = _resultSet.getLong("holUid")
          this.holMasterCsn = _resultSet.getLong("holMasterCsn")
          this.holLocalCsn = _resultSet.getLong("holLocalCsn")
          this.holLastModBy = _resultSet.getInt("holLastModBy")
          this.holActive = _resultSet.getBoolean("holActive")
          this.holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
          this.holStartTime = _resultSet.getLong("holStartTime")
          this.holEndTime = _resultSet.getLong("holEndTime")
          this.holName = _resultSet.getString("holName")
        })
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
