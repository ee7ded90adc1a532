/*
 * Loads ClazzWorkQuestion rows over plain JDBC, either one question by uid or a clazz work's
 * active questions left-joined with their active options and, in one query, a given member's
 * active responses, and maps each result row into new entity objects. Every method opens its own
 * connection from _db, prepares one statement, binds parameters in placeholder order, copies the
 * columns into entities and closes the result set, statement and connection in finally. Each query
 * wraps its base SELECT in an outer change filter that, for a nonzero clientId, keeps rows whose
 * master change number is above the highest csn recorded for that client in the matching _trk
 * table and whose last-changed-by value differs from clientId. SQL failures are printed and
 * rethrown as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db and caches nothing between calls, so the methods can be called in any
 * order and each one sees the database as it is at that moment.
 */
public class ClazzWorkQuestionDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase,
) : ClazzWorkQuestionDao_KtorHelperMaster() {
  /**
   * Returns the question with this uid, or null when no row has it or the change filter drops it.
   * Passing clientId 0 makes the filter accept every row, so the plain lookup result comes back.
   */
  public override fun findByUid(uid: Long, clientId: Int): ClazzWorkQuestion? {
    // Stays null unless the query yields at least one row.
    var _result: ClazzWorkQuestion? = null
    // Declared outside try so finally can close whatever was opened before a failure; each stays
    // null until its own open step succeeds.
    var _tmpConnection: Connection? = null
    var _tmpStmt: PreparedStatement? = null
    var _tmpResultSet: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _tmpConnection = _con
      // The outer WHERE parses as (? = 0) OR (MCSN > tracked max AND LCB != ?), because AND binds
      // tighter than OR. Example with clientId 5: if the ClazzWorkQuestion_trk rows for client 5
      // and this uid with rx set have MAX(csn) 10, a question with MCSN 12 and LCB 3 is returned,
      // one with MCSN 10 is not, and one with LCB 5 is not. With no such tracker rows COALESCE
      // gives 0, so any MCSN above 0 qualifies.
      val _stmtStr = "SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT \n" + """
            |MAX(csn) FROM ClazzWorkQuestion_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzWorkQuestion.clazzWorkQuestionUid 
            |AND rx), 0) 
            |AND clazzWorkQuestionLCB != ?))""".trimMargin()
      // trimMargin applies only to the raw-string part, since the call binds tighter than +; the
      // quoted prefix has no margin characters and is kept as written. The text must keep exactly
      // four ? markers in the order bound below.
      val _stmt = _con.prepareStatement(_stmtStr)
      _tmpStmt = _stmt
      // Indices follow placeholder order in the text: 1 is the inner uid, 2 the bypass test, 3 the
      // tracker clientId, 4 the last-changed-by comparison. The same clientId fills all three
      // filter slots.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _tmpResultSet = _resultSet
      // if rather than while: only the first row is mapped and any further rows are ignored.
      if(_resultSet.next()) {
        // getLong and getInt return 0, getBoolean false and getString null for SQL NULL, and this
        // method does not call wasNull, so a NULL column becomes a default value rather than an
        // error.
        val _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        val _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        val _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        val _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        val _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        val _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        val _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        val _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        val _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        // A new object is built on every call, so two calls never hand back the same instance.
        _result = ClazzWorkQuestion().apply {
          this.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          this.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          this.clazzWorkQuestionClazzWorkUid = _tmp_clazzWorkQuestionClazzWorkUid
          this.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          this.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          this.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          this.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          this.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          this.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e,)
    } finally {
      // Closes in reverse order of opening; ?. skips any resource never opened, e.g. when
      // openConnection throws all three are still null and nothing is closed.
      _tmpResultSet?.close()
      _tmpStmt?.close()
      _tmpConnection?.close()
    }
    // The entity holds only copied primitive and String values, so it stays usable after the
    // connection has been closed.
    return _result
  }

  /**
   * Uses the same SQL text, bindings and row mapping as findByUid, so an edit to the query or the
   * mapped columns there needs the same edit here.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestion? {
    var _result: ClazzWorkQuestion? = null
    var _tmpConnection: Connection? = null
    var _tmpStmt: PreparedStatement? = null
    var _tmpResultSet: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _tmpConnection = _con
      // Same four-placeholder change filter as in findByUid, bound below in the same order.
      val _stmtStr = "SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT \n" + """
            |MAX(csn) FROM ClazzWorkQuestion_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzWorkQuestion.clazzWorkQuestionUid 
            |AND rx), 0) 
            |AND clazzWorkQuestionLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_stmtStr)
      _tmpStmt = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _tmpResultSet = _resultSet
      // Only the first row is mapped; zero rows leave _result null.
      if(_resultSet.next()) {
        val _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        val _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        val _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        val _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        val _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        val _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        val _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        val _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        val _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        _result = ClazzWorkQuestion().apply {
          this.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          this.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          this.clazzWorkQuestionClazzWorkUid = _tmp_clazzWorkQuestionClazzWorkUid
          this.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          this.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          this.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          this.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          this.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          this.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e,)
    } finally {
      _tmpResultSet?.close()
      _tmpStmt?.close()
      _tmpConnection?.close()
    }
    return _result
  }

  /**
   * Returns one entry per joined row: a question with n active options yields n entries, each
   * pairing that question with one option, and a question with no active option yields one entry
   * whose option part is not filled. Inactive questions are excluded by the inner WHERE, inactive
   * options by the join condition.
   */
  public override suspend
      fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long, clientId: Int):
      List<ClazzWorkQuestionAndOptionRow> {
    // Starts empty, so when no rows match the caller gets an empty list, not null.
    val _result = mutableListOf<ClazzWorkQuestionAndOptionRow>()
    var _tmpConnection: Connection? = null
    var _tmpStmt: PreparedStatement? = null
    var _tmpResultSet: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _tmpConnection = _con
      // The active-option test sits in the LEFT JOIN's ON clause rather than the WHERE, so a
      // question whose options are all inactive still comes back once with NULL option columns.
      // The outer filter ORs two change tests, one per entity, so a row is kept if either passes.
      // With a nonzero clientId, NULL option columns make the option test unknown, so such a row
      // can survive only through the question test.
      val _stmtStr = "SELECT * FROM (\n" + """
          |
                |        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion 
                |        LEFT JOIN ClazzWorkQuestionOption ON 
                |            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1
                |        WHERE 
                |        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? 
                |        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1	
                |    
                |) AS ClazzWorkQuestionAndOptionRow WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT 
                |MAX(csn) FROM ClazzWorkQuestion_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzWorkQuestionAndOptionRow.clazzWorkQuestionUid 
                |AND rx), 0) 
                |AND clazzWorkQuestionLCB != ?) OR ( ? = 0 OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ClazzWorkQuestionOption_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzWorkQuestionAndOptionRow.clazzWorkQuestionOptionUid 
                |AND rx), 0) 
                |AND clazzWorkQuestionOptionLastChangedBy != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_stmtStr)
      _tmpStmt = _stmt
      // Seven placeholders in text order: clazzWorkUid, then one triple per change test (bypass,
      // tracker clientId, last-changed-by), question triple first, option triple second.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _tmpResultSet = _resultSet
      // Each result row becomes its own entity; nothing is grouped by question here, so one
      // question uid can appear in several entries as separate objects.
      while(_resultSet.next()) {
        val _entity = ClazzWorkQuestionAndOptionRow()
        //run null checks
        var _nullsFound = 0
        // wasNull must follow each getter at once, because it reports only on the column read most
        // recently; getLong alone cannot tell NULL from 0.
        var _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        // 9 is the number of question columns read above, so the question object is attached
        // unless every one of them was NULL. Adding or removing a mapped column requires changing
        // this count to match.
        if(_nullsFound < 9) {
          // Creates the nested object only when the row object does not already hold one.
          if(_entity.clazzWorkQuestion == null) {
            _entity.clazzWorkQuestion = ClazzWorkQuestion()
          }
          // Columns that were NULL are stored as the getter's default (0, false, or null for
          // text), since the count only decides whether the object is built.
          _entity.clazzWorkQuestion!!.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          _entity.clazzWorkQuestion!!.clazzWorkQuestionClazzWorkUid =
              _tmp_clazzWorkQuestionClazzWorkUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          _entity.clazzWorkQuestion!!.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          _entity.clazzWorkQuestion!!.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          _entity.clazzWorkQuestion!!.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
        //run null checks
        var _nullsFound1 = 0
        // These columns come from the LEFT JOIN, so a question without any active option gives
        // NULL in all seven and _nullsFound1 reaches 7.
        var _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionActive =
            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        // 7 equals the number of option columns read above. At 7 the option is left unset; a row
        // with only some option columns NULL still gets an option object with default values in
        // those fields.
        if(_nullsFound1 < 7) {
          if(_entity.clazzWorkQuestionOption == null) {
            _entity.clazzWorkQuestionOption = ClazzWorkQuestionOption()
          }
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionUid =
              _tmp_clazzWorkQuestionOptionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionText =
              _tmp_clazzWorkQuestionOptionText
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionQuestionUid =
              _tmp_clazzWorkQuestionOptionQuestionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionMasterChangeSeqNum =
              _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLocalChangeSeqNum =
              _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLastChangedBy =
              _tmp_clazzWorkQuestionOptionLastChangedBy
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionActive =
              _tmp_clazzWorkQuestionOptionActive
        }
        // Added whether or not either nested part was filled.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e,)
    } finally {
      // Closed after the loop or after a failure midway; on failure the partly filled list is
      // discarded because the exception leaves the method before the return.
      _tmpResultSet?.close()
      _tmpStmt?.close()
      _tmpConnection?.close()
    }
    return _result
  }

  /**
   * Like the previous query but also left-joins the given member's active responses, so each entry
   * can carry a question, an option and a response. Options and responses are joined to the
   * question independently, so a question with 3 active options and 2 matching responses yields 3
   * × 2 = 6 entries, and one with neither yields a single entry.
   */
  public override suspend
      fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long,
      clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow> {
    // Empty list, not null, when nothing matches.
    val _result = mutableListOf<ClazzWorkQuestionAndOptionWithResponseRow>()
    var _tmpConnection: Connection? = null
    var _tmpStmt: PreparedStatement? = null
    var _tmpResultSet: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _tmpConnection = _con
      // The member uid and the inactive test sit in the response join's ON clause, so questions
      // the member has not answered stay in the result with NULL response columns instead of being
      // dropped. The outer filter ORs three change tests, for question, option and response, each
      // checked against its own _trk table; with clientId 0 every test passes and nothing is
      // filtered out.
      val _stmtStr = "SELECT * FROM (\n" + """
          |
                |        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* 
                |
                |        FROM ClazzWorkQuestion 
                |        LEFT JOIN ClazzWorkQuestionOption ON 
                |            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid 
                |            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1
                |        LEFT JOIN ClazzWorkQuestionResponse ON 
                |            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid
                |            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0
                |            AND clazzWorkQuestionResponseClazzMemberUid = ?
                |        WHERE 
                |        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? 
                |        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1	
                |    
                |) AS ClazzWorkQuestionAndOptionWithResponseRow WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT 
                |MAX(csn) FROM ClazzWorkQuestion_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionUid 
                |AND rx), 0) 
                |AND clazzWorkQuestionLCB != ?) OR ( ? = 0 OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT 
                |MAX(csn) FROM ClazzWorkQuestionOption_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionOptionUid 
                |AND rx), 0) 
                |AND clazzWorkQuestionOptionLastChangedBy != ?) OR ( ? = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT 
                |MAX(csn) FROM ClazzWorkQuestionResponse_trk  
                |WHERE  clientId = ? 
                |AND epk = 
                |ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionResponseUid 
                |AND rx), 0) 
                |AND clazzWorkQuestionResponseLCB != ?))""".trimMargin()
      val _stmt = _con.prepareStatement(_stmtStr)
      _tmpStmt = _stmt
      // clazzMemberUid is bound first because its placeholder, in the response join, appears
      // before the clazzWorkUid placeholder of the inner WHERE; swapping these two binds would
      // match on the wrong ids without any error. Indices 3 to 11 are the three filter triples,
      // all given clientId.
      _stmt.setLong(1, clazzMemberUid)
      _stmt.setLong(2, clazzWorkUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      val _resultSet = _stmt.executeQuery()
      _tmpResultSet = _resultSet
      // One entity per joined row, filled by three independent blocks that each decide on their
      // own whether to build their object.
      while(_resultSet.next()) {
        val _entity = ClazzWorkQuestionAndOptionWithResponseRow()
        //run null checks
        var _nullsFound = 0
        var _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        var _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        if(_resultSet.wasNull()) {
          _nullsFound++
        }
        // Same nine-column rule as in the option-only query.
        if(_nullsFound < 9) {
          if(_entity.clazzWorkQuestion == null) {
            _entity.clazzWorkQuestion = ClazzWorkQuestion()
          }
          _entity.clazzWorkQuestion!!.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          _entity.clazzWorkQuestion!!.clazzWorkQuestionClazzWorkUid =
              _tmp_clazzWorkQuestionClazzWorkUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          _entity.clazzWorkQuestion!!.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          _entity.clazzWorkQuestion!!.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          _entity.clazzWorkQuestion!!.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
        //run null checks
        var _nullsFound1 = 0
        var _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        var _tmp_clazzWorkQuestionOptionActive =
            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        if(_resultSet.wasNull()) {
          _nullsFound1++
        }
        // Same seven-column rule; all seven are NULL when the question has no active option.
        if(_nullsFound1 < 7) {
          if(_entity.clazzWorkQuestionOption == null) {
            _entity.clazzWorkQuestionOption = ClazzWorkQuestionOption()
          }
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionUid =
              _tmp_clazzWorkQuestionOptionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionText =
              _tmp_clazzWorkQuestionOptionText
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionQuestionUid =
              _tmp_clazzWorkQuestionOptionQuestionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionMasterChangeSeqNum =
              _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLocalChangeSeqNum =
              _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLastChangedBy =
              _tmp_clazzWorkQuestionOptionLastChangedBy
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionActive =
              _tmp_clazzWorkQuestionOptionActive
        }
        //run null checks
        var _nullsFound2 = 0
        // Response columns are all NULL together when the member has no active response to this
        // question, which makes _nullsFound2 reach 12.
        var _tmp_clazzWorkQuestionResponseUid =
            _resultSet.getLong("clazzWorkQuestionResponseUid")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseText =
            _resultSet.getString("clazzWorkQuestionResponseText")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseMCSN =
            _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseLCSN =
            _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        var _tmp_clazzWorkQuestionResponseLCB =
            _resultSet.getInt("clazzWorkQuestionResponseLCB")
        if(_resultSet.wasNull()) {
          _nullsFound2++
        }
        // 12 is the count of response columns read above. The response object is stored in the
        // field named clazzWorkQuestionOptionResponse.
        if(_nullsFound2 < 12) {
          if(_entity.clazzWorkQuestionOptionResponse == null) {
            _entity.clazzWorkQuestionOptionResponse = ClazzWorkQuestionResponse()
          }
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseUid =
              _tmp_clazzWorkQuestionResponseUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseClazzWorkUid =
              _tmp_clazzWorkQuestionResponseClazzWorkUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseQuestionUid =
              _tmp_clazzWorkQuestionResponseQuestionUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseText =
              _tmp_clazzWorkQuestionResponseText
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseOptionSelected =
              _tmp_clazzWorkQuestionResponseOptionSelected
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponsePersonUid =
              _tmp_clazzWorkQuestionResponsePersonUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseClazzMemberUid =
              _tmp_clazzWorkQuestionResponseClazzMemberUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseInactive =
              _tmp_clazzWorkQuestionResponseInactive
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseDateResponded =
              _tmp_clazzWorkQuestionResponseDateResponded
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseMCSN =
              _tmp_clazzWorkQuestionResponseMCSN
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseLCSN =
              _tmp_clazzWorkQuestionResponseLCSN
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseLCB =
              _tmp_clazzWorkQuestionResponseLCB
        }
        // Appended even when only the question part was filled.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e,)
    } finally {
      // Closed after the loop or after a failure midway; the same reverse order and ?. checks as
      // in the other methods apply.
      _tmpResultSet?.close()
      _tmpStmt?.close()
      _tmpConnection?.close()
    }
    return _result
  }
}
