/*
 * Reads Schedule rows over JDBC, either one schedule by its uid or the active schedules of one
 * clazz. Every query wraps its base filter in the same outer condition. A clientId of 0 passes
 * every matching row. Any other clientId keeps only rows changed on the master after the last
 * change tracked as received for that client, and only if that client was not the last to change
 * them. Each method opens its own connection from the DoorDatabase, binds parameters by position,
 * maps each row column by column into a new Schedule, and closes the result set, statement and
 * connection before returning.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Schedule

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the database handle and keeps no state between calls, so the methods can be called in
 * any order and each one works on a connection of its own.
 */
class ScheduleDao_KtorHelperMaster_JdbcKt(public val _db: DoorDatabase) : ScheduleDao_KtorHelperMaster() {
  /**
   * Returns the first row that survives the client filter. Returns null when no row has this uid
   * or when the row is filtered out for this client.
   */
  public override fun findByUid(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // The same clientId fills three placeholders. With clientId 5 and a row whose
    // scheduleMasterChangeSeqNum is 12: the row passes when the highest csn in Schedule_trk for
    // client 5, this scheduleUid and rx set is 10. It fails when that csn is 12 or more, or when
    // scheduleLastChangedBy is 5. With no tracker row, COALESCE yields 0, so any positive sequence
    // number passes.
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?))"""
    try {
      // A fresh connection is opened on every call and closed in the finally block, so nothing
      // stays open between calls.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Positions follow the placeholders in the SQL text. Position 1 is the uid. Positions 2 to 4
      // are the clientId for the zero test, the tracker lookup and the last-changed-by test.
      _stmt!!.setLong(1, uid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      _resultSet = _stmt!!.executeQuery()
      // The loop ends after its first pass, so only the first returned row is mapped. If the query
      // returns no rows, _result stays null.
      while(_resultSet!!.next()) {
        // Values are read by column name. For a SQL NULL, JDBC getLong and getInt give 0 and
        // getBoolean gives false, so the entity cannot tell a null from a zero.
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        // The entity is built only after every column has been read, so a missing or misnamed
        // column throws before any Schedule is created.
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        _result = _entity
        break
      }
    } catch(_ex: SQLException) {
      // Any SQLException is printed and then rethrown inside an unchecked RuntimeException. A
      // database failure therefore reaches the caller as an exception, never as a null result.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closes in the reverse order of opening. The ?. calls skip anything never assigned because
      // openConnection, prepareStatement or executeQuery threw first.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no exception escaped, and holds either the mapped row or null.
    return _result
  }

  /**
   * Uses the same query, binding and mapping as findByUid. executeQuery and the row reads are
   * blocking JDBC calls made directly inside this suspend function.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Schedule? {
    var _result: Schedule? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleUid = ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?))"""
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt!!.setLong(1, uid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      _resultSet = _stmt!!.executeQuery()
      while(_resultSet!!.next()) {
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        _result = _entity
        break
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one page of the clazz's active schedules that pass the client filter. Returns an empty
   * list when nothing matches.
   */
  public override fun findAllSchedulesByClazzUid(
    clazzUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Schedule> {
    // The list starts empty and is returned as it is when no row passes, so the result is never
    // null.
    val _result = mutableListOf<Schedule>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // CAST(scheduleActive AS INTEGER) = 1 keeps only active schedules before the client filter
    // runs. LIMIT and OFFSET apply after that filter. With no ORDER BY, which rows land on a page
    // follows the order in which the database returns them.
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?)) LIMIT ? OFFSET ?"""
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds to position 5 and offset to position
      // 6, the reverse of the parameter list. With offset 20 and limit 10, the query skips 20
      // filtered rows and returns up to the next 10.
      _stmt!!.setInt(5, limit)
      _stmt!!.setInt(6, offset)
      _resultSet = _stmt!!.executeQuery()
      // Unlike the uid lookups, every row is mapped and appended, in the order the result set
      // yields them.
      while(_resultSet!!.next()) {
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Failures surface the same way as in the uid lookups, so a caller never receives a partly
      // filled page.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every active schedule of the clazz that passes the client filter, with no paging.
   * Returns an empty list when none match.
   */
  public override fun findAllSchedulesByClazzUidAsList(clazzUid: Long, clientId: Int):
      List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?))"""
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binding matches findByUid, except that position 1 carries the clazz uid.
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      _resultSet = _stmt!!.executeQuery()
      while(_resultSet!!.next()) {
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        // All matching rows are collected into memory at once, so the list size grows with the
        // number of active schedules in the clazz.
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same query and mapping as findAllSchedulesByClazzUidAsList. The list is filled once
   * per call and does not change when the table changes later.
   */
  public override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long, clientId: Int):
      List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?))"""
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      // Runs with the same four bindings as the other unpaged clazz queries, so the same client
      // filter decides the rows.
      _resultSet = _stmt!!.executeQuery()
      while(_resultSet!!.next()) {
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Suspend form of the unpaged clazz query. The SQL matches the other unpaged variants apart from
   * whitespace, and the JDBC calls block where they stand.
   */
  public override suspend fun findAllSchedulesByClazzUidAsync(
    clazzUid: Long,
    clientId: Int,
  ): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    val _sql =
        """SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Schedule_trk  
WHERE  clientId = ? 
AND epk = 
Schedule.scheduleUid 
AND rx), 0) 
AND scheduleLastChangedBy != ?))"""
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Same bindings as the other unpaged clazz queries: clazz uid first, then clientId three
      // times.
      _stmt!!.setLong(1, clazzUid)
      _stmt!!.setInt(2, clientId)
      _stmt!!.setInt(3, clientId)
      _stmt!!.setInt(4, clientId)
      _resultSet = _stmt!!.executeQuery()
      while(_resultSet!!.next()) {
        val _tmpScheduleUid = _resultSet!!.getLong("scheduleUid")
        val _tmpSceduleStartTime = _resultSet!!.getLong("sceduleStartTime")
        val _tmpScheduleEndTime = _resultSet!!.getLong("scheduleEndTime")
        val _tmpScheduleDay = _resultSet!!.getInt("scheduleDay")
        val _tmpScheduleMonth = _resultSet!!.getInt("scheduleMonth")
        val _tmpScheduleFrequency = _resultSet!!.getInt("scheduleFrequency")
        val _tmpUmCalendarUid = _resultSet!!.getLong("umCalendarUid")
        val _tmpScheduleClazzUid = _resultSet!!.getLong("scheduleClazzUid")
        val _tmpScheduleMasterChangeSeqNum = _resultSet!!.getLong("scheduleMasterChangeSeqNum")
        val _tmpScheduleLocalChangeSeqNum = _resultSet!!.getLong("scheduleLocalChangeSeqNum")
        val _tmpScheduleLastChangedBy = _resultSet!!.getInt("scheduleLastChangedBy")
        val _tmpScheduleLastChangedTime = _resultSet!!.getLong("scheduleLastChangedTime")
        val _tmpScheduleActive = _resultSet!!.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = _tmpScheduleUid
        _entity.sceduleStartTime = _tmpSceduleStartTime
        _entity.scheduleEndTime = _tmpScheduleEndTime
        _entity.scheduleDay = _tmpScheduleDay
        _entity.scheduleMonth = _tmpScheduleMonth
        _entity.scheduleFrequency = _tmpScheduleFrequency
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.scheduleClazzUid = _tmpScheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = _tmpScheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = _tmpScheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = _tmpScheduleLastChangedBy
        _entity.scheduleLastChangedTime = _tmpScheduleLastChangedTime
        _entity.scheduleActive = _tmpScheduleActive
        // Each row becomes a new Schedule, so the returned list shares no entity objects with the
        // results of other calls.
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // The wrapped RuntimeException is thrown from this suspend call, so a coroutine caller sees
      // the failure at the call site.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // All resources are closed before the list is returned, so the caller holds only mapped
      // entities and never an open cursor.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
