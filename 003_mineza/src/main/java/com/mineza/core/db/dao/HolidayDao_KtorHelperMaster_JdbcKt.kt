/*
 * Loads one calendar's Holiday rows the same way as the local reader, but compares holMasterCsn
 * rather than holLocalCsn with the highest received csn that Holiday_trk holds for the client and
 * row. Both methods open a connection from _db per call, bind the calendar uid and then clientId
 * three times, and build one Holiday per row. Nothing is kept between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Holiday
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class HolidayDao_KtorHelperMaster_JdbcKt(
        public val _db: DoorDatabase
) : HolidayDao_KtorHelperMaster() {
  public override fun findByHolidayCalendaUid(holidayCalendarUid: Long, clientId: Int):
      List<Holiday> {
    val _result = mutableListOf<Holiday>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection() 
      _conToClose = _con
      // With clientId 0 the filter drops out and every holiday of the calendar comes back. For
      // client 7, a row with holMasterCsn 30 and a tracked maximum of 25 is returned unless
      // holLastModBy is 7, which excludes rows the client itself last modified.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))") 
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
          // Columns are read by name, so the SELECT * subquery only has to keep these names, not
          // their order.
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
      // The SQLException is printed to stderr and wrapped, and the finally block still closes
      // every handle before the exception leaves the method.
      throw RuntimeException(_e)
    }finally {
      // The null checks cover a throw from openConnection or prepareStatement, when the later
      // handles were never assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The steps match the blocking method exactly, including the wrapping of SQLException in
   * RuntimeException.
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
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday WHERE holHolidayCalendarUid = ?) AS Holiday WHERE (( ? = 0 OR holMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Holiday_trk  \nWHERE  clientId = ? \nAND epk = \nHoliday.holUid \nAND rx), 0) \nAND holLastModBy != ?))") 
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
