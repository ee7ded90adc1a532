/*
 * Reads and writes HolidayCalendar rows over plain JDBC connections taken from a DoorDatabase,
 * mapping each result row column by column into HolidayCalendar or HolidayCalendarWithNumEntries
 * objects. Most methods open a connection, run one prepared statement, and close the result set,
 * statement and connection in a finally block. Every write method calls _db.handleTableChanged
 * afterwards, which is how the DoorLiveData and paging sources built here learn that their tables
 * changed. Inserts go through two EntityInsertionAdapter objects whose SQL depends on
 * _db.jdbcDbType. An SQLException is printed and rethrown wrapped in a RuntimeException.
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
import java.sql.SQLException
import java.sql.Statement

/**
 * _db supplies connections, the dialect number read by the insert adapters, and the table-change
 * notifications that the live and paged queries listen to.
 */
class HolidayCalendarDao_JdbcKt(
    public val _db: DoorDatabase
) : HolidayCalendarDao() {
  /**
   * Binds the six non-key columns as parameters 1 to 6 and the uid as parameter 7 for the WHERE
   * clause. Returns the number of rows changed, so a uid that matches no row gives 0 rather than
   * an error.
   */
  public override suspend fun updateAsync(entity: HolidayCalendar): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      // The connection is opened inside try, so finally closes whatever was opened before a
      // failure.
      _con = _db.openConnection()
      val _sql = "UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ? WHERE umCalendarUid = ?"
      _stmt = _con.prepareStatement(_sql)
      (_stmt as PreparedStatement).setString(1, entity.umCalendarName)
      (_stmt as PreparedStatement).setInt(2, entity.umCalendarCategory)
      (_stmt as PreparedStatement).setBoolean(3, entity.umCalendarActive)
      (_stmt as PreparedStatement).setLong(4, entity.umCalendarMasterChangeSeqNum)
      (_stmt as PreparedStatement).setLong(5, entity.umCalendarLocalChangeSeqNum)
      (_stmt as PreparedStatement).setInt(6, entity.umCalendarLastChangedBy)
      (_stmt as PreparedStatement).setLong(7, entity.umCalendarUid)
      // _result starts at 0 and gets the single executeUpdate count added to it.
      _result += (_stmt as PreparedStatement).executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The checked SQLException becomes unchecked for callers, and the finally block still closes
      // the statement and connection.
      throw RuntimeException(_e)
    } finally {
      // The statement is closed before its connection. The safe calls cover a failure that
      // happened before either was assigned.
      _stmt?.close()
      _con?.close()
    }
    // This runs after the finally block, so it is skipped when an exception is thrown. It still
    // runs when no row matched.
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _result

  }

  /**
   * Returns null when no row has this uid. Only the first row is read because the branch below is
   * an if, not a loop.
   */
  public override suspend fun findByUid(uid: Long): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _sql = "SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?"
      _stmtToClose = _conToClose.prepareStatement(_sql)
      _stmtToClose.setLong(1, uid)
      _resultSetToClose = _stmtToClose.executeQuery()
      if(_resultSetToClose.next()) {
        // Columns are read by name. Under JDBC, a SQL NULL comes back as 0 from getLong and getInt
        // and as false from getBoolean, so null numbers and flags surface as zero or false.
        val tmp_umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSetToClose.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.umCalendarName = tmp_umCalendarName
        _entity.umCalendarCategory = tmp_umCalendarCategory
        _entity.umCalendarActive = tmp_umCalendarActive
        _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        _result = _entity
      }

    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are released in the reverse order of opening. Any of them may still be null if
      // the failure came early.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result

  }

  /**
   * Runs the same query and row mapping as findByUid.
   */
  @Throws(java.sql.SQLException::class)
  public override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _sql = "SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?"
      _stmtToClose = _conToClose.prepareStatement(_sql)
      _stmtToClose.setLong(1, uid)
      _resultSetToClose = _stmtToClose.executeQuery()
      if(_resultSetToClose.next()) {
        val tmp_umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSetToClose.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.umCalendarName = tmp_umCalendarName
        _entity.umCalendarCategory = tmp_umCalendarCategory
        _entity.umCalendarActive = tmp_umCalendarActive
        _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        _result = _entity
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
   * Returns a paging factory instead of a list. Both tables the query reads, HolidayEntries and
   * HolidayCalendar, are handed to the factory with _db.
   */
  public override fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int, HolidayCalendarWithNumEntries> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, HolidayCalendarWithNumEntries>(_db, listOf("HolidayEntries", "HolidayCalendar")) {
      // Supplies the SQL, an empty second list, and the bind values limit then offset in
      // placeholder order. For example, limit 20 and offset 40 selects the 41st to 60th calendars
      // by name.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The correlated subquery counts the entries whose holEntryHolidayCalUid points at each
        // calendar. A calendar with no entries still appears, with numEntries 0, because no join
        // filters it out.
        val _sql = "SELECT HolidayCalendar.*, (SELECT COUNT(*) FROM HolidayEntries WHERE  HolidayEntries.holEntryHolidayCalUid = HolidayCalendar.umCalendarUid ) AS numEntries FROM HolidayCalendar ORDER BY umCalendarName ASC LIMIT ? OFFSET ?"
        val _paramList = listOf(limit, offset)
        return Triple(_sql, listOf(), _paramList)

      }

      // Turns every row of one page into an object. An empty result set gives an empty list.
      protected override fun makeObjectList(resultSet: ResultSet): List<HolidayCalendarWithNumEntries> {
        val _liveResult = mutableListOf<HolidayCalendarWithNumEntries>()
        while(resultSet.next()) {
          val tmp_umCalendarUid = resultSet.getLong("umCalendarUid")
          val tmp_umCalendarName = resultSet.getString("umCalendarName")
          val tmp_umCalendarCategory = resultSet.getInt("umCalendarCategory")
          val tmp_umCalendarActive = resultSet.getBoolean("umCalendarActive")
          val tmp_umCalendarMasterChangeSeqNum = resultSet.getLong("umCalendarMasterChangeSeqNum")
          val tmp_umCalendarLocalChangeSeqNum = resultSet.getLong("umCalendarLocalChangeSeqNum")
          val tmp_umCalendarLastChangedBy = resultSet.getInt("umCalendarLastChangedBy")
          // numEntries is the alias given to the COUNT subquery in makeQuery.
          val tmp_numEntries = resultSet.getInt("numEntries")
          val _entity = HolidayCalendarWithNumEntries()
          _entity.umCalendarUid = tmp_umCalendarUid
          _entity.umCalendarName = tmp_umCalendarName
          _entity.umCalendarCategory = tmp_umCalendarCategory
          _entity.umCalendarActive = tmp_umCalendarActive
          _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          _entity.numEntries = tmp_numEntries
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }

    return _result
  }

  // Db type 1 uses SQLite upsert syntax, db type 2 uses a PostgreSQL sequence and ON CONFLICT
  private val _insertAdapterHolidayCalendar_upsert = object : EntityInsertionAdapter<HolidayCalendar>(_db.jdbcDbType ) {
    // Builds the SQL from three dialect switches. For type 1 it gives "INSERT OR REPLACE INTO ...
    // VALUES (?, ?, ?, ?, ?, ?, ?)". For type 2 it gives "INSERT INTO ... VALUES
    // (COALESCE(?,nextval(...)), ...)" with an ON CONFLICT update of the six non-key columns from
    // excluded, plus RETURNING umCalendarUid when returnsId is true. Any other type gets a plain
    // INSERT with no conflict clause.
    public override fun makeSql(returnsId: Boolean): String {
      val _sql = "${when(_db.jdbcDbType) {
        1 -> "INSERT OR REPLACE"
        else -> "INSERT"
      }} INTO HolidayCalendar (umCalendarUid, umCalendarName,\n        umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum,\n        umCalendarLocalChangeSeqNum, umCalendarLastChangedBy)\n    VALUES (${when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq'))"
        else -> "?"
      }}, ?, ?, ?, ?, ?, ?)\n    ${when(_db.jdbcDbType) {
        2 -> "ON CONFLICT (umCalendarUid) DO UPDATE SET umCalendarName = excluded.umCalendarName, umCalendarCategory = excluded.umCalendarCategory, umCalendarActive = excluded.umCalendarActive, umCalendarMasterChangeSeqNum = excluded.umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum = excluded.umCalendarLocalChangeSeqNum, umCalendarLastChangedBy = excluded.umCalendarLastChangedBy"
        else -> " "
      }} \n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING umCalendarUid " else ""} "

      return _sql
    }

    @Throws(java.sql.SQLException::class)
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, _entity: HolidayCalendar) {
      // A uid of 0 is bound as NULL. On type 2 that makes COALESCE take the next sequence value,
      // while a uid of 42 is bound as 42 and kept.
      if(_entity.umCalendarUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, _entity.umCalendarUid)
      }

      // Parameters 2 to 7 follow the column order written in the INSERT.
      stmt.setString(2, _entity.umCalendarName)
      stmt.setInt(3, _entity.umCalendarCategory)
      stmt.setBoolean(4, _entity.umCalendarActive)
      stmt.setLong(5, _entity.umCalendarMasterChangeSeqNum)
      stmt.setLong(6, _entity.umCalendarLocalChangeSeqNum)
      stmt.setInt(7, _entity.umCalendarLastChangedBy)
    }
  }

  /**
   * Writes through the upsert adapter, so on types 1 and 2 an existing uid is overwritten instead
   * of rejected. The table change is announced after the whole list is written.
   */
  public override fun replaceList(list: List<HolidayCalendar>) {
    _insertAdapterHolidayCalendar_upsert.insertList(list, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * The block is rerun by DoorLiveDataJdbcImpl when HolidayCalendar is reported changed. Each run
   * opens and closes its own connection.
   */
  public override fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>> {
    val _result = DoorLiveDataJdbcImpl<List<HolidayCalendar>>(_db, listOf("HolidayCalendar")) {
      val _liveResult = mutableListOf<HolidayCalendar>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        _conToClose = _db.openConnection()
        // Keeps only active calendars whose category equals 1. The active flag is cast to an
        // integer so it can be compared with 1.
        val _sql = "SELECT * FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND umCalendarCategory = 1"
        _stmtToClose = _conToClose.prepareStatement(_sql)
        _resultSetToClose = _stmtToClose.executeQuery()
        while(_resultSetToClose.next()) {
          val tmp_umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
          val tmp_umCalendarName = _resultSetToClose.getString("umCalendarName")
          val tmp_umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
          val tmp_umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
          val tmp_umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
          val tmp_umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
          val tmp_umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
          val _entity = HolidayCalendar()
          _entity.umCalendarUid = tmp_umCalendarUid
          _entity.umCalendarName = tmp_umCalendarName
          _entity.umCalendarCategory = tmp_umCalendarCategory
          _entity.umCalendarActive = tmp_umCalendarActive
          _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          _liveResult.add(_entity)
        }

      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      
      // The mutable list is copied into a read-only list, which becomes the block's value.
      _liveResult.toList()
    }

    return _result
  }

  /**
   * Unlike findByUid, this query also requires the calendar to be active. An inactive or missing
   * uid makes the live value null.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?> {
    val _result = DoorLiveDataJdbcImpl<HolidayCalendar?>(_db, listOf("HolidayCalendar")) {
      var _liveResult: HolidayCalendar? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        _conToClose = _db.openConnection()
        // The uid parameter is captured by the block and rebound on every rerun.
        val _sql = "SELECT * FROM HolidayCalendar WHERE umCalendarUid = ? AND CAST(umCalendarActive AS INTEGER) = 1"
        _stmtToClose = _conToClose.prepareStatement(_sql)
        _stmtToClose.setLong(1, uid)
        _resultSetToClose = _stmtToClose.executeQuery()
        if(_resultSetToClose.next()) {
          val tmp_umCalendarUid = _resultSetToClose.getLong("umCalendarUid")
          val tmp_umCalendarName = _resultSetToClose.getString("umCalendarName")
          val tmp_umCalendarCategory = _resultSetToClose.getInt("umCalendarCategory")
          val tmp_umCalendarActive = _resultSetToClose.getBoolean("umCalendarActive")
          val tmp_umCalendarMasterChangeSeqNum = _resultSetToClose.getLong("umCalendarMasterChangeSeqNum")
          val tmp_umCalendarLocalChangeSeqNum = _resultSetToClose.getLong("umCalendarLocalChangeSeqNum")
          val tmp_umCalendarLastChangedBy = _resultSetToClose.getInt("umCalendarLastChangedBy")
          val _entity = HolidayCalendar()
          _entity.umCalendarUid = tmp_umCalendarUid
          _entity.umCalendarName = tmp_umCalendarName
          _entity.umCalendarCategory = tmp_umCalendarCategory
          _entity.umCalendarActive = tmp_umCalendarActive
          _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          _liveResult = _entity
        }

      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      
      _liveResult
    }

    return _result
  }

  // Db type 2 takes the uid from a PostgreSQL sequence when none is set
  private val _insertAdapterHolidayCalendar_ = object : EntityInsertionAdapter<HolidayCalendar>(_db.jdbcDbType ) {
    // There is no conflict clause here, so an existing uid is not overwritten. RETURNING is added
    // only for type 2 with returnsId true. For type 1 the returned SQL is the INSERT alone,
    // whatever returnsId is.
    public override fun makeSql(returnsId: Boolean): String {
      val _sql = "INSERT INTO HolidayCalendar (umCalendarUid,\n        umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum,\n        umCalendarLocalChangeSeqNum, umCalendarLastChangedBy)\n    VALUES (${when(_db.jdbcDbType) {
        2 -> "COALESCE(?,nextval('HolidayCalendar_umCalendarUid_seq'))"
        else -> "?"
      }}, ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING umCalendarUid " else ""} "

      return _sql
    }

    @Throws(java.sql.SQLException::class)
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, _entity: HolidayCalendar) {
      // Binding matches the upsert adapter: a uid of 0 becomes NULL so that type 2 draws the uid
      // from the sequence.
      if(_entity.umCalendarUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, _entity.umCalendarUid)
      }

      stmt.setString(2, _entity.umCalendarName)
      stmt.setInt(3, _entity.umCalendarCategory)
      stmt.setBoolean(4, _entity.umCalendarActive)
      stmt.setLong(5, _entity.umCalendarMasterChangeSeqNum)
      stmt.setLong(6, _entity.umCalendarLocalChangeSeqNum)
      stmt.setInt(7, _entity.umCalendarLastChangedBy)
    }
  }

  /**
   * Returns the id that insertAndReturnId reports for the inserted row. The change notification
   * follows the insert.
   */
  public override fun insert(entity: HolidayCalendar): Long {
    val _retVal = _insertAdapterHolidayCalendar_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _retVal
  }

  /**
   * Same path as insert. It has no suspension point of its own.
   */
  public override suspend fun insertAsync(entity: HolidayCalendar): Long {
    val _retVal = _insertAdapterHolidayCalendar_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
    return _retVal
  }

  /**
   * Inserts with the non-upsert adapter, then announces one table change for the whole list.
   */
  public override fun insertList(entityList: List<HolidayCalendar>) {
    _insertAdapterHolidayCalendar_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all seven parameters on each pass.
   * An empty list runs no updates but still commits and notifies.
   */
  public override fun updateList(entityList: List<HolidayCalendar>) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      val _sql = "UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ? WHERE umCalendarUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // Autocommit is turned off after preparing the statement, so the updates in the loop are
      // committed together by the commit below.
      _con.autoCommit = false
      for(_entity in entityList) {
        (_stmt as PreparedStatement).setString(1, _entity.umCalendarName)
        (_stmt as PreparedStatement).setInt(2, _entity.umCalendarCategory)
        (_stmt as PreparedStatement).setBoolean(3, _entity.umCalendarActive)
        (_stmt as PreparedStatement).setLong(4, _entity.umCalendarMasterChangeSeqNum)
        (_stmt as PreparedStatement).setLong(5, _entity.umCalendarLocalChangeSeqNum)
        (_stmt as PreparedStatement).setInt(6, _entity.umCalendarLastChangedBy)
        (_stmt as PreparedStatement).setLong(7, _entity.umCalendarUid)
        (_stmt as PreparedStatement).executeUpdate()
      }

      // This is reached only if every update succeeded. An exception jumps past it to the catch
      // block.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Runs only when the loop and commit finished without an exception.
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  /**
   * Same statement and binding as updateAsync, but the row count is discarded.
   */
  public override fun update(entity: HolidayCalendar) {
    var _con: Connection? = null
    var _stmt: Statement? = null
    try {
      _con = _db.openConnection()
      val _sql = "UPDATE HolidayCalendar SET umCalendarName = ?, umCalendarCategory = ?, umCalendarActive = ?, umCalendarMasterChangeSeqNum = ?, umCalendarLocalChangeSeqNum = ?, umCalendarLastChangedBy = ? WHERE umCalendarUid = ?"
      _stmt = _con.prepareStatement(_sql)
      (_stmt as PreparedStatement).setString(1, entity.umCalendarName)
      (_stmt as PreparedStatement).setInt(2, entity.umCalendarCategory)
      (_stmt as PreparedStatement).setBoolean(3, entity.umCalendarActive)
      (_stmt as PreparedStatement).setLong(4, entity.umCalendarMasterChangeSeqNum)
      (_stmt as PreparedStatement).setLong(5, entity.umCalendarLocalChangeSeqNum)
      (_stmt as PreparedStatement).setInt(6, entity.umCalendarLastChangedBy)
      (_stmt as PreparedStatement).setLong(7, entity.umCalendarUid)
      (_stmt as PreparedStatement).executeUpdate()
    } catch(_e: SQLException) {
      // Printed and wrapped as in the other methods. The finally block closes the statement and
      // then the connection.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }
}
