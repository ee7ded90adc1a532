/*
 * Reads ClazzLog rows over JDBC, one connection per call, and maps each row field by field into a
 * ClazzLog entity. Every query wraps a base selection in a subquery aliased ClazzLog. An outer
 * filter then keeps every row when clientId is 0. For any other clientId, it keeps only rows whose
 * clazzLogMSQN exceeds the highest csn recorded in ClazzLog_trk for that client and row, and whose
 * clazzLogLCB differs from clientId. Methods share no state beyond _db. Each one opens, uses and
 * closes its own Connection, PreparedStatement and ResultSet, and turns any SQLException into a
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLog

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * JDBC implementation of the abstract ClazzLogDao_KtorHelperMaster methods, backed by the
 * DoorDatabase in _db, whose openConnection supplies a fresh Connection for each query. The class
 * holds no other fields, so calls do not depend on one another or on call order.
 */
class ClazzLogDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ClazzLogDao_KtorHelperMaster() {
  /**
   * Returns the row with clazzLogUid equal to uid, or null if no row has that uid or the clientId
   * filter drops it. For example, with clientId 5, an ClazzLog_trk maximum csn of 10 and
   * clazzLogMSQN 10, the row is filtered out because 10 is not greater than 10.
   */
  override fun findByUid(uid: Long, clientId: Int): ClazzLog? {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: ClazzLog? = null
    var _con: Connection? = null
    try {
      // The connection is opened inside try, so the finally block can close it on both success and
      // failure. If openConnection throws, _con stays null and the null-safe closes skip it.
      _con = _db.openConnection()
      // SQL AND binds tighter than OR, so the outer test reads (clientId = 0) OR (MSQN > maxCsn
      // AND LCB != clientId). COALESCE turns a missing ClazzLog_trk maximum into 0, so a row with
      // no matching rows where rx holds passes the MSQN test whenever its MSQN is positive.
      // Example: clientId 5, max csn 10, MSQN 12, LCB 3 gives a row; LCB 5 gives none.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      // Placeholder indexes follow their textual order in the SQL: 1 is the uid, and 2 to 4 are
      // the three clientId slots in the outer filter. Reordering the SQL requires renumbering
      // these calls.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // if, not while, means only the first row is mapped. clazzLogUid selects at most one
      // matching row when it is unique.
      if(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        // JDBC getBoolean, getInt and getLong return false or 0 for SQL NULL, so a NULL in any of
        // these columns cannot be told apart from a stored 0 or false.
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        // getString returns null for SQL NULL, so cancellationNote is the only mapped field here
        // that can come back null.
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        // The entity is created with its no-argument constructor and filled by property
        // assignment. Any column added to ClazzLog needs a read above and an assignment here, or
        // it keeps its default value.
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // The trace is printed before rethrowing. Callers see the SQLException only as the cause of
      // an unchecked RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening, and each close is skipped if that step
      // was never reached.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // _result stays null unless the single row was read and mapped.
    return _result
  }

  /**
   * Body, SQL and binding are identical to findByUid. The JDBC calls block the calling thread, and
   * nothing in the body suspends.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzLog? {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: ClazzLog? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // This query text must stay identical to the ones in findByUid and findByUidLive for the
      // three lookups to agree.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same query, binding and mapping as findByUid, returning a plain nullable entity rather than an
   * observable wrapper.
   */
  override fun findByUidLive(uid: Long, clientId: Int): ClazzLog? {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: ClazzLog? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""
          SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one page of a class's logs, excluding rows whose clazzLogStatusFlag equals
   * excludeStatus exactly, newest logDate first in the inner select. The clientId filter runs
   * before LIMIT and OFFSET, so pages count only rows that pass it.
   */
  override fun findByClazzUidAsFactory(
    clazzUid: Long,
    excludeStatus: Int,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzLog> {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // The list starts empty and is returned as is when no row matches, so callers get an empty
    // list rather than null.
    var _result: MutableList<ClazzLog> = mutableListOf()
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner lower-case clazzLog.clazzLogStatusFlag refers to the same table. Paging is
      // applied to the outer, filtered result. For example, limit 20 and offset 40 give filtered
      // rows 41 to 60.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (
          SELECT ClazzLog.* FROM ClazzLog 
                  WHERE clazzLogClazzUid = ?
                  AND clazzLog.clazzLogStatusFlag != ?
                  ORDER BY ClazzLog.logDate DESC
          ) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?)) LIMIT ? OFFSET ?
      """.trimIndent())
      // Index 2 is excludeStatus, and indexes 3 to 5 are the three clientId slots.
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, excludeStatus)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds to 6 and offset to 7, although the
      // method lists offset first.
      _stmt.setInt(6, limit)
      _stmt.setInt(7, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        // Rows are appended in the order the ResultSet yields them.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every log of the class whose status flag is not equal to excludeStatus, with the inner
   * select ordered by ascending logDate, and no paging. The declared return type is nullable, but
   * the body always returns a list, which is empty when nothing matches.
   */
  override suspend fun findByClazzUidAsync(
    clazzUid: Long,
    excludeStatus: Int,
    clientId: Int
  ): List<ClazzLog>? {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: MutableList<ClazzLog> = mutableListOf()
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // Apart from ASC ordering and the missing LIMIT and OFFSET, this matches the query in
      // findByClazzUidAsFactory. Parameters 1 to 5 bind the same way.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (
          SELECT ClazzLog.* FROM ClazzLog 
                  WHERE clazzLogClazzUid = ?
                  AND clazzLog.clazzLogStatusFlag != ?
                  ORDER BY ClazzLog.logDate ASC
          ) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, clazzUid)
      // This is an exact inequality, not a bit test: excludeStatus 4 drops a row with flag 4 but
      // keeps one with flag 6.
      _stmt.setInt(2, excludeStatus)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Never null here, despite the nullable return type.
    return _result
  }

  /**
   * Returns up to limit logs of the class with logDate between fromTime and toTime inclusive,
   * newest first in the inner select. When excludeStatusFilter is non-zero, rows sharing any of
   * its bits are skipped. The body is the same as findByClazzUidWithinTimeRange.
   */
  override suspend fun findByClazzUidWithinTimeRangeAsync(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    excludeStatusFilter: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzLog>? {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: MutableList<ClazzLog> = mutableListOf()
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // (? = 0 OR (flag & ?) = 0) treats excludeStatusFilter as a bit mask. With mask 4, flag 6
      // gives 6 & 4 = 4 and is dropped, while flag 3 gives 3 & 4 = 0 and is kept. LIMIT sits
      // inside the subquery, so it counts rows before the clientId filter, and the result can hold
      // fewer than limit rows.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (
          SELECT ClazzLog.* FROM ClazzLog 
                  WHERE 
                  ClazzLog.clazzLogClazzUid = ? 
                  AND ClazzLog.logDate BETWEEN ? AND ?
                  AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))
                  ORDER BY ClazzLog.logDate DESC
                  LIMIT ?
              
          ) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, clazzUid)
      // BETWEEN includes both ends, so a log whose logDate equals fromTime or toTime is returned.
      // If fromTime is greater than toTime, no row matches.
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      // The mask is bound twice because the SQL uses it once for the zero check and once in the
      // bitwise AND.
      _stmt.setInt(4, excludeStatusFilter)
      _stmt.setInt(5, excludeStatusFilter)
      // Index 6 is the inner LIMIT, and indexes 7 to 9 are the three clientId slots that follow
      // it.
      _stmt.setInt(6, limit)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Non-suspending counterpart of findByClazzUidWithinTimeRangeAsync with identical SQL and
   * binding. It returns a non-null list, which is empty when nothing matches.
   */
  override fun findByClazzUidWithinTimeRange(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    excludeStatusFilter: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzLog> {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: MutableList<ClazzLog> = mutableListOf()
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // Keep this text in step with the async variant, so both return the same rows for the same
      // arguments.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (
          SELECT ClazzLog.* FROM ClazzLog 
                  WHERE 
                  ClazzLog.clazzLogClazzUid = ? 
                  AND ClazzLog.logDate BETWEEN ? AND ?
                  AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))
                  ORDER BY ClazzLog.logDate DESC
                  LIMIT ?
              
          ) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      _stmt.setInt(4, excludeStatusFilter)
      _stmt.setInt(5, excludeStatusFilter)
      _stmt.setInt(6, limit)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns all logs of the class in the inclusive logDate range, ordered by ascending logDate in
   * the inner select, with no row limit. A non-zero statusFilter keeps only rows whose flag equals
   * it exactly.
   */
  override fun findByClazzUidWithinTimeRangeLive(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    statusFilter: Int,
    clientId: Int
  ): List<ClazzLog> {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _result: MutableList<ClazzLog> = mutableListOf()
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // Unlike the bit-mask filters above, this compares for equality and includes rather than
      // excludes. statusFilter 2 keeps only flag 2 rows and drops a row with flag 3, even though 3
      // has bit 2 set.
      _stmt = _con.prepareStatement("""
          SELECT * FROM (
          SELECT ClazzLog.* FROM ClazzLog 
                  WHERE 
                  ClazzLog.clazzLogClazzUid = ? 
                  AND ClazzLog.logDate BETWEEN ? AND ?
                  AND (? = 0 OR ClazzLog.clazzLogStatusFlag = ?)
                  ORDER BY ClazzLog.logDate
              
          ) AS ClazzLog WHERE (( ? = 0 OR clazzLogMSQN > COALESCE((SELECT 
          MAX(csn) FROM ClazzLog_trk  
          WHERE  clientId = ? 
          AND epk = 
          ClazzLog.clazzLogUid 
          AND rx), 0) 
          AND clazzLogLCB != ?))
      """.trimIndent())
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      // statusFilter fills both the zero check and the equality test, and indexes 6 to 8 are the
      // clientId slots.
      _stmt.setInt(4, statusFilter)
      _stmt.setInt(5, statusFilter)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity  = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Returns the filled list, which is empty when the range, status or clientId filter removes
    // every row.
    return _result
  }
}
