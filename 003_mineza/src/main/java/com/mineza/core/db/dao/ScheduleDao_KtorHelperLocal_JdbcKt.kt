/*
 * Loads Schedule rows from a DoorDatabase over plain JDBC, either a single row by scheduleUid or
 * the active rows of one clazz, and maps each row onto a new Schedule object. Every method takes
 * the same path: open a connection, prepare the SQL, bind parameters by position, execute, map
 * rows, then close the result set, statement and connection in a finally block. Each query puts
 * its base filter in a subquery and then applies a per-client change filter against Schedule_trk.
 * A clientId of 0 disables that filter, and any other value keeps only rows changed locally since
 * that client's highest tracked csn and not last changed by that client. The only state shared
 * between calls is the _db reference; every call opens and closes its own connection.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Schedule

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the local helper DAO queries over _db. No connection, statement or cache is kept
 * between calls.
 */
class ScheduleDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : ScheduleDao_KtorHelperLocal() {
  /**
   * Returns the Schedule with this uid, or null when no row passes both filters. With clientId 0,
   * "? = 0" is true and the row is returned whenever it exists. With clientId 5, a tracked max csn
   * of 10, scheduleLocalChangeSeqNum 12 and scheduleLastChangedBy 3, the row is returned. If the
   * seq num were 10, or scheduleLastChangedBy were 5, the result would be null.
   */
  public override fun findByUid(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    // Each resource is held in a nullable holder so the finally block closes only what was
    // actually opened. If openConnection throws, all three stay null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // COALESCE turns "no Schedule_trk row with rx for this client and uid" into 0, so with no
      // tracking history any row whose local seq num is above 0 passes. The inner alias Schedule
      // lets the correlated subquery refer to Schedule.scheduleUid.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Positions must match the placeholders in SQL order: uid, then clientId three times, for
      // the "? = 0" switch, the Schedule_trk clientId and the scheduleLastChangedBy comparison.
      // Editing the SQL means renumbering these.
      var _argIndex = 1
      _stmt.setLong(_argIndex, uid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; any further rows are ignored and closed with the result set.
      if(_resultSet.next()) {
        // Columns are read by label. Under JDBC, a SQL NULL comes back as 0 from getLong/getInt
        // and as false from getBoolean, so a null column cannot be told apart from zero here.
        _result = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
      }
    } catch(_e: SQLException) {
      // Callers receive an unchecked RuntimeException wrapping the SQLException, after its stack
      // trace is printed. Exceptions other than SQLException pass through unwrapped, and the
      // finally block still runs for both.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same query, binding and mapping as findByUid. The body contains no suspension point, so the
   * blocking JDBC calls run on whatever thread or dispatcher the caller's coroutine is using.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setLong(_argIndex, uid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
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
   * Returns one page of the active schedules for clazzUid that pass the client change filter. The
   * method takes offset before limit, but the SQL has LIMIT before OFFSET, so limit binds to
   * position 5 and offset to position 6. For example, offset 20 and limit 10 return at most 10
   * rows, skipping the first 20 matches.
   */
  public override fun findAllSchedulesByClazzUid(
    clazzUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Schedule> {
    // Stays empty when nothing matches, so callers get an empty list rather than null.
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // CAST(scheduleActive AS INTEGER) = 1 keeps only active schedules, whatever boolean storage
      // the database uses.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setLong(_argIndex, clazzUid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      // Swapping these two indices would exchange page size and skip count without any error.
      _argIndex = 5
      _stmt.setInt(_argIndex, limit)
      _argIndex = 6
      _stmt.setInt(_argIndex, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds a fresh Schedule for every row and appends it, so the list follows the order the
      // database returns.
      while(_resultSet.next()) {
        val _entity = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
        _result.add(_entity)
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
   * Returns every active schedule for clazzUid that passes the client change filter, with no
   * paging; the result can be as large as the matching set.
   */
  public override fun findAllSchedulesByClazzUidAsList(clazzUid: Long, clientId: Int): List<Schedule>
      {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same filter as the paged query without LIMIT/OFFSET, so only four placeholders are bound.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setLong(_argIndex, clazzUid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
        _result.add(_entity)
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
   * Runs the same query as findAllSchedulesByClazzUidAsList and returns a plain list. It is a
   * snapshot taken at call time; nothing here re-runs the query when the table changes.
   */
  public override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long, clientId: Int):
      List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setLong(_argIndex, clazzUid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The row mapping repeats the other methods column for column. A column added to Schedule
      // must be added to every copy or it keeps its default value.
      while(_resultSet.next()) {
        val _entity = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
        _result.add(_entity)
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
   * Returns the same rows as findAllSchedulesByClazzUidAsList, blocking inside the suspend
   * function while JDBC runs.
   */
  public override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long, clientId: Int):
      List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      var _argIndex = 1
      _stmt.setLong(_argIndex, clazzUid)
      _argIndex = 2
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 3
      _stmt.setInt(_argIndex, clientId)
      _argIndex = 4
      _stmt.setInt(_argIndex, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = Schedule().apply {
          scheduleUid = _resultSet.getLong("scheduleUid")
          sceduleStartTime = _resultSet.getLong("sceduleStartTime")
          scheduleEndTime = _resultSet.getLong("scheduleEndTime")
          scheduleDay = _resultSet.getInt("scheduleDay")
          scheduleMonth = _resultSet.getInt("scheduleMonth")
          scheduleFrequency = _resultSet.getInt("scheduleFrequency")
          umCalendarUid = _resultSet.getLong("umCalendarUid")
          scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
          scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
          scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
          scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
          scheduleActive = _resultSet.getBoolean("scheduleActive")
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // As in the other methods, the SQLException reaches the caller wrapped in a
      // RuntimeException; an empty match is an empty list, not an exception.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
