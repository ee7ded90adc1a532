/*
 * Reads class enrolments from a JDBC database with hand-written SQL, mapping each result column by
 * name onto ClazzEnrolment fields and onto the class, person or leaving reason joined to it. The
 * suspend methods bind their arguments by position into a PreparedStatement and return one
 * nullable row or a list. The paged methods instead give DoorDataSourceJdbc.Factory a query
 * builder and a row mapper, and findByUidLive gives DoorLiveDataJdbcImpl a load function. A joined
 * entity is filled from temporary values only after its NULL columns are counted. SQL errors reach
 * callers as RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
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
 * JDBC implementation of ClazzEnrolmentDao. Each query opens its own connection from _db and
 * closes the result set, statement and connection before returning; the paged and live queries
 * run again when a table they read changes. An embedded class, person or leaving reason is left
 * null only when every one of its columns is NULL (no row joined).
 */
@Suppress("UNCHECKED_CAST")
class ClazzEnrolmentDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzEnrolmentDao() {

  /**
   * The person's enrolment in the class with outcome 200, or null when there is none.
   */
  public override suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzEnrolment? {
    // Stays null unless the query yields a row, which is how a missing enrolment reaches the
    // caller as null.
    var _result: ClazzEnrolment? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // Only rows with clazzEnrolmentOutcome 200 qualify, so an enrolment with any other outcome is
    // not returned even when the person and class match; LIMIT 1 keeps at most one row.
    val _sql = """SELECT * FROM ClazzEnrolment WHERE clazzEnrolmentPersonUid = ? 
        AND clazzEnrolmentClazzUid = ? 
        AND clazzEnrolmentOutcome = 200 LIMIT 1"""
    // Placeholders are numbered from 1, and the post-increment binds personUid to the first and
    // clazzUid to the second; reordering these calls would swap the two ids in the WHERE clause
    // with no error, since both are Long.
    var _stmtParamIndex = 1
    try {
      // Each call opens its own connection and gives it back in the finally block, so no
      // connection is shared between calls.
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _resultSet = _stmt.executeQuery()
      // A single if, not a loop: only the first row is mapped.
      if(_resultSet.next()) {
        _result = ClazzEnrolment().apply {
          // Columns are read by name, so the column order of SELECT * does not matter, but a
          // renamed column throws an SQLException here. JDBC's getLong, getInt and getFloat return
          // 0, and getBoolean returns false, when the column is NULL.
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          // The stored percentage column, read as is; no attendance is computed in this query.
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          // Always 200 here, because the WHERE clause admits no other outcome.
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
        }
      }
    } catch(_e: SQLException) {
      // The stack trace is printed and the SQLException is rethrown inside a RuntimeException, so
      // callers see an unchecked exception whose cause is the original.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening; the ?. calls skip any resource still null because
      // opening or preparing failed before it was assigned.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    // Returned after finally has closed everything; every field was read before the result set
    // closed.
    return _result
  }

  /**
   * The person's active enrolments in the class, each with its leaving reason and time zone, the
   * latest to leave first.
   */
  public override fun findAllEnrolmentsByPersonAndClazzUid(personUid: Long, clazzUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithLeavingReason> {
    // The table list names every table the query joins, so a change to a leaving reason, or to a
    // class's or school's time zone, also refreshes the page. A table added to the SQL must be
    // added here as well, or its changes won't reload the data.
    val _factory = object : DoorDataSourceJdbc.Factory<Int, ClazzEnrolmentWithLeavingReason>(_db,
        listOf("ClazzEnrolment", "LeavingReason", "Clazz", "School")) {
      // Called with the page window; it only builds the SQL and its arguments and does not touch
      // the database.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // timeZone falls back step by step: the class's zone, else its school's, else 'UTC'.
        // Example: clazzTimeZone NULL and no School row joined gives 'UTC'. The two placeholders
        // before LIMIT are the person and then the class.
        val _sql = """SELECT ClazzEnrolment.*, LeavingReason.*, 
         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone
         FROM ClazzEnrolment LEFT JOIN
        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid
        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid
        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid
        WHERE clazzEnrolmentPersonUid = ? 
        AND ClazzEnrolment.clazzEnrolmentActive 
        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC
        LIMIT ? OFFSET ?"""
        // The first list fills the two WHERE placeholders and the second fills LIMIT and OFFSET,
        // so the same arguments serve every page. Example: limit 20 and offset 40 yield rows 41 to
        // 60 of the ordered result.
        return Triple(_sql, listOf<Any>(personUid, clazzUid), listOf(limit, offset))
      }

      // Maps every remaining row of the result set it is given and leaves closing the result set
      // to the caller.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzEnrolmentWithLeavingReason> {
        val _result = mutableListOf<ClazzEnrolmentWithLeavingReason>()
        val _resultSet = resultSet
        while(_resultSet.next()) {
          val _entity = ClazzEnrolmentWithLeavingReason().apply {
            // Never NULL here, since the COALESCE chain ends in the literal 'UTC'.
            this.timeZone = _resultSet.getString("timeZone")
            this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
            this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
            this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
            this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
            this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
            this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
            this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
            // Reads true for every row, because the WHERE clause requires clazzEnrolmentActive.
            this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
            this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
            this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
            this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
            this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
            this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
            this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
            // Counts how many of the six LeavingReason columns are NULL; with the LEFT JOIN, an
            // enrolment without a matching leaving reason makes all six NULL.
            var _leavingReason_nullFieldCount = 0
            // Values go into temporaries first, because whether a LeavingReason exists is known
            // only after all six columns have been checked.
            val tmp_leavingReasonUid = _resultSet.getLong("leavingReasonUid")
            // wasNull reports on the column read just before it, so each check must follow its own
            // get call directly; moving another read between them would count the wrong column.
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
              // Reached when fewer than six columns were NULL, that is, when at least one had a
              // value. Example: no LeavingReason row gives a count of 6, the check fails, and
              // leavingReason keeps whatever the entity already held.
              if(leavingReason == null) {
                // Created only when the entity holds none, so an existing instance is filled in
                // place.
                leavingReason = LeavingReason()
              }
              // Each field comes from its temporary, so a column that was NULL leaves 0 in a
              // number field and null in the title.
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
          // Added even when no leaving reason was joined; every row yields exactly one entity.
          _result.add(_entity)
        }
        return _result
      }
    }
    // Returning the factory runs no query; the SQL is built only when the factory calls makeQuery.
    return _factory
  }

  /**
   * The enrolment with its leaving reason and the time zone of its class (or else of the class's school,
   * or else UTC), or null when there is none.
   */
  public override suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long): ClazzEnrolmentWithLeavingReason? {
    var _result: ClazzEnrolmentWithLeavingReason? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // Unlike the paged query, there is no clazzEnrolmentActive condition, so an inactive enrolment
    // is returned too; the time zone comes from the same COALESCE chain ending in 'UTC'.
    val _sql = """SELECT ClazzEnrolment.*, LeavingReason.*,
         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone
         FROM ClazzEnrolment LEFT JOIN
        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid
        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid
        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid
        WHERE ClazzEnrolment.clazzEnrolmentUid = ?"""
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // The only placeholder is the enrolment uid.
      _stmt.setLong(_stmtParamIndex++, enrolmentUid)
      _resultSet = _stmt.executeQuery()
      // At most the first row is mapped; an unknown uid leaves _result null.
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
          // The same NULL count as in the paged query: all six LeavingReason columns NULL means no
          // leaving reason was joined.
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
            // A count of 6 skips this block. A leaving reason whose uid is set but whose title is
            // NULL counts 1 and is still created, with a null title.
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
      // Wrapped the same way as in the other queries, so callers handle one exception type.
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
   * The person's active enrolments with their classes and the person's attendance (in percent) in
   * each while enrolled, the latest to leave first.
   */
  public override fun findAllClazzesByPersonWithClazz(personUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzAndAttendance> {
    // Watches all four tables the query reads, both attendance tables included, so a new
    // attendance record or log refreshes the computed percentage.
    val _factory = object : DoorDataSourceJdbc.Factory<Int, ClazzEnrolmentWithClazzAndAttendance>(_db,
        listOf("ClazzEnrolment", "Clazz", "ClazzLogAttendanceRecord", "ClazzLog")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // attendance is the number of the person's records with attendanceStatus 1, divided by all
        // of the person's records in this class's logs dated from the join date to the leave date
        // inclusive, times 100. Example: 3 such records out of 4 gives 75.0. MAX(..., 1) keeps the
        // divisor at least 1, so a person with no records gets 0 rather than a division by zero.
        // CAST to REAL keeps the division from being integer division, which would turn 3/4 into
        // 0.
        val _sql = """SELECT ClazzEnrolment.*, Clazz.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN 
        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / 
        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) 
        FROM ClazzLogAttendanceRecord LEFT JOIN ClazzLog ON 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid WHERE 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = ? 
        AND ClazzLog.clazzLogClazzUid = Clazz.clazzUid AND ClazzLog.logDate 
        BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft) 
        as attendance
        FROM ClazzEnrolment
        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid
        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?
        AND ClazzEnrolment.clazzEnrolmentActive
        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC
    
        LIMIT ? OFFSET ?"""
        // personUid is bound twice, first for the attendance subquery and then for the outer
        // WHERE, matching the order of the two placeholders in the SQL.
        return Triple(_sql, listOf<Any>(personUid, personUid), listOf(limit, offset))
      }

      // Every row gives one entity; the class is attached only when its columns are not all NULL.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzEnrolmentWithClazzAndAttendance> {
        val _result = mutableListOf<ClazzEnrolmentWithClazzAndAttendance>()
        val _resultSet = resultSet
        while(_resultSet.next()) {
          val _entity = ClazzEnrolmentWithClazzAndAttendance().apply {
            // getFloat returns 0 when attendance is NULL.
            this.attendance = _resultSet.getFloat("attendance")
            this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
            this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
            this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
            this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
            this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
            this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
            this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
            // True for every row here, since the WHERE clause keeps only active enrolments.
            this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
            this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
            this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
            this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
            this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
            this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
            this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
            // Counts NULLs across the 22 Clazz columns below; a LEFT JOIN that finds no class
            // makes all 22 NULL.
            var _clazz_nullFieldCount = 0
            // Held in a temporary like the other class columns until the NULL count decides
            // whether a Clazz is attached.
            val tmp_clazzUid = _resultSet.getLong("clazzUid")
            if(_resultSet.wasNull()) _clazz_nullFieldCount++
            val tmp_clazzName = _resultSet.getString("clazzName")
            if(_resultSet.wasNull()) _clazz_nullFieldCount++
            val tmp_clazzDesc = _resultSet.getString("clazzDesc")
            if(_resultSet.wasNull()) _clazz_nullFieldCount++
            val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
            // The value stored on the class row, separate from the attendance computed in the SQL
            // for this enrolment.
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
              // Entered when fewer than 22 columns were NULL. Example: an enrolment pointing at a
              // class with no row gives 22 NULLs, so clazz keeps its previous value; a class with
              // only clazzDesc NULL gives 1 and is attached.
              if(clazz == null) {
                clazz = Clazz()
              }
              // Each field comes from its temporary, so a NULL column leaves 0, false or null in
              // that field.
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
          // The enrolment is added whether or not a class was attached.
          _result.add(_entity)
        }
        return _result
      }
    }
    return _factory
  }

  /**
   * The person's active enrolments with their classes, the latest to leave first.
   */
  public override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long): List<ClazzEnrolmentWithClazz> {
    // Starts empty and is returned empty when the person has no active enrolments.
    val _result = mutableListOf<ClazzEnrolmentWithClazz>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // The same selection as findAllClazzesByPersonWithClazz, without the attendance subquery and
    // without LIMIT, so every active enrolment of the person is loaded in one call.
    val _sql = """SELECT ClazzEnrolment.*, Clazz.* 
        FROM ClazzEnrolment 
        LEFT JOIN Clazz ON ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid 
        WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ? 
        AND ClazzEnrolment.clazzEnrolmentActive
        ORDER BY ClazzEnrolment.clazzEnrolmentDateLeft DESC
    """
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // One placeholder: the person uid.
      _stmt.setLong(_stmtParamIndex++, personUid)
      _resultSet = _stmt.executeQuery()
      // A loop, unlike the single-row queries, so every row becomes an entity.
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithClazz().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          // Always true here, because of the clazzEnrolmentActive condition.
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // The same 22-column NULL count as in the paged variant; a row with no matching class
          // leaves clazz unset.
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
            // Fewer than 22 NULLs means a class row was joined.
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
        // Added whether or not a class was joined, so the list has one entry per active enrolment.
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
   * The active enrolments of the class that span date, with their persons; roleFilter and
   * personUidFilter, when not 0, keep only that role and that person.
   */
  public override suspend fun getAllClazzEnrolledAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int, personUidFilter: Long): List<ClazzEnrolmentWithPerson> {
    // Stays empty when no enrolment matches.
    val _result = mutableListOf<ClazzEnrolmentWithPerson>()
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // Rows must belong to clazzUid, span date inclusively at both ends, and have
    // clazzEnrolmentActive equal to 1 once cast to an integer. Each optional filter is written as
    // (? = 0 OR column = ?), so 0 turns it off. Example: roleFilter 0 and personUidFilter 42
    // return person 42's enrolments in any role; a nonzero roleFilter with personUidFilter 0
    // returns every person in that role.
    val _sql = """
        SELECT ClazzEnrolment.*, Person.*
          FROM ClazzEnrolment
    LEFT JOIN Person ON ClazzEnrolment.clazzEnrolmentPersonUid = Person.personUid
        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ?
              AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined 
              AND ClazzEnrolment.clazzEnrolmentDateLeft
              AND CAST(clazzEnrolmentActive AS INTEGER) = 1
              AND (? = 0 OR ClazzEnrolment.clazzEnrolmentRole = ?)
              AND (? = 0 OR ClazzEnrolment.clazzEnrolmentPersonUid = ?)
    """
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      // Bound in placeholder order: class, date, then each filter twice, once for the = 0 test and
      // once for the comparison; dropping either of a pair would shift every later placeholder.
      _stmt.setLong(_stmtParamIndex++, clazzUid)
      _stmt.setLong(_stmtParamIndex++, date)
      _stmt.setInt(_stmtParamIndex++, roleFilter)
      _stmt.setInt(_stmtParamIndex++, roleFilter)
      _stmt.setLong(_stmtParamIndex++, personUidFilter)
      _stmt.setLong(_stmtParamIndex++, personUidFilter)
      _resultSet = _stmt.executeQuery()
      // Loops over all rows; the person is attached only when some Person column is not NULL.
      while(_resultSet.next()) {
        val _entity = ClazzEnrolmentWithPerson().apply {
          this.clazzEnrolmentUid = _resultSet.getLong("clazzEnrolmentUid")
          this.clazzEnrolmentPersonUid = _resultSet.getLong("clazzEnrolmentPersonUid")
          this.clazzEnrolmentClazzUid = _resultSet.getLong("clazzEnrolmentClazzUid")
          this.clazzEnrolmentDateJoined = _resultSet.getLong("clazzEnrolmentDateJoined")
          this.clazzEnrolmentDateLeft = _resultSet.getLong("clazzEnrolmentDateLeft")
          this.clazzEnrolmentRole = _resultSet.getInt("clazzEnrolmentRole")
          this.clazzEnrolmentAttendancePercentage = _resultSet.getFloat("clazzEnrolmentAttendancePercentage")
          // Always true here, since the SQL requires the active flag to be 1.
          this.clazzEnrolmentActive = _resultSet.getBoolean("clazzEnrolmentActive")
          this.clazzEnrolmentLeavingReasonUid = _resultSet.getLong("clazzEnrolmentLeavingReasonUid")
          this.clazzEnrolmentOutcome = _resultSet.getInt("clazzEnrolmentOutcome")
          this.clazzEnrolmentLocalChangeSeqNum = _resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")
          this.clazzEnrolmentMasterChangeSeqNum = _resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")
          this.clazzEnrolmentLastChangedBy = _resultSet.getInt("clazzEnrolmentLastChangedBy")
          this.clazzEnrolmentLct = _resultSet.getLong("clazzEnrolmentLct")
          // Counts NULLs across the 26 Person columns; the LEFT JOIN makes all 26 NULL when the
          // enrolment's person has no row.
          var _person_nullFieldCount = 0
          // Kept in a temporary, like every Person column, until the count decides whether a
          // Person is attached.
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
            // Entered when fewer than 26 columns were NULL. Example: a person with no email, phone
            // or notes gives 3 NULLs and is still attached; no joined person gives 26, and person
            // is left as it was.
            if(person == null) {
              person = Person()
            }
            // Each field comes from its temporary, so a NULL number becomes 0, a NULL flag false,
            // and a NULL text stays null.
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
        // Added even without a person, so callers get one entry per matching enrolment.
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
   * The enrolment with this uid, or null when there is none.
   */
  public override suspend fun findByUid(uid: Long): ClazzEnrolment? {
    // Null until a row is found.
    var _result: ClazzEnrolment? = null
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    var _resultSet: ResultSet? = null
    // Looks up by uid alone, with no active or outcome condition, so inactive enrolments are
    // returned too.
    val _sql = """SELECT * FROM ClazzEnrolment WHERE clazzEnrolmentUid = ?"""
    var _stmtParamIndex = 1
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement(_sql)
      _stmt.setLong(_stmtParamIndex++, uid)
      _resultSet = _stmt.executeQuery()
      // Reads only the first row; the uid selects at most one enrolment.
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
      // Wrapped into a RuntimeException like the other queries.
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
   * The enrolment with this uid, again each time ClazzEnrolment changes while observed.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<ClazzEnrolment?> {
    // DoorLiveDataJdbcImpl receives the table to watch and a load function; the value it delivers
    // is the lambda's last expression, _result. The query runs only inside loadFn, not when this
    // method returns.
    val _liveData = DoorLiveDataJdbcImpl<ClazzEnrolment?>(_db = this._db,
        tableNames = listOf("ClazzEnrolment"), loadFn = {
      var _result: ClazzEnrolment? = null
      var _stmt: PreparedStatement? = null
      var _connection: Connection? = null
      var _resultSet: ResultSet? = null
      val _sql = """SELECT * FROM ClazzEnrolment WHERE clazzEnrolmentUid = ?"""
      var _stmtParamIndex = 1
      try {
        // Each run of loadFn opens and closes its own connection, so no connection is held between
        // reloads.
        _connection = _db.openConnection()
        _stmt = _connection.prepareStatement(_sql)
        _stmt.setLong(_stmtParamIndex++, uid)
        _resultSet = _stmt.executeQuery()
        // A uid with no row delivers null rather than throwing.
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
        // A failing reload throws the wrapped RuntimeException out of loadFn.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSet?.close()
        _stmt?.close()
        _connection?.close()
      }
      _result
    })
    return _liveData
  }

  /**
   * The persons actively enrolled in the class in roleId (with filter 1, only those whose enrolment
   * spans currentTime) whose names are like searchText and whom accountPersonUid may see (a
   * ScopedGrant with bit 64 to a group of theirs, on the person, a class or school of the person, or
   * everything), with their attendance and enrolment dates, in the order of sortOrder.
   */
  public override fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long, currentTime: Long): DataSource.Factory<Int, PersonWithClazzEnrolmentDetails> {
    // Lists every table the query reads, the permission tables included, so adding or removing a
    // ScopedGrant, or a change in group or school membership, also reloads the page.
    val _factory = object : DoorDataSourceJdbc.Factory<Int, PersonWithClazzEnrolmentDetails>(_db,
        listOf("Person", "ClazzEnrolment", "ClazzLogAttendanceRecord", "ClazzLog", "PersonGroupMember", "ScopedGrant", "SchoolMember")) {
      // FROM starts at the viewer's active group memberships and joins each ScopedGrant of those
      // groups whose sgPermissions has bit 64 set: 65 & 64 = 64 passes, 63 & 64 = 0 fails. Each
      // grant then matches persons by sgTableId: -2 with sgEntityUid -2 matches everyone, 9 the
      // person whose uid is sgEntityUid, 6 the active enrolees of class sgEntityUid, and 164 the
      // active members of school sgEntityUid. GROUP BY personUid collapses a person reached
      // through several grants into one row.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Here attendance covers the person's records in all of this class's logs, with no date
        // window, using the same present-over-total ratio as findAllClazzesByPersonWithClazz.
        // earliestJoinDate and latestDateLeft span the person's enrolments in any class, because
        // those subqueries have no class condition. With filter 1, only enrolments spanning
        // currentTime count; any other value ignores dates. searchText is matched against first
        // names, a space and the last name as the whole pattern, so any wildcards must already be
        // in it, and a null pattern matches no row.
        val _sql = """SELECT Person.*, (SELECT ((CAST(COUNT(DISTINCT CASE WHEN 
        ClazzLogAttendanceRecord.attendanceStatus = 1 THEN 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid ELSE NULL END) AS REAL) / 
        MAX(COUNT(ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid),1)) * 100) 
        FROM ClazzLogAttendanceRecord JOIN ClazzLog ON 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzLogUid = ClazzLog.clazzLogUid 
        WHERE ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = Person.personUid 
        AND ClazzLog.clazzLogClazzUid = ?)  AS attendance, 
        
    	(SELECT MIN(ClazzEnrolment.clazzEnrolmentDateJoined) FROM ClazzEnrolment WHERE 
        Person.personUid = ClazzEnrolment.clazzEnrolmentPersonUid) AS earliestJoinDate, 
        
    	(SELECT MAX(ClazzEnrolment.clazzEnrolmentDateLeft) FROM ClazzEnrolment WHERE 
        Person.personUid = ClazzEnrolment.clazzEnrolmentPersonUid) AS latestDateLeft, 
        
        (SELECT clazzEnrolmentRole FROM clazzEnrolment WHERE Person.personUid = 
        ClazzEnrolment.clazzEnrolmentPersonUid AND 
        ClazzEnrolment.clazzEnrolmentClazzUid = ? 
        AND ClazzEnrolment.clazzEnrolmentActive) AS enrolmentRole
        FROM PersonGroupMember
        
            JOIN ScopedGrant
                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid
                    AND (ScopedGrant.sgPermissions & 64 
                                                    ) > 0
            JOIN Person 
                 ON 
                ((ScopedGrant.sgTableId = -2
                    AND ScopedGrant.sgEntityUid = -2)
                 OR (ScopedGrant.sgTableId = 9
                    AND ScopedGrant.sgEntityUid = Person.personUid)
                 OR (ScopedGrant.sgTableId = 6       
                    AND Person.personUid IN (
                        SELECT DISTINCT clazzEnrolmentPersonUid
                          FROM ClazzEnrolment
                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid 
                           AND ClazzEnrolment.clazzEnrolmentActive))
                 OR (ScopedGrant.sgTableId = 164
                    AND Person.personUid IN (
                        SELECT DISTINCT schoolMemberPersonUid
                          FROM SchoolMember
                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid
                           AND schoolMemberActive))
                           )
        
         
        
         WHERE
         PersonGroupMember.groupMemberPersonUid = ?
         AND PersonGroupMember.groupMemberActive 
        AND Person.personUid IN (SELECT clazzEnrolmentPersonUid FROM ClazzEnrolment 
        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ? AND ClazzEnrolment.clazzEnrolmentActive 
        AND ClazzEnrolment.clazzEnrolmentRole = ? AND (? != 1 
        OR (? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft))) 
        AND Person.firstNames || ' ' || Person.lastName LIKE ?
        GROUP BY Person.personUid
        ORDER BY CASE(?)
                WHEN 1 THEN Person.firstNames
                WHEN 3 THEN Person.lastName
                ELSE ''
            END ASC,
            CASE(?)
                WHEN 2 THEN Person.firstNames
                WHEN 4 THEN Person.lastName
                ELSE ''
            END DESC,
            CASE(?)
                WHEN 5 THEN attendance
                WHEN 7 THEN earliestJoinDate
                WHEN 9 THEN latestDateLeft
                ELSE 0
            END ASC,
            CASE(?)
                WHEN 6 THEN attendance
                WHEN 8 THEN earliestJoinDate
                WHEN 10 THEN latestDateLeft
                ELSE 0
            END DESC
    
        LIMIT ? OFFSET ?"""
        // Bound in placeholder order: class, class, viewer, class, role, filter, currentTime,
        // searchText, then sortOrder once per CASE; the List<Any?> cast lets a null searchText
        // through. Since all four CASE keys get the same sortOrder, only one varies: 1 and 2 sort
        // by firstNames, 3 and 4 by lastName, 5 and 6 by attendance, 7 and 8 by earliestJoinDate,
        // 9 and 10 by latestDateLeft, odd values ascending and even values descending. Any other
        // value leaves every key constant, so no order is set.
        return Triple(_sql, listOf<Any?>(clazzUid, clazzUid, accountPersonUid, clazzUid, roleId, filter, currentTime, searchText, sortOrder, sortOrder, sortOrder, sortOrder) as List<Any>, listOf(limit, offset))
      }

      // Maps each row straight onto one entity; the GROUP BY gives one row per person.
      protected override fun makeObjectList(resultSet: ResultSet): List<PersonWithClazzEnrolmentDetails> {
        val _result = mutableListOf<PersonWithClazzEnrolmentDetails>()
        val _resultSet = resultSet
        while(_resultSet.next()) {
          // Person is inner-joined here, so its columns are read straight onto the entity with no
          // NULL counting.
          val _entity = PersonWithClazzEnrolmentDetails().apply {
            // The attendance subquery always yields a number, 0 when the person has no records.
            // The date and role subqueries each find at least the enrolment that let the person
            // through the WHERE clause.
            this.attendance = _resultSet.getFloat("attendance")
            this.earliestJoinDate = _resultSet.getLong("earliestJoinDate")
            this.latestDateLeft = _resultSet.getLong("latestDateLeft")
            // Read from an active enrolment of the person in this class, not from the roleId
            // argument.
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
        return _result
      }
    }
    return _factory
  }
}
