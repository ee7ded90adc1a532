/*
 * Reads ErrorReport rows over JDBC for one client, either a single row by errUid or every row with
 * a given errorCode. Both methods open a fresh connection from _db and bind their key followed by
 * clientId three times. They map each row column by column into an ErrorReport and close the
 * result set, statement and connection in finally. Both apply the same filter on ErrorReport_trk,
 * errPcsn and errLcb, which is dropped when clientId is 0.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ErrorReport

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class ErrorReportDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : ErrorReportDao_KtorHelperMaster() {
  public override suspend fun findByUidAsync(errUid: Long, clientId: Int): ErrorReport? {
    var _result: ErrorReport? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // AND binds tighter than OR, so the outer filter is (clientId = 0) OR (errPcsn > tracked csn
      // AND errLcb != clientId). Example: clientId 5, with rx rows for this errUid in
      // ErrorReport_trk at csn 8 and 10, gives a MAX of 10. A row with errPcsn 12 and errLcb 3 is
      // returned, but one with errPcsn 10, or with errLcb 5, is not. With no matching tracker rows
      // COALESCE yields 0, so any positive errPcsn passes.
      val _stmt = _db.openConnection().also { _conToClose = it
          }.prepareStatement("SELECT * FROM (\n\n        SELECT ErrorReport.* \n          FROM ErrorReport\n         WHERE errUid = ?\n    \n) AS ErrorReport WHERE (( ? = 0 OR errPcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))").also { _stmtToClose = it }
      var _curParamIndex = 1
      // Parameters follow the order of the placeholders: errUid for the inner WHERE, then clientId
      // for the '? = 0' test, the tracker lookup and the errLcb comparison.
      _stmt.setLong(_curParamIndex++, errUid)
      _stmt.setInt(_curParamIndex++, clientId)
      _stmt.setInt(_curParamIndex++, clientId)
      _stmt.setInt(_curParamIndex++, clientId)
          // takeIf on next() maps only the first matching row; if there is none, _result stays
          // null and null is returned.
          _stmt.executeQuery().also { _resultSetToClose = it }.takeIf { it.next() }?.apply {
          _result = ErrorReport().apply {
            this.errUid = getLong("errUid")
            errPcsn = getLong("errPcsn")
            errLcsn = getLong("errLcsn")
            errLcb = getInt("errLcb")
            errLct = getLong("errLct")
            severity = getInt("severity")
            timestamp = getLong("timestamp")
            presenterUri = getString("presenterUri")
            appVersion = getString("appVersion")
            versionCode = getInt("versionCode")
            errorCode = getInt("errorCode")
            operatingSys = getString("operatingSys")
            osVersion = getString("osVersion")
            stackTrace = getString("stackTrace")
            message = getString("message")
          }
        }
      } catch(_e: SQLException) {
        // SQL failures are printed and rethrown unchecked, so callers get a RuntimeException
        // rather than a null or empty result.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Resources close in reverse order of opening, and each is null-checked because the
        // failure may come before it was assigned.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    }

    public override suspend fun findByErrorCode(errCode: Int, clientId: Int): List<ErrorReport> {
      val _result = mutableListOf<ErrorReport>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _stmt = _db.openConnection().also { _conToClose = it
            }.prepareStatement("SELECT * FROM (\n\n        SELECT ErrorReport.*\n          FROM ErrorReport\n         WHERE errorCode = ?  \n    \n) AS ErrorReport WHERE (( ? = 0 OR errPcsn > COALESCE((SELECT \nMAX(csn) FROM ErrorReport_trk  \nWHERE  clientId = ? \nAND epk = \nErrorReport.errUid \nAND rx), 0) \nAND errLcb != ?))").also { _stmtToClose = it }
        var _curParamIndex = 1
        _stmt.setInt(_curParamIndex++, errCode)
        _stmt.setInt(_curParamIndex++, clientId)
        _stmt.setInt(_curParamIndex++, clientId)
        _stmt.setInt(_curParamIndex++, clientId)
            // Every row that passes the filter is appended, so no match yields an empty list,
            // never null.
            _stmt.executeQuery().also { _resultSetToClose = it }.apply {
            while(next()) {
              _result += ErrorReport().apply {
                errUid = getLong("errUid")
                errPcsn = getLong("errPcsn")
                errLcsn = getLong("errLcsn")
                errLcb = getInt("errLcb")
                errLct = getLong("errLct")
                severity = getInt("severity")
                timestamp = getLong("timestamp")
                presenterUri = getString("presenterUri")
                appVersion = getString("appVersion")
                versionCode = getInt("versionCode")
                errorCode = getInt("errorCode")
                operatingSys = getString("operatingSys")
                osVersion = getString("osVersion")
                stackTrace = getString("stackTrace")
                message = getString("message")
              }
            }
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
