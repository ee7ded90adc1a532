/*
 * Reads ClazzWorkQuestionResponse rows over JDBC through a connection from DoorDatabase. It can
 * fetch one row by uid or every row for a question and class member, and it skips rows whose
 * inactive flag is set. Both queries wrap the base select in a client filter. A clientId of 0 lets
 * every row through. Any other clientId keeps only rows whose MCSN is above the highest csn
 * recorded in ClazzWorkQuestionResponse_trk for that client and entity, and whose LCB differs from
 * the clientId. Each call opens its own connection, copies columns into new entities, and closes
 * everything in finally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides the database, so calls share nothing and each one opens and closes its
 * own connection.
 */
class ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt(
  val _db: DoorDatabase
) : ClazzWorkQuestionResponseDao_KtorHelperMaster() {
  /**
   * Returns null when no row has this uid, when the row is inactive, or when the client filter
   * drops it. Although named async, it runs blocking on the caller's thread.
   */
  public override fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse? {
    var _result: ClazzWorkQuestionResponse? = null
    // These nullable holders let finally close only the resources that were actually obtained. If
    // openConnection throws, all three are still null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Worked example with clientId 5: the row's MCSN is 12 and the largest csn in the tracking
      // table for client 5 and this uid with rx set is 10. Since 12 > 10, the row passes as long
      // as its LCB is not 5. With no tracking rows, COALESCE yields 0, so any MCSN above 0 passes.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = ? "
              + " AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM ClazzWorkQuestionResponse_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \n"
              + "AND rx), 0) \n"
              + "AND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      // The same clientId fills three placeholders in this order: the zero check, the
      // tracking-table clientId, and the LCB comparison. The bind order must match the order of
      // the question marks in the SQL.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, so at most one entity is returned.
      if(_resultSet.next()) {
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val tmp_clazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText =
            _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        // The SQL compares this column as an integer cast, but here it is read as a JDBC boolean.
        val tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN =
            _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN =
            _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB =
            _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse().apply {
          this.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
          this.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
          this.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
          this.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
          this.clazzWorkQuestionResponseOptionSelected =
              tmp_clazzWorkQuestionResponseOptionSelected
          this.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
          this.clazzWorkQuestionResponseClazzMemberUid =
              tmp_clazzWorkQuestionResponseClazzMemberUid
          this.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
          this.clazzWorkQuestionResponseDateResponded =
              tmp_clazzWorkQuestionResponseDateResponded
          this.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
          this.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
          this.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Suspends in name only. The JDBC calls block the calling coroutine's thread, and the result is
   * an empty list when nothing matches.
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
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (\n"
              + "\n"
              + "            SELECT * FROM ClazzWorkQuestionResponse WHERE\n"
              + "            clazzWorkQuestionResponseQuestionUid = ?\n"
              + "            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n"
              + "            AND clazzWorkQuestionResponseClazzMemberUid = ?\n"
              + "        \n"
              + ") AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM ClazzWorkQuestionResponse_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \n"
              + "AND rx), 0) \n"
              + "AND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // Placeholders 1 and 2 select by question uid and class member uid. Placeholders 3 to 5 all
      // take clientId for the same client filter as the single-row lookup.
      _stmt.setLong(1, uid)
      _stmt.setLong(2, clazzMemberUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds one entity per row, in the order the database returns them. The query has no ORDER
      // BY, so that order is not fixed.
      while(_resultSet.next()) {
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val tmp_clazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText =
            _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN =
            _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN =
            _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB =
            _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse().apply {
          this.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
          this.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
          this.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
          this.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
          this.clazzWorkQuestionResponseOptionSelected =
              tmp_clazzWorkQuestionResponseOptionSelected
          this.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
          this.clazzWorkQuestionResponseClazzMemberUid =
              tmp_clazzWorkQuestionResponseClazzMemberUid
          this.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
          this.clazzWorkQuestionResponseDateResponded =
              tmp_clazzWorkQuestionResponseDateResponded
          this.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
          this.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
          this.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        }
        _result.add(_entity)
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
