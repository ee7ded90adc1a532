/*
 * Implements the ClazzLog data access object over plain JDBC, using the DoorDatabase held in _db
 * for connections and for the database type. Inserts and upserts go through two
 * EntityInsertionAdapter objects whose SQL changes with that type. Updates and queries each
 * prepare one statement on a connection they open themselves, map rows column by column onto new
 * ClazzLog objects, and close what they opened in finally blocks. Successful writes call
 * _db.handleTableChanged with "ClazzLog", the same table name the live and paged results are built
 * with. updateStatusByClazzLogUid does this only when a row changed.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLog

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Binds the abstract ClazzLogDao to one DoorDatabase. The constructor property _db is read when
 * the two adapter fields below are initialised, so it must be usable at construction time.
 */
class ClazzLogDao_JdbcKt(
        public val _db: DoorDatabase
) : ClazzLogDao() {

  /**
   * Plain-insert adapter shared by insert, insertAsync and insertList. It supplies the SQL text
   * and the parameter binding; the inherited insertAndReturnId and insertList run them.
   */
  val _insertAdapterClazzLog_: EntityInsertionAdapter<ClazzLog> = object :
      EntityInsertionAdapter<ClazzLog>(_db.jdbcDbType) {
    // Builds a 15-column INSERT with one placeholder per column. The returnsId flag only matters
    // on Postgres, where it appends a RETURNING clause.
    protected override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT").append(" INTO ClazzLog (clazzLogUid,\n        clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled,\n        clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid,\n        clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB)\n    VALUES (")
      when(_db.jdbcDbType) {
      // On Postgres the key placeholder is wrapped in COALESCE, so a NULL key is replaced by the
      // next value of ClazzLog_clazzLogUid_seq. Every other database type gets a bare placeholder.
      DoorDbType.POSTGRES-> sb.append("COALESCE(?,nextval('ClazzLog_clazzLogUid_seq'))")
      else -> sb.append("?") }
      // Adds the remaining 14 placeholders, so the total matches the 15 listed columns. For
      // example, Postgres with returnsId = true ends "... ?, ?) RETURNING clazzLogUid", while
      // SQLite ends after the closing parenthesis.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?)\n\n     ").append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING clazzLogUid " else "").append(" ")
      return sb.toString()
    }

    // A key of 0 is treated as unassigned and bound as SQL NULL rather than 0. On Postgres this
    // lets the COALESCE above pick the sequence value, so uid 0 becomes, say, 57 while uid 12
    // stays 12.
    protected override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ClazzLog) {
      if(entity.clazzLogUid == 0L) {
        _stmt.setObject(1, null)
      }else {
        _stmt.setLong(1, entity.clazzLogUid)
      }
      // Positions 2 to 15 follow the column order written in makeSql. Adding or reordering a
      // column means changing both places together.
      _stmt.setLong(2, entity.clazzLogClazzUid)
      _stmt.setLong(3, entity.logDate)
      _stmt.setLong(4, entity.timeRecorded)
      _stmt.setBoolean(5, entity.clazzLogDone)
      // The note is the only string column. A null value is bound through setString as given.
      _stmt.setString(6, entity.cancellationNote)
      _stmt.setBoolean(7, entity.clazzLogCancelled)
      _stmt.setInt(8, entity.clazzLogNumPresent)
      _stmt.setInt(9, entity.clazzLogNumAbsent)
      _stmt.setInt(10, entity.clazzLogNumPartial)
      _stmt.setLong(11, entity.clazzLogScheduleUid)
      _stmt.setInt(12, entity.clazzLogStatusFlag)
      _stmt.setLong(13, entity.clazzLogMSQN)
      _stmt.setLong(14, entity.clazzLogLCSN)
      _stmt.setInt(15, entity.clazzLogLCB)
    }
  }

  /**
   * Upsert adapter used only by replace. Its binding is identical to the plain adapter, and only
   * the SQL differs.
   */
  val _insertAdapterClazzLog_upsert: EntityInsertionAdapter<ClazzLog> = object :
      EntityInsertionAdapter<ClazzLog>(_db.jdbcDbType) {
    protected override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      val _dbType = _db.jdbcDbType
      // The conflict strategy depends on the database type. SQLite gets INSERT OR REPLACE and
      // Postgres gets a plain INSERT followed by an ON CONFLICT clause. Any other type gets a
      // plain INSERT with no conflict handling at all.
      sb.append(when(_dbType) {
        DoorDbType.SQLITE -> "INSERT OR REPLACE"
        else -> "INSERT"
      }).append(" INTO ClazzLog (clazzLogUid, clazzLogClazzUid,\n        logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled,\n        clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid,\n        clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB)\n    VALUES (")
      when(_dbType) {
      DoorDbType.POSTGRES-> sb.append("COALESCE(?,nextval('ClazzLog_clazzLogUid_seq'))")
      else -> sb.append("?") }
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?)\n    ").append(when(_dbType) {
      // When a row with the same clazzLogUid exists, Postgres overwrites all 14 non-key columns
      // with the incoming values (excluded.*). The key itself is not in the SET list, so it stays
      // unchanged.
      DoorDbType.POSTGRES -> "ON CONFLICT (clazzLogUid) DO UPDATE SET clazzLogClazzUid = excluded.clazzLogClazzUid, logDate = excluded.logDate, timeRecorded = excluded.timeRecorded, clazzLogDone = excluded.clazzLogDone, cancellationNote = excluded.cancellationNote, clazzLogCancelled = excluded.clazzLogCancelled, clazzLogNumPresent = excluded.clazzLogNumPresent, clazzLogNumAbsent = excluded.clazzLogNumAbsent, clazzLogNumPartial = excluded.clazzLogNumPartial, clazzLogScheduleUid = excluded.clazzLogScheduleUid, clazzLogStatusFlag = excluded.clazzLogStatusFlag, clazzLogMSQN = excluded.clazzLogMSQN, clazzLogLCSN = excluded.clazzLogLCSN, clazzLogLCB = excluded.clazzLogLCB"
      else -> " "
      }).append(" \n     ").append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING clazzLogUid " else "").append(" ")
      return sb.toString()
    }

    // Keep these positions in step with the upsert column list above. They currently match the
    // plain adapter one for one.
    protected override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ClazzLog) {
      if(entity.clazzLogUid == 0L) {
        _stmt.setObject(1, null)
      }else {
        _stmt.setLong(1, entity.clazzLogUid)
      }
      _stmt.setLong(2, entity.clazzLogClazzUid)
      _stmt.setLong(3, entity.logDate)
      _stmt.setLong(4, entity.timeRecorded)
      _stmt.setBoolean(5, entity.clazzLogDone)
      _stmt.setString(6, entity.cancellationNote)
      _stmt.setBoolean(7, entity.clazzLogCancelled)
      _stmt.setInt(8, entity.clazzLogNumPresent)
      _stmt.setInt(9, entity.clazzLogNumAbsent)
      _stmt.setInt(10, entity.clazzLogNumPartial)
      _stmt.setLong(11, entity.clazzLogScheduleUid)
      _stmt.setInt(12, entity.clazzLogStatusFlag)
      _stmt.setLong(13, entity.clazzLogMSQN)
      _stmt.setLong(14, entity.clazzLogLCSN)
      _stmt.setInt(15, entity.clazzLogLCB)
    }
  }

  /**
   * Hands the adapter a freshly opened connection and returns whatever key insertAndReturnId
   * produces. The table-change notice is sent only if the insert did not throw.
   */
  public override fun insert(entity: ClazzLog): Long {
    val _retVal = _insertAdapterClazzLog_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLog"))
    return _retVal
  }

  /**
   * Runs the same calls as insert. Nothing in the shown body suspends, so the JDBC work blocks the
   * calling coroutine's thread.
   */
  public override suspend fun insertAsync(entity: ClazzLog): Long {
    val _retVal = _insertAdapterClazzLog_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLog"))
    return _retVal
  }

  /**
   * Passes the whole list to the adapter in a single call. The notice is sent once afterwards,
   * including when the list is empty.
   */
  public override fun insertList(entityList: List<ClazzLog>) {
    _insertAdapterClazzLog_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLog"))
  }

  /**
   * Writes every non-key column of the row whose clazzLogUid matches entity.clazzLogUid. If no row
   * matches, nothing changes, but the notice at the end is still sent.
   */
  public override fun update(entity: ClazzLog) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try{
      _con = _db.openConnection()
      // The SET list binds to positions 1 to 14 and the WHERE key is last at 15. This is the
      // reverse of the insert adapters, which put the key first.
      _stmt = _con.prepareStatement("UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ? WHERE clazzLogUid = ?")
      (_stmt as PreparedStatement).setLong(1, entity.clazzLogClazzUid)
      (_stmt as PreparedStatement).setLong(2, entity.logDate)
      (_stmt as PreparedStatement).setLong(3, entity.timeRecorded)
      (_stmt as PreparedStatement).setBoolean(4, entity.clazzLogDone)
      (_stmt as PreparedStatement).setString(5, entity.cancellationNote)
      (_stmt as PreparedStatement).setBoolean(6, entity.clazzLogCancelled)
      (_stmt as PreparedStatement).setInt(7, entity.clazzLogNumPresent)
      (_stmt as PreparedStatement).setInt(8, entity.clazzLogNumAbsent)
      (_stmt as PreparedStatement).setInt(9, entity.clazzLogNumPartial)
      (_stmt as PreparedStatement).setLong(10, entity.clazzLogScheduleUid)
      (_stmt as PreparedStatement).setInt(11, entity.clazzLogStatusFlag)
      (_stmt as PreparedStatement).setLong(12, entity.clazzLogMSQN)
      (_stmt as PreparedStatement).setLong(13, entity.clazzLogLCSN)
      (_stmt as PreparedStatement).setInt(14, entity.clazzLogLCB)
      (_stmt as PreparedStatement).setLong(15, entity.clazzLogUid)
      // The count of updated rows is discarded, so callers cannot tell whether the uid existed.
      _stmt!!.executeUpdate()
    }catch(_sqlException: SQLException) {
      // Callers receive a RuntimeException that wraps the SQLException, not the checked exception
      // itself.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }finally{
      // The statement is closed before its connection. Either may still be null if openConnection
      // or prepareStatement threw.
      _stmt?.close()
      _con?.close()
    }
    // This sits after the finally block, so it runs only when no exception escaped.
    _db.handleTableChanged(listOf("ClazzLog"))
  }

  /**
   * Reuses one prepared statement for the whole list, with auto-commit turned off. All updates are
   * committed together at the end.
   */
  public override fun updateList(entityList: List<ClazzLog>) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try{
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ? WHERE clazzLogUid = ?")
      (_con as Connection).setAutoCommit(false)
      // Each pass rebinds all 15 parameters, overwriting the previous entity's values, and then
      // executes. An empty list commits nothing and still sends the notice.
      for(_entity in entityList) {
        (_stmt as PreparedStatement).setLong(1, _entity.clazzLogClazzUid)
        (_stmt as PreparedStatement).setLong(2, _entity.logDate)
        (_stmt as PreparedStatement).setLong(3, _entity.timeRecorded)
        (_stmt as PreparedStatement).setBoolean(4, _entity.clazzLogDone)
        (_stmt as PreparedStatement).setString(5, _entity.cancellationNote)
        (_stmt as PreparedStatement).setBoolean(6, _entity.clazzLogCancelled)
        (_stmt as PreparedStatement).setInt(7, _entity.clazzLogNumPresent)
        (_stmt as PreparedStatement).setInt(8, _entity.clazzLogNumAbsent)
        (_stmt as PreparedStatement).setInt(9, _entity.clazzLogNumPartial)
        (_stmt as PreparedStatement).setLong(10, _entity.clazzLogScheduleUid)
        (_stmt as PreparedStatement).setInt(11, _entity.clazzLogStatusFlag)
        (_stmt as PreparedStatement).setLong(12, _entity.clazzLogMSQN)
        (_stmt as PreparedStatement).setLong(13, _entity.clazzLogLCSN)
        (_stmt as PreparedStatement).setInt(14, _entity.clazzLogLCB)
        (_stmt as PreparedStatement).setLong(15, _entity.clazzLogUid)
        (_stmt as PreparedStatement).executeUpdate()
      }
      (_con as Connection).commit()
    }catch(_sqlException: SQLException) {
      // If any single update throws, commit is never reached and the exception is rethrown
      // wrapped. No notice is sent in that case.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }finally{
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzLog"))
  }

  /**
   * Returns the key reported by the upsert adapter for the inserted or replaced row.
   */
  public override fun replace(entity: ClazzLog): Long {
    val _retVal = _insertAdapterClazzLog_upsert.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLog"))
    return _retVal
  }

  /**
   * Returns the row with this key, or null when none exists.
   */
  public override fun findByUid(uid: Long): ClazzLog? {
    var _result: ClazzLog? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
      _stmt!!.setLong(1, uid)
      _resultSet = _stmt!!.executeQuery()
      // Only one next() call is made, so at most one row is read even if the query returned more.
      if (_resultSet.next()) 
      {
        // Columns are read by name, so the column order of SELECT * does not matter. By JDBC
        // rules, getLong and getInt return 0 and getBoolean returns false for SQL NULL, while
        // getString returns null.
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        // Uses the no-argument constructor and then assigns each of the 15 fields read above.
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      // Closes resources in reverse order of opening, skipping any that were never created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Wraps the same lookup in a lambda handed to DoorLiveDataJdbcImpl together with the ClazzLog
   * table name. Each run of the lambda opens and closes its own connection and yields the row or
   * null.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
    val _result = DoorLiveDataJdbcImpl<ClazzLog?>(_db, listOf("ClazzLog")) {
      var _liveResult: ClazzLog? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
        _stmt!!.setLong(1, uid)
        _resultSet = _stmt!!.executeQuery()
        if (_resultSet.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _liveResult = _entity
      }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally{
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      // As the last expression of the lambda, this value is what the live data receives for that
      // run.
      _liveResult
    }
    return _result
  }

  /**
   * Suspending twin of findByUid with the same query, the same mapping and the same null result
   * when nothing matches.
   */
  public override suspend fun findByUidAsync(uid: Long): ClazzLog? {
    var _result: ClazzLog? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM ClazzLog WHERE clazzLogUid = ?")
      _stmt!!.setLong(1, uid)
      _resultSet = _stmt!!.executeQuery()
      // The non-null assertion does not change behaviour, because executeQuery has just returned a
      // result set.
      if (_resultSet!!.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns a paging factory. Nothing is queried here; makeQuery and makeObjectList are supplied
   * for each page. Pages run newest first by logDate. A row is dropped only when its status equals
   * excludeStatus exactly, so with excludeStatus = 4 a flag of 4 is hidden but a flag of 6 is
   * kept.
   */
  public override fun findByClazzUidAsFactory(clazzUid: Long,
      excludeStatus: Int): DataSource.Factory<Int, ClazzLog> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, ClazzLog>(_db, listOf("ClazzLog")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC LIMIT ? OFFSET ?"
        // The Triple holds the SQL, then the values for the two filter placeholders, then limit
        // and offset for the trailing LIMIT and OFFSET placeholders, in that order.
        return Triple(_sql, listOf(clazzUid, excludeStatus), listOf(limit, offset))
      }

      // Reads every remaining row of the given result set into a list. It does not close the
      // result set, which stays with whoever passed it in.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzLog> {
        val _liveResult = mutableListOf<ClazzLog>()
        while(resultSet.next()) {
          _liveResult += ClazzLog().apply {
            clazzLogUid = resultSet.getLong("clazzLogUid")
            clazzLogClazzUid = resultSet.getLong("clazzLogClazzUid")
            logDate = resultSet.getLong("logDate")
            timeRecorded = resultSet.getLong("timeRecorded")
            clazzLogDone = resultSet.getBoolean("clazzLogDone")
            cancellationNote = resultSet.getString("cancellationNote")
            clazzLogCancelled = resultSet.getBoolean("clazzLogCancelled")
            clazzLogNumPresent = resultSet.getInt("clazzLogNumPresent")
            clazzLogNumAbsent = resultSet.getInt("clazzLogNumAbsent")
            clazzLogNumPartial = resultSet.getInt("clazzLogNumPartial")
            clazzLogScheduleUid = resultSet.getLong("clazzLogScheduleUid")
            clazzLogStatusFlag = resultSet.getInt("clazzLogStatusFlag")
            clazzLogMSQN = resultSet.getLong("clazzLogMSQN")
            clazzLogLCSN = resultSet.getLong("clazzLogLCSN")
            clazzLogLCB = resultSet.getInt("clazzLogLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Returns all matching rows oldest first (logDate ASC), with no limit. The exclusion is the same
   * exact-equality test as the paged query. An empty list, not null, means no matches.
   */
  public override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int):
      List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate ASC")
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setInt(2, excludeStatus)
      _resultSet = _stmt!!.executeQuery()
      while (_resultSet.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Live list of one clazz's logs whose logDate lies in fromTime..toTime, with both ends included
   * by BETWEEN, ordered oldest first. Unlike the other filters here, statusFilter keeps rows
   * instead of dropping them. A value of 0 keeps every row; a value of 2 keeps only rows whose
   * flag is exactly 2.
   */
  public override fun findByClazzUidWithinTimeRangeLive(
      clazzUid: Long, 
      fromTime: Long, 
      toTime: Long, 
      statusFilter: Int): DoorLiveData<List<ClazzLog>> {
    val _result = DoorLiveDataJdbcImpl<List<ClazzLog>>(_db, listOf("ClazzLog")) {
      val _liveResult = mutableListOf<ClazzLog>()
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ClazzLog.clazzLogStatusFlag = ?)\n        ORDER BY ClazzLog.logDate\n    ")
        _stmt!!.setLong(1, clazzUid)
        _stmt!!.setLong(2, fromTime)
        _stmt!!.setLong(3, toTime)
        // statusFilter fills two placeholders, once for the "? = 0" switch and once for the
        // equality test. Both bindings must stay.
        _stmt!!.setInt(4, statusFilter)
        _stmt!!.setInt(5, statusFilter)
        _resultSet = _stmt!!.executeQuery()
        while (_resultSet.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _liveResult.add(_entity)
      }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally{
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      // Hands out a read-only copy instead of the mutable list built in this run.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Live flag that is true when the clazz has at least one log row not excluded by the bitmask. A
   * filter of 0 counts any row. With a filter of 6, a row flagged 4 is excluded (4 & 6 = 4) and a
   * row flagged 1 counts (1 & 6 = 0).
   */
  public override fun clazzHasScheduleLive(clazzUid: Long,
      excludeStatusFilter: Int): DoorLiveData<Boolean> {
    val _result = DoorLiveDataJdbcImpl<Boolean>(_db, listOf("ClazzLog")) {
      var _liveResult: Boolean = false
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("\n        SELECT EXISTS(SELECT ClazzLog.clazzLogUid FROM ClazzLog WHERE clazzLogClazzUid = ? \n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0)))\n    ")
        _stmt!!.setLong(1, clazzUid)
        _stmt!!.setInt(2, excludeStatusFilter)
        _stmt!!.setInt(3, excludeStatusFilter)
        _resultSet = _stmt!!.executeQuery()
        if (_resultSet.next()) 
      {
        // The EXISTS column has no name, so it is read by position. The value stays false if no
        // result row comes back.
        val _tmp_ = _resultSet.getBoolean(1)
        _liveResult = _tmp_
      }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally{
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Sets the status of one row and also sets clazzLogLCB to nodeClientId from a SyncNode row. With
   * no ORDER BY, LIMIT 1 takes whichever row the database returns first, and an empty SyncNode
   * table yields NULL.
   */
  public override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int) {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLog \n        SET clazzLogStatusFlag = ?,\n        clazzLogLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzLogUid = ?")
      _stmt!!.setInt(1, newStatus)
      _stmt!!.setLong(2, clazzLogUid)
      val _numUpdates = _stmt!!.executeUpdate()
      // Unlike update, the notice is sent only when at least one row changed. It is sent inside
      // the try, before the statement and connection are closed.
      if (_numUpdates > 0) 
      {
        _db.handleTableChanged(listOf("ClazzLog"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Suspending twin of update, with the same SQL, the same binding order and the same
   * unconditional notice after success. Its JDBC calls block the calling thread.
   */
  public override suspend fun updateAsync(clazzLog: ClazzLog) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try{
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLog SET clazzLogClazzUid = ?, logDate = ?, timeRecorded = ?, clazzLogDone = ?, cancellationNote = ?, clazzLogCancelled = ?, clazzLogNumPresent = ?, clazzLogNumAbsent = ?, clazzLogNumPartial = ?, clazzLogScheduleUid = ?, clazzLogStatusFlag = ?, clazzLogMSQN = ?, clazzLogLCSN = ?, clazzLogLCB = ? WHERE clazzLogUid = ?")
      (_stmt as PreparedStatement).setLong(1, clazzLog.clazzLogClazzUid)
      (_stmt as PreparedStatement).setLong(2, clazzLog.logDate)
      (_stmt as PreparedStatement).setLong(3, clazzLog.timeRecorded)
      (_stmt as PreparedStatement).setBoolean(4, clazzLog.clazzLogDone)
      (_stmt as PreparedStatement).setString(5, clazzLog.cancellationNote)
      (_stmt as PreparedStatement).setBoolean(6, clazzLog.clazzLogCancelled)
      (_stmt as PreparedStatement).setInt(7, clazzLog.clazzLogNumPresent)
      (_stmt as PreparedStatement).setInt(8, clazzLog.clazzLogNumAbsent)
      (_stmt as PreparedStatement).setInt(9, clazzLog.clazzLogNumPartial)
      (_stmt as PreparedStatement).setLong(10, clazzLog.clazzLogScheduleUid)
      (_stmt as PreparedStatement).setInt(11, clazzLog.clazzLogStatusFlag)
      (_stmt as PreparedStatement).setLong(12, clazzLog.clazzLogMSQN)
      (_stmt as PreparedStatement).setLong(13, clazzLog.clazzLogLCSN)
      (_stmt as PreparedStatement).setInt(14, clazzLog.clazzLogLCB)
      (_stmt as PreparedStatement).setLong(15, clazzLog.clazzLogUid)
      (_stmt as PreparedStatement).executeUpdate()
    }catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    }finally{
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ClazzLog"))
  }

  /**
   * Returns at most limit rows in the time range, newest first, so limit = 1 yields the latest
   * log. The bitmask exclusion works as in clazzHasScheduleLive: a filter of 0 keeps everything,
   * otherwise any shared bit drops the row.
   */
  public override suspend fun findByClazzUidWithinTimeRangeAsync(
      clazzUid: Long, 
      fromTime: Long, 
      toTime: Long, 
      excludeStatusFilter: Int, 
      limit: Int): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    ")
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setLong(2, fromTime)
      _stmt!!.setLong(3, toTime)
      _stmt!!.setInt(4, excludeStatusFilter)
      _stmt!!.setInt(5, excludeStatusFilter)
      // The sixth placeholder is LIMIT. The filter value above fills positions 4 and 5 because it
      // appears twice in the SQL.
      _stmt!!.setInt(6, limit)
      _resultSet = _stmt!!.executeQuery()
      while (_resultSet.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Blocking twin of findByClazzUidWithinTimeRangeAsync with identical SQL and parameter
   * positions. Change both together so their results stay the same.
   */
  public override fun findByClazzUidWithinTimeRange(
      clazzUid: Long, 
      fromTime: Long, 
      toTime: Long, 
      excludeStatusFilter: Int, 
      limit: Int): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    ")
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setLong(2, fromTime)
      _stmt!!.setLong(3, toTime)
      _stmt!!.setInt(4, excludeStatusFilter)
      _stmt!!.setInt(5, excludeStatusFilter)
      _stmt!!.setInt(6, limit)
      _resultSet = _stmt!!.executeQuery()
      while (_resultSet.next()) 
      {
        val _tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmp_logDate = _resultSet.getLong("logDate")
        val _tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val _tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val _tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = _tmp_clazzLogUid
        _entity.clazzLogClazzUid = _tmp_clazzLogClazzUid
        _entity.logDate = _tmp_logDate
        _entity.timeRecorded = _tmp_timeRecorded
        _entity.clazzLogDone = _tmp_clazzLogDone
        _entity.cancellationNote = _tmp_cancellationNote
        _entity.clazzLogCancelled = _tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = _tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = _tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = _tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = _tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = _tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = _tmp_clazzLogMSQN
        _entity.clazzLogLCSN = _tmp_clazzLogLCSN
        _entity.clazzLogLCB = _tmp_clazzLogLCB
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
