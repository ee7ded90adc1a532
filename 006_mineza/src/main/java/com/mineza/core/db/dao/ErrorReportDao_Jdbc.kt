/*
 * Looks up one error report by uid through a caller-supplied prepared statement and maps the
 * columns of its first row into a new ErrorReport; it also runs a supplied update statement. Both
 * functions take a statement the caller has already prepared, and only findByUidAsync binds a
 * parameter. A lookup with no matching row yields null rather than an exception.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.ErrorReport
import java.sql.PreparedStatement

/**
 * The uid is bound to parameter index 1, so the statement's SQL must put its uid placeholder
 * first. Only the first row is read, and any further matching rows are ignored.
 */
public suspend fun findByUidAsync(statement: PreparedStatement, errUid: Long) : ErrorReport? {
    var _result: ErrorReport? = null
    statement.useAsync { _stmt ->
        _stmt.setLong(1, errUid)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            if(_resultSet.next()) {
                // Columns are read by label, so the query must select columns with exactly these
                // names. For SQL NULL, getLong and getInt give 0, while getString gives null.
                val _tmp_errUid = _resultSet.getLong("errUid")
                val _tmp_errPcsn = _resultSet.getLong("errPcsn")
                val _tmp_errLcsn = _resultSet.getLong("errLcsn")
                val _tmp_errLcb = _resultSet.getInt("errLcb")
                val _tmp_errLct = _resultSet.getLong("errLct")
                val _tmp_severity = _resultSet.getInt("severity")
                val _tmp_timestamp = _resultSet.getLong("timestamp")
                val _tmp_presenterUri = _resultSet.getString("presenterUri")
                val _tmp_appVersion = _resultSet.getString("appVersion")
                val _tmp_versionCode = _resultSet.getInt("versionCode")
                val _tmp_errorCode = _resultSet.getInt("errorCode")
                val _tmp_operatingSys = _resultSet.getString("operatingSys")
                val _tmp_osVersion = _resultSet.getString("osVersion")
                val _tmp_stackTrace = _resultSet.getString("stackTrace")
                val _tmp_message = _resultSet.getString("message")
                // The entity is built only after every column has been read, so the result stays
                // null until the full row has been mapped.
                _result = ErrorReport().apply {
                    this.errUid = _tmp_errUid
                    this.errPcsn = _tmp_errPcsn
                    this.errLcsn = _tmp_errLcsn
                    this.errLcb = _tmp_errLcb
                    this.errLct = _tmp_errLct
                    this.severity = _tmp_severity
                    this.timestamp = _tmp_timestamp
                    this.presenterUri = _tmp_presenterUri
                    this.appVersion = _tmp_appVersion
                    this.versionCode = _tmp_versionCode
                    this.errorCode = _tmp_errorCode
                    this.operatingSys = _tmp_operatingSys
                    this.osVersion = _tmp_osVersion
                    this.stackTrace = _tmp_stackTrace
                    this.message = _tmp_message
                }
            }
        }
    }
    return _result
}

/**
 * Runs the supplied statement as an update and discards the affected-row count. No parameters are
 * bound here, so the statement must already be complete.
 */
public suspend fun replicateOnChange(statement: PreparedStatement) {
    statement.useAsync { _stmt ->
        _stmt.executeUpdateAsyncKmp()
    }
}
