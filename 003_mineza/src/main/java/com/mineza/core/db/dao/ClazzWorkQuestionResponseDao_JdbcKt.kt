/*
 * Reads and writes ClazzWorkQuestionResponse rows over JDBC for the DoorDatabase held in _db. Each
 * method opens its own connection from _db. Both queries skip rows whose inactive flag is set.
 * Inserts go through one shared insertion adapter, whose SQL changes with _db.jdbcDbType. Updates
 * bind the same twelve values in the same order as that adapter. Every write method calls
 * _db.handleTableChanged with the table name once its statement has run, and an SQLException skips
 * that call.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Implements the abstract ClazzWorkQuestionResponseDao against the database passed in. The object
 * keeps no state besides _db and the insertion adapter built in init, so it holds no connection
 * between calls.
 */
public class ClazzWorkQuestionResponseDao_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionResponseDao() {
  /**
   * Shared by insert, insertAsync and insertList. It is assigned once in init, and its SQL text
   * and bind order must stay in step with the column list in makeSql.
   */
  public val _insertAdapterClazzWorkQuestionResponse_: EntityInsertionAdapter<ClazzWorkQuestionResponse>

  init {
    this._insertAdapterClazzWorkQuestionResponse_ = object :
        EntityInsertionAdapter<ClazzWorkQuestionResponse>(_db.jdbcDbType) {
      // Builds the INSERT text. With jdbcDbType 2 and returnsId true, the VALUES list starts with
      // COALESCE(?, nextval(...)) and the statement ends with RETURNING
      // clazzWorkQuestionResponseUid. With any other type, or returnsId false, the list is twelve
      // plain placeholders and there is no RETURNING clause.
      public override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append("INSERT INTO ClazzWorkQuestionResponse\n")
        sb.append("        (clazzWorkQuestionResponseUid, clazzWorkQuestionResponseClazzWorkUid,\n")
        sb.append("        clazzWorkQuestionResponseQuestionUid, clazzWorkQuestionResponseText,\n")
        sb.append("        clazzWorkQuestionResponseOptionSelected, clazzWorkQuestionResponsePersonUid,\n")
        sb.append("        clazzWorkQuestionResponseClazzMemberUid, clazzWorkQuestionResponseInactive,\n")
        sb.append("        clazzWorkQuestionResponseDateResponded, clazzWorkQuestionResponseMCSN,\n")
        sb.append("        clazzWorkQuestionResponseLCSN, clazzWorkQuestionResponseLCB)\n")
        sb.append("    VALUES (")
        // For type 2 the first placeholder is wrapped in COALESCE. A NULL uid bound there makes
        // the database take the next value of the named sequence instead.
        sb.append(when (_db.jdbcDbType) {
            2 -> "COALESCE(?,nextval('ClazzWorkQuestionResponse_clazzWorkQuestionResponseUid_seq'))"
            else -> "?"
        })
        // These eleven placeholders plus the first give twelve. That matches the twelve listed
        // columns and bind indexes 1 to 12, so a column added above needs a placeholder here and a
        // bind below.
        sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n")
        sb.append("\n")
        sb.append("     ")
        // RETURNING is added only when both conditions hold, so the generated uid comes back from
        // the statement only for type 2 callers that ask for an id.
        sb.append(if (_db.jdbcDbType == 2 && returnsId) """ RETURNING clazzWorkQuestionResponseUid """ else "")
        sb.append(' ')
        return sb.toString()
      }

      // Binds parameters by position in the same order as the column list in makeSql. Index 1 is
      // the uid and index 12 is LCB.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ClazzWorkQuestionResponse) {
        // A uid of 0 is bound as SQL NULL so that, under type 2, COALESCE falls through to the
        // sequence. For example, uid 0 gets the next sequence value, while uid 42 is inserted as
        // 42.
        if(entity.clazzWorkQuestionResponseUid == 0L) {
          stmt.setObject(1, null)
        }else {
          stmt.setLong(1, entity.clazzWorkQuestionResponseUid)
        }
        stmt.setLong(2, entity.clazzWorkQuestionResponseClazzWorkUid)
        stmt.setLong(3, entity.clazzWorkQuestionResponseQuestionUid)
        stmt.setString(4, entity.clazzWorkQuestionResponseText)
        stmt.setLong(5, entity.clazzWorkQuestionResponseOptionSelected)
        stmt.setLong(6, entity.clazzWorkQuestionResponsePersonUid)
        stmt.setLong(7, entity.clazzWorkQuestionResponseClazzMemberUid)
        // The inactive flag is stored through setBoolean. The queries below compare it after CAST
        // to INTEGER, so false must read back as 0.
        stmt.setBoolean(8, entity.clazzWorkQuestionResponseInactive)
        stmt.setLong(9, entity.clazzWorkQuestionResponseDateResponded)
        stmt.setLong(10, entity.clazzWorkQuestionResponseMCSN)
        stmt.setLong(11, entity.clazzWorkQuestionResponseLCSN)
        // LCB is the only Int column and is bound with setInt. Every other numeric field is a
        // Long.
        stmt.setInt(12, entity.clazzWorkQuestionResponseLCB)
      }
    }
  }

  /**
   * Returns the active row with the given uid, or null when none matches. A row that exists but
   * has its inactive flag set also gives null.
   */
  public override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? {
    var _result: ClazzWorkQuestionResponse? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The CAST to INTEGER makes the inactive test compare a number. Rows whose flag is true are
      // filtered out here, not in Kotlin.
      val _stmt = _con.prepareStatement("SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = ?  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped because this is an if rather than a loop. Any further rows
      // with the same uid are ignored.
      if(_resultSet.next()) {
        // uid: kotlin.Long
        // _entity: com.mineza.lib.db.entities.ClazzWorkQuestionResponse
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        // Columns are read by name, so the column order that SELECT * returns does not matter. A
        // renamed column fails here at run time.
        val tmp_clazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val tmp_clazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        // The entity is created with its no-arg constructor and then filled field by field from
        // the values read above.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected =
            tmp_clazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid =
            tmp_clazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = tmp_clazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Every SQLException is printed and rethrown wrapped in an unchecked RuntimeException.
      // Callers never see SQLException itself, and _result is not returned.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening. The null-safe calls cover failures partway. For
      // example, if prepareStatement throws, only the connection is set and only it is closed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every active response matching both the question uid and the class member uid. The
   * list is empty when nothing matches.
   */
  public override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long,
      clazzMemberUid: Long): List<ClazzWorkQuestionResponse> {
    val _result = mutableListOf<ClazzWorkQuestionResponse>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
            SELECT * FROM ClazzWorkQuestionResponse WHERE
            clazzWorkQuestionResponseQuestionUid = ?
            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0
            AND clazzWorkQuestionResponseClazzMemberUid = ?
        """)
      _stmtToClose = _stmt
      // The uid parameter is bound to the question uid column, not to the row's own uid. The order
      // of the two binds follows the two ? in the WHERE clause.
      _stmt.setLong(1, uid)
      _stmt.setLong(2, clazzMemberUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Loops over all matching rows, mapping each the same way as findByUidAsync, and adds them
      // in the order the database returns them.
      while(_resultSet.next()) {
        // uid: kotlin.Long
        // clazzMemberUid: kotlin.Long
        // _entity: com.mineza.lib.db.entities.ClazzWorkQuestionResponse
        val tmp_clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val tmp_clazzWorkQuestionResponseClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val tmp_clazzWorkQuestionResponseQuestionUid =
            _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val tmp_clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val tmp_clazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val tmp_clazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val tmp_clazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val tmp_clazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val tmp_clazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val tmp_clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val tmp_clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val tmp_clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = tmp_clazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = tmp_clazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = tmp_clazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = tmp_clazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected =
            tmp_clazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = tmp_clazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid =
            tmp_clazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = tmp_clazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = tmp_clazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = tmp_clazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = tmp_clazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = tmp_clazzWorkQuestionResponseLCB
        _result += _entity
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

  /**
   * Overwrites every column except the uid on the row whose uid matches
   * entity.clazzWorkQuestionResponseUid. It returns the count from executeUpdate, which is 0 when
   * no row has that uid.
   */
  public override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, clazzWorkQuestionResponseQuestionUid = ?, clazzWorkQuestionResponseText = ?, clazzWorkQuestionResponseOptionSelected = ?, clazzWorkQuestionResponsePersonUid = ?, clazzWorkQuestionResponseClazzMemberUid = ?, clazzWorkQuestionResponseInactive = ?, clazzWorkQuestionResponseDateResponded = ?, clazzWorkQuestionResponseMCSN = ?, clazzWorkQuestionResponseLCSN = ?, clazzWorkQuestionResponseLCB = ? WHERE clazzWorkQuestionResponseUid = ?")
      (_stmt!! as PreparedStatement).setLong(1, entity.clazzWorkQuestionResponseClazzWorkUid)
      (_stmt as PreparedStatement).setLong(2, entity.clazzWorkQuestionResponseQuestionUid)
      (_stmt as PreparedStatement).setString(3, entity.clazzWorkQuestionResponseText)
      (_stmt as PreparedStatement).setLong(4, entity.clazzWorkQuestionResponseOptionSelected)
      (_stmt as PreparedStatement).setLong(5, entity.clazzWorkQuestionResponsePersonUid)
      (_stmt as PreparedStatement).setLong(6, entity.clazzWorkQuestionResponseClazzMemberUid)
      (_stmt as PreparedStatement).setBoolean(7, entity.clazzWorkQuestionResponseInactive)
      (_stmt as PreparedStatement).setLong(8, entity.clazzWorkQuestionResponseDateResponded)
      (_stmt as PreparedStatement).setLong(9, entity.clazzWorkQuestionResponseMCSN)
      (_stmt as PreparedStatement).setLong(10, entity.clazzWorkQuestionResponseLCSN)
      (_stmt as PreparedStatement).setInt(11, entity.clazzWorkQuestionResponseLCB)
      (_stmt as PreparedStatement).setLong(12, entity.clazzWorkQuestionResponseUid)
      // The uid is bound last, at index 12, because it sits in the WHERE clause after the eleven
      // SET placeholders.
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs only when no exception was thrown, but it also runs when zero rows were updated.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _result
  }

  /**
   * Delegates to the adapter with a freshly opened connection and returns the id it gives back.
   * The table-change notice follows only if the adapter returns normally.
   */
  public override fun insert(entity: ClazzWorkQuestionResponse): Long {
    val _retVal = _insertAdapterClazzWorkQuestionResponse_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _retVal
  }

  /**
   * Same steps as insert, with the same adapter and notice, for coroutine callers.
   */
  public override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long {
    val _retVal = _insertAdapterClazzWorkQuestionResponse_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _retVal
  }

  /**
   * Passes the whole list and one new connection to the adapter, then sends a single table-change
   * notice for the batch.
   */
  public override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
    _insertAdapterClazzWorkQuestionResponse_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  /**
   * Applies the same UPDATE as update to each entity in turn, reusing one prepared statement. All
   * the updates share one transaction.
   */
  public override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, clazzWorkQuestionResponseQuestionUid = ?, clazzWorkQuestionResponseText = ?, clazzWorkQuestionResponseOptionSelected = ?, clazzWorkQuestionResponsePersonUid = ?, clazzWorkQuestionResponseClazzMemberUid = ?, clazzWorkQuestionResponseInactive = ?, clazzWorkQuestionResponseDateResponded = ?, clazzWorkQuestionResponseMCSN = ?, clazzWorkQuestionResponseLCSN = ?, clazzWorkQuestionResponseLCB = ? WHERE clazzWorkQuestionResponseUid = ?")
      // Auto-commit is turned off after the statement is prepared, so no row is committed until
      // the loop ends.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        (_stmt!! as PreparedStatement).setLong(1, _entity.clazzWorkQuestionResponseClazzWorkUid)
        (_stmt as PreparedStatement).setLong(2, _entity.clazzWorkQuestionResponseQuestionUid)
        (_stmt as PreparedStatement).setString(3, _entity.clazzWorkQuestionResponseText)
        (_stmt as PreparedStatement).setLong(4, _entity.clazzWorkQuestionResponseOptionSelected)
        (_stmt as PreparedStatement).setLong(5, _entity.clazzWorkQuestionResponsePersonUid)
        (_stmt as PreparedStatement).setLong(6, _entity.clazzWorkQuestionResponseClazzMemberUid)
        (_stmt as PreparedStatement).setBoolean(7, _entity.clazzWorkQuestionResponseInactive)
        (_stmt as PreparedStatement).setLong(8, _entity.clazzWorkQuestionResponseDateResponded)
        (_stmt as PreparedStatement).setLong(9, _entity.clazzWorkQuestionResponseMCSN)
        (_stmt as PreparedStatement).setLong(10, _entity.clazzWorkQuestionResponseLCSN)
        (_stmt as PreparedStatement).setInt(11, _entity.clazzWorkQuestionResponseLCB)
        (_stmt as PreparedStatement).setLong(12, _entity.clazzWorkQuestionResponseUid)
        // The per-row count is discarded, so an entity whose uid matches no row is passed over
        // silently.
        _stmt.executeUpdate()
      }
      // The commit is reached only if every update succeeded. An empty list commits nothing but
      // still goes on to send the table-change notice.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  /**
   * Same statement and bind order as updateAsync, but the affected-row count is not returned.
   */
  public override fun update(entity: ClazzWorkQuestionResponse) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, clazzWorkQuestionResponseQuestionUid = ?, clazzWorkQuestionResponseText = ?, clazzWorkQuestionResponseOptionSelected = ?, clazzWorkQuestionResponsePersonUid = ?, clazzWorkQuestionResponseClazzMemberUid = ?, clazzWorkQuestionResponseInactive = ?, clazzWorkQuestionResponseDateResponded = ?, clazzWorkQuestionResponseMCSN = ?, clazzWorkQuestionResponseLCSN = ?, clazzWorkQuestionResponseLCB = ? WHERE clazzWorkQuestionResponseUid = ?")
      (_stmt!! as PreparedStatement).setLong(1, entity.clazzWorkQuestionResponseClazzWorkUid)
      (_stmt as PreparedStatement).setLong(2, entity.clazzWorkQuestionResponseQuestionUid)
      (_stmt as PreparedStatement).setString(3, entity.clazzWorkQuestionResponseText)
      (_stmt as PreparedStatement).setLong(4, entity.clazzWorkQuestionResponseOptionSelected)
      (_stmt as PreparedStatement).setLong(5, entity.clazzWorkQuestionResponsePersonUid)
      (_stmt as PreparedStatement).setLong(6, entity.clazzWorkQuestionResponseClazzMemberUid)
      (_stmt as PreparedStatement).setBoolean(7, entity.clazzWorkQuestionResponseInactive)
      (_stmt as PreparedStatement).setLong(8, entity.clazzWorkQuestionResponseDateResponded)
      (_stmt as PreparedStatement).setLong(9, entity.clazzWorkQuestionResponseMCSN)
      (_stmt as PreparedStatement).setLong(10, entity.clazzWorkQuestionResponseLCSN)
      (_stmt as PreparedStatement).setInt(11, entity.clazzWorkQuestionResponseLCB)
      (_stmt as PreparedStatement).setLong(12, entity.clazzWorkQuestionResponseUid)
      // The result is dropped, so callers cannot tell whether a row with that uid existed.
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }
}
