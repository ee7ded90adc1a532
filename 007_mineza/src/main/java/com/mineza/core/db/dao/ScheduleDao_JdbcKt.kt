/*
 * Stores, changes and reads Schedule rows over plain JDBC through the DoorDatabase held in _db.
 * Each operation opens its own connection and prepares one SQL statement. It binds Schedule fields
 * by position, then closes the result set, statement and connection in a finally block; any
 * SQLException is printed and rethrown as a RuntimeException. Inserts go through the shared
 * insertion adapter, which builds the INSERT text and binds the entity, while reads copy each row
 * column by column into a new Schedule. Every write ends by calling handleTableChanged with the
 * Schedule table, the same table name the live query in findAllSchedulesByClazzUidAsLiveList is
 * registered against.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Schedule
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Apart from the insertion adapter, which is built once from the database's JDBC type, no state is
 * kept between calls. Each method is therefore independent and may be called in any order.
 */
@Suppress("RemoveExplicitSuperQualifier", "CAST_NEVER_SUCCEEDS")
class ScheduleDao_JdbcKt(
  val _db: DoorDatabase
) : ScheduleDao() {
  /**
   * Built once at construction. makeSql and bindPreparedStmtToEntity must agree on column order,
   * because the binder fills placeholders 1 to 13 in exactly the order the INSERT lists the
   * columns.
   */
  val _insertAdapterSchedule_: EntityInsertionAdapter<Schedule> = object :
      EntityInsertionAdapter<Schedule>(_db.getJdbcDbType()) {
    // Assembles the INSERT text piece by piece. returnsId changes the output only when the
    // database type is 2, where a RETURNING clause is appended so the new key comes back from the
    // statement itself.
    override fun makeSql(returnsId: Boolean): String {
        val sqlBuilder = StringBuilder()
        sqlBuilder.append("INSERT INTO Schedule (scheduleUid,\n")
        sqlBuilder.append("        sceduleStartTime, scheduleEndTime, scheduleDay, scheduleMonth, scheduleFrequency,\n")
        sqlBuilder.append("        umCalendarUid, scheduleClazzUid, scheduleMasterChangeSeqNum, scheduleLocalChangeSeqNum,\n")
        sqlBuilder.append("        scheduleLastChangedBy, scheduleLastChangedTime, scheduleActive)\n")
        sqlBuilder.append("    VALUES (")
        // Database type 2 is Postgres, which generates the uid from a sequence
        sqlBuilder.append(if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Schedule_scheduleUid_seq'))" else "?")
        // Twelve more placeholders follow the uid, one per remaining column, giving thirteen in
        // total to match the thirteen columns named above.
        sqlBuilder.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?,\n")
        sqlBuilder.append("        ?, ?, ?)\n")
        // The newline and spaces only pad the text before the optional RETURNING clause and do not
        // change what the statement does.
        sqlBuilder.append("\n")
        sqlBuilder.append("     ")
        // Example: type 2 with returnsId true ends with RETURNING scheduleUid, while any other
        // type, or returnsId false, ends after the VALUES list.
        if(_db.jdbcDbType == 2 && returnsId) {
            sqlBuilder.append(" RETURNING scheduleUid ")
        }
        sqlBuilder.append(' ')
        return sqlBuilder.toString()
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Schedule) {
        // A uid of 0 is treated as unset and bound as SQL NULL, so on type 2 the COALESCE supplies
        // the sequence value; on other types the null is passed to the column as is.
        if(entity.scheduleUid == 0L){
            stmt.setObject(1, null)
        }else {
            stmt.setLong(1, entity.scheduleUid)
        }
        // Positions 2 to 13 follow the column list in makeSql. Adding or moving a column needs the
        // same change there, in every UPDATE binding and in every row mapping below.
        stmt.setLong(2, entity.sceduleStartTime)
        stmt.setLong(3, entity.scheduleEndTime)
        stmt.setInt(4, entity.scheduleDay)
        stmt.setInt(5, entity.scheduleMonth)
        stmt.setInt(6, entity.scheduleFrequency)
        stmt.setLong(7, entity.umCalendarUid)
        stmt.setLong(8, entity.scheduleClazzUid)
        stmt.setLong(9, entity.scheduleMasterChangeSeqNum)
        stmt.setLong(10, entity.scheduleLocalChangeSeqNum)
        stmt.setInt(11, entity.scheduleLastChangedBy)
        stmt.setLong(12, entity.scheduleLastChangedTime)
        stmt.setBoolean(13, entity.scheduleActive)
    }
  }

  /**
   * Hands the entity to the adapter with a freshly opened connection and returns the id it
   * reports. The table change is signalled only after the insert returns, so an exception from the
   * adapter skips the notification.
   */
  override fun insert(entity: Schedule): Long {
    val _retVal = _insertAdapterSchedule_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Schedule"))
    return _retVal
  }

  /**
   * Writes every column except the key, matching the row by scheduleUid, and returns the count
   * from executeUpdate, which is 0 when no row has that uid.
   */
  override suspend fun updateAsync(entity: Schedule): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Placeholder 13 is the WHERE key. The binding order below therefore differs from the insert
      // binder, where the uid is position 1.
      _stmt = _con.prepareStatement("UPDATE Schedule SET sceduleStartTime = ?, scheduleEndTime = ?, scheduleDay = ?, scheduleMonth = ?, scheduleFrequency = ?, umCalendarUid = ?, scheduleClazzUid = ?, scheduleMasterChangeSeqNum = ?, scheduleLocalChangeSeqNum = ?, scheduleLastChangedBy = ?, scheduleLastChangedTime = ?, scheduleActive = ? WHERE scheduleUid = ?")
      _stmt.setLong(1, entity.sceduleStartTime)
      _stmt.setLong(2, entity.scheduleEndTime)
      _stmt.setInt(3, entity.scheduleDay)
      _stmt.setInt(4, entity.scheduleMonth)
      _stmt.setInt(5, entity.scheduleFrequency)
      _stmt.setLong(6, entity.umCalendarUid)
      _stmt.setLong(7, entity.scheduleClazzUid)
      _stmt.setLong(8, entity.scheduleMasterChangeSeqNum)
      _stmt.setLong(9, entity.scheduleLocalChangeSeqNum)
      _stmt.setInt(10, entity.scheduleLastChangedBy)
      _stmt.setLong(11, entity.scheduleLastChangedTime)
      _stmt.setBoolean(12, entity.scheduleActive)
      _stmt.setLong(13, entity.scheduleUid)
      _result += _stmt.executeUpdate()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      // The trace is printed before wrapping, so the failure is logged even if the caller catches
      // the unchecked exception. The finally block still closes the statement and connection, and
      // the notification after it is not reached.
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // The notification fires even when zero rows matched, unlike updateScheduleActivated, which
    // signals only on a positive count.
    _db.handleTableChanged(listOf("Schedule"))
    return _result
  }

  /**
   * Sets scheduleActive for one uid and stamps scheduleLastChangedBy with a nodeClientId taken
   * from SyncNode; if SyncNode has no rows, the scalar subquery yields NULL. An unknown uid
   * updates nothing and sends no notification.
   */
  override suspend fun updateScheduleActivated(scheduleUid: Long,
      active: Boolean): Unit {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT 1 keeps the scalar subquery to a single value even if SyncNode holds several rows.
      // With no ORDER BY, which row supplies it is not defined.
      val _stmt = _con.prepareStatement("UPDATE Schedule SET scheduleActive = ?,\n            scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE scheduleUid = ?")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, scheduleUid)
      // executeUpdate reports how many rows matched the uid, and that count gates the notification
      // below.
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("Schedule"))
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns the row whose scheduleUid equals uid, or null when none matches. Only the first row of
   * the result is read.
   */
  override fun findByUid(uid: Long): Schedule? {
    var _result: Schedule? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The uid is bound as a parameter rather than spliced into the SQL text.
      val _stmt = _con.prepareStatement("SELECT * FROM Schedule WHERE scheduleUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so their order in SELECT * does not matter, but each getter must
      // fit the column's type. For SQL NULL, getLong and getInt give 0 and getBoolean gives false.
      if(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleLastChangedTime = tmp_scheduleLastChangedTime
        _entity.scheduleActive = tmp_scheduleActive
        _result = _entity
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      // The null checks skip whatever was never opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query, mapping and null result as findByUid, exposed as a suspend function. Any change to
   * the row mapping must be made in both.
   */
  override suspend fun findByUidAsync(uid: Long): Schedule? {
    var _result: Schedule? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Schedule WHERE scheduleUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleLastChangedTime = tmp_scheduleLastChangedTime
        _entity.scheduleActive = tmp_scheduleActive
        _result = _entity
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override fun findAllSchedulesByClazzUid(clazzUid: Long): DataSource.Factory<Int, Schedule> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Schedule>(_db, listOf("Schedule")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1  LIMIT ? OFFSET ?"
        return Triple(_sql, listOf(clazzUid), listOf(limit, offset))
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Schedule> {
        val _liveResult = mutableListOf<Schedule>()
        while(resultSet.next()) {
          _liveResult += Schedule().apply {
            scheduleUid = resultSet.getLong("scheduleUid")
            sceduleStartTime = resultSet.getLong("sceduleStartTime")
            scheduleEndTime = resultSet.getLong("scheduleEndTime")
            scheduleDay = resultSet.getInt("scheduleDay")
            scheduleMonth = resultSet.getInt("scheduleMonth")
            scheduleFrequency = resultSet.getInt("scheduleFrequency")
            umCalendarUid = resultSet.getLong("umCalendarUid")
            scheduleClazzUid = resultSet.getLong("scheduleClazzUid")
            scheduleMasterChangeSeqNum = resultSet.getLong("scheduleMasterChangeSeqNum")
            scheduleLocalChangeSeqNum = resultSet.getLong("scheduleLocalChangeSeqNum")
            scheduleLastChangedBy = resultSet.getInt("scheduleLastChangedBy")
            scheduleLastChangedTime = resultSet.getLong("scheduleLastChangedTime")
            scheduleActive = resultSet.getBoolean("scheduleActive")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Returns every active Schedule of the given clazz as a new list, in whatever order the database
   * yields, since the query has no ORDER BY. An unknown clazzUid gives an empty list, never null.
   */
  override fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Casting scheduleActive to INTEGER lets the flag be compared with 1 as a number. Rows
      // holding false or NULL there are left out.
      val _stmt = _con.prepareStatement("SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike the single-row lookups, every row is mapped and appended, so the list order follows
      // the result set order.
      while(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleLastChangedTime = tmp_scheduleLastChangedTime
        _entity.scheduleActive = tmp_scheduleActive
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns a DoorLiveData whose lambda runs the active-by-clazz query. The lambda is handed to
   * DoorLiveDataJdbcImpl together with the Schedule table name, the same name every write here
   * passes to handleTableChanged.
   */
  override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long): DoorLiveData<List<Schedule>> {
    val _result = DoorLiveDataJdbcImpl<List<Schedule>>(_db, listOf("Schedule")) {
      // A fresh list is built on each run of the lambda, so one evaluation never carries rows over
      // from an earlier one.
      val _liveResult = mutableListOf<Schedule>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1")
        _stmtToClose = _stmt
        _stmt.setLong(1, clazzUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
          val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
          val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
          val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
          val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
          val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
          val _entity = Schedule()
          _entity.scheduleUid = tmp_scheduleUid
          _entity.sceduleStartTime = tmp_sceduleStartTime
          _entity.scheduleEndTime = tmp_scheduleEndTime
          _entity.scheduleDay = tmp_scheduleDay
          _entity.scheduleMonth = tmp_scheduleMonth
          _entity.scheduleFrequency = tmp_scheduleFrequency
          _entity.umCalendarUid = tmp_umCalendarUid
          _entity.scheduleClazzUid = tmp_scheduleClazzUid
          _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
          _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
          _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
          _entity.scheduleLastChangedTime = tmp_scheduleLastChangedTime
          _entity.scheduleActive = tmp_scheduleActive
          _liveResult.add(_entity)
        }
      }
      catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // toList returns a new read-only list as the lambda's value, so the mutable builder is not
      // handed out.
      _liveResult.toList()
    }
    return _result
  }

  /**
   * Same filter and mapping as findAllSchedulesByClazzUidAsList; the SQL text differs only by a
   * trailing space. Changes to either should be kept in step.
   */
  override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleLastChangedTime = tmp_scheduleLastChangedTime
        _entity.scheduleActive = tmp_scheduleActive
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same path as insert: the adapter gets a new connection and returns the id, then the table
   * change is signalled.
   */
  override suspend fun insertAsync(entity: Schedule): Long {
    val _retVal = _insertAdapterSchedule_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Schedule"))
    return _retVal
  }

  /**
   * Passes the whole list to the adapter with one new connection and signals the table change once
   * at the end, not per entity. The signal is sent whatever the list size, as long as the adapter
   * call returns.
   */
  override fun insertList(entityList: List<Schedule>) {
    _insertAdapterSchedule_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Schedule"))
  }

  /**
   * Reuses one prepared statement for all entities and rebinds all thirteen parameters for each
   * one. The per-row update counts are not kept.
   */
  override fun updateList(entityList: List<Schedule>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Schedule SET sceduleStartTime = ?, scheduleEndTime = ?, scheduleDay = ?, scheduleMonth = ?, scheduleFrequency = ?, umCalendarUid = ?, scheduleClazzUid = ?, scheduleMasterChangeSeqNum = ?, scheduleLocalChangeSeqNum = ?, scheduleLastChangedBy = ?, scheduleLastChangedTime = ?, scheduleActive = ? WHERE scheduleUid = ?")
      // With auto-commit off, the updates share one transaction that is committed only after the
      // loop completes. An exception inside the loop jumps to the catch block, so commit is not
      // reached.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.sceduleStartTime)
        _stmt.setLong(2, _entity.scheduleEndTime)
        _stmt.setInt(3, _entity.scheduleDay)
        _stmt.setInt(4, _entity.scheduleMonth)
        _stmt.setInt(5, _entity.scheduleFrequency)
        _stmt.setLong(6, _entity.umCalendarUid)
        _stmt.setLong(7, _entity.scheduleClazzUid)
        _stmt.setLong(8, _entity.scheduleMasterChangeSeqNum)
        _stmt.setLong(9, _entity.scheduleLocalChangeSeqNum)
        _stmt.setInt(10, _entity.scheduleLastChangedBy)
        _stmt.setLong(11, _entity.scheduleLastChangedTime)
        _stmt.setBoolean(12, _entity.scheduleActive)
        _stmt.setLong(13, _entity.scheduleUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    // Signalled once for the whole list, after the statement and connection are closed.
    _db.handleTableChanged(listOf("Schedule"))
  }

  /**
   * Non-returning form of updateAsync, with auto-commit left as the connection provides it. The
   * table change is signalled even if no row matched the uid.
   */
  override fun update(entity: Schedule) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Schedule SET sceduleStartTime = ?, scheduleEndTime = ?, scheduleDay = ?, scheduleMonth = ?, scheduleFrequency = ?, umCalendarUid = ?, scheduleClazzUid = ?, scheduleMasterChangeSeqNum = ?, scheduleLocalChangeSeqNum = ?, scheduleLastChangedBy = ?, scheduleLastChangedTime = ?, scheduleActive = ? WHERE scheduleUid = ?")
      _stmt.setLong(1, entity.sceduleStartTime)
      _stmt.setLong(2, entity.scheduleEndTime)
      _stmt.setInt(3, entity.scheduleDay)
      _stmt.setInt(4, entity.scheduleMonth)
      _stmt.setInt(5, entity.scheduleFrequency)
      _stmt.setLong(6, entity.umCalendarUid)
      _stmt.setLong(7, entity.scheduleClazzUid)
      _stmt.setLong(8, entity.scheduleMasterChangeSeqNum)
      _stmt.setLong(9, entity.scheduleLocalChangeSeqNum)
      _stmt.setInt(10, entity.scheduleLastChangedBy)
      _stmt.setLong(11, entity.scheduleLastChangedTime)
      _stmt.setBoolean(12, entity.scheduleActive)
      _stmt.setLong(13, entity.scheduleUid)
      _stmt.executeUpdate()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Schedule"))
  }

  /**
   * Same as insertList under a suspend signature: one connection and one notification for the
   * whole list.
   */
  override suspend fun insertListAsync(entityList: List<Schedule>) {
    _insertAdapterSchedule_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Schedule"))
  }

  /**
   * Mirrors updateList: one statement, one transaction committed after the loop, and one
   * notification at the end. Keep both in step when the column set changes.
   */
  override suspend fun updateListAsync(entityList: List<Schedule>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Schedule SET sceduleStartTime = ?, scheduleEndTime = ?, scheduleDay = ?, scheduleMonth = ?, scheduleFrequency = ?, umCalendarUid = ?, scheduleClazzUid = ?, scheduleMasterChangeSeqNum = ?, scheduleLocalChangeSeqNum = ?, scheduleLastChangedBy = ?, scheduleLastChangedTime = ?, scheduleActive = ? WHERE scheduleUid = ?")
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.sceduleStartTime)
        _stmt.setLong(2, _entity.scheduleEndTime)
        _stmt.setInt(3, _entity.scheduleDay)
        _stmt.setInt(4, _entity.scheduleMonth)
        _stmt.setInt(5, _entity.scheduleFrequency)
        _stmt.setLong(6, _entity.umCalendarUid)
        _stmt.setLong(7, _entity.scheduleClazzUid)
        _stmt.setLong(8, _entity.scheduleMasterChangeSeqNum)
        _stmt.setLong(9, _entity.scheduleLocalChangeSeqNum)
        _stmt.setInt(10, _entity.scheduleLastChangedBy)
        _stmt.setLong(11, _entity.scheduleLastChangedTime)
        _stmt.setBoolean(12, _entity.scheduleActive)
        _stmt.setLong(13, _entity.scheduleUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Schedule"))
  }
}
