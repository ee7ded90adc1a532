/*
 * Reads Schedule rows through plain JDBC connections taken from DoorDatabase and copies each row,
 * column by column, into a new Schedule entity. Each method runs the same steps: open its own
 * connection, prepare one statement, bind the parameters in placeholder order, walk the ResultSet,
 * then close the result set, the statement and the connection in a finally block. All queries
 * share one outer filter. When clientId is 0, every row the inner select picks is returned.
 * Otherwise a row is returned only if its scheduleLocalChangeSeqNum is above the highest csn in
 * Schedule_trk for that client and row with rx set, and if it was last changed by a different
 * client.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Schedule

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Holds no state apart from _db, which supplies a fresh connection on every call, so calls do not
 * share connections or statements with one another.
 */
class ScheduleDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase): ScheduleDao_KtorHelperLocal() {
  /**
   * Returns the schedule with this uid, or null when no row has that uid or the clientId filter
   * drops it. For example, with clientId 5, a Schedule_trk maximum csn of 10,
   * scheduleLocalChangeSeqNum 12 and scheduleLastChangedBy 3, the row is returned. With
   * scheduleLastChangedBy 5 the result is null. With clientId 0 the row is returned whatever those
   * values are.
   */
  public override fun findByUid(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    // These holders are declared outside the try so the finally block can close whatever was
    // opened. If openConnection throws, all three stay null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // The inner select is aliased as Schedule so the correlated subquery can refer to
      // Schedule.scheduleUid. COALESCE turns a missing Schedule_trk row into 0, so with no
      // tracking rows any positive local change number passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Indices follow the order of the ? placeholders: 1 is the uid, and 2 to 4 are the three
      // places where clientId appears in the filter. Reordering the SQL text means renumbering
      // these calls.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // The whole filter runs inside the database, so the Kotlin code below only maps rows and
      // never applies the clientId rules itself.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first returned row is mapped; any further rows are ignored.
      if(_resultSet.next()) {
        // Columns are read by label, so each string must match the column name in the Schedule
        // table exactly, including its spelling.
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        // By the JDBC rules, getLong and getInt return 0 for SQL NULL and getBoolean returns
        // false, so a null column turns into the field's default and not into an error.
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        // The entity is built with its no-argument constructor and then filled property by
        // property from the values read above.
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // Only SQLException is wrapped, so callers see an unchecked RuntimeException. Other
      // exceptions pass through unchanged, and the finally block still runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening. A holder that was never set is skipped
      // by the safe call.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Uses the same query, bindings and mapping as findByUid. The body has no suspension points, so
   * the JDBC work blocks the thread that runs the coroutine.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // As in findByUid, an empty result leaves _result null and the method returns null.
      if(_resultSet.next()) {
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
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
   * Returns one page of the active schedules for the given clazzUid, with paging applied after the
   * clientId filter. For example, offset 20 and limit 10 give the 21st to 30th rows that pass the
   * filter. Because the query has no ORDER BY, the database's row order decides which rows fall on
   * each page.
   */
  public override fun findAllSchedulesByClazzUid(
    clazzUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // The inner select keeps only rows whose scheduleActive, cast to an integer, equals 1, so
      // inactive schedules never reach the filter or the paging.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // Limit is bound as parameter 5 and offset as parameter 6, the reverse of the argument
      // order, because the SQL text has LIMIT before OFFSET.
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new entity appended in result order. No matching rows gives an empty
      // list, never null.
      while(_resultSet.next()) {
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        // The list is created before the try, so if mapping fails partway the exception propagates
        // and the partly filled list is never returned.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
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
   * Returns every active schedule for the clazzUid that passes the clientId filter, with no
   * paging. The bindings are the same as the first four of findAllSchedulesByClazzUid.
   */
  public override fun findAllSchedulesByClazzUidAsList(clazzUid: Long, clientId: Int): List<Schedule>
      {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // The SQL matches the paged query without the LIMIT and OFFSET clause, so this method needs
      // only four parameters.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // With no paging, the size of the list depends only on how many active rows the clazzUid has
      // that pass the filter.
      while(_resultSet.next()) {
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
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
   * Runs the same SQL as findAllSchedulesByClazzUidAsList and returns a plain list read once at
   * call time. Nothing in this method runs the query again when the table changes.
   */
  public override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long, clientId: Int): List<Schedule>
      {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // The text matches findAllSchedulesByClazzUidAsList character for character, so an edit to
      // the filter has to be made in both places.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Rows are mapped the same way as in the other list methods, one new Schedule per row.
      while(_resultSet.next()) {
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // A failure while closing the result set throws out of the finally block, and the statement
      // and connection closes after it are then skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the same rows as findAllSchedulesByClazzUidAsList; its SQL differs only by one space
   * before the closing parenthesis. Like findByUidAsync, it does the JDBC work without suspending.
   */
  public override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long, clientId: Int):
      List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // Parameters are bound in the same four-slot order as the other unpaged list queries:
      // clazzUid, then clientId three times.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Reads every remaining row before returning, so the whole result is held in memory at once.
      while(_resultSet.next()) {
        val _tmp__scheduleUid = _resultSet.getLong("scheduleUid")
        val _tmp__sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val _tmp__scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val _tmp__scheduleDay = _resultSet.getInt("scheduleDay")
        val _tmp__scheduleMonth = _resultSet.getInt("scheduleMonth")
        val _tmp__scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val _tmp__umCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmp__scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val _tmp__scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val _tmp__scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val _tmp__scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val _tmp__scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
        val _tmp__scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmp__scheduleUid
        _entity.sceduleStartTime = _tmp__sceduleStartTime
        _entity.scheduleEndTime = _tmp__scheduleEndTime
        _entity.scheduleDay = _tmp__scheduleDay
        _entity.scheduleMonth = _tmp__scheduleMonth
        _entity.scheduleFrequency = _tmp__scheduleFrequency
        _entity.umCalendarUid = _tmp__umCalendarUid
        _entity.scheduleClazzUid = _tmp__scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmp__scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmp__scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmp__scheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmp__scheduleLastChangedTime
        _entity.scheduleActive = _tmp__scheduleActive
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // Same handling as the other methods: the stack trace is printed, then the exception is
      // rethrown wrapped in a RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The returned list is the mutable list built above; each call creates a new one.
    return _result
  }
}
