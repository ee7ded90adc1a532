/*
 * Reads class enrolment records over plain JDBC and maps each row onto ClazzEnrolment objects and
 * their joined variants. Every method follows the same path: open a connection from _db, prepare a
 * fixed SQL string, bind the arguments in the order of the ? marks, map the rows by column name,
 * then close the result set, statement and connection in a finally block. Each query wraps its
 * core SELECT in a derived table, then applies a per-client change filter that compares the
 * entity's master change sequence number with the largest csn in the matching _trk table. A
 * clientId of 0 turns that filter off. Entities brought in by a LEFT JOIN are built only when at
 * least one of their columns is not NULL. Apart from _db, no state is shared between calls, and
 * each call owns its connection from start to end.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.ClazzEnrolmentWithPerson
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithClazzEnrolmentDetails
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract helper's query methods against _db. No field changes after construction,
 * so the methods do not depend on each other and can be called in any order.
 */
public class ClazzEnrolmentDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase,
) : ClazzEnrolmentDao_KtorHelperMaster() {
  /**
   * Returns the person's enrolment in the clazz whose outcome column equals 200, or null. The
   * result is null when no such row exists or when the change filter rejects it. LIMIT 1 is
   * applied inside the derived table, before the filter, so if that single row is rejected no
   * other matching row is tried.
   */
  public override suspend fun findByPersonUidAndClazzUidAsync(
    personUid: Long,
    clazzUid: Long,
    clientId: Int,
  ): ClazzEnrolment? {
    // Stays null unless a row is read, which gives the null return for both "not found" and
    // "filtered out".
    var _result: ClazzEnrolment? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // AND binds tighter than OR, so the outer WHERE reads: clientId is 0, OR (the master seq num
    // is above the largest csn in ClazzEnrolment_trk for this client and row with rx set, or above
    // 0 if there is none, AND the row was not last changed by this client). Example: clientId 0
    // keeps every row. clientId 5 with a seq num of 12, a tracked csn of 10 and last changed by 3
    // keeps the row. The same row last changed by 5 is dropped.
    var _sql =
        "SELECT * FROM (\nSELECT * FROM ClazzEnrolment WHERE clazzEnrolmentPersonUid = ? \n        AND clazzEnrolmentClazzUid = ? \n        AND clazzEnrolmentOutcome = 200 LIMIT 1\n) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    // JDBC placeholders are 1-based and the index is post-incremented, so the set calls must
    // follow the exact order of the ? marks in _sql. Here that order is 1 personUid, 2 clazzUid, 3
    // to 5 clientId.
    var _stmtParamIndex = 1
    try {
      // Opening inside try means a failure here still reaches finally, where the null-safe closes
      // skip the resources that were never created.
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      // clientId is bound three times because the filter uses it three times: in the "= 0" switch,
      // in the trk lookup and in the last-changed-by comparison.
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      // Reads at most one row, which matches the LIMIT 1 in the query.
      if(_resultSet.next()) {
        _result = ClazzEnrolment().apply {
          // Columns are read by name, so the inner SELECT * must keep returning these names. No
          // wasNull check follows, so per JDBC a SQL NULL in a numeric or boolean column arrives
          // as 0 or false.
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
        }
      }
    } catch(_e: SQLException) {
      // The SQL error is printed and rethrown wrapped in RuntimeException. Callers therefore see
      // an unchecked exception with the SQLException as its cause, and no value is returned.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes run in the reverse order of opening. Each close is null-safe, for the case where an
      // earlier step threw before that resource existed.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Returns one page of the person's active enrolments in the clazz. Each entry carries its
   * leaving reason when one exists and a resolved time zone. A joined row is kept when either the
   * LeavingReason part or the ClazzEnrolment part passes its change filter. This method is not
   * suspending, so the JDBC work blocks the calling thread.
   */
  public override fun findAllEnrolmentsByPersonAndClazzUid(
    personUid: Long,
    clazzUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzEnrolmentWithLeavingReason> {
    // Starts empty. When no row matches, an empty list is returned, not null.
    val _result = mutableListOf<ClazzEnrolmentWithLeavingReason>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // timeZone falls back from the clazz's own zone to its school's zone, and then to 'UTC'.
    // Example: if both clazzTimeZone and schoolTimeZone are NULL, or there is no Clazz row, the
    // value is 'UTC'. The LEFT JOINs keep enrolments that have no leaving reason. For those rows
    // leavingReasonMCSN is NULL, so the first filter branch is never true unless clientId is 0,
    // and the row survives only through the ClazzEnrolment branch.
    var _sql =
        "SELECT * FROM (\nSELECT ClazzEnrolment.*, LeavingReason.*, \n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive \n        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC\n) AS ClazzEnrolmentWithLeavingReason WHERE (( ? = 0 OR leavingReasonMCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?) OR ( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithLeavingReason.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?)) LIMIT ? OFFSET ?"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // Order of the ten placeholders: 1 personUid, 2 clazzUid, 3 to 5 clientId for the
      // LeavingReason branch, 6 to 8 clientId for the ClazzEnrolment branch, 9 limit, 10 offset.
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      // limit is bound before offset because the SQL reads LIMIT ? OFFSET ?, the reverse of the
      // parameter list. Example: offset 20 with limit 10 returns rows 21 to 30 of the filtered
      // result.
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      // Every row on the page is mapped, and rows are added to the list in the order the database
      // returns them.
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithLeavingReason().apply {
          // timeZone is the computed column from the COALESCE. Because the chain ends in the
          // literal 'UTC', it is never NULL for a row that reaches here.
          this.timeZone = _resultSet.getString("timeZone")
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Counts how many of LeavingReason's six columns came back as SQL NULL. wasNull must be
          // called straight after each get, because it only reports on the column read last.
          var _leavingReason_nullFieldCount = 0
          val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          if(_leavingReason_nullFieldCount < 6) {
            // A new LeavingReason is created only if the entity does not already hold one. All six
            // values are then copied, including the 0 that getLong returns for a NULL numeric
            // column.
            if(leavingReason == null) {
              leavingReason = LeavingReason()
            }
            leavingReason!!.apply {
              this.leavingReasonUid = tmp_leavingReasonUid
              this.leavingReasonTitle = tmp_leavingReasonTitle
              this.leavingReasonMCSN = tmp_leavingReasonMCSN
              this.leavingReasonCSN = tmp_leavingReasonCSN
              this.leavingReasonLCB = tmp_leavingReasonLCB
              this.leavingReasonLct = tmp_leavingReasonLct
            }
          }
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Uses the same join, time-zone fallback and mapping as findAllEnrolmentsByPersonAndClazzUid,
   * but selects a single enrolment by uid, with no active check and no paging. It returns null
   * when the uid is unknown or when both filter branches reject the row.
   */
  public override suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long, clientId: Int):
      ClazzEnrolmentWithLeavingReason? {
    var _result: ClazzEnrolmentWithLeavingReason? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // The inner WHERE names only the enrolment uid, so inactive enrolments are returned too. The
    // outer filter is the same two-branch OR as in the paged query.
    var _sql =
        "SELECT * FROM (\nSELECT ClazzEnrolment.*, LeavingReason.*,\n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE ClazzEnrolment.clazzEnrolmentUid = ?\n) AS ClazzEnrolmentWithLeavingReason WHERE (( ? = 0 OR leavingReasonMCSN > COALESCE((SELECT \nMAX(csn) FROM LeavingReason_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithLeavingReason.leavingReasonUid \nAND rx), 0) \nAND leavingReasonLCB != ?) OR ( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithLeavingReason.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // 1 enrolmentUid, then 2 to 7 clientId: three for the LeavingReason branch and three for the
      // ClazzEnrolment branch.
      _stmt.setLong(_stmtParamIndex++, enrolmentUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is mapped, and any further rows are ignored.
      if(_resultSet.next()) {
        _result = ClazzEnrolmentWithLeavingReason().apply {
          this.timeZone = _resultSet.getString("timeZone")
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Uses the same six-column null count as the paged query. If a LeavingReason column is
          // added or removed, the threshold below must change with it.
          var _leavingReason_nullFieldCount = 0
          val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonTitle = _resultSet.getString("leavingReasonTitle")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonMCSN = _resultSet.getLong("leavingReasonMCSN")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonCSN = _resultSet.getLong("leavingReasonCSN")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonLCB = _resultSet.getInt("leavingReasonLCB")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          val tmp_leavingReasonLct = _resultSet.getLong("leavingReasonLct")
          if(_resultSet.wasNull()) _leavingReason_nullFieldCount++
          if(_leavingReason_nullFieldCount < 6) {
            if(leavingReason == null) {
              leavingReason = LeavingReason()
            }
            leavingReason!!.apply {
              this.leavingReasonUid = tmp_leavingReasonUid
              this.leavingReasonTitle = tmp_leavingReasonTitle
              this.leavingReasonMCSN = tmp_leavingReasonMCSN
              this.leavingReasonCSN = tmp_leavingReasonCSN
              this.leavingReasonLCB = tmp_leavingReasonLCB
              this.leavingReasonLct = tmp_leavingReasonLct
            }
          }
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Pages through a person's active enrolments across all clazzes. Each entry carries its Clazz
   * and an attendance percentage limited to that enrolment's date range. A row is kept when either
   * its Clazz or its enrolment passes the change filter.
   */
  public override fun findAllClazzesByPersonWithClazz(
    personUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzEnrolmentWithClazzAndAttendance> {
    val _result = mutableListOf<ClazzEnrolmentWithClazzAndAttendance>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // attendance is the count of distinct records with attendanceStatus 1, cast to REAL, divided
    // by the larger of the total record count and 1, times 100. Only logs of this clazz dated
    // between the enrolment's join and leave dates, inclusive, are counted. Example: 6 of 8
    // records gives 6.0 / 8 × 100 = 75.0. No records gives 0 / 1 × 100 = 0, because the 1 keeps
    // the divisor from being 0. The cast keeps integer division from cutting 6/8 down to 0.
    var _sql =
        "SELECT * FROM (\nSELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? \n        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate \n        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) \n        as attendance\n        FROM ClazzEnrolment\n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid\n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?\n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    \n) AS ClazzEnrolmentWithClazzAndAttendance WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithClazzAndAttendance.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithClazzAndAttendance.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?)) LIMIT ? OFFSET ?"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // personUid is bound twice: 1 for the attendance subquery's person and 2 for the enrolment
      // filter. Then come 3 to 8 clientId for the Clazz and ClazzEnrolment branches, 9 limit and
      // 10 offset.
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithClazzAndAttendance().apply {
          // Read from the computed subquery column. COUNT never yields NULL, so an enrolment with
          // no records reads 0.
          this.attendance = _resultSet.getFloat("attendance")
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Counts NULLs across all 22 Clazz columns. The Clazz is LEFT JOINed on
          // clazzEnrolmentClazzUid, so a missing Clazz row makes every one of them NULL.
          var _clazz_nullFieldCount = 0
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzName = _resultSet.getString("clazzName")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzPendingStudentsPersonGroupUid =
              _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          if(_clazz_nullFieldCount < 22) {
            if(clazz == null) {
              clazz = Clazz()
            }
            clazz!!.apply {
              this.clazzUid = tmp_clazzUid
              this.clazzName = tmp_clazzName
              this.clazzDesc = tmp_clazzDesc
              this.attendanceAverage = tmp_attendanceAverage
              this.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
              this.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
              this.isClazzActive = tmp_isClazzActive
              this.clazzLocationUid = tmp_clazzLocationUid
              this.clazzStartTime = tmp_clazzStartTime
              this.clazzEndTime = tmp_clazzEndTime
              this.clazzFeatures = tmp_clazzFeatures
              this.clazzSchoolUid = tmp_clazzSchoolUid
              this.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
              this.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
              this.clazzLastChangedBy = tmp_clazzLastChangedBy
              this.clazzLct = tmp_clazzLct
              this.clazzTimeZone = tmp_clazzTimeZone
              this.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
              this.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
              this.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
              this.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
              this.clazzCode = tmp_clazzCode
            }
          }
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Unpaged suspend counterpart of findAllClazzesByPersonWithClazz, without the attendance column.
   * It returns every active enrolment of the person joined to its Clazz, newest leave date first
   * in the inner query, with the two-branch change filter applied.
   */
  public override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long,
      clientId: Int): List<ClazzEnrolmentWithClazz> {
    val _result = mutableListOf<ClazzEnrolmentWithClazz>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // The Clazz and ClazzEnrolment filter branches are joined by OR. For an enrolment whose Clazz
    // is missing, clazzMasterChangeSeqNum is NULL, so only the enrolment branch can keep the row
    // unless clientId is 0.
    var _sql =
        "SELECT * FROM (\nSELECT ClazzEnrolment.*, Clazz.* \n        FROM ClazzEnrolment \n        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid \n        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive\n        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC\n    \n) AS ClazzEnrolmentWithClazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithClazz.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // 1 personUid, then 2 to 7 clientId for the two branches. There are no paging placeholders
      // in this query.
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithClazz().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Counts NULLs over the same 22 Clazz columns as the paged query, and builds clazz only
          // when the count stays below 22.
          var _clazz_nullFieldCount = 0
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzName = _resultSet.getString("clazzName")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzPendingStudentsPersonGroupUid =
              _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          if(_resultSet.wasNull()) _clazz_nullFieldCount++
          if(_clazz_nullFieldCount < 22) {
            if(clazz == null) {
              clazz = Clazz()
            }
            clazz!!.apply {
              this.clazzUid = tmp_clazzUid
              this.clazzName = tmp_clazzName
              this.clazzDesc = tmp_clazzDesc
              this.attendanceAverage = tmp_attendanceAverage
              this.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
              this.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
              this.isClazzActive = tmp_isClazzActive
              this.clazzLocationUid = tmp_clazzLocationUid
              this.clazzStartTime = tmp_clazzStartTime
              this.clazzEndTime = tmp_clazzEndTime
              this.clazzFeatures = tmp_clazzFeatures
              this.clazzSchoolUid = tmp_clazzSchoolUid
              this.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
              this.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
              this.clazzLastChangedBy = tmp_clazzLastChangedBy
              this.clazzLct = tmp_clazzLct
              this.clazzTimeZone = tmp_clazzTimeZone
              this.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
              this.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
              this.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
              this.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
              this.clazzCode = tmp_clazzCode
            }
          }
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Lists the active enrolments in a clazz whose joined-to-left range contains date, each with its
   * Person. roleFilter and personUidFilter narrow the list, and a value of 0 turns either one off.
   * A row is kept when either its Person or its enrolment passes the change filter.
   */
  public override suspend fun getAllClazzEnrolledAtTimeAsync(
    clazzUid: Long,
    date: Long,
    roleFilter: Int,
    personUidFilter: Long,
    clientId: Int,
  ): List<ClazzEnrolmentWithPerson> {
    val _result = mutableListOf<ClazzEnrolmentWithPerson>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // BETWEEN is inclusive at both ends: joined 100 and left 200 match a date of 100 or 200 but
    // not 201. Each optional filter is written as "? = 0 OR column = ?", so the same value fills
    // both marks. Example: roleFilter 0 with personUidFilter 42 keeps every role but only person
    // 42.
    var _sql =
        "SELECT * FROM (\n\n        SELECT ClazzEnrolment.*, Person.*\n          FROM ClazzEnrolment\n    LEFT JOIN Person ON ClazzEnrolment.clazzEnrolmentPersonUid = Person.personUid\n        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ?\n              AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n              AND ClazzEnrolment.clazzEnrolmentDateLeft\n              AND CAST(clazzEnrolmentActive AS INTEGER) = 1\n              AND (? = 0 OR ClazzEnrolment.clazzEnrolmentRole = ?)\n              AND (? = 0 OR ClazzEnrolment.clazzEnrolmentPersonUid = ?)\n    \n) AS ClazzEnrolmentWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolmentWithPerson.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // Order of the twelve placeholders: 1 clazzUid, 2 date, 3 and 4 roleFilter, 5 and 6
      // personUidFilter, 7 to 9 clientId for the Person branch, 10 to 12 clientId for the
      // ClazzEnrolment branch.
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setLong(_stmtParamIndex++, date)
      _stmt.setInt(_stmtParamIndex++, roleFilter)
      _stmt.setInt(_stmtParamIndex++, roleFilter)
      _stmt.setLong(_stmtParamIndex++, personUidFilter)
      _stmt.setLong(_stmtParamIndex++, personUidFilter)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithPerson().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Counts NULLs across the 26 Person columns. Person is LEFT JOINed on the enrolment's
          // person uid, so an enrolment without a Person row makes all of them NULL.
          var _person_nullFieldCount = 0
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) _person_nullFieldCount++
          if(_person_nullFieldCount < 26) {
            if(person == null) {
              person = Person()
            }
            person!!.apply {
              this.personUid = tmp_personUid
              this.username = tmp_username
              this.firstNames = tmp_firstNames
              this.lastName = tmp_lastName
              this.emailAddr = tmp_emailAddr
              this.phoneNum = tmp_phoneNum
              this.gender = tmp_gender
              this.active = tmp_active
              this.admin = tmp_admin
              this.personNotes = tmp_personNotes
              this.fatherName = tmp_fatherName
              this.fatherNumber = tmp_fatherNumber
              this.motherName = tmp_motherName
              this.motherNum = tmp_motherNum
              this.dateOfBirth = tmp_dateOfBirth
              this.personAddress = tmp_personAddress
              this.personOrgId = tmp_personOrgId
              this.personGroupUid = tmp_personGroupUid
              this.personGoldoziType = tmp_personGoldoziType
              this.personWeGroupUid = tmp_personWeGroupUid
              this.personCreatedBy = tmp_personCreatedBy
              this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
              this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
              this.personLastChangedBy = tmp_personLastChangedBy
              this.personLct = tmp_personLct
              this.personCountry = tmp_personCountry
            }
          }
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Loads one enrolment by uid. It returns null when the uid is absent, or when clientId is
   * non-zero and the change filter drops the row.
   */
  public override suspend fun findByUid(uid: Long, clientId: Int): ClazzEnrolment? {
    var _result: ClazzEnrolment? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    var _sql =
        "SELECT * FROM (SELECT * FROM ClazzEnrolment WHERE clazzEnrolmentUid = ?) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // 1 uid, then 2 to 4 clientId for the switch, the trk lookup and the last-changed-by check.
      _stmt.setLong(_stmtParamIndex++, uid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        _result = ClazzEnrolment().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Runs the same SQL, bindings and mapping as findByUid, but is declared without suspend and
   * returns the entity directly, so the JDBC work blocks the calling thread.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): ClazzEnrolment? {
    var _result: ClazzEnrolment? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    var _sql =
        "SELECT * FROM (SELECT * FROM ClazzEnrolment WHERE clazzEnrolmentUid = ?) AS ClazzEnrolment WHERE (( ? = 0 OR clazzEnrolmentMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzEnrolment_trk  \nWHERE  clientId = ? \nAND epk = \nClazzEnrolment.clazzEnrolmentUid \nAND rx), 0) \nAND clazzEnrolmentLastChangedBy != ?))"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      _stmt.setLong(_stmtParamIndex++, uid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        _result = ClazzEnrolment().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  /**
   * Pages through people with an active enrolment of roleId in the clazz whom accountPersonUid can
   * see through a scoped grant. Each row carries attendance, earliest join date, latest leave date
   * and role, and the method takes search, date-filter and sort options. Only the Person change
   * filter applies.
   */
  public override
      fun findByClazzUidAndRole(
    clazzUid: Long,
    roleId: Int,
    sortOrder: Int,
    searchText: String?,
    filter: Int,
    accountPersonUid: Long,
    currentTime: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonWithClazzEnrolmentDetails> {
    val _result = mutableListOf<PersonWithClazzEnrolmentDetails>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // Visibility starts from the account person's active group memberships. These are joined to
    // grants whose permissions include the bit 64, then to the persons each grant covers:
    // sgTableId and sgEntityUid both -2; or table 9 with the person's own uid; or table 6 with an
    // active enrolment in the clazz named by the grant; or table 164 with an active school
    // membership in the school named by the grant. One person can match through several grants or
    // groups, and GROUP BY personUid folds these into one row.
    var _sql =
        "SELECT * FROM (\nSELECT Person.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN \n        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / \n        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) \n        FROM ClazzLogAttendanceRecord JOIN ClazzLog ON \n        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid \n        WHERE ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = Person.personUid \n        AND ClazzLog.clazzLogClazzUid = ?)  AS attendance, \n        \n    \t(SELECT MIN(ClazzEnrolment.clazzEnrolmentDateJoined) FROM ClazzEnrolment WHERE \n        Person.personUid = ClazzEnrolment.clazzEnrolmentPersonUid) AS earliestJoinDate, \n        \n    \t(SELECT MAX(ClazzEnrolment.clazzEnrolmentDateLeft) FROM ClazzEnrolment WHERE \n        Person.personUid = ClazzEnrolment.clazzEnrolmentPersonUid) AS latestDateLeft, \n        \n        (SELECT clazzEnrolmentRole FROM clazzEnrolment WHERE Person.personUid = \n        ClazzEnrolment.clazzEnrolmentPersonUid AND \n        ClazzEnrolment.clazzEnrolmentClazzUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive) AS enrolmentRole\n        FROM PersonGroupMember\n        \n            JOIN ScopedGrant\n                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                    AND (ScopedGrant.sgPermissions & 64 \n                                                    ) > 0\n            JOIN Person \n                 ON \n                ((ScopedGrant.sgTableId = -2\n                    AND ScopedGrant.sgEntityUid = -2)\n                 OR (ScopedGrant.sgTableId = 9\n                    AND ScopedGrant.sgEntityUid = Person.personUid)\n                 OR (ScopedGrant.sgTableId = 6       \n                    AND Person.personUid IN (\n                        SELECT DISTINCT clazzEnrolmentPersonUid\n                          FROM ClazzEnrolment\n                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n                           AND ClazzEnrolment.clazzEnrolmentActive))\n                 OR (ScopedGrant.sgTableId = 164\n                    AND Person.personUid IN (\n                        SELECT DISTINCT schoolMemberPersonUid\n                          FROM SchoolMember\n                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n                           AND schoolMemberActive))\n                           )\n        \n         \n        \n         WHERE\n         PersonGroupMember.groupMemberPersonUid = ?\n         AND PersonGroupMember.groupMemberActive \n        AND Person.personUid IN (SELECT clazzEnrolmentPersonUid FROM ClazzEnrolment \n        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ? AND ClazzEnrolment.clazzEnrolmentActive \n        AND ClazzEnrolment.clazzEnrolmentRole = ? AND (? != 1 \n        OR (? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft))) \n        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n        GROUP BY Person.personUid\n        ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC,\n            CASE(?)\n                WHEN 5 THEN attendance\n                WHEN 7 THEN earliestJoinDate\n                WHEN 9 THEN latestDateLeft\n                ELSE 0\n            END ASC,\n            CASE(?)\n                WHEN 6 THEN attendance\n                WHEN 8 THEN earliestJoinDate\n                WHEN 10 THEN latestDateLeft\n                ELSE 0\n            END DESC\n    \n) AS PersonWithClazzEnrolmentDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithClazzEnrolmentDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?)) LIMIT ? OFFSET ?"
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // Order of the seventeen placeholders: 1 clazzUid for attendance, 2 clazzUid for
      // enrolmentRole, 3 accountPersonUid, 4 clazzUid for the enrolment filter, 5 roleId, 6
      // filter, 7 currentTime, 8 searchText, 9 to 12 sortOrder, 13 to 15 clientId, 16 limit, 17
      // offset.
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setLong(_stmtParamIndex++, accountPersonUid)
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setInt(_stmtParamIndex++, roleId)
      // With filter equal to 1, only enrolments whose joined-to-left range contains currentTime
      // qualify. Any other value skips that date check, and currentTime then has no effect.
      _stmt.setInt(_stmtParamIndex++, filter)
      _stmt.setLong(_stmtParamIndex++, currentTime)
      // The LIKE pattern is compared against firstNames, a space and lastName, and is used exactly
      // as given. No wildcards are added here, so the caller must supply them, for example "%ann%"
      // to match inside a name.
      _stmt.setString(_stmtParamIndex++, searchText)
      // The same value feeds four CASE sort keys so that one number picks one ordering. 1 and 3
      // sort by firstNames and lastName ascending, 2 and 4 by the same fields descending. 5, 7 and
      // 9 sort by attendance, earliestJoinDate and latestDateLeft ascending, and 6, 8 and 10
      // descending. The other keys then yield a constant, so they do not affect the order.
      // Example: 4 gives '', lastName DESC, 0, 0.
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      _stmt.setInt(_stmtParamIndex++, sortOrder)
      // clientId 0 keeps every row. Any other client sees only people whose master seq num is
      // above that client's tracked csn in Person_trk and who were not last changed by that
      // client.
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit is bound first even though offset precedes
      // it in the parameters.
      _stmt.setInt(_stmtParamIndex++, limit)
      _stmt.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Person arrives through an inner JOIN, so every row has one. Its fields are therefore
        // mapped directly, without the null counting used for LEFT JOINed entities.
        val _entity = PersonWithClazzEnrolmentDetails().apply {
          // attendance counts every record in this clazz's logs for the person, with no date
          // window, unlike findAllClazzesByPersonWithClazz. earliestJoinDate and latestDateLeft
          // span all of the person's enrolments in any clazz.
          this.attendance = _resultSet.getFloat("attendance")
          this.earliestJoinDate = _resultSet.getLong("earliestJoinDate")
          this.latestDateLeft = _resultSet.getLong("latestDateLeft")
          // Taken from the person's active enrolment in this clazz. Per JDBC, getInt returns 0
          // when the subquery yields NULL.
          this.enrolmentRole = _resultSet.getInt("enrolmentRole")
          this.personUid = _resultSet.getLong("personUid")
          this.username = _resultSet.getString("username")
          this.firstNames = _resultSet.getString("firstNames")
          this.lastName = _resultSet.getString("lastName")
          this.emailAddr = _resultSet.getString("emailAddr")
          this.phoneNum = _resultSet.getString("phoneNum")
          this.gender = _resultSet.getInt("gender")
          this.active = _resultSet.getBoolean("active")
          this.admin = _resultSet.getBoolean("admin")
          this.personNotes = _resultSet.getString("personNotes")
          this.fatherName = _resultSet.getString("fatherName")
          this.fatherNumber = _resultSet.getString("fatherNumber")
          this.motherName = _resultSet.getString("motherName")
          this.motherNum = _resultSet.getString("motherNum")
          this.dateOfBirth = _resultSet.getLong("dateOfBirth")
          this.personAddress = _resultSet.getString("personAddress")
          this.personOrgId = _resultSet.getString("personOrgId")
          this.personGroupUid = _resultSet.getLong("personGroupUid")
          this.personGoldoziType = _resultSet.getInt("personGoldoziType")
          this.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          this.personCreatedBy = _resultSet.getLong("personCreatedBy")
          this.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          this.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          this.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          this.personLct = _resultSet.getLong("personLct")
          this.personCountry = _resultSet.getString("personCountry")
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    // The list holds one entry per person on the requested page, and is empty when the page lies
    // past the last row.
    return _result
  }
}
