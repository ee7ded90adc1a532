/*
 * Reads ClazzWorkQuestion rows from a DoorDatabase over plain JDBC and maps each result row into
 * entity objects, optionally joined with the question's active options and with one member's
 * active responses. Every method follows the same path: open a connection from _db, prepare one
 * SQL string, bind positional parameters, walk the ResultSet, then close the result set, statement
 * and connection in a finally block. Each query wraps its core select in a change-tracking filter
 * keyed by clientId. A clientId of 0 lets every row through. Any other value keeps only rows whose
 * local change number exceeds the highest csn that the matching _trk table holds for that client
 * and entity with rx set. The methods share no state beyond _db and turn any SQLException into a
 * RuntimeException.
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
 * Implements the lookups of ClazzWorkQuestionDao_KtorHelperLocal against _db. Each call opens and
 * closes its own connection, so an instance keeps no database resource open between calls.
 */
class ClazzWorkQuestionDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : ClazzWorkQuestionDao_KtorHelperLocal() {
  /**
   * Returns the question with the given uid, or null when no such row exists or the clientId
   * filter excludes it. Example: with clientId 5, a highest tracked csn of 10 for this uid, LCSN
   * 12 and LCB 3, the question is returned. With LCSN 10 or LCB 5 the result is null. With
   * clientId 0 the question is returned whenever the uid exists.
   */
  public override fun findByUid(uid: Long, clientId: Int): ClazzWorkQuestion? {
    var _result: ClazzWorkQuestion? = null
    var _con: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Opened inside try so that the finally block closes it. If opening fails, _con stays null
      // and the safe-call close skips it.
      _con = _db.openConnection()
      val
          // AND binds tighter than OR, so the outer filter reads: clientId = 0, or (LCSN above the
          // tracker's highest csn AND LCB differs from clientId). COALESCE turns a missing tracker
          // row into 0, so when there is no rx tracker row for this uid, any LCSN above 0 passes.
          _stmt=_con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))")
      // Kept in a nullable var outside the try scope because _stmt is a val local to the try
      // block, and finally must still reach it to close it.
      _stmtToClose = _stmt
      // Placeholders are positional. Index 1 is the uid in the inner select, and indexes 2 to 4
      // are the three uses of clientId in the filter, in the order they appear in the SQL text.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // All filtering happens in the database; the Kotlin code only maps whatever rows come back.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; any further rows are ignored.
      if(_resultSet.next()) {
        // Columns are read by name from SELECT *. For a SQL NULL, JDBC's getLong, getInt and
        // getBoolean return 0 or false and getString returns null, and this method does not tell
        // those cases apart.
        val _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        val _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        val _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        val _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        val _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        val _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        val _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        val _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        val _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        // The entity is built only after every column has been read, so a failing getter leaves
        // _result null and control goes to the SQLException path.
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
      // The stack trace is printed, then the exception is rethrown wrapped in an unchecked
      // RuntimeException, so a database failure never shows up as a null result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening. Each reference is still null if the step
      // that sets it was never reached.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Uses the same query, binding and mapping as findByUid. The body has no suspension point, so
   * the JDBC calls block the thread of whichever dispatcher the caller runs it on.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestion?  {
    var _result: ClazzWorkQuestion? = null
    var _con: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _con = _db.openConnection()
      val
          _stmt=_con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // As in findByUid, a missing or filtered-out row leaves _result null.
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
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one entry per joined row for the active questions of clazzWorkUid, each paired with at
   * most one of its active options. A question with three active options yields three entries with
   * equal question fields. A question with no active option yields one entry whose option part is
   * left unset. There is no ORDER BY, so entries come in whatever order the database returns.
   */
  public override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid:
      Long, clientId: Int): List<ClazzWorkQuestionAndOptionRow>  {
    // Returned unchanged when no row matches, so callers get an empty list rather than null.
    var _result: MutableList<ClazzWorkQuestionAndOptionRow> = mutableListOf()
    var _con: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _con = _db.openConnection()
      val
          // The option's active check sits in the LEFT JOIN condition rather than in WHERE, so
          // inactive options drop out without dropping their question. The outer filter ORs the
          // question and option tracker checks, so a row passes if either entity changed since
          // that client's tracked csn. When the join found no option, the option columns are NULL,
          // the comparison on clazzWorkQuestionOptionLocalChangeSeqNum is not true, and only the
          // question branch can keep the row.
          _stmt=_con.prepareStatement("SELECT * FROM (\n\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    \n) AS ClazzWorkQuestionAndOptionRow WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionAndOptionRow.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?) OR ( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionAndOptionRow.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Index 1 is clazzWorkUid. Indexes 2 to 4 feed the question branch and 5 to 7 the option
      // branch; in each branch clientId serves the zero test, the tracker lookup and the
      // last-changed-by check.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each iteration builds a fresh entity, so no nested object carries over from one row to the
      // next.
      while(_resultSet.next()) {
        val _entity = ClazzWorkQuestionAndOptionRow()
        // Counts how many of the nine question columns were SQL NULL. wasNull reports only on the
        // most recent getter, so each check must stay directly after its own read.
        var _clazzWorkQuestion_nullFieldCount = 0
        val _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        // The inner WHERE already requires clazzWorkQuestionActive cast to 1, so every row
        // reaching this point carries an active question.
        val _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        // Nine NULLs means the row holds no question, and the nested object is left as the entity
        // was constructed. A single non-null column is enough to fill it with all nine values,
        // with NULLs in numeric or boolean columns arriving as 0 or false.
        if(_clazzWorkQuestion_nullFieldCount < 9) {
          if(_entity.clazzWorkQuestion == null) {
            _entity.clazzWorkQuestion = ClazzWorkQuestion()
          }

          _entity.clazzWorkQuestion!!.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          _entity.clazzWorkQuestion!!.clazzWorkQuestionClazzWorkUid = _tmp_clazzWorkQuestionClazzWorkUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          _entity.clazzWorkQuestion!!.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          _entity.clazzWorkQuestion!!.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          _entity.clazzWorkQuestion!!.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
        // The option part follows the same null-count rule over its seven columns. When the LEFT
        // JOIN found no active option, all seven are NULL, the count reaches 7, and
        // clazzWorkQuestionOption is not filled.
        var _clazzWorkQuestionOption_nullFieldCount = 0
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionQuestionUid = _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum = _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum = _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionLastChangedBy = _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        // The join only admits options whose active column casts to 1, so any option that is
        // present reads as active here.
        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        // Example: an option row with clazzWorkQuestionOptionText NULL but every other column set
        // counts 1, so the option is filled and its text is set to null.
        if(_clazzWorkQuestionOption_nullFieldCount < 7) {
          if(_entity.clazzWorkQuestionOption == null) {
            _entity.clazzWorkQuestionOption = ClazzWorkQuestionOption()
          }

          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionMasterChangeSeqNum = _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLocalChangeSeqNum = _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        }
       // The entity is added whether or not either nested part was filled, so an entry can exist
       // with only its question set.
       _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Works like findAllActiveQuestionsWithOptionsInClazzWorkAsList, plus a second LEFT JOIN to the
   * active responses of clazzMemberUid. Both joins hang off the question alone. For a question
   * with 2 active options and 3 matching responses the database produces 6 rows, each pairing one
   * option with one response. For a question with neither it produces one row with both nested
   * parts unset.
   */
  public override suspend
      fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long,
      clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow>  {
    var _result: MutableList<ClazzWorkQuestionAndOptionWithResponseRow> = mutableListOf()
    var _con: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _con = _db.openConnection()
      val
          // The response join applies clazzWorkQuestionResponseInactive = 0 and the member uid
          // inside its ON clause, so questions without a response from that member remain in the
          // result. The outer filter ORs three tracker checks, one per entity against its own _trk
          // table. NULL columns from a missing option or response make that branch not true, so
          // the other branches decide.
          _stmt=_con.prepareStatement("SELECT * FROM (\n\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* \n\n        FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid \n            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkQuestionResponse ON \n            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = ?\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    \n) AS ClazzWorkQuestionAndOptionWithResponseRow WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?) OR ( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?) OR ( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // The member uid is bound first because its placeholder sits in the response join, which
      // comes before the WHERE clause in the SQL text. Swapping indexes 1 and 2 would match the
      // wrong rows without any error.
      _stmt.setLong(1, clazzMemberUid)
      _stmt.setLong(2, clazzWorkUid)
      // Indexes 3 to 5 serve the question branch, 6 to 8 the option branch and 9 to 11 the
      // response branch.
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
      _resultSetToClose = _resultSet
      // For each row, the question, option and response parts are filled independently under the
      // same null-count rule.
      while(_resultSet.next()) {
        val _entity = ClazzWorkQuestionAndOptionWithResponseRow()
        var _clazzWorkQuestion_nullFieldCount = 0
        val _tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        if(_resultSet.wasNull()){
          _clazzWorkQuestion_nullFieldCount++
        }

        // As in the option-only query, the inner WHERE guarantees an active question, so in
        // practice this part is always filled.
        if(_clazzWorkQuestion_nullFieldCount < 9) {
          if(_entity.clazzWorkQuestion == null) {
            _entity.clazzWorkQuestion = ClazzWorkQuestion()
          }

          _entity.clazzWorkQuestion!!.clazzWorkQuestionUid = _tmp_clazzWorkQuestionUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionText = _tmp_clazzWorkQuestionText
          _entity.clazzWorkQuestion!!.clazzWorkQuestionClazzWorkUid = _tmp_clazzWorkQuestionClazzWorkUid
          _entity.clazzWorkQuestion!!.clazzWorkQuestionIndex = _tmp_clazzWorkQuestionIndex
          _entity.clazzWorkQuestion!!.clazzWorkQuestionType = _tmp_clazzWorkQuestionType
          _entity.clazzWorkQuestion!!.clazzWorkQuestionActive = _tmp_clazzWorkQuestionActive
          _entity.clazzWorkQuestion!!.clazzWorkQuestionMCSN = _tmp_clazzWorkQuestionMCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCSN = _tmp_clazzWorkQuestionLCSN
          _entity.clazzWorkQuestion!!.clazzWorkQuestionLCB = _tmp_clazzWorkQuestionLCB
        }
        var _clazzWorkQuestionOption_nullFieldCount = 0
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionQuestionUid = _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum = _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum = _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionLastChangedBy = _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOption_nullFieldCount++
        }

        // Seven NULL option columns, as when the question has no active option, leave
        // clazzWorkQuestionOption unfilled for this row.
        if(_clazzWorkQuestionOption_nullFieldCount < 7) {
          if(_entity.clazzWorkQuestionOption == null) {
            _entity.clazzWorkQuestionOption = ClazzWorkQuestionOption()
          }

          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionMasterChangeSeqNum = _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLocalChangeSeqNum = _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
          _entity.clazzWorkQuestionOption!!.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        }
        // Twelve response columns are counted. Only when all twelve are NULL, as when the member
        // has no active response to this question, is clazzWorkQuestionOptionResponse left
        // unfilled.
        var _clazzWorkQuestionOptionResponse_nullFieldCount = 0
        val _tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        // The join admits only responses whose inactive column casts to 0, so any response that is
        // present reads false here.
        val _tmp_clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        // Read with getLong, so a NULL date reaches the entity as 0.
        val _tmp_clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        val _tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        if(_resultSet.wasNull()){
          _clazzWorkQuestionOptionResponse_nullFieldCount++
        }

        // Example: a matched response with clazzWorkQuestionResponseText NULL counts 1, so the
        // object is filled with a null text while its other fields copy through.
        if(_clazzWorkQuestionOptionResponse_nullFieldCount < 12) {
          if(_entity.clazzWorkQuestionOptionResponse == null) {
            _entity.clazzWorkQuestionOptionResponse = ClazzWorkQuestionResponse()
          }

          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseUid = _tmp_clazzWorkQuestionResponseUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseClazzWorkUid = _tmp_clazzWorkQuestionResponseClazzWorkUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseQuestionUid = _tmp_clazzWorkQuestionResponseQuestionUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseText = _tmp_clazzWorkQuestionResponseText
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseOptionSelected = _tmp_clazzWorkQuestionResponseOptionSelected
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponsePersonUid = _tmp_clazzWorkQuestionResponsePersonUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseClazzMemberUid = _tmp_clazzWorkQuestionResponseClazzMemberUid
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseInactive = _tmp_clazzWorkQuestionResponseInactive
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseDateResponded = _tmp_clazzWorkQuestionResponseDateResponded
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseMCSN = _tmp_clazzWorkQuestionResponseMCSN
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseLCSN = _tmp_clazzWorkQuestionResponseLCSN
          _entity.clazzWorkQuestionOptionResponse!!.clazzWorkQuestionResponseLCB = _tmp_clazzWorkQuestionResponseLCB
        }
       // Rows are appended in result-set order with no grouping, so the same question appears once
       // per joined row.
       _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _con?.close()
    }
    // Empty when clazzWorkUid has no active question or the tracker filter removes every row.
    return _result
  }
}
