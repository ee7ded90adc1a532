/*
 * Runs the same two SQL queries as the Room-annotated local helper over plain JDBC against a
 * DoorDatabase connection. Each method opens a connection, prepares the statement, binds
 * parameters by position, reads rows into ClazzWorkQuestionResponse objects and closes the result
 * set, statement and connection in finally. SQLException is printed and rethrown as
 * RuntimeException, so callers never see a checked exception. The two methods share no state
 * beyond _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionResponseDao_KtorHelperLocal() {
  /**
   * Returns the first matching row, or null when the query yields none.
   */
  public override fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse? {
    var _result: ClazzWorkQuestionResponse? = null
    // The nullable holders let finally close only the resources actually opened before a failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL matches the local helper's query text except that named parameters become
      // positional ? marks, so order of binding matters.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = ?  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // Placeholders appear as uid, then clientId three times (the zero test, the tracker clientId
      // and the LCB comparison), so clientId must be bound at positions 2, 3 and 4.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only one row is read; if several matched, the rest are ignored.
      if(_resultSet.next()) {
        // By JDBC rules getLong and getInt give 0 and getBoolean gives false for SQL NULL, while
        // getString can give null.
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val tmp_clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        // Each column is copied onto a freshly constructed entity field by field.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected = tmp_clazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid = tmp_clazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = tmp_clazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The wrapping RuntimeException keeps the SQLException as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs from result set to statement to connection, the reverse of opening.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Returns a non-null list here even though the interface allows null; it is empty when no rows
   * match.
   */
  public override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long,
      clazzMemberUid: Long, clientId: Int): List<ClazzWorkQuestionResponse> {
    val _result = mutableListOf<ClazzWorkQuestionResponse>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n            SELECT * FROM ClazzWorkQuestionResponse WHERE\n            clazzWorkQuestionResponseQuestionUid = ?\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = ?\n        \n) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // Binding order follows the placeholders: question uid, clazz member uid, then clientId for
      // the three client checks.
      _stmt.setLong(1, uid)
      _stmt.setLong(2, clazzMemberUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every matching row is read and mapped the same way as in findByUidAsync.
      while(_resultSet.next()) {
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val tmp_clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected = tmp_clazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid = tmp_clazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = tmp_clazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // Returned after finally has closed all JDBC resources.
    return _result
  }
}
