/*
 * Reads ClazzLog rows over JDBC, either one row by uid or lists of rows for a class, optionally
 * within a time range and status filter. Each method opens its own connection from _db, binds its
 * parameters by position, copies every column of each row into a fresh ClazzLog, and closes the
 * result set, statement and connection in finally. The methods share no state beyond _db and need
 * no call order. Every query wraps its inner select in the same outer filter: unless clientId is
 * 0, it keeps only rows whose clazzLogLCSN is above the highest rx-marked csn in ClazzLog_trk for
 * that client and row, and whose clazzLogLCB is not the client.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLog

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the ClazzLogDao_KtorHelperLocal read methods with plain JDBC against the DoorDatabase
 * passed in. _db is the only field, and each call borrows and releases its own connection from it,
 * so no connection or statement outlives a single call.
 */
@Suppress("CLASS_NAME_INCORRECT", "unused")
class ClazzLogDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase,
) : ClazzLogDao_KtorHelperLocal() {
  /**
   * Looks up one ClazzLog by clazzLogUid and returns it, or null when no row exists or when the
   * outer change filter hides it for this clientId.
   */
  override fun findByUid(uid: Long, clientId: Int): ClazzLog? {
    // _result stays null unless a row is read, which is how a miss becomes a null return.
    var _result: ClazzLog? = null
    // Each _...ToClose holder is set only after its resource exists, so if openConnection or
    // prepareStatement throws, finally closes only what was actually opened.
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer test reads (clientId = 0) OR (LCSN above tracked
      // max AND LCB != clientId). Example with clientId 5: tracked rows for this uid with rx set
      // have csn 8 and 10, so MAX is 10. A row with clazzLogLCSN 12 and clazzLogLCB 3 is returned,
      // but the same row with clazzLogLCB 5 is not. With no tracked rows, COALESCE gives 0. With
      // clientId 0, the row is returned whenever the uid matches.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      // Placeholders are positional: 1 is the uid, and 2, 3 and 4 are all clientId, used in that
      // order for the zero check, the ClazzLog_trk lookup and the clazzLogLCB comparison.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, and any further rows with the same uid are ignored.
      if(_resultSet.next()) {
        // Columns are read by name from the ClazzLog alias. Per JDBC, a SQL NULL comes back as 0
        // or false from getLong, getInt and getBoolean, while getString yields null, so
        // cancellationNote is the one field that can end up null.
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        // A new ClazzLog is built with the no-argument constructor and every read column is copied
        // onto it, so the returned object does not depend on the result set, which is closed
        // before return.
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result = _tmp_Entity
      }
    }
    catch(_e: SQLException) {
      // SQLException is printed and rethrown wrapped in an unchecked RuntimeException. Any other
      // exception passes through unchanged, and finally runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Holds either the single mapped row or null; nothing here distinguishes a missing uid from a
    // row removed by the outer filter.
    return _result
  }

  /**
   * Uses the same uid lookup, placeholder order, mapping and cleanup as findByUid but is declared
   * suspend. The JDBC calls in its body block the calling thread while they run.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzLog? {
    var _result: ClazzLog? = null
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // As in findByUid, at most one row becomes the result.
      if(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result = _tmp_Entity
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
   * Runs the same single-row query as findByUid and returns a plain ClazzLog? from one execution,
   * with the same null-on-miss and error behaviour.
   */
  override fun findByUidLive(uid: Long, clientId: Int): ClazzLog? {
    var _result: ClazzLog? = null
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The text is identical to the findByUid query, so a change to the outer filter must be made
      // in every copy in this class to keep the methods consistent.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLog WHERE clazzLogUid = ?) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result = _tmp_Entity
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
   * Returns one page of a class's logs. It keeps rows of clazzLogClazzUid whose flag is not
   * exactly excludeStatus and that pass the outer change filter, then cuts them with LIMIT and
   * OFFSET. Example: offset 20 and limit 10 give the 21st to 30th surviving rows, and a page past
   * the end comes back empty.
   */
  override fun findByClazzUidAsFactory(
    clazzUid: Long,
    excludeStatus: Int,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLog> {
    // The list starts empty and gains one entry per row, so a query with no matches returns an
    // empty list, never null.
    val _result = mutableListOf<ClazzLog>()
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // excludeStatus is compared with !=, which excludes one exact value rather than applying the
      // bitmask test used by the time-range methods. The inner query sorts by logDate descending.
      // LIMIT and OFFSET sit outside the outer filter, so paging counts only rows that pass it.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate DESC\n) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Order matters: 1 is clazzUid, 2 is excludeStatus, 3 to 5 are clientId, then 6 is limit and
      // 7 is offset, matching LIMIT ? OFFSET ? in the text.
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, excludeStatus)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, limit)
      _stmt.setInt(7, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every row is mapped the same way as in findByUid and appended in the order the result set
      // returns it.
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_tmp_Entity)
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
   * Returns all logs of a class whose clazzLogStatusFlag is not exactly excludeStatus and that
   * pass the outer change filter, with no paging.
   */
  override suspend fun findByClazzUidAsync(
    clazzUid: Long,
    excludeStatus: Int,
    clientId: Int,
  ): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Has the same shape as the paged query, but the inner sort is logDate ascending and there
      // is no LIMIT or OFFSET, so only five placeholders are bound.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLog.* FROM ClazzLog \n        WHERE clazzLogClazzUid = ?\n        AND clazzLog.clazzLogStatusFlag != ?\n        ORDER BY ClazzLog.logDate ASC\n) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, excludeStatus)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_tmp_Entity)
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
   * Returns up to limit logs of a class dated from fromTime to toTime, inclusive at both ends as
   * BETWEEN is. It skips rows whose status bits overlap excludeStatusFilter, then applies the
   * outer change filter.
   */
  override suspend fun findByClazzUidWithinTimeRangeAsync(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    excludeStatusFilter: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The status test keeps a row when excludeStatusFilter is 0 or when clazzLogStatusFlag AND
      // the filter is 0. Example: filter 6 drops a row with flag 4 (4 & 6 = 4) and keeps one with
      // flag 1 (1 & 6 = 0). LIMIT sits in the inner query, so it caps rows before the outer filter
      // runs, and fewer than limit rows can come back even when more fall in the range.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    \n) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      // Positions: 1 is clazzUid, 2 and 3 are the time bounds, 4 and 5 are excludeStatusFilter for
      // the zero check and the mask, 6 is limit, and 7 to 9 are clientId. If fromTime is greater
      // than toTime, BETWEEN matches nothing and the list is empty.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      _stmt.setInt(4, excludeStatusFilter)
      _stmt.setInt(5, excludeStatusFilter)
      _stmt.setInt(6, limit)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        // Rows are appended in result-set order, after the inner limit and the outer filter have
        // both been applied.
        _result.add(_tmp_Entity)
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
   * Uses the same query, bindings and mapping as findByClazzUidWithinTimeRangeAsync, as a
   * non-suspending call.
   */
  override fun findByClazzUidWithinTimeRange(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    excludeStatusFilter: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The text is kept identical to the async variant's query, and the two must change together
      // for their results to match.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n        ORDER BY ClazzLog.logDate DESC\n        LIMIT ?\n    \n) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      _stmt.setInt(4, excludeStatusFilter)
      _stmt.setInt(5, excludeStatusFilter)
      _stmt.setInt(6, limit)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_tmp_Entity)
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
   * Returns every log of a class in the time range, ordered by logDate ascending in the inner
   * query, with no limit. statusFilter selects rather than excludes: 0 keeps all statuses, and any
   * other value keeps only rows whose clazzLogStatusFlag equals it exactly. For example, filter 6
   * matches flag 6 but not flag 4 or 2.
   */
  override fun findByClazzUidWithinTimeRangeLive(
    clazzUid: Long,
    fromTime: Long,
    toTime: Long,
    statusFilter: Int,
    clientId: Int,
  ): List<ClazzLog> {
    val _result = mutableListOf<ClazzLog>()
    var _conToClose : Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLog.* FROM ClazzLog \n        WHERE \n        ClazzLog.clazzLogClazzUid = ? \n        AND ClazzLog.logDate BETWEEN ? AND ?\n        AND (? = 0 OR ClazzLog.clazzLogStatusFlag = ?)\n        ORDER BY ClazzLog.logDate\n    \n) AS ClazzLog WHERE (( ? = 0 OR clazzLogLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzLog_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLog.clazzLogUid \nAND rx), 0) \nAND clazzLogLCB != ?))")
      _stmtToClose = _stmt
      // There are eight placeholders: clazzUid, fromTime, toTime, statusFilter twice, then
      // clientId three times.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, fromTime)
      _stmt.setLong(3, toTime)
      _stmt.setInt(4, statusFilter)
      _stmt.setInt(5, statusFilter)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpClazzLogUid = _resultSet.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val _tmpLogDate = _resultSet.getLong("logDate")
        val _tmpTimeRecorded = _resultSet.getLong("timeRecorded")
        val _tmpClazzLogDone = _resultSet.getBoolean("clazzLogDone")
        val _tmpCancellationNote = _resultSet.getString("cancellationNote")
        val _tmpClazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val _tmpClazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val _tmpClazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val _tmpClazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val _tmpClazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val _tmpClazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val _tmpClazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val _tmpClazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val _tmpClazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _tmp_Entity = ClazzLog().apply {
          clazzLogUid = _tmpClazzLogUid
          clazzLogClazzUid = _tmpClazzLogClazzUid
          logDate = _tmpLogDate
          timeRecorded = _tmpTimeRecorded
          clazzLogDone = _tmpClazzLogDone
          cancellationNote = _tmpCancellationNote
          clazzLogCancelled = _tmpClazzLogCancelled
          clazzLogNumPresent = _tmpClazzLogNumPresent
          clazzLogNumAbsent = _tmpClazzLogNumAbsent
          clazzLogNumPartial = _tmpClazzLogNumPartial
          clazzLogScheduleUid = _tmpClazzLogScheduleUid
          clazzLogStatusFlag = _tmpClazzLogStatusFlag
          clazzLogMSQN = _tmpClazzLogMSQN
          clazzLogLCSN = _tmpClazzLogLCSN
          clazzLogLCB = _tmpClazzLogLCB
        }
        _result.add(_tmp_Entity)
      }
    }
    catch(_e: SQLException) {
      // Failure handling matches the other methods: the SQLException is printed, wrapped and
      // rethrown after finally closes whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns a new list per call, typed as List to callers, holding the rows in result-set order,
    // or an empty list when nothing matched.
    return _result
  }
}
