/*
 * Runs the two ErrorReport lookups as parameterised SELECTs. Each method binds its one argument,
 * walks the result set and copies every column by name onto a fresh ErrorReport, and no state is
 * kept between calls. Database failures reach callers only as unchecked RuntimeExceptions that
 * wrap the SQLException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ErrorReport
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ErrorReportDao. Each query opens its own connection from _db and closes
 * it before returning.
 */
class ErrorReportDao_JdbcKt(
    public val _db: DoorDatabase
) : ErrorReportDao() {

  /**
   * The error report with this uid, or null when there is none.
   */
  public override suspend fun findByUidAsync(errUid: Long): ErrorReport? {
    var _result: ErrorReport? = null
    // The three holders start null and are set right after each resource opens, so the finally
    // block closes only what was actually opened, e.g. only the connection when prepareStatement
    // fails.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
          SELECT ErrorReport.* 
            FROM ErrorReport
           WHERE errUid = ?
          """)
      _stmtToClose = _stmt
      // JDBC parameters are 1-based, so index 1 is the single ? in the WHERE clause.
      _stmt.setLong(1, errUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; when no row matches, _result stays null and null is returned.
      if(_resultSet.next()) {
        val _entity = ErrorReport()
        // Under JDBC rules getLong and getInt give 0 for an SQL NULL column, while getString gives
        // null.
        _entity.errUid = _resultSet.getLong("errUid")
        _entity.errPcsn = _resultSet.getLong("errPcsn")
        _entity.errLcsn = _resultSet.getLong("errLcsn")
        _entity.errLcb = _resultSet.getInt("errLcb")
        _entity.errLct = _resultSet.getLong("errLct")
        _entity.severity = _resultSet.getInt("severity")
        _entity.timestamp = _resultSet.getLong("timestamp")
        _entity.presenterUri = _resultSet.getString("presenterUri")
        _entity.appVersion = _resultSet.getString("appVersion")
        _entity.versionCode = _resultSet.getInt("versionCode")
        _entity.errorCode = _resultSet.getInt("errorCode")
        _entity.operatingSys = _resultSet.getString("operatingSys")
        _entity.osVersion = _resultSet.getString("osVersion")
        _entity.stackTrace = _resultSet.getString("stackTrace")
        _entity.message = _resultSet.getString("message")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Every error report with this error code; an empty list when there is none.
   */
  public override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> {
    val _result = mutableListOf<ErrorReport>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
          SELECT ErrorReport.*
            FROM ErrorReport
           WHERE errorCode = ?  
          """)
      _stmtToClose = _stmt
      _stmt.setInt(1, errCode)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every matching row becomes its own ErrorReport, appended in result-set order; the SQL has
      // no ORDER BY, so the database chooses that order.
      while(_resultSet.next()) {
        val _entity = ErrorReport()
        _entity.errUid = _resultSet.getLong("errUid")
        _entity.errPcsn = _resultSet.getLong("errPcsn")
        _entity.errLcsn = _resultSet.getLong("errLcsn")
        _entity.errLcb = _resultSet.getInt("errLcb")
        _entity.errLct = _resultSet.getLong("errLct")
        _entity.severity = _resultSet.getInt("severity")
        _entity.timestamp = _resultSet.getLong("timestamp")
        _entity.presenterUri = _resultSet.getString("presenterUri")
        _entity.appVersion = _resultSet.getString("appVersion")
        _entity.versionCode = _resultSet.getInt("versionCode")
        _entity.errorCode = _resultSet.getInt("errorCode")
        _entity.operatingSys = _resultSet.getString("operatingSys")
        _entity.osVersion = _resultSet.getString("osVersion")
        _entity.stackTrace = _resultSet.getString("stackTrace")
        _entity.message = _resultSet.getString("message")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Handled the same way as in the lookup by uid: printed, then rethrown as a
      // RuntimeException.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
