/*
 * Carries out ClazzWorkQuestionDao over JDBC. Reads go through _query, which binds parameters in
 * order and closes result set, statement and connection whatever happens. The three ResultSet
 * readers map columns to entities and treat a NULL primary key as an absent row. Inserts use an
 * EntityInsertionAdapter whose SQL differs on PostgreSQL, and updates run prepared UPDATE
 * statements. updateActiveByClazzWorkQuestionUid notifies only when it changed a row; updateList
 * always notifies.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

/**
 * JDBC implementation of ClazzWorkQuestionDao. Each query runs the SQL of its @Query in
 * ClazzWorkQuestionDao_Repo on a connection of its own from _db; each write tells _db that
 * ClazzWorkQuestion changed.
 */
class ClazzWorkQuestionDao_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionDao() {

  /**
   * One adapter shared by every insert. Its SQL depends on _db.jdbcDbType.
   */
  public val _insertAdapterClazzWorkQuestion_: EntityInsertionAdapter<ClazzWorkQuestion> =
      object : EntityInsertionAdapter<ClazzWorkQuestion>(_db.jdbcDbType) {
    // returnsId adds a RETURNING clause only on PostgreSQL; other databases never get one.
    public override fun makeSql(returnsId: Boolean): String {
      val _sqlBuilder = StringBuilder()
      _sqlBuilder.append("INSERT INTO ClazzWorkQuestion (clazzWorkQuestionUid, clazzWorkQuestionClazzWorkUid, clazzWorkQuestionIndex, clazzWorkQuestionText, clazzWorkQuestionMCSN, clazzWorkQuestionLCSN, clazzWorkQuestionLCB, clazzWorkQuestionType, clazzWorkQuestionHint, clazzWorkQuestionRequired, clazzWorkQuestionActive) VALUES (")
      // On PostgreSQL a null uid is filled from the table's sequence
      when(_db.jdbcDbType) {
        DoorDbType.POSTGRES -> _sqlBuilder.append("COALESCE(?,nextval('ClazzWorkQuestion_clazzWorkQuestionUid_seq'))")
        else -> _sqlBuilder.append("?")
      }
      // Ten more placeholders, matching indices 2 to 11 in bindPreparedStmtToEntity. The column
      // list above, this count and the binding order must change together.
      _sqlBuilder.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
      // Example: on PostgreSQL with returnsId true, the SQL ends with ", ?)" followed by RETURNING
      // clazzWorkQuestionUid. On any other database, or with returnsId false, it ends at the
      // closing parenthesis.
      _sqlBuilder.append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)
          " RETURNING clazzWorkQuestionUid " else "")
      return _sqlBuilder.toString()
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestion) {
      // A uid of 0 is bound as NULL: the database gives the row its key
      if(entity.clazzWorkQuestionUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.clazzWorkQuestionUid)
      }
      stmt.setLong(2, entity.clazzWorkQuestionClazzWorkUid)
      stmt.setInt(3, entity.clazzWorkQuestionIndex)
      stmt.setString(4, entity.clazzWorkQuestionText)
      stmt.setLong(5, entity.clazzWorkQuestionMCSN)
      stmt.setLong(6, entity.clazzWorkQuestionLCSN)
      stmt.setInt(7, entity.clazzWorkQuestionLCB)
      stmt.setInt(8, entity.clazzWorkQuestionType)
      stmt.setString(9, entity.clazzWorkQuestionHint)
      // The nullable required flag goes through _bindRequired, because setBoolean accepts only a
      // non-null Boolean.
      _bindRequired(stmt, 10, entity.clazzWorkQuestionRequired)
      stmt.setBoolean(11, entity.clazzWorkQuestionActive)
    }
  }

  /** clazzWorkQuestionRequired is the one nullable BOOL column: null is bound as SQL NULL. */
  private fun _bindRequired(stmt: PreparedStatement, index: Int, required: Boolean?) {
    if(required == null) {
      stmt.setNull(index, Types.BOOLEAN)
    } else {
      stmt.setBoolean(index, required)
    }
  }

  public override fun findByUid(uid: Long): ClazzWorkQuestion? {
    // The uid is the only parameter. At most the first row is read, so the result is null when no
    // row matches.
    return _query("SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = ?", listOf(uid)) {
      if(it.next()) it.readClazzWorkQuestionOrNull() else null
    }
  }

  /**
   * Calls the blocking query directly, so it blocks the calling coroutine's thread; there is no
   * dispatcher switch.
   */
  public override suspend fun findByUidAsync(uid: Long): ClazzWorkQuestion? = findByUid(uid)

  /**
   * Sets the question's active flag and stamps this node as its last changer; returns the rows
   * changed (0 when no question has the uid, and listeners are then not told).
   */
  public override suspend fun updateActiveByClazzWorkQuestionUid(clazzWorkQuestionUid: Long,
      active: Boolean): Int {
    // Kept outside try so the change check after finally can read it.
    var _numUpdates = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The last-changer column comes from the first SyncNode row's nodeClientId in the same
      // statement. With no SyncNode row the subquery yields NULL.
      _stmt = _con.prepareStatement("UPDATE ClazzWorkQuestion SET clazzWorkQuestionActive = ?,\n            clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzWorkQuestionUid = ? ")
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, clazzWorkQuestionUid)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // An SQLException is printed and rethrown as RuntimeException; finally still closes the
      // statement and connection.
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("ClazzWorkQuestion"))
    }
    return _numUpdates
  }

  /**
   * The active questions of a class work, one row per active option (a question without one gives
   * a row whose option is null).
   */
  public override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long): List<ClazzWorkQuestionAndOptionRow> {
    // The question and the option must both be active (flag cast to INTEGER = 1). An inactive
    // option only drops out of the join, while an inactive question drops all its rows. Example:
    // an active question with options A (active) and B (inactive) gives one row with A; if neither
    // option is active, it gives one row with a null option.
    return _query("\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    ",
        listOf(clazzWorkUid)) {
      val _result = mutableListOf<ClazzWorkQuestionAndOptionRow>()
      while(it.next()) {
        _result.add(ClazzWorkQuestionAndOptionRow().apply {
          // Each row builds a fresh question object, so a question with three active options
          // appears as three separate objects.
          clazzWorkQuestion = it.readClazzWorkQuestionOrNull()
          clazzWorkQuestionOption = it.readClazzWorkQuestionOptionOrNull()
        })
      }
      _result
    }
  }

  /**
   * As findAllActiveQuestionsWithOptionsInClazzWorkAsList, each row with the class member's active
   * response to the question (null when there is none).
   */
  public override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long,
      clazzMemberUid: Long): List<ClazzWorkQuestionAndOptionWithResponseRow> {
    // Responses join on the question only, not the option, and only those of the given member that
    // are not marked inactive. Example: a question with two options and one response gives two
    // rows, each carrying that response; two such responses would give four rows.
    return _query("\n        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* \n\n        FROM ClazzWorkQuestion \n        LEFT JOIN ClazzWorkQuestionOption ON \n            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid \n            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkQuestionResponse ON \n            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = ?\n        WHERE \n        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = ? \n        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n    ",
        listOf(clazzMemberUid, clazzWorkUid)) {
      val _result = mutableListOf<ClazzWorkQuestionAndOptionWithResponseRow>()
      while(it.next()) {
        _result.add(ClazzWorkQuestionAndOptionWithResponseRow().apply {
          clazzWorkQuestion = it.readClazzWorkQuestionOrNull()
          clazzWorkQuestionOption = it.readClazzWorkQuestionOptionOrNull()
          clazzWorkQuestionOptionResponse = it.readClazzWorkQuestionResponseOrNull()
        })
      }
      _result
    }
  }

  public override fun insert(entity: ClazzWorkQuestion): Long {
    // Each call hands the adapter a newly opened connection from _db. The returned id is whatever
    // the adapter reports.
    val _retVal = _insertAdapterClazzWorkQuestion_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion"))
    return _retVal
  }

  /**
   * Delegates to the blocking insert on the caller's thread.
   */
  public override suspend fun insertAsync(entity: ClazzWorkQuestion): Long = insert(entity)

  public override fun insertList(entityList: List<ClazzWorkQuestion>) {
    // An empty list still opens a connection and still sends the notice.
    _insertAdapterClazzWorkQuestion_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion"))
  }

  public override suspend fun insertListAsync(entityList: List<ClazzWorkQuestion>) = insertList(entityList)

  /**
   * Updates every column but the uid of each question, in one transaction.
   */
  public override fun updateList(entityList: List<ClazzWorkQuestion>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzWorkQuestion SET clazzWorkQuestionClazzWorkUid = ?, clazzWorkQuestionIndex = ?, clazzWorkQuestionText = ?, clazzWorkQuestionMCSN = ?, clazzWorkQuestionLCSN = ?, clazzWorkQuestionLCB = ?, clazzWorkQuestionType = ?, clazzWorkQuestionHint = ?, clazzWorkQuestionRequired = ?, clazzWorkQuestionActive = ? WHERE clazzWorkQuestionUid = ?")
      // With autoCommit off before the loop, all the updates commit together at commit(). If one
      // throws, commit is never reached.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.clazzWorkQuestionClazzWorkUid)
        _stmt.setInt(2, _entity.clazzWorkQuestionIndex)
        _stmt.setString(3, _entity.clazzWorkQuestionText)
        _stmt.setLong(4, _entity.clazzWorkQuestionMCSN)
        _stmt.setLong(5, _entity.clazzWorkQuestionLCSN)
        _stmt.setInt(6, _entity.clazzWorkQuestionLCB)
        _stmt.setInt(7, _entity.clazzWorkQuestionType)
        _stmt.setString(8, _entity.clazzWorkQuestionHint)
        _bindRequired(_stmt, 9, _entity.clazzWorkQuestionRequired)
        _stmt.setBoolean(10, _entity.clazzWorkQuestionActive)
        // The uid, bound last, fills the WHERE placeholder. A uid with no row updates nothing, and
        // nothing reports that.
        _stmt.setLong(11, _entity.clazzWorkQuestionUid)
        // One executeUpdate per entity on the reused statement. Every one of the 11 parameters is
        // rebound each time, so no value carries over from the previous entity.
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Notifies even when no row matched, unlike updateActiveByClazzWorkQuestionUid.
    _db.handleTableChanged(listOf("ClazzWorkQuestion"))
  }

  /**
   * A single update goes through updateList, so it too runs with autoCommit off and commits on its
   * own.
   */
  public override fun update(entity: ClazzWorkQuestion) = updateList(listOf(entity))

  /**
   * Delegates to the blocking updateList on the caller's thread.
   */
  public override suspend fun updateListAsync(entityList: List<ClazzWorkQuestion>) = updateList(entityList)

  /**
   * Runs [sql] with [params] bound in order and hands the result set to [readRows]; an
   * SQLException is printed and rethrown unchecked.
   */
  private fun <R> _query(sql: String, params: List<Any>, readRows: (ResultSet) -> R): R {
    // Each resource is recorded as soon as it is opened, so finally closes only what exists, in
    // reverse order.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(sql)
      _stmtToClose = _stmt
      // JDBC indices start at 1, hence the +1. Because params is List<Any>, a null parameter
      // cannot be passed.
      params.forEachIndexed { _index, _param -> _stmt.setObject(_index + 1, _param) }
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // readRows runs before finally closes the result set, so it must finish reading here; a
      // ResultSet handed out of it would already be closed.
      return readRows(_resultSet)
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }
}

/** The question's columns of the row, or null when there are none. */
internal fun ResultSet.readClazzWorkQuestionOrNull(): ClazzWorkQuestion? {
  // getLong gives 0 for SQL NULL, so wasNull tells a missing key from a real 0. A NULL key means
  // the row carries no question.
  val _uid = getLong("clazzWorkQuestionUid")
  if(wasNull()) return null
  return ClazzWorkQuestion().also {
    it.clazzWorkQuestionUid = _uid
    it.clazzWorkQuestionClazzWorkUid = getLong("clazzWorkQuestionClazzWorkUid")
    it.clazzWorkQuestionIndex = getInt("clazzWorkQuestionIndex")
    it.clazzWorkQuestionText = getString("clazzWorkQuestionText")
    it.clazzWorkQuestionMCSN = getLong("clazzWorkQuestionMCSN")
    it.clazzWorkQuestionLCSN = getLong("clazzWorkQuestionLCSN")
    it.clazzWorkQuestionLCB = getInt("clazzWorkQuestionLCB")
    it.clazzWorkQuestionType = getInt("clazzWorkQuestionType")
    it.clazzWorkQuestionHint = getString("clazzWorkQuestionHint")
    val _required = getBoolean("clazzWorkQuestionRequired")
    // The same check keeps a NULL required flag as null instead of false.
    it.clazzWorkQuestionRequired = if(wasNull()) null else _required
    it.clazzWorkQuestionActive = getBoolean("clazzWorkQuestionActive")
  }
}

/** The option's columns of the row, or null when its LEFT JOIN found none. */
internal fun ResultSet.readClazzWorkQuestionOptionOrNull(): ClazzWorkQuestionOption? {
  // Columns are read by label. The option columns have names of their own, so they do not clash
  // with the question columns in the joined row.
  val _uid = getLong("clazzWorkQuestionOptionUid")
  if(wasNull()) return null
  return ClazzWorkQuestionOption().also {
    it.clazzWorkQuestionOptionUid = _uid
    it.clazzWorkQuestionOptionText = getString("clazzWorkQuestionOptionText")
    it.clazzWorkQuestionOptionQuestionUid = getLong("clazzWorkQuestionOptionQuestionUid")
    it.clazzWorkQuestionOptionMasterChangeSeqNum = getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
    it.clazzWorkQuestionOptionLocalChangeSeqNum = getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
    it.clazzWorkQuestionOptionLastChangedBy = getInt("clazzWorkQuestionOptionLastChangedBy")
    it.clazzWorkQuestionOptionActive = getBoolean("clazzWorkQuestionOptionActive")
  }
}

/** The response's columns of the row, or null when its LEFT JOIN found none. */
internal fun ResultSet.readClazzWorkQuestionResponseOrNull(): ClazzWorkQuestionResponse? {
  // Needs the response columns in the result set; of the queries shown, only
  // findAllQuestionsAndOptionsWithResponse selects them.
  val _uid = getLong("clazzWorkQuestionResponseUid")
  if(wasNull()) return null
  return ClazzWorkQuestionResponse().also {
    it.clazzWorkQuestionResponseUid = _uid
    it.clazzWorkQuestionResponseClazzMemberUid = getLong("clazzWorkQuestionResponseClazzMemberUid")
    it.clazzWorkQuestionResponseClazzWorkUid = getLong("clazzWorkQuestionResponseClazzWorkUid")
    it.clazzWorkQuestionResponseDateResponded = getLong("clazzWorkQuestionResponseDateResponded")
    it.clazzWorkQuestionResponseInactive = getBoolean("clazzWorkQuestionResponseInactive")
    it.clazzWorkQuestionResponseLCB = getInt("clazzWorkQuestionResponseLCB")
    it.clazzWorkQuestionResponseLCSN = getLong("clazzWorkQuestionResponseLCSN")
    it.clazzWorkQuestionResponseLct = getLong("clazzWorkQuestionResponseLct")
    it.clazzWorkQuestionResponseMCSN = getLong("clazzWorkQuestionResponseMCSN")
    it.clazzWorkQuestionResponseOptionSelected = getLong("clazzWorkQuestionResponseOptionSelected")
    it.clazzWorkQuestionResponsePersonUid = getLong("clazzWorkQuestionResponsePersonUid")
    it.clazzWorkQuestionResponseQuestionUid = getLong("clazzWorkQuestionResponseQuestionUid")
    it.clazzWorkQuestionResponseText = getString("clazzWorkQuestionResponseText")
  }
}
