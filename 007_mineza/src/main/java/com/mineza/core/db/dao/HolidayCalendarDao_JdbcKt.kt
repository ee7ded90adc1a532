/*
 * Reads and writes HolidayCalendar rows over plain JDBC through a DoorDatabase, with SQL that
 * changes with the database type. Two insertion adapters build their INSERT text from that type
 * when asked and bind an entity's eight columns. The insert and replace methods pass entities to
 * them along with a newly opened connection. Each query opens a connection, runs one SELECT,
 * copies every column into a new HolidayCalendar, and then closes the result set, statement and
 * connection. The live variants wrap that same work in DoorLiveDataJdbcImpl, keyed to the
 * HolidayCalendar table. Each write method finishes by calling handleTableChanged on that same
 * table name, and only does so once its JDBC work has completed without throwing.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Every method reads the database type and opens its connections through the single _db passed in.
 * No connection is held between calls.
 */
class HolidayCalendarDao_JdbcKt(
        public val _db: DoorDatabase
) : HolidayCalendarDao() {
  // JDBC db type: 1 is SQLite, 2 is Postgres
  public val _insertAdapterHolidayCalendar_upsert: EntityInsertionAdapter<HolidayCalendar> =
      object : EntityInsertionAdapter<HolidayCalendar>(_db.getJdbcDbType()) {
    // Builds the upsert text at each call from the current database type. For type 2 with
    // returnsId true, the result is INSERT INTO HolidayCalendar (...) VALUES
    // (COALESCE(?,nextval(...)), ?, ..., ?) ON CONFLICT (umCalendarUid) DO UPDATE SET <seven
    // columns> = excluded.<column> RETURNING umCalendarUid. For type 1 it is INSERT OR REPLACE
    // INTO ... VALUES (?, ...) with no RETURNING clause. For any other type it is a plain INSERT
    // with no conflict clause.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      // Both conflict forms make a row whose umCalendarUid already exists end up with the incoming
      // values. SQLite does this by replacing the row, and Postgres does it through the DO UPDATE
      // clause, which sets every non-key column from excluded.
      sb.append(if(_db.getJdbcDbType() == 1) "INSERT OR REPLACE" else "INSERT")
              .append(" INTO HolidayCalendar\n")
              .append("        (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive,\n")
              .append("        umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy,\n")
              .append("        umCalendarLct)\n")
              .append("    VALUES (")
              .append(if(_db.getJdbcDbType() == 2)
                      "COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq'))" else "?")
              .append(", ?, ?, ?, ?, ?, ?,\n")
              .append("        ?)\n    ")
              .append(if(_db.getJdbcDbType() == 2)
                      "ON CONFLICT (umCalendarUid) DO UPDATE SET umCalendarName = excluded.umCalendarName, umCalendarCategory = excluded.umCalendarCategory, umCalendarActive = excluded.umCalendarActive, umCalendarMasterChangeSeqNum = excluded.umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum = excluded.umCalendarLocalChangeSeqNum, umCalendarLastChangedBy = excluded.umCalendarLastChangedBy, umCalendarLct = excluded.umCalendarLct" else " ")
              .append(" \n     ")
              .append(if(_db.getJdbcDbType() == 2 && returnsId)
                      " RETURNING umCalendarUid " else "")
      sb.append(' ')
      return sb.toString()
    }

    // Placeholders 1 to 8 follow the column list in makeSql, so a column added or reordered there
    // must change here as well.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: HolidayCalendar) {
      // A uid of 0 is sent as SQL NULL. On type 2, COALESCE then takes nextval from the sequence,
      // so the database assigns the key. For example, an entity with uid 0 gets the next sequence
      // number, while uid 42 keeps 42.
      if(entity.umCalendarUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.umCalendarUid)
      }
      stmt.setString(2, entity.umCalendarName)
      stmt.setInt(3, entity.umCalendarCategory)
      stmt.setBoolean(4, entity.umCalendarActive)
      stmt.setLong(5, entity.umCalendarMasterChangeSeqNum)
      stmt.setLong(6, entity.umCalendarLocalChangeSeqNum)
      stmt.setInt(7, entity.umCalendarLastChangedBy)
      stmt.setLong(8, entity.umCalendarLct)
    }
  }


  /**
   * This adapter has the same column list and uid handling as the upsert adapter but no conflict
   * clause. Inserting a uid that already exists therefore fails with the database's own error and
   * does not overwrite the row.
   */
  public val _insertAdapterHolidayCalendar_: EntityInsertionAdapter<HolidayCalendar> =
      object : EntityInsertionAdapter<HolidayCalendar>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO HolidayCalendar (umCalendarUid,\n")
              .append("        umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum,\n")
              .append("        umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct)\n")
              .append("    VALUES (")
              .append(if(_db.getJdbcDbType() == 2)
                      "COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq'))" else "?")
              .append(", ?, ?, ?, ?, ?, ?,\n")
              .append("        ?)\n")
              .append("\n     ")
              .append(if(_db.getJdbcDbType() == 2 && returnsId)
                      " RETURNING umCalendarUid " else "")
      sb.append(' ')
      return sb.toString()
    }

    // The binding order must stay identical to this adapter's column list. It matches the upsert
    // adapter's binding index for index.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: HolidayCalendar) {
      if(entity.umCalendarUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.umCalendarUid)
      }
      stmt.setString(2, entity.umCalendarName)
      stmt.setInt(3, entity.umCalendarCategory)
      stmt.setBoolean(4, entity.umCalendarActive)
      stmt.setLong(5, entity.umCalendarMasterChangeSeqNum)
      stmt.setLong(6, entity.umCalendarLocalChangeSeqNum)
      stmt.setInt(7, entity.umCalendarLastChangedBy)
      stmt.setLong(8, entity.umCalendarLct)
    }
  }


  public override fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int,
      HolidayCalendarWithNumEntries> {
    val _result = DoorDataSourceJdbc.Factory<Int,HolidayCalendarWithNumEntries>()
    return _result
  }

  /**
   * Uses the upsert adapter, so listed entities whose uid already exists overwrite those rows and
   * the rest are inserted. No generated ids are returned. Listeners get a single notification
   * after the whole list has been handed over.
   */
  public override fun replaceList(list: List<HolidayCalendar>) {
    _insertAdapterHolidayCalendar_upsert.insertList(list, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * Returns only rows that are both active and have category 1. Comparing CAST(umCalendarActive AS
   * INTEGER) with 1 lets the same statement run on either database type, whatever the boolean
   * storage.
   */
  public override fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>> {
    // The block passed here opens its own connection each time it runs. It does not share one with
    // the enclosing DAO call.
    val _result = DoorLiveDataJdbcImpl<List<HolidayCalendar>>(_db, listOf("HolidayCalendar")) {
      var _liveResult: MutableList<HolidayCalendar> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try{
        val _con = _db.openConnection()
        _conToClose = _con
        // Uses SELECT *, but columns are read back by name, so column order in the table does not
        // matter.
        val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND umCalendarCategory = 1")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Every matching row becomes a separate entity. With no matches the loop never runs and
        // the result is an empty list.
        while(_resultSet.next()) {
          val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
          val tmp_umCalendarName = _resultSet.getString("umCalendarName")
          val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
          val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
          val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
          val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
          val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
          val _entity = HolidayCalendar().apply {
            this.umCalendarUid = tmp_umCalendarUid
            this.umCalendarName = tmp_umCalendarName
            this.umCalendarCategory = tmp_umCalendarCategory
            this.umCalendarActive = tmp_umCalendarActive
            this.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
            this.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
            this.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
            this.umCalendarLct = tmp_umCalendarLct
          }
          _liveResult.add(_entity)
        }
      }catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        // The SQLException is printed and rethrown unchecked, so callers never see a checked
        // exception. The finally block still runs first.
        throw RuntimeException(_e)
      }finally {
        // Closes in reverse order of opening. The null checks skip anything that was never opened
        // because an earlier step threw.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // Returns a read-only copy of the accumulated list.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Stays null when the uid is missing and also when the row exists but is inactive. This differs
   * from findByUid, which ignores the active flag.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?> {
    val _result = DoorLiveDataJdbcImpl<HolidayCalendar?>(_db, listOf("HolidayCalendar")) {
      var _liveResult: HolidayCalendar? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try{
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar WHERE umCalendarUid = ? AND CAST(umCalendarActive AS INTEGER) = 1")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Only the first row is read. Any further rows with the same uid are ignored.
        if(_resultSet.next()) {
          val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
          val tmp_umCalendarName = _resultSet.getString("umCalendarName")
          val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
          val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
          val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
          val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
          val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
          val _entity = HolidayCalendar().apply {
            this.umCalendarUid = tmp_umCalendarUid
            this.umCalendarName = tmp_umCalendarName
            this.umCalendarCategory = tmp_umCalendarCategory
            this.umCalendarActive = tmp_umCalendarActive
            this.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
            this.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
            this.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
            this.umCalendarLct = tmp_umCalendarLct
          }
          _liveResult = _entity
        }
      }catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Overwrites all seven non-key columns of the row matched by uid. The uid is bound last because
   * it fills the WHERE placeholder at index 8.
   */
  public override suspend fun updateAsync(entity: HolidayCalendar): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ?, umCalendarLct = ? WHERE umCalendarUid = ?")
      _stmt.setString(1, entity.umCalendarName)
      _stmt.setInt(2, entity.umCalendarCategory)
      _stmt.setBoolean(3, entity.umCalendarActive)
      _stmt.setLong(4, entity.umCalendarMasterChangeSeqNum)
      _stmt.setLong(5, entity.umCalendarLocalChangeSeqNum)
      _stmt.setInt(6, entity.umCalendarLastChangedBy)
      _stmt.setLong(7, entity.umCalendarLct)
      _stmt.setLong(8, entity.umCalendarUid)
      // The result is the affected-row count: 0 when no row has this uid, otherwise the number the
      // driver reports.
      _result += _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs only when no exception escaped. It runs even when zero rows were updated.
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _result
  }

  /**
   * Same lookup as findByUidLive but without the active filter. It returns inactive rows too, and
   * null only when the uid is absent.
   */
  public override suspend fun findByUid(uid: Long): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try{
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
        val _entity = HolidayCalendar().apply {
          this.umCalendarUid = tmp_umCalendarUid
          this.umCalendarName = tmp_umCalendarName
          this.umCalendarCategory = tmp_umCalendarCategory
          this.umCalendarActive = tmp_umCalendarActive
          this.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          this.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          this.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          this.umCalendarLct = tmp_umCalendarLct
        }
        _result = _entity
      }
    }catch(_e: java.sql.SQLException) {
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
   * Runs exactly the same query and mapping as findByUid. A change to one should be mirrored in
   * the other.
   */
  public override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try{
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
        val _entity = HolidayCalendar().apply {
          this.umCalendarUid = tmp_umCalendarUid
          this.umCalendarName = tmp_umCalendarName
          this.umCalendarCategory = tmp_umCalendarCategory
          this.umCalendarActive = tmp_umCalendarActive
          this.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          this.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          this.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          this.umCalendarLct = tmp_umCalendarLct
        }
        _result = _entity
      }
    }catch(_e: java.sql.SQLException) {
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
   * Uses the non-upsert adapter, so a clashing uid raises an error and does not replace the row.
   * The returned value comes from insertAndReturnId, and with uid 0 on type 2 the key is drawn
   * from the sequence.
   */
  public override fun insert(entity: HolidayCalendar): Long {
    val _retVal = _insertAdapterHolidayCalendar_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _retVal
  }

  /**
   * Takes the same path as insert, from adapter call through notification to return.
   */
  public override suspend fun insertAsync(entity: HolidayCalendar): Long {
    val _retVal = _insertAdapterHolidayCalendar_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _retVal
  }

  /**
   * Inserts with the non-upsert adapter and returns no ids. One clashing uid affects the whole
   * call as insertList decides, and notification follows only if nothing is thrown.
   */
  public override fun insertList(entityList: List<HolidayCalendar>) {
    _insertAdapterHolidayCalendar_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all eight placeholders on each pass.
   */
  public override fun updateList(entityList: List<HolidayCalendar>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ?, umCalendarLct = ? WHERE umCalendarUid = ?")
      // Turning auto-commit off groups every row's update into one transaction that is committed
      // once after the loop.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setString(1, _entity.umCalendarName)
        _stmt.setInt(2, _entity.umCalendarCategory)
        _stmt.setBoolean(3, _entity.umCalendarActive)
        _stmt.setLong(4, _entity.umCalendarMasterChangeSeqNum)
        _stmt.setLong(5, _entity.umCalendarLocalChangeSeqNum)
        _stmt.setInt(6, _entity.umCalendarLastChangedBy)
        _stmt.setLong(7, _entity.umCalendarLct)
        _stmt.setLong(8, _entity.umCalendarUid)
        // The per-row affected count is ignored, so entities whose uid matches no row are skipped
        // without notice.
        _stmt.executeUpdate()
      }
      // Reached only if every update succeeded. An exception in the loop leaves this method before
      // commit. With an empty list, the commit covers no statements but the table notification
      // still runs.
      _con.commit()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * Does the same as updateAsync without the affected-row count, leaving callers unable to tell
   * whether the uid existed.
   */
  public override fun update(entity: HolidayCalendar) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ?, umCalendarLct = ? WHERE umCalendarUid = ?")
      _stmt.setString(1, entity.umCalendarName)
      _stmt.setInt(2, entity.umCalendarCategory)
      _stmt.setBoolean(3, entity.umCalendarActive)
      _stmt.setLong(4, entity.umCalendarMasterChangeSeqNum)
      _stmt.setLong(5, entity.umCalendarLocalChangeSeqNum)
      _stmt.setInt(6, entity.umCalendarLastChangedBy)
      _stmt.setLong(7, entity.umCalendarLct)
      _stmt.setLong(8, entity.umCalendarUid)
      _stmt.executeUpdate()
    }catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _stmt?.close()
      _con?.close()
    }
    // Notifies even when no row matched, as long as no exception was thrown.
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }
}
