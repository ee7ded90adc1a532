/*
 * Reads and writes ClazzWorkQuestionResponse rows over JDBC through the DoorDatabase held in _db.
 * Each method opens its own connection from _db. The query and update methods close their
 * statement and connection in finally blocks and rethrow SQLException wrapped in RuntimeException.
 * Inserts share one EntityInsertionAdapter, which builds the INSERT text for the database type and
 * binds twelve columns in a fixed order. After a write returns normally, _db.handleTableChanged is
 * called with the table name; a write that throws never reaches that call.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The DAO implementation used for JDBC connections; it works entirely through _db.
 */
class ClazzWorkQuestionResponseDao_JdbcKt(
  val _db: DoorDatabase
) : ClazzWorkQuestionResponseDao() {
  /**
   * Created once per DAO and reused by insert, insertAsync and insertList, so SQL text and binding
   * order live in one place.
   */
  public val _insertAdapterClazzWorkQuestionResponse_: EntityInsertionAdapter<ClazzWorkQuestionResponse>
      = object : EntityInsertionAdapter<ClazzWorkQuestionResponse>(_db.jdbcDbType) {
    // returnsId only changes the SQL on db type 2, where it appends a RETURNING clause so the
    // generated uid comes back from the INSERT itself.
    override fun makeSql(returnsId: Boolean): String {
      //Db type 2 (PostgreSQL) fills the uid from its sequence when none is given
      val _sql = "INSERT INTO ClazzWorkQuestionResponse\n        " + 
              "(" +
              "clazzWorkQuestionResponseUid, clazzWorkQuestionResponseClazzWorkUid,\n        " +
              "clazzWorkQuestionResponseQuestionUid, clazzWorkQuestionResponseText,\n        " +
              "clazzWorkQuestionResponseOptionSelected, clazzWorkQuestionResponsePersonUid,\n        " +
              "clazzWorkQuestionResponseInactive, clazzWorkQuestionResponseDateResponded,\n        " +
              "clazzWorkQuestionResponseMCSN, clazzWorkQuestionResponseLCSN, clazzWorkQuestionResponseLCB,\n        " +
              "clazzWorkQuestionResponseLct)\n    " + 
              "VALUES (" + 
              when(_db.jdbcDbType) {
          // On db type 2 the first placeholder is wrapped so a NULL uid becomes the next sequence
          // value; on any other type it is a plain placeholder that receives whatever is bound.
          2 -> "COALESCE(?,nextval('ClazzWorkQuestionResponse_clazzWorkQuestionResponseUid_seq'))"
          else -> "?"
      } + ", " + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     " + 
              "${if(_db.jdbcDbType == 2 && returnsId) {" RETURNING clazzWorkQuestionResponseUid "} else {""}} "
      return _sql
    }

    // Fills the twelve placeholders in the same order as the column list in makeSql; a column
    // added or moved in one place must change in the other.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionResponse)
        {
      // A uid of 0 is bound as SQL NULL rather than 0, which on db type 2 lets COALESCE take the
      // sequence value; a nonzero uid is inserted as given.
      if(entity.clazzWorkQuestionResponseUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.clazzWorkQuestionResponseUid)
      }
      // Parameters 2 to 12 copy the remaining fields one to one, with the inactive flag as a
      // boolean and the LCB field as an int.
      stmt.setLong(2, entity.clazzWorkQuestionResponseClazzWorkUid)
      stmt.setLong(3, entity.clazzWorkQuestionResponseQuestionUid)
      stmt.setString(4, entity.clazzWorkQuestionResponseText)
      stmt.setLong(5, entity.clazzWorkQuestionResponseOptionSelected)
      stmt.setLong(6, entity.clazzWorkQuestionResponsePersonUid)
      stmt.setBoolean(7, entity.clazzWorkQuestionResponseInactive)
      stmt.setLong(8, entity.clazzWorkQuestionResponseDateResponded)
      stmt.setLong(9, entity.clazzWorkQuestionResponseMCSN)
      stmt.setLong(10, entity.clazzWorkQuestionResponseLCSN)
      stmt.setInt(11, entity.clazzWorkQuestionResponseLCB)
      stmt.setLong(12, entity.clazzWorkQuestionResponseLct)
    }
  }

  /**
   * Returns the matching row, or null when no row has this uid or the row is marked inactive. It
   * is not a suspend function, so the JDBC call blocks the calling thread.
   */
  public override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? {
    var _result: ClazzWorkQuestionResponse? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inactive flag is cast to an integer and must equal 0, so a row marked inactive is
      // treated as absent and the method returns null.
      val _sql = "SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = ?  " + 
              "AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0"
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped; any further rows in the result are ignored.
      if(_resultSet.next()) {
        val _result2Uid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val _result2ClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val _result2QuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val _result2Text = _resultSet.getString("clazzWorkQuestionResponseText")
        val _result2OptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val _result2PersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val _result2Inactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val _result2DateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val _result2MCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val _result2LCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val _result2LCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _result2Lct = _resultSet.getLong("clazzWorkQuestionResponseLct")
        // Columns are read by name and copied onto a new entity, so the SELECT * column order does
        // not matter.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _result2Uid
        _entity.clazzWorkQuestionResponseClazzWorkUid = _result2ClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = _result2QuestionUid
        _entity.clazzWorkQuestionResponseText = _result2Text
        _entity.clazzWorkQuestionResponseOptionSelected = _result2OptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = _result2PersonUid
        _entity.clazzWorkQuestionResponseInactive = _result2Inactive
        _entity.clazzWorkQuestionResponseDateResponded = _result2DateResponded
        _entity.clazzWorkQuestionResponseMCSN = _result2MCSN
        _entity.clazzWorkQuestionResponseLCSN = _result2LCSN
        _entity.clazzWorkQuestionResponseLCB = _result2LCB
        _entity.clazzWorkQuestionResponseLct = _result2Lct
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening; a handle is still null only when the step that opens
      // it never ran, such as a failed prepareStatement leaving the result set unopened.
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
   * Writes every column except the uid onto the row whose uid matches the entity. It returns the
   * affected row count, which is 0 when no row has that uid; this path never returns null.
   */
  public override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int? {
    var _result = 0
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      val connection = _db.openConnection()
      _con = connection
      val _sql = "UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, " + 
              "clazzWorkQuestionResponseQuestionUid = ?, " + 
              "clazzWorkQuestionResponseText = ?, " + 
              "clazzWorkQuestionResponseOptionSelected = ?, " + 
              "clazzWorkQuestionResponsePersonUid = ?, " + 
              "clazzWorkQuestionResponseInactive = ?, " + 
              "clazzWorkQuestionResponseDateResponded = ?, " + 
              "clazzWorkQuestionResponseMCSN = ?, " + 
              "clazzWorkQuestionResponseLCSN = ?, " + 
              "clazzWorkQuestionResponseLCB = ?, " + 
              "clazzWorkQuestionResponseLct = ? " + 
              "WHERE clazzWorkQuestionResponseUid = ?"
      // Eleven SET values are bound first and the uid last, because the uid fills the placeholder
      // in the WHERE clause.
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseClazzWorkUid)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseQuestionUid)
      _stmt.setString(_stmtParamIndex++, entity.clazzWorkQuestionResponseText)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseOptionSelected)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponsePersonUid)
      _stmt.setBoolean(_stmtParamIndex++, entity.clazzWorkQuestionResponseInactive)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseDateResponded)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseMCSN)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseLCSN)
      _stmt.setInt(_stmtParamIndex++, entity.clazzWorkQuestionResponseLCB)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseLct)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseUid)
      _result += _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Reached only when the update did not throw; it runs even when no row matched.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _result
  }

  /**
   * Inserts one row through the shared adapter and returns the id it reports; an entity with uid 0
   * asks the database to assign the key.
   */
  public override fun insert(entity: ClazzWorkQuestionResponse): Long {
    val _retVal = _insertAdapterClazzWorkQuestionResponse_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _retVal
  }

  /**
   * Same path as insert, only declared as suspend; the JDBC work itself still blocks.
   */
  public override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long? {
    val _retVal = _insertAdapterClazzWorkQuestionResponse_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
    return _retVal
  }

  /**
   * Inserts the whole list through the adapter on one connection, then signals a single table
   * change.
   */
  public override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
    _insertAdapterClazzWorkQuestionResponse_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  /**
   * Applies the same UPDATE to each entity in turn on one connection and reports no per-row
   * counts.
   */
  public override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      val connection = _db.openConnection()
      _con = connection
      val _sql = "UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, " + 
              "clazzWorkQuestionResponseQuestionUid = ?, " + 
              "clazzWorkQuestionResponseText = ?, " + 
              "clazzWorkQuestionResponseOptionSelected = ?, " + 
              "clazzWorkQuestionResponsePersonUid = ?, " + 
              "clazzWorkQuestionResponseInactive = ?, " + 
              "clazzWorkQuestionResponseDateResponded = ?, " + 
              "clazzWorkQuestionResponseMCSN = ?, " + 
              "clazzWorkQuestionResponseLCSN = ?, " + 
              "clazzWorkQuestionResponseLCB = ?, " + 
              "clazzWorkQuestionResponseLct = ? " + 
              "WHERE clazzWorkQuestionResponseUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // With autoCommit off, all rows are committed together by the commit after the loop rather
      // than one by one.
      _con.autoCommit = false
      for(_entity in entityList) {
        var _stmtParamIndex = 1
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseClazzWorkUid)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseQuestionUid)
        _stmt.setString(_stmtParamIndex++, _entity.clazzWorkQuestionResponseText)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseOptionSelected)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponsePersonUid)
        _stmt.setBoolean(_stmtParamIndex++, _entity.clazzWorkQuestionResponseInactive)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseDateResponded)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseMCSN)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseLCSN)
        _stmt.setInt(_stmtParamIndex++, _entity.clazzWorkQuestionResponseLCB)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseLct)
        _stmt.setLong(_stmtParamIndex++, _entity.clazzWorkQuestionResponseUid)
        _stmt.executeUpdate()
      }
      // Reached with an empty list too, giving an empty commit followed by the table-change
      // signal.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Signalled once for the whole list, whether it held zero rows or many.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  /**
   * Runs the same statement as updateAsync but blocks and drops the affected row count, so a uid
   * that matches no row goes unnoticed.
   */
  public override fun update(entity: ClazzWorkQuestionResponse) {
    var _stmt: PreparedStatement? = null
    var _con: Connection? = null
    try {
      val connection = _db.openConnection()
      _con = connection
      val _sql = "UPDATE ClazzWorkQuestionResponse SET clazzWorkQuestionResponseClazzWorkUid = ?, " + 
              "clazzWorkQuestionResponseQuestionUid = ?, " + 
              "clazzWorkQuestionResponseText = ?, " + 
              "clazzWorkQuestionResponseOptionSelected = ?, " + 
              "clazzWorkQuestionResponsePersonUid = ?, " + 
              "clazzWorkQuestionResponseInactive = ?, " + 
              "clazzWorkQuestionResponseDateResponded = ?, " + 
              "clazzWorkQuestionResponseMCSN = ?, " + 
              "clazzWorkQuestionResponseLCSN = ?, " + 
              "clazzWorkQuestionResponseLCB = ?, " + 
              "clazzWorkQuestionResponseLct = ? " + 
              "WHERE clazzWorkQuestionResponseUid = ?"
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseClazzWorkUid)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseQuestionUid)
      _stmt.setString(_stmtParamIndex++, entity.clazzWorkQuestionResponseText)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseOptionSelected)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponsePersonUid)
      _stmt.setBoolean(_stmtParamIndex++, entity.clazzWorkQuestionResponseInactive)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseDateResponded)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseMCSN)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseLCSN)
      _stmt.setInt(_stmtParamIndex++, entity.clazzWorkQuestionResponseLCB)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseLct)
      _stmt.setLong(_stmtParamIndex++, entity.clazzWorkQuestionResponseUid)
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Like the other writes, reached only when the update did not throw.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }
}
