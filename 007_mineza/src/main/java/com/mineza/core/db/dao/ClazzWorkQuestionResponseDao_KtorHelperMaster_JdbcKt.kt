/*
 * Executes the master-side ClazzWorkQuestionResponse lookup directly over JDBC, sending the
 * MCSN-filtered SQL with positional bindings and mapping at most one returned row into an entity.
 * Connection, statement and result set are each remembered in a nullable variable so the finally
 * block releases only those actually opened, even after a failure.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) :
        ClazzWorkQuestionResponseDao_KtorHelperMaster() {

    /**
     * Runs synchronously on the caller's thread and returns the first active row passing the MCSN
     * filter, or null.
     */
    override fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse? {
        var _result: ClazzWorkQuestionResponse? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            // Assigned before preparing the statement so a failure there still reaches the
            // connection close in finally.
            _conToClose = _con
            // Mirrors the Room query on ClazzWorkQuestionResponseDao_KtorHelperMaster with ? in
            // place of :uid and each :clientId; for example, MCSN 9 against a highest received csn
            // of 4 for this client returns the row, while MCSN 9 against 9 does not.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = ?  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, uid)
            // Parameters 2 to 4 all carry clientId because JDBC numbers every placeholder
            // occurrence separately; leaving one unset makes executeQuery fail.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // An if rather than a while, so any second matching row is ignored.
            if (_resultSet.next()) {
                // SQL NULL in a long, int or boolean column arrives as 0 or false; only
                // clazzWorkQuestionResponseText can be null.
                val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
                val tmp_clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
                val tmp_clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
                val tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
                val tmp_clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
                val tmp_clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
                val tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
                val tmp_clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
                val tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
                val tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
                val tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
                val tmp_clazzWorkQuestionResponseLct = _resultSet.getLong("clazzWorkQuestionResponseLct")
                val _entity = ClazzWorkQuestionResponse()
                _entity.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
                _entity.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
                _entity.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
                _entity.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
                _entity.clazzWorkQuestionResponseOptionSelected = tmp_clazzWorkQuestionResponseOptionSelected
                _entity.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
                _entity.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
                _entity.clazzWorkQuestionResponseDateResponded = tmp_clazzWorkQuestionResponseDateResponded
                _entity.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
                _entity.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
                _entity.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
                _entity.clazzWorkQuestionResponseLct = tmp_clazzWorkQuestionResponseLct
                _result = _entity
            }
        } catch (_e: SQLException) {
            _e.printStackTrace()
            // Rethrown as an unchecked RuntimeException carrying the SQLException as its cause,
            // after its trace is printed.
            throw RuntimeException(_e)
        } finally {
            // Releases the result set first, then the statement, then the connection; null holders
            // mark steps that never ran.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }
}
