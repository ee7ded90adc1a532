/*
 * Reads and writes ClazzWorkSubmission rows over JDBC through a DoorDatabase, turning each row
 * into a ClazzWorkSubmission entity and back. Every query and update opens its own connection,
 * runs one prepared statement, and closes the result set, statement and connection in a finally
 * block. Any SQLException is printed and rethrown wrapped in a RuntimeException. Each read filters
 * out rows whose inactive flag casts to a nonzero integer. Inserts go through an insertion adapter
 * built once in init. Each write calls handleTableChanged only after its statement succeeds and
 * its resources are closed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkSubmission

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

class ClazzWorkSubmissionDao_JdbcKt(_db: DoorDatabase): ClazzWorkSubmissionDao() {
  /**
   * Source of every connection opened here and of jdbcDbType, which picks the insert SQL variant;
   * set once in init and never replaced.
   */
  val _db: DoorDatabase
  
  /**
   * Built once per DAO from the database type known at construction, so its SQL variant matches
   * that type for the DAO's whole life; insert, insertAsync and insertList all share it.
   */
  val _insertAdapterClazzWorkSubmission_: EntityInsertionAdapter<ClazzWorkSubmission>
  init {
    this._db = _db
    this._insertAdapterClazzWorkSubmission_ = object : EntityInsertionAdapter<ClazzWorkSubmission>(_db.jdbcDbType) {
      // Builds the INSERT text from two choices. On database type 2 the first placeholder becomes
      // COALESCE(?, nextval(...)) so a NULL uid takes the next sequence value; otherwise it is a
      // plain ?. The other fifteen placeholders are fixed. The column order here must match the
      // parameter indexes in bindPreparedStmtToEntity.
      override fun makeSql(returnsId: Boolean): String {
        // Database type 2 (PostgreSQL) fills the uid from its sequence when none is given
        val _sql = "INSERT INTO ClazzWorkSubmission\n        (clazzWorkSubmissionUid, clazzWorkSubmissionClazzWorkUid, clazzWorkSubmissionClazzMemberUid,\n        clazzWorkSubmissionMarkerClazzMemberUid, clazzWorkSubmissionMarkerPersonUid,\n        clazzWorkSubmissionPersonUid, clazzWorkSubmissionInactive,\n        clazzWorkSubmissionDateTimeStarted, clazzWorkSubmissionDateTimeUpdated,\n        clazzWorkSubmissionDateTimeFinished, clazzWorkSubmissionDateTimeMarked,\n        clazzWorkSubmissionText, clazzWorkSubmissionScore, clazzWorkSubmissionMCSN,\n        clazzWorkSubmissionLCSN, clazzWorkSubmissionLCB)\n    VALUES (${when(_db.jdbcDbType) {
                    2 -> {
                        "COALESCE(?,nextval('ClazzWorkSubmission_clazzWorkSubmissionUid_seq'))"
                    }
                    
                    else -> {
                        "?"
                    }
                    }
                    }" +
                ", ?,\n        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     "
        // RETURNING clazzWorkSubmissionUid is appended only when both the type is 2 and returnsId
        // is true. For example, type 2 with returnsId false, or any other type with returnsId
        // true, gives SQL with no RETURNING clause.
        return "$_sql${if(_db.jdbcDbType == 2 && returnsId){
                     " RETURNING clazzWorkSubmissionUid "
                    } else ""} "
      }
      
      // Binds all sixteen parameters in the same column order as the INSERT list in makeSql, with
      // the uid at index 1. The update methods use a different order, with the uid last.
      override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ClazzWorkSubmission) {
        // A uid of 0 counts as unset and is bound as SQL NULL. On type 2 the COALESCE then falls
        // through to the sequence: uid 0 goes in as NULL and gets nextval, while uid 42 is stored
        // as 42.
        if(entity.clazzWorkSubmissionUid == 0L){
          _stmt.setObject(1, null)
        }else{
          _stmt.setLong(1, entity.clazzWorkSubmissionUid)
        }
        _stmt.setLong(2, entity.clazzWorkSubmissionClazzWorkUid)
        _stmt.setLong(3, entity.clazzWorkSubmissionClazzMemberUid)
        _stmt.setLong(4, entity.clazzWorkSubmissionMarkerClazzMemberUid)
        _stmt.setLong(5, entity.clazzWorkSubmissionMarkerPersonUid)
        _stmt.setLong(6, entity.clazzWorkSubmissionPersonUid)
        _stmt.setBoolean(7, entity.clazzWorkSubmissionInactive)
        _stmt.setLong(8, entity.clazzWorkSubmissionDateTimeStarted)
        _stmt.setLong(9, entity.clazzWorkSubmissionDateTimeUpdated)
        _stmt.setLong(10, entity.clazzWorkSubmissionDateTimeFinished)
        _stmt.setLong(11, entity.clazzWorkSubmissionDateTimeMarked)
        _stmt.setString(12, entity.clazzWorkSubmissionText)
        _stmt.setInt(13, entity.clazzWorkSubmissionScore)
        _stmt.setLong(14, entity.clazzWorkSubmissionMCSN)
        _stmt.setLong(15, entity.clazzWorkSubmissionLCSN)
        _stmt.setInt(16, entity.clazzWorkSubmissionLCB)
      }
    }
  }
  
  /**
   * Returns the single active submission with this uid, or null when no row matches or the
   * matching row is marked inactive. Despite the name, it is not a suspend function and blocks the
   * caller while it queries.
   */
  override fun findByUidAsync(clazzWorkSubmissionUid: Long): ClazzWorkSubmission? {
    var _result: ClazzWorkSubmission? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The CAST makes the inactive flag comparable to 0 whether the column stores a boolean or an
      // integer; only rows where it casts to 0 come back.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionUid = ? "+
                " AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzWorkSubmissionUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An if rather than a loop, so only the first row is read; any further rows with the same
      // uid are ignored.
      if(_resultSet.next()) {
        // Per JDBC, getLong and getInt return 0 for SQL NULL. A NULL in any numeric column
        // therefore reads as 0, not null.
        val clazzWorkSubmissionUidValue = _resultSet.getLong("clazzWorkSubmissionUid")
        val clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        // getString is the one getter here that yields null for SQL NULL, so the entity's text can
        // come back null.
        val clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        // Copies the sixteen column values onto a fresh entity. Columns that are not read here
        // keep the entity's default values.
        _result = ClazzWorkSubmission().apply {
          this.clazzWorkSubmissionUid = clazzWorkSubmissionUidValue
          this.clazzWorkSubmissionClazzWorkUid = clazzWorkSubmissionClazzWorkUid
          this.clazzWorkSubmissionClazzMemberUid = clazzWorkSubmissionClazzMemberUid
          this.clazzWorkSubmissionMarkerClazzMemberUid = clazzWorkSubmissionMarkerClazzMemberUid
          this.clazzWorkSubmissionMarkerPersonUid = clazzWorkSubmissionMarkerPersonUid
          this.clazzWorkSubmissionPersonUid = clazzWorkSubmissionPersonUid
          this.clazzWorkSubmissionInactive = clazzWorkSubmissionInactive
          this.clazzWorkSubmissionDateTimeStarted = clazzWorkSubmissionDateTimeStarted
          this.clazzWorkSubmissionDateTimeUpdated = clazzWorkSubmissionDateTimeUpdated
          this.clazzWorkSubmissionDateTimeFinished = clazzWorkSubmissionDateTimeFinished
          this.clazzWorkSubmissionDateTimeMarked = clazzWorkSubmissionDateTimeMarked
          this.clazzWorkSubmissionText = clazzWorkSubmissionText
          this.clazzWorkSubmissionScore = clazzWorkSubmissionScore
          this.clazzWorkSubmissionMCSN = clazzWorkSubmissionMCSN
          this.clazzWorkSubmissionLCSN = clazzWorkSubmissionLCSN
          this.clazzWorkSubmissionLCB = clazzWorkSubmissionLCB
        }
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closes in the reverse order of opening. Each close is null-safe because a failure in
      // openConnection, prepareStatement or executeQuery leaves the later variables unassigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
  
  /**
   * Collects every active submission for one clazz work uid. It returns an empty list when none
   * match. With no ORDER BY, the list follows whatever order the database returns.
   */
  override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long): List<ClazzWorkSubmission> {
    val _result = mutableListOf<ClazzWorkSubmission>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
            SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionClazzWorkUid = ?
            AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0
        """)
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzWorkUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds one new entity per row and appends it, so the list has as many elements as there
      // are matching rows.
      while(_resultSet.next()) {
        val clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission().apply {
          this.clazzWorkSubmissionUid = clazzWorkSubmissionUid
          this.clazzWorkSubmissionClazzWorkUid = clazzWorkSubmissionClazzWorkUid
          this.clazzWorkSubmissionClazzMemberUid = clazzWorkSubmissionClazzMemberUid
          this.clazzWorkSubmissionMarkerClazzMemberUid = clazzWorkSubmissionMarkerClazzMemberUid
          this.clazzWorkSubmissionMarkerPersonUid = clazzWorkSubmissionMarkerPersonUid
          this.clazzWorkSubmissionPersonUid = clazzWorkSubmissionPersonUid
          this.clazzWorkSubmissionInactive = clazzWorkSubmissionInactive
          this.clazzWorkSubmissionDateTimeStarted = clazzWorkSubmissionDateTimeStarted
          this.clazzWorkSubmissionDateTimeUpdated = clazzWorkSubmissionDateTimeUpdated
          this.clazzWorkSubmissionDateTimeFinished = clazzWorkSubmissionDateTimeFinished
          this.clazzWorkSubmissionDateTimeMarked = clazzWorkSubmissionDateTimeMarked
          this.clazzWorkSubmissionText = clazzWorkSubmissionText
          this.clazzWorkSubmissionScore = clazzWorkSubmissionScore
          this.clazzWorkSubmissionMCSN = clazzWorkSubmissionMCSN
          this.clazzWorkSubmissionLCSN = clazzWorkSubmissionLCSN
          this.clazzWorkSubmissionLCB = clazzWorkSubmissionLCB
        }
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
  
  /**
   * Overwrites every column except the uid for the row whose uid matches the entity. It returns
   * the count that executeUpdate reports, which is 0 when no row has that uid.
   */
  override suspend fun updateAsync(entity: ClazzWorkSubmission): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      // The uid is the last parameter (16) here because it sits in the WHERE clause; the insert
      // binds it first. Keep the set calls below in the same order as this column list.
      _stmt = _con.prepareStatement("UPDATE ClazzWorkSubmission SET clazzWorkSubmissionClazzWorkUid = ?, clazzWorkSubmissionClazzMemberUid = ?, clazzWorkSubmissionMarkerClazzMemberUid = ?, clazzWorkSubmissionMarkerPersonUid = ?, clazzWorkSubmissionPersonUid = ?, clazzWorkSubmissionInactive = ?, clazzWorkSubmissionDateTimeStarted = ?, clazzWorkSubmissionDateTimeUpdated = ?, clazzWorkSubmissionDateTimeFinished = ?, clazzWorkSubmissionDateTimeMarked = ?, clazzWorkSubmissionText = ?, clazzWorkSubmissionScore = ?, clazzWorkSubmissionMCSN = ?, clazzWorkSubmissionLCSN = ?, clazzWorkSubmissionLCB = ? WHERE clazzWorkSubmissionUid = ?")
      _stmt.setLong(1, entity.clazzWorkSubmissionClazzWorkUid)
      _stmt.setLong(2, entity.clazzWorkSubmissionClazzMemberUid)
      _stmt.setLong(3, entity.clazzWorkSubmissionMarkerClazzMemberUid)
      _stmt.setLong(4, entity.clazzWorkSubmissionMarkerPersonUid)
      _stmt.setLong(5, entity.clazzWorkSubmissionPersonUid)
      _stmt.setBoolean(6, entity.clazzWorkSubmissionInactive)
      _stmt.setLong(7, entity.clazzWorkSubmissionDateTimeStarted)
      _stmt.setLong(8, entity.clazzWorkSubmissionDateTimeUpdated)
      _stmt.setLong(9, entity.clazzWorkSubmissionDateTimeFinished)
      _stmt.setLong(10, entity.clazzWorkSubmissionDateTimeMarked)
      _stmt.setString(11, entity.clazzWorkSubmissionText)
      _stmt.setInt(12, entity.clazzWorkSubmissionScore)
      _stmt.setLong(13, entity.clazzWorkSubmissionMCSN)
      _stmt.setLong(14, entity.clazzWorkSubmissionLCSN)
      _stmt.setInt(15, entity.clazzWorkSubmissionLCB)
      // The uid is bound as given, with no 0-to-NULL conversion as on insert. A uid of 0 matches
      // only a row whose uid is actually 0.
      _stmt.setLong(16, entity.clazzWorkSubmissionUid)
      // Starting from 0 and adding the single executeUpdate count, _result ends as exactly that
      // count.
      _result += _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs whenever no exception was thrown, even if zero rows matched.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
    return _result
  }
  
  /**
   * Returns the active submissions for one clazz work whose clazzWorkSubmissionDateTimeMarked is
   * 0, newest finish time first. The query does not check clazzWorkSubmissionDateTimeFinished
   * itself.
   */
  override suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long): List<ClazzWorkSubmission> {
    val _result = mutableListOf<ClazzWorkSubmission>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The DESC order puts later finish times first. For example, finish times 300, 100 and 200
      // come back as 300, 200, 100, and a 0 sorts after any positive time.
      val _stmt = _conToClose.prepareStatement("""
                    SELECT * FROM ClazzWorkSubmission WHERE 
                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ? 
                    AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0
                    AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked = 0
                    ORDER BY clazzWorkSubmissionDateTimeFinished DESC
                """)
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzWorkUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each matching row becomes one entity, appended in the sorted order of the query.
      while(_resultSet.next()) {
        val clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity = ClazzWorkSubmission().apply {
          this.clazzWorkSubmissionUid = clazzWorkSubmissionUid
          this.clazzWorkSubmissionClazzWorkUid = clazzWorkSubmissionClazzWorkUid
          this.clazzWorkSubmissionClazzMemberUid = clazzWorkSubmissionClazzMemberUid
          this.clazzWorkSubmissionMarkerClazzMemberUid = clazzWorkSubmissionMarkerClazzMemberUid
          this.clazzWorkSubmissionMarkerPersonUid = clazzWorkSubmissionMarkerPersonUid
          this.clazzWorkSubmissionPersonUid = clazzWorkSubmissionPersonUid
          this.clazzWorkSubmissionInactive = clazzWorkSubmissionInactive
          this.clazzWorkSubmissionDateTimeStarted = clazzWorkSubmissionDateTimeStarted
          this.clazzWorkSubmissionDateTimeUpdated = clazzWorkSubmissionDateTimeUpdated
          this.clazzWorkSubmissionDateTimeFinished = clazzWorkSubmissionDateTimeFinished
          this.clazzWorkSubmissionDateTimeMarked = clazzWorkSubmissionDateTimeMarked
          this.clazzWorkSubmissionText = clazzWorkSubmissionText
          this.clazzWorkSubmissionScore = clazzWorkSubmissionScore
          this.clazzWorkSubmissionMCSN = clazzWorkSubmissionMCSN
          this.clazzWorkSubmissionLCSN = clazzWorkSubmissionLCSN
          this.clazzWorkSubmissionLCB = clazzWorkSubmissionLCB
        }
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
  
  /**
   * Passes the entity and a newly opened connection to the shared adapter and returns the id that
   * insertAndReturnId reports. The SQL and bindings it uses are the makeSql and
   * bindPreparedStmtToEntity overrides in init.
   */
  override fun insert(entity: ClazzWorkSubmission): Long {
    val _retVal = _insertAdapterClazzWorkSubmission_.insertAndReturnId(entity, _db.openConnection())
    // Reached only if insertAndReturnId returns normally; if it throws, the table-change call is
    // skipped.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
    return _retVal
  }
  
  /**
   * Same steps as insert, callable from a coroutine. The connection is still opened and used on
   * the calling thread.
   */
  override suspend fun insertAsync(entity: ClazzWorkSubmission): Long {
    val _retVal = _insertAdapterClazzWorkSubmission_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
    return _retVal
  }
  
  /**
   * Inserts every entity through the adapter on one newly opened connection and returns no ids.
   * handleTableChanged runs afterwards, even for an empty list.
   */
  override fun insertList(entityList: List<ClazzWorkSubmission>) {
    _insertAdapterClazzWorkSubmission_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
  }
  
  /**
   * Applies the same UPDATE as update to each entity in turn, reusing one prepared statement.
   * Autocommit is turned off, so all the updates become visible together at commit.
   */
  override fun updateList(entityList: List<ClazzWorkSubmission>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzWorkSubmission SET clazzWorkSubmissionClazzWorkUid = ?, clazzWorkSubmissionClazzMemberUid = ?, clazzWorkSubmissionMarkerClazzMemberUid = ?, clazzWorkSubmissionMarkerPersonUid = ?, clazzWorkSubmissionPersonUid = ?, clazzWorkSubmissionInactive = ?, clazzWorkSubmissionDateTimeStarted = ?, clazzWorkSubmissionDateTimeUpdated = ?, clazzWorkSubmissionDateTimeFinished = ?, clazzWorkSubmissionDateTimeMarked = ?, clazzWorkSubmissionText = ?, clazzWorkSubmissionScore = ?, clazzWorkSubmissionMCSN = ?, clazzWorkSubmissionLCSN = ?, clazzWorkSubmissionLCB = ? WHERE clazzWorkSubmissionUid = ?")
      // Autocommit is switched off before any executeUpdate, so the rows changed by the loop stay
      // uncommitted until the commit below.
      _con.autoCommit = false
      // Each pass rebinds all sixteen parameters, so no value carries over from the previous
      // entity.
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.clazzWorkSubmissionClazzWorkUid)
        _stmt.setLong(2, _entity.clazzWorkSubmissionClazzMemberUid)
        _stmt.setLong(3, _entity.clazzWorkSubmissionMarkerClazzMemberUid)
        _stmt.setLong(4, _entity.clazzWorkSubmissionMarkerPersonUid)
        _stmt.setLong(5, _entity.clazzWorkSubmissionPersonUid)
        _stmt.setBoolean(6, _entity.clazzWorkSubmissionInactive)
        _stmt.setLong(7, _entity.clazzWorkSubmissionDateTimeStarted)
        _stmt.setLong(8, _entity.clazzWorkSubmissionDateTimeUpdated)
        _stmt.setLong(9, _entity.clazzWorkSubmissionDateTimeFinished)
        _stmt.setLong(10, _entity.clazzWorkSubmissionDateTimeMarked)
        _stmt.setString(11, _entity.clazzWorkSubmissionText)
        _stmt.setInt(12, _entity.clazzWorkSubmissionScore)
        _stmt.setLong(13, _entity.clazzWorkSubmissionMCSN)
        _stmt.setLong(14, _entity.clazzWorkSubmissionLCSN)
        _stmt.setInt(15, _entity.clazzWorkSubmissionLCB)
        _stmt.setLong(16, _entity.clazzWorkSubmissionUid)
        // The per-row counts are discarded; an entity whose uid matches no row changes nothing and
        // raises no error.
        _stmt.executeUpdate()
      }
      // Reached only after every entity has been updated. With an empty list it commits an empty
      // transaction and still triggers handleTableChanged below.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Like the other writes, this runs only after the connection has closed without an exception
    // being thrown.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
  }
  
  /**
   * Same statement and binding order as updateAsync, run without suspending, and the affected-row
   * count is not returned.
   */
  override fun update(entity: ClazzWorkSubmission) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzWorkSubmission SET clazzWorkSubmissionClazzWorkUid = ?, clazzWorkSubmissionClazzMemberUid = ?, clazzWorkSubmissionMarkerClazzMemberUid = ?, clazzWorkSubmissionMarkerPersonUid = ?, clazzWorkSubmissionPersonUid = ?, clazzWorkSubmissionInactive = ?, clazzWorkSubmissionDateTimeStarted = ?, clazzWorkSubmissionDateTimeUpdated = ?, clazzWorkSubmissionDateTimeFinished = ?, clazzWorkSubmissionDateTimeMarked = ?, clazzWorkSubmissionText = ?, clazzWorkSubmissionScore = ?, clazzWorkSubmissionMCSN = ?, clazzWorkSubmissionLCSN = ?, clazzWorkSubmissionLCB = ? WHERE clazzWorkSubmissionUid = ?")
      _stmt.setLong(1, entity.clazzWorkSubmissionClazzWorkUid)
      _stmt.setLong(2, entity.clazzWorkSubmissionClazzMemberUid)
      _stmt.setLong(3, entity.clazzWorkSubmissionMarkerClazzMemberUid)
      _stmt.setLong(4, entity.clazzWorkSubmissionMarkerPersonUid)
      _stmt.setLong(5, entity.clazzWorkSubmissionPersonUid)
      _stmt.setBoolean(6, entity.clazzWorkSubmissionInactive)
      _stmt.setLong(7, entity.clazzWorkSubmissionDateTimeStarted)
      _stmt.setLong(8, entity.clazzWorkSubmissionDateTimeUpdated)
      _stmt.setLong(9, entity.clazzWorkSubmissionDateTimeFinished)
      _stmt.setLong(10, entity.clazzWorkSubmissionDateTimeMarked)
      _stmt.setString(11, entity.clazzWorkSubmissionText)
      _stmt.setInt(12, entity.clazzWorkSubmissionScore)
      _stmt.setLong(13, entity.clazzWorkSubmissionMCSN)
      _stmt.setLong(14, entity.clazzWorkSubmissionLCSN)
      _stmt.setInt(15, entity.clazzWorkSubmissionLCB)
      _stmt.setLong(16, entity.clazzWorkSubmissionUid)
      // The result of executeUpdate is ignored, so callers cannot tell whether any row had a
      // matching uid.
      _stmt.executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Called even when no row was updated, as long as no SQLException occurred.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
  }
}
