/*
 * Reads ClazzWork rows over JDBC together with related members, persons, submissions, comments and
 * per-work counts, and turns each result row into entity objects. Every method opens its own
 * connection from the DoorDatabase, prepares one SQL string and binds its placeholders in the
 * order they appear in the text. It reads columns by label and closes the result set, statement
 * and connection in a finally block; an SQLException is printed and rethrown wrapped in a
 * RuntimeException. Each query wraps its inner select in an outer clientId filter: 0 returns every
 * row, and any other value keeps only rows whose local change sequence number is above what the
 * _trk tables record for that client and that the client did not change last. Joined entities that
 * may be missing are nested only when their wasNull count stays below their column count, and the
 * _db handle is the only state the methods share.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// Runs JDBC queries against the database for the ClazzWork DAO.
@Suppress("NAME_SHADOWING", "LocalVariableName")
public class ClazzWorkDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase,
) : ClazzWorkDao_KtorHelperLocal() {
  /**
   * Returns the ClazzWork with the given uid when it is active and passes the clientId filter, and
   * null otherwise. It binds the uid in the inner select and the same clientId to all three
   * placeholders of the filter, reads at most one row, and copies its 17 columns into a new
   * ClazzWork. Being a suspend function does not make the JDBC calls non-blocking: they block the
   * thread running the coroutine until the database answers.
   */
  public override suspend fun findByUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWork? {
    var _result: ClazzWork? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // The inner select keeps rows with the uid whose clazzWorkActive, cast to an integer, is 1.
      // The outer filter groups as ? = 0 OR (seq > last csn AND lastChangedBy != ?). Example:
      // clientId 7, clazzWorkLocalChangeSeqNum 12, highest csn in ClazzWork_trk for client 7 and
      // this uid among rows with rx set is 9, last changed by 4. Then 12 > 9 and 4 != 7, so the
      // row is returned. If client 7 had made the last change, it would be dropped.
      val __sql = "SELECT * FROM (SELECT * FROM ClazzWork WHERE clazzWorkUid = ?  AND CAST(clazzWorkActive AS INTEGER) = 1) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"
      // Each call opens its own connection inside the try, so an SQLException from opening goes
      // through the same catch, and the finally closes the connection again. No connection is kept
      // between calls.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(__sql)
      // Placeholders are numbered in the order they appear in __sql. 1 is the uid in the inner
      // select, 2 is the ? = 0 test, 3 is the clientId inside the ClazzWork_trk subquery and 4 is
      // the lastChangedBy comparison. Reordering the SQL text means renumbering these calls.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read. When no active work has the uid, or the filter removes it,
      // next() is false and _result stays null.
      if(_resultSet.next()) {
        // Columns are read by label, so their position in SELECT * does not matter. getLong and
        // getInt give 0 and getString gives null for a SQL NULL. There is no null tracking here
        // because each row is a ClazzWork row itself, not an outer-joined one.
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        // JDBC getBoolean returns false for a SQL NULL, the same as a stored false.
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        // clazzWorkLocalChangeSeqNum is the value the outer filter compared with ClazzWork_trk,
        // read back onto the entity.
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        // clazzWorkLastChangedBy is the value the filter required to differ from clientId whenever
        // clientId is not 0.
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        // A fresh ClazzWork is filled from the temporaries only after all 17 columns were read, so
        // a read that throws leaves no half-filled entity behind.
        val _entity = ClazzWork()
        _entity.clazzWorkUid = _tmpClazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
        _entity.clazzWorkTitle = _tmpClazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
        _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
        _entity.clazzWorkActive = _tmpClazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        // _result is set only at the end of the row, so an exception while mapping leaves it null
        // before the catch rethrows.
        _result = _entity
      }
    } catch(_exception: SQLException) {
      // The checked SQLException is printed and rethrown as a RuntimeException with the original
      // as its cause, so callers only have to handle unchecked exceptions.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // Resources close in reverse order of opening: result set, statement, connection. Each close
      // is null-safe because the try may have failed before that variable was assigned, and the
      // finally runs on both return and throw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Loads one ClazzWork with the most recently started submission made under the given person's
   * active membership in the work's class. It returns null when no ClazzWork has the uid or the
   * filter drops the row. Unlike findByUidAsync, it does not test clazzWorkActive. A person
   * without an active membership still gets the work back, but with no submission attached.
   */
  public override suspend
      fun findWithSubmissionByUidAndPerson(
    uid: Long,
    personUid: Long,
    clientId: Int,
  ): ClazzWorkWithSubmission? {
    var _result: ClazzWorkWithSubmission? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // The LEFT JOINs keep the ClazzWork row even when no membership or submission matches,
      // filling those columns with NULL. ORDER BY clazzWorkSubmissionDateTimeStarted DESC with
      // LIMIT 1 keeps the newest start; of submissions started at 100 and 250, the one at 250 is
      // kept. The outer filter ORs a ClazzWorkSubmission group and a ClazzWork group, so for a
      // non-zero clientId the row returns when either entity qualifies. With a NULL submission,
      // that group's comparison is not true and the ClazzWork group decides.
      val __sql = "SELECT * FROM (\n\n        SELECT ClazzWork.*, ClazzWorkSubmission.* FROM ClazzWork \n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberPersonUid = ?\n\t\t\tAND ClazzMember.clazzMemberClazzUid = ClazzWork.clazzWorkClazzUid \n\t\t\tAND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkSubmission ON \n            ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n             AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n\t\tWHERE ClazzWork.clazzWorkUid = ? \n        ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n    \n) AS ClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(__sql)
      // Binding follows the placeholder order in __sql. 1 is personUid in the ClazzMember join and
      // 2 is the work uid in WHERE. 3 to 5 are the submission group's three clientId slots and 6
      // to 8 are the work group's.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row is mapped, and LIMIT 1 in the inner query already cuts the result to one.
      if(_resultSet.next()) {
        val _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        // The ClazzWork columns go straight onto the ClazzWorkWithSubmission object itself. The
        // submission columns go into its nested clazzWorkSubmission object below.
        val _entity = ClazzWorkWithSubmission()
        _entity.clazzWorkUid = _tmpClazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
        _entity.clazzWorkTitle = _tmpClazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
        _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
        _entity.clazzWorkActive = _tmpClazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        // This counts how many of the 16 submission columns were SQL NULL. getLong and getInt
        // return 0 for NULL, so without wasNull a missing submission could not be told apart from
        // one whose values are 0.
        var _clazzWorkSubmissionNullFieldCount = 0
        val _tmpClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        // wasNull reports only on the most recently read column, so each check must come directly
        // after its own get call and before the next read.
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        // getBoolean yields false for NULL as well as for a stored false; only wasNull tells the
        // two apart.
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        // This is the clazzWorkSubmissionLCSN the submission group of the outer filter compared,
        // now read back for the nested object.
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        val _tmpClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull())
          _clazzWorkSubmissionNullFieldCount++
        // Only attach a submission when the joined row has at least one non-null submission column
        if(_clazzWorkSubmissionNullFieldCount < 16) {
          // Example: when the person has no active membership in the work's class, all 16
          // submission columns are NULL, the count reaches 16 and this block is skipped. The null
          // test keeps an object the entity already holds and creates one only when none is
          // present.
          if(_entity.clazzWorkSubmission == null)
            _entity.clazzWorkSubmission = ClazzWorkSubmission()
          // The !! calls rely on the assignment just above having made clazzWorkSubmission
          // non-null.
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid =
              _tmpClazzWorkSubmissionClazzWorkUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid =
              _tmpClazzWorkSubmissionClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid =
              _tmpClazzWorkSubmissionMarkerClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid =
              _tmpClazzWorkSubmissionMarkerPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionPersonUid =
              _tmpClazzWorkSubmissionPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionInactive =
              _tmpClazzWorkSubmissionInactive
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted =
              _tmpClazzWorkSubmissionDateTimeStarted
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated =
              _tmpClazzWorkSubmissionDateTimeUpdated
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished =
              _tmpClazzWorkSubmissionDateTimeFinished
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked =
              _tmpClazzWorkSubmissionDateTimeMarked
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB
        }
        // _result is assigned only after the nested submission has been decided, so callers never
        // see a partly built entity.
        _result = _entity
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

    /**
     * Lists the active ClazzWork rows of one class with per-work counts, filtered by role, start
     * time and title, sorted by sortOrder and paged by limit and offset. Unlike most of its
     * neighbours, it is not a suspend function, and its JDBC calls block the caller. It returns an
     * empty list when nothing matches.
     */
    override fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long,
            sortOrder: Int, searchText: String?, offset: Int, limit: Int,
            clientId: Int): List<ClazzWorkWithMetrics> {
        var _result: MutableList<ClazzWorkWithMetrics> = mutableListOf()
            var _con: java.sql.Connection? = null
            var _stmt: java.sql.PreparedStatement? = null
            var _resultSet: java.sql.ResultSet? = null
            try {
                _con = _db.openConnection()
                // Correlated subqueries compute three counts per row. totalStudents counts active
                // ClazzMember rows with role 1000 in the work's class. submittedStudents counts
                // every ClazzWorkSubmission row for the work, so a member with two submissions
                // adds 2. markedStudents counts those with clazzWorkSubmissionDateTimeMarked above
                // 0. notSubmittedStudents, completedStudents and firstContentEntryUid are the
                // literal 0 in every row. When the Clazz LEFT JOIN finds nothing, clazzTimeZone is
                // NULL and totalStudents is 0.
                _stmt = _con.prepareStatement("""SELECT * FROM (

            SELECT ClazzWork.*, 
            
            (
                SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
             0 as firstContentEntryUid,
             Clazz.clazzTimeZone as clazzTimeZone 
             FROM ClazzWork 
             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
             WHERE clazzWorkClazzUid = ?
             AND (? = 1001 OR clazzWorkStartDateTime < ?)
            AND CAST(clazzWorkActive as INTEGER) = 1 
            AND ClazzWork.clazzWorkTitle LIKE ? 
            ORDER BY CASE(?)
                WHEN 1 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 3 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END ASC,
            CASE(?)
                WHEN 2 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 4 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END DESC,
            CASE(?)
                WHEN 5 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END ASC,
            CASE(?)
                WHEN 6 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END DESC
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?""")
                // Placeholder order: 1 clazzUid, 2 role, 3 today, 4 searchText, 5 to 8 sortOrder
                // for the four ORDER BY keys, and 9 to 11 clientId for the filter. 12 is limit and
                // 13 is offset, the order in which LIMIT ? OFFSET ? appear.
                _stmt.setLong(1, clazzUid)
                // With role 1001 the start test is skipped and works with any start time are
                // listed. For any other role, only works whose clazzWorkStartDateTime is strictly
                // below today appear. Example: today 5000 keeps a work starting at 4999 but drops
                // one starting at 5000.
                _stmt.setInt(2, role)
                _stmt.setLong(3, today)
                // searchText is used as the LIKE pattern exactly as given, so any wildcard such as
                // % must already be in it. A null binds SQL NULL, which matches no title, so the
                // result is an empty list.
                _stmt.setString(4, searchText)
                // The same sortOrder feeds four CASE keys, and only the key that names the value
                // varies while the rest are constants. 1 and 3 sort by due and start time
                // ascending, 2 and 4 sort them descending, and 5 and 6 sort by title ascending and
                // descending. Any other value, for example 0, leaves every key constant.
                _stmt.setInt(5, sortOrder)
                _stmt.setInt(6, sortOrder)
                _stmt.setInt(7, sortOrder)
                _stmt.setInt(8, sortOrder)
                _stmt.setInt(9, clientId)
                _stmt.setInt(10, clientId)
                _stmt.setInt(11, clientId)
                // Example: limit 20 with offset 40 skips the first 40 rows and returns at most the
                // next 20. LIMIT is on the outer query, so paging counts only rows that passed the
                // clientId filter.
                _stmt.setInt(12, limit)
                _stmt.setInt(13, offset)
                _resultSet = _stmt.executeQuery()
                // Rows are appended in the order the result set delivers them, and each becomes
                // its own entity.
                while(_resultSet.next()) {
                    var _tmpTotalStudents = 0
                    // COUNT always yields a number and never NULL, so these reads are real counts,
                    // 0 when nothing matches.
                    _tmpTotalStudents = _resultSet.getInt("totalStudents")
                    var _tmpSubmittedStudents = 0
                    _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
                    var _tmpNotSubmittedStudents = 0
                    _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
                    var _tmpCompletedStudents = 0
                    _tmpCompletedStudents = _resultSet.getInt("completedStudents")
                    var _tmpMarkedStudents = 0
                    _tmpMarkedStudents = _resultSet.getInt("markedStudents")
                    var _tmpFirstContentEntryUid = 0L
                    // firstContentEntryUid reads the literal 0 from the SQL in every row.
                    _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
                    var _tmpClazzTimeZone: String? = null
                    // clazzTimeZone comes through the LEFT JOIN on Clazz and is null when the
                    // work's class has no Clazz row.
                    _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
                    var _tmpClazzWorkUid = 0L
                    _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
                    var _tmpClazzWorkCreatorPersonUid = 0L
                    _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                    var _tmpClazzWorkClazzUid = 0L
                    _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                    var _tmpClazzWorkTitle: String? = null
                    _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                    var _tmpClazzWorkCreatedDate = 0L
                    _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                    var _tmpClazzWorkStartDateTime = 0L
                    _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                    var _tmpClazzWorkStartTime = 0L
                    _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                    var _tmpClazzWorkDueTime = 0L
                    _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                    var _tmpClazzWorkDueDateTime = 0L
                    _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                    var _tmpClazzWorkSubmissionType = 0
                    _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                    var _tmpClazzWorkCommentsEnabled = false
                    _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    var _tmpClazzWorkMaximumScore = 0
                    _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                    var _tmpClazzWorkInstructions: String? = null
                    _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                    var _tmpClazzWorkActive = false
                    _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                    var _tmpClazzWorkLocalChangeSeqNum = 0L
                    _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    var _tmpClazzWorkMasterChangeSeqNum = 0L
                    _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    var _tmpClazzWorkLastChangedBy = 0
                    _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                    // The counts, the time zone and the ClazzWork columns all go onto one flat
                    // ClazzWorkWithMetrics; nothing is nested here.
                    val _entity = ClazzWorkWithMetrics()
                    _entity.totalStudents = _tmpTotalStudents
                    _entity.submittedStudents = _tmpSubmittedStudents
                    _entity.notSubmittedStudents = _tmpNotSubmittedStudents
                    _entity.completedStudents = _tmpCompletedStudents
                    _entity.markedStudents = _tmpMarkedStudents
                    _entity.firstContentEntryUid = _tmpFirstContentEntryUid
                    _entity.clazzTimeZone = _tmpClazzTimeZone
                    _entity.clazzWorkUid = _tmpClazzWorkUid
                    _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
                    _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
                    _entity.clazzWorkTitle = _tmpClazzWorkTitle
                    _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
                    _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
                    _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
                    _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
                    _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
                    _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
                    _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
                    _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
                    _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
                    _entity.clazzWorkActive = _tmpClazzWorkActive
                    _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
                    _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
                    _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
                    _result.add(_entity)
                }
            } catch(_e: java.sql.SQLException) {
                // Printed and rethrown as a RuntimeException carrying the SQLException as its
                // cause.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // These explicit null checks do the same as ?.close(): each resource is closed
                // only if it was opened, in reverse order.
                if(_resultSet != null) {
                    _resultSet.close()
                }
                if(_stmt != null) {
                    _stmt.close()
                }
                if(_con != null) {
                    _con.close()
                }
            }
            // Returns an empty list, not null, when no row matched.
            return _result

    }

    /**
     * Returns one active ClazzWork with its counts, or null when the uid is unknown, the work is
     * inactive, or the row is filtered out for clientId. It takes no role, date, search or paging
     * arguments.
     */
    override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long,
            clientId: Int): ClazzWorkWithMetrics? {
        var _result: ClazzWorkWithMetrics? = null
            var _con: java.sql.Connection? = null
            var _stmt: java.sql.PreparedStatement? = null
            var _resultSet: java.sql.ResultSet? = null
            try {
                _con = _db.openConnection()
                // Here COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) counts members, not
                // submissions. Example: member A with two submissions, one of them marked, and
                // member B with one unmarked submission give submittedStudents 2 and
                // markedStudents 1. The list query's COUNT(*) would give 3 submitted.
                _stmt = _con.prepareStatement("""SELECT * FROM (

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?))""")
                // 1 is the work uid, and 2 to 4 are the three clientId slots of the filter.
                _stmt.setLong(1, clazzWorkUid)
                _stmt.setInt(2, clientId)
                _stmt.setInt(3, clientId)
                _stmt.setInt(4, clientId)
                _resultSet = _stmt.executeQuery()
                // Only the first row is read; when none exists _result stays null.
                if(_resultSet.next()) {
                    var _tmpTotalStudents = 0
                    _tmpTotalStudents = _resultSet.getInt("totalStudents")
                    var _tmpSubmittedStudents = 0
                    _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
                    var _tmpNotSubmittedStudents = 0
                    _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
                    var _tmpCompletedStudents = 0
                    _tmpCompletedStudents = _resultSet.getInt("completedStudents")
                    var _tmpMarkedStudents = 0
                    _tmpMarkedStudents = _resultSet.getInt("markedStudents")
                    var _tmpFirstContentEntryUid = 0L
                    _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
                    var _tmpClazzTimeZone: String? = null
                    _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
                    var _tmpClazzWorkUid = 0L
                    _tmpClazzWorkUid = _resultSet.getLong("clazzWorkUid")
                    var _tmpClazzWorkCreatorPersonUid = 0L
                    _tmpClazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                    var _tmpClazzWorkClazzUid = 0L
                    _tmpClazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                    var _tmpClazzWorkTitle: String? = null
                    _tmpClazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                    var _tmpClazzWorkCreatedDate = 0L
                    _tmpClazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                    var _tmpClazzWorkStartDateTime = 0L
                    _tmpClazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                    var _tmpClazzWorkStartTime = 0L
                    _tmpClazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                    var _tmpClazzWorkDueTime = 0L
                    _tmpClazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                    var _tmpClazzWorkDueDateTime = 0L
                    _tmpClazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                    var _tmpClazzWorkSubmissionType = 0
                    _tmpClazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                    var _tmpClazzWorkCommentsEnabled = false
                    _tmpClazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    var _tmpClazzWorkMaximumScore = 0
                    _tmpClazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                    var _tmpClazzWorkInstructions: String? = null
                    _tmpClazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                    var _tmpClazzWorkActive = false
                    _tmpClazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                    var _tmpClazzWorkLocalChangeSeqNum = 0L
                    _tmpClazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    var _tmpClazzWorkMasterChangeSeqNum = 0L
                    _tmpClazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    var _tmpClazzWorkLastChangedBy = 0
                    _tmpClazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                    // The object is built the same flat way as in the list query, one row to one
                    // object.
                    val _entity = ClazzWorkWithMetrics()
                    _entity.totalStudents = _tmpTotalStudents
                    _entity.submittedStudents = _tmpSubmittedStudents
                    _entity.notSubmittedStudents = _tmpNotSubmittedStudents
                    _entity.completedStudents = _tmpCompletedStudents
                    _entity.markedStudents = _tmpMarkedStudents
                    _entity.firstContentEntryUid = _tmpFirstContentEntryUid
                    _entity.clazzTimeZone = _tmpClazzTimeZone
                    _entity.clazzWorkUid = _tmpClazzWorkUid
                    _entity.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
                    _entity.clazzWorkClazzUid = _tmpClazzWorkClazzUid
                    _entity.clazzWorkTitle = _tmpClazzWorkTitle
                    _entity.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
                    _entity.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
                    _entity.clazzWorkStartTime = _tmpClazzWorkStartTime
                    _entity.clazzWorkDueTime = _tmpClazzWorkDueTime
                    _entity.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
                    _entity.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
                    _entity.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
                    _entity.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
                    _entity.clazzWorkInstructions = _tmpClazzWorkInstructions
                    _entity.clazzWorkActive = _tmpClazzWorkActive
                    _entity.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
                    _entity.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
                    _entity.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
                    _result = _entity
                }
            } catch(_e: java.sql.SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSet != null) {
                    _resultSet.close()
                }
                if(_stmt != null) {
                    _stmt.close()
                }
                if(_con != null) {
                    _con.close()
                }
            }
            // Returns null when next() found no row.
            return _result

    }

    /**
     * Lists the ClazzMember rows with role 1000 in the class of one ClazzWork, filtered by name,
     * sorted by sortOrder and paged. Each row carries person details, a progress ratio, a content
     * flag, the latest private comment and one submission. The person columns go flat onto each
     * ClazzMemberWithClazzWorkProgress. Membership, comment and submission are nested objects,
     * attached only when their columns are not all NULL. Like the metrics list, it is not a
     * suspend function.
     */
    override fun findStudentProgressByClazzWork(
        clazzWorkUid: Long,
        sortOrder: Int,
        searchText: String?,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<ClazzMemberWithClazzWorkProgress> {
        val _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
        var rs: ResultSet? = null
        var preparedStmt: PreparedStatement? = null
        var con: Connection? = null
        try {
            con = _db.openConnection()
            // Rows start from ClazzMember. ClazzWork is joined on the bound uid rather than on a
            // column, so every member row sees the same work, and the WHERE then keeps members of
            // that work's class. cm is the comment with entity type 201, newest by
            // commentsDateTimeAdded, that is active, not public and written by the member's
            // person. cws is one submission of the member for the work, picked by LIMIT 1. When
            // the uid matches no ClazzWork, Clazz is NULL and the WHERE drops every row.
            val _sql =
                    "SELECT * FROM (\n" +
                            "\n" +
                            "            SELECT \n" +
                            "                Person.*, ClazzMember.*, cws.*,\n" +
                            "                (\n" +
                            "                    (\n" +
                            "                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) \n" +
                            "                        FROM ContentEntryProgress WHERE\n" +
                            "                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1\n" +
                            "                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid\n" +
                            "                    ) \n" +
                            "                    /\n" +
                            "                    (\n" +
                            "                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE \n" +
                            "                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid\n" +
                            "                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n" +
                            "                    )\n" +
                            "    \n" +
                            "                ) as mProgress,\n" +
                            "            cm.*, \n" +
                            "\n" +
                            "            (SELECT CASE WHEN EXISTS (\n" +
                            "                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin\n" +
                            "                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid\n" +
                            "                WHERE \n" +
                            "                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n" +
                            "                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0\n" +
                            "                    AND NOT ContentEntry.ceInactive\n" +
                            "                    AND ContentEntry.publik \n" +
                            "                \n" +
                            "                )\n" +
                            "            THEN 1 ELSE 0 END) as clazzWorkHasContent\n" +
                            "\n" +
                            "            \n" +
                            "            FROM ClazzMember\n" +
                            "                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                            "                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?\n" +
                            "                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n" +
                            "                LEFT JOIN Comments AS cm ON cm.commentsUid = (\n" +
                            "                    SELECT Comments.commentsUid FROM Comments WHERE\n" +
                            "                    Comments.commentsEntityType = 201\n" +
                            "                    AND commentsEntityUid = ClazzWork.clazzWorkUid \n" +
                            "                    AND CAST(commentsInActive AS INTEGER) = 0 \n" +
                            "                    AND CAST(commentsPublic AS INTEGER) = 0 \n" +
                            "                    AND Comments.commentsPersonUid = Person.personUid\n" +
                            "                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)\n" +
                            "                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = \n" +
                            "                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE\n" +
                            "                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid \n" +
                            "                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n" +
                            "                    LIMIT 1)\n" +
                            "            WHERE \n" +
                            "                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n" +
                            "                    AND ClazzMember.clazzMemberRole = 1000 \n" +
                            "                    AND Person.firstNames || ' ' || Person.lastName LIKE ? \n" +
                            "                    ORDER BY CASE(?)\n" +
                            "                        WHEN 7 THEN Person.firstNames\n" +
                            "                        WHEN 9 THEN Person.lastName\n" +
                            "                        ELSE ''\n" +
                            "                    END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 8 THEN Person.firstNames\n" +
                            "                        WHEN 10 THEN Person.lastName\n" +
                            "                        ELSE ''\n" +
                            "                    END DESC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 11 THEN mProgress\n" +
                            "                        ELSE 0\n" +
                            "                    END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 12 THEN mProgress\n" +
                            "                        ELSE 0\n" +
                            "                    END DESC,\n" +
                            "                   CASE(?)\n" +
                            "                        WHEN 13 THEN \n" +
                            "                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked\n" +
                            "                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN \n" +
                            "                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress \n" +
                            "                    END END END ASC,\n" +
                            "                    CASE(?)\n" +
                            "                        WHEN 14 THEN \n" +
                            "                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked\n" +
                            "                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN \n" +
                            "                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress \n" +
                            "                        END END END DESC\n" +
                            "        \n" +
                            ") AS ClazzMemberWithClazzWorkProgress WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \n" +
                            "MAX(csn) FROM ClazzMember_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.clazzMemberUid \n" +
                            "AND rx), 0) \n" +
                            "AND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
                            "MAX(csn) FROM Comments_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.commentsUid \n" +
                            "AND rx), 0) \n" +
                            "AND commentsLCB != ?) OR ( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \n" +
                            "MAX(csn) FROM ClazzWorkSubmission_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.clazzWorkSubmissionUid \n" +
                            "AND rx), 0) \n" +
                            "AND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                            "MAX(csn) FROM Person_trk  \n" +
                            "WHERE  clientId = ? \n" +
                            "AND epk = \n" +
                            "ClazzMemberWithClazzWorkProgress.personUid \n" +
                            "AND rx), 0) \n" +
                            "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?"
            preparedStmt = con!!.prepareStatement(_sql)
            // Bindings follow the placeholder order in _sql. 1 is the uid in the
            // clazzWorkHasContent EXISTS check and 2 is the uid in the ClazzWork join, both the
            // same clazzWorkUid. 3 is the name pattern, 4 to 9 feed the six sort keys, and 10 to
            // 21 are four filter groups of three clientId slots. 22 and 23 are limit and offset.
            preparedStmt!!.setLong(1, clazzWorkUid)
            preparedStmt!!.setLong(2, clazzWorkUid)
            // The pattern is matched against firstNames, a space and lastName joined with ||. So
            // 'Jo%' finds first names starting with Jo, and '% S%' finds last names starting with
            // S. The caller must supply the wildcards.
            preparedStmt!!.setString(3, searchText)
            // sortOrder picks one of six CASE keys. 7 and 9 sort first names and last names
            // ascending, 8 and 10 sort them descending, 11 and 12 sort mProgress ascending and
            // descending, and 13 and 14 sort by the latest stage reached. Example for 13: a
            // submission marked at 900 sorts by 900, one finished at 600 but unmarked sorts by
            // 600, and with neither, mProgress is used. Any other value leaves every key constant.
            preparedStmt!!.setInt(4, sortOrder)
            preparedStmt!!.setInt(5, sortOrder)
            preparedStmt!!.setInt(6, sortOrder)
            preparedStmt!!.setInt(7, sortOrder)
            preparedStmt!!.setInt(8, sortOrder)
            preparedStmt!!.setInt(9, sortOrder)
            // The outer filter has four ORed groups, over ClazzMember, Comments,
            // ClazzWorkSubmission and Person, and each takes clientId three times. For a non-zero
            // clientId, a member row returns when any one of those entities passes its group. A
            // row without a comment or submission has NULL sequence numbers there, so those groups
            // are not true and the others decide.
            preparedStmt!!.setInt(10, clientId)
            preparedStmt!!.setInt(11, clientId)
            preparedStmt!!.setInt(12, clientId)
            preparedStmt!!.setInt(13, clientId)
            preparedStmt!!.setInt(14, clientId)
            preparedStmt!!.setInt(15, clientId)
            preparedStmt!!.setInt(16, clientId)
            preparedStmt!!.setInt(17, clientId)
            preparedStmt!!.setInt(18, clientId)
            preparedStmt!!.setInt(19, clientId)
            preparedStmt!!.setInt(20, clientId)
            preparedStmt!!.setInt(21, clientId)
            // limit 10 with offset 0 returns the first 10 filtered members, and offset 10 returns
            // the next 10.
            preparedStmt!!.setInt(22, limit)
            preparedStmt!!.setInt(23, offset)
            rs = preparedStmt!!.executeQuery()

            // Each result row becomes exactly one ClazzMemberWithClazzWorkProgress.
            while(rs!!.next()) {
                val _entity = ClazzMemberWithClazzWorkProgress()

                // mProgress is the sum of contentEntryProgressProgress over all active
                // ContentEntryProgress rows of the person, divided by the number of active
                // ClazzWorkContentJoin rows of the work. Example: values 100, 50 and 0 with 3
                // joined entries give 150 / 3 = 50. getFloat returns 0 when the SQL result is
                // NULL, as for a person with no progress rows.
                _entity.mProgress = rs!!.getFloat("mProgress")
                // clazzWorkHasContent depends only on the bound work uid, so it has the same value
                // in every row. It is true when at least one active join points at a ContentEntry
                // that is not ceInactive and has publik set.
                _entity.clazzWorkHasContent = rs!!.getBoolean("clazzWorkHasContent")
                // Person columns are copied flat, without null tracking. A member without a Person
                // row never reaches this point, because a NULL name turns the concatenation in the
                // LIKE test into NULL and the WHERE drops the row.
                _entity.personUid = rs!!.getLong("personUid")
                _entity.username = rs!!.getString("username")
                _entity.firstNames = rs!!.getString("firstNames")
                _entity.lastName = rs!!.getString("lastName")
                _entity.emailAddr = rs!!.getString("emailAddr")
                _entity.phoneNum = rs!!.getString("phoneNum")
                _entity.gender = rs!!.getInt("gender")
                _entity.active = rs!!.getBoolean("active")
                _entity.admin = rs!!.getBoolean("admin")
                _entity.personNotes = rs!!.getString("personNotes")
                _entity.fatherName = rs!!.getString("fatherName")
                _entity.fatherNumber = rs!!.getString("fatherNumber")
                _entity.motherName = rs!!.getString("motherName")
                _entity.motherNum = rs!!.getString("motherNum")
                _entity.dateOfBirth = rs!!.getLong("dateOfBirth")
                _entity.personAddress = rs!!.getString("personAddress")
                _entity.personOrgId = rs!!.getString("personOrgId")
                _entity.personGroupUid = rs!!.getLong("personGroupUid")
                _entity.personMasterChangeSeqNum = rs!!.getLong("personMasterChangeSeqNum")
                _entity.personLocalChangeSeqNum = rs!!.getLong("personLocalChangeSeqNum")
                _entity.personLastChangedBy = rs!!.getInt("personLastChangedBy")
                // An embedded entity is only attached when at least one of its columns is not null
                var _nullsMClazzMember = 0
                // The apply block fills a ClazzMember while a local counter, captured by the
                // lambda, counts NULL columns. takeIf keeps the object only when fewer than all 11
                // columns were NULL, and also stores it in mClazzMember. Since every row starts
                // from a ClazzMember row, the object is attached unless all 11 of that row's
                // columns are NULL.
                ClazzMember().apply {
                    val tmp_clazzMemberUid = rs!!.getLong("clazzMemberUid")
                    // wasNull is checked straight after its getLong, before the value is assigned,
                    // because it describes only the last column read.
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberUid = tmp_clazzMemberUid

                    val tmp_clazzMemberPersonUid = rs!!.getLong("clazzMemberPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberPersonUid = tmp_clazzMemberPersonUid

                    val tmp_clazzMemberClazzUid = rs!!.getLong("clazzMemberClazzUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberClazzUid = tmp_clazzMemberClazzUid

                    val tmp_clazzMemberDateJoined = rs!!.getLong("clazzMemberDateJoined")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberDateJoined = tmp_clazzMemberDateJoined

                    val tmp_clazzMemberDateLeft = rs!!.getLong("clazzMemberDateLeft")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberDateLeft = tmp_clazzMemberDateLeft

                    val tmp_clazzMemberRole = rs!!.getInt("clazzMemberRole")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberRole = tmp_clazzMemberRole

                    // getFloat gives 0 for NULL, so an attendance of 0 and a missing one differ
                    // only in this wasNull check.
                    val tmp_clazzMemberAttendancePercentage = rs!!.getFloat("clazzMemberAttendancePercentage")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage

                    val tmp_clazzMemberActive = rs!!.getBoolean("clazzMemberActive")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberActive = tmp_clazzMemberActive

                    val tmp_clazzMemberLocalChangeSeqNum = rs!!.getLong("clazzMemberLocalChangeSeqNum")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum

                    val tmp_clazzMemberMasterChangeSeqNum = rs!!.getLong("clazzMemberMasterChangeSeqNum")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum

                    val tmp_clazzMemberLastChangedBy = rs!!.getInt("clazzMemberLastChangedBy")
                    if(rs!!.wasNull()) {
                        _nullsMClazzMember++
                    }
                    clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy

                }.takeIf { _nullsMClazzMember < 11 }?.also { _entity.mClazzMember = it }

                // Counter for the 15 Comments columns of cm. When the member's person wrote no
                // matching private comment on the work, all 15 are NULL and mLatestPrivateComment
                // is left unset.
                var _nullsMLatestPrivateComment = 0
                Comments().apply {
                    val tmp_commentsUid = rs!!.getLong("commentsUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsUid = tmp_commentsUid

                    val tmp_commentsText = rs!!.getString("commentsText")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsText = tmp_commentsText

                    val tmp_commentsEntityType = rs!!.getInt("commentsEntityType")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsEntityType = tmp_commentsEntityType

                    val tmp_commentsEntityUid = rs!!.getLong("commentsEntityUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsEntityUid = tmp_commentsEntityUid

                    // commentsPublic is false for every comment attached here, because the cm join
                    // only picks comments whose commentsPublic casts to 0.
                    val tmp_commentsPublic = rs!!.getBoolean("commentsPublic")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsPublic = tmp_commentsPublic

                    val tmp_commentsStatus = rs!!.getInt("commentsStatus")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsStatus = tmp_commentsStatus

                    val tmp_commentsPersonUid = rs!!.getLong("commentsPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsPersonUid = tmp_commentsPersonUid

                    val tmp_commentsToPersonUid = rs!!.getLong("commentsToPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsToPersonUid = tmp_commentsToPersonUid

                    val tmp_commentsFlagged = rs!!.getBoolean("commentsFlagged")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsFlagged = tmp_commentsFlagged

                    // commentsInActive is likewise false for any attached comment, since the join
                    // requires it to cast to 0.
                    val tmp_commentsInActive = rs!!.getBoolean("commentsInActive")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsInActive = tmp_commentsInActive

                    val tmp_commentsDateTimeAdded = rs!!.getLong("commentsDateTimeAdded")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsDateTimeAdded = tmp_commentsDateTimeAdded

                    val tmp_commentsDateTimeUpdated = rs!!.getLong("commentsDateTimeUpdated")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsDateTimeUpdated = tmp_commentsDateTimeUpdated

                    val tmp_commentsMCSN = rs!!.getLong("commentsMCSN")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsMCSN = tmp_commentsMCSN

                    // commentsLCSN is the value the Comments group of the outer filter compared
                    // with Comments_trk.
                    val tmp_commentsLCSN = rs!!.getLong("commentsLCSN")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsLCSN = tmp_commentsLCSN

                    val tmp_commentsLCB = rs!!.getInt("commentsLCB")
                    if(rs!!.wasNull()) {
                        _nullsMLatestPrivateComment++
                    }
                    commentsLCB = tmp_commentsLCB

                }.takeIf { _nullsMLatestPrivateComment < 15 }?.also { _entity.mLatestPrivateComment = it }

                // Counter for the 16 columns of cws. A member who has no submission for this work
                // gives 16 NULLs, so mClazzWorkSubmission stays unset.
                var _nullsMClazzWorkSubmission = 0
                ClazzWorkSubmission().apply {
                    val tmp_clazzWorkSubmissionUid = rs!!.getLong("clazzWorkSubmissionUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionUid = tmp_clazzWorkSubmissionUid

                    val tmp_clazzWorkSubmissionClazzWorkUid = rs!!.getLong("clazzWorkSubmissionClazzWorkUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkUid

                    val tmp_clazzWorkSubmissionClazzMemberUid = rs!!.getLong("clazzWorkSubmissionClazzMemberUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzMemberUid

                    val tmp_clazzWorkSubmissionMarkerClazzMemberUid = rs!!.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionMarkerClazzMemberUid

                    val tmp_clazzWorkSubmissionMarkerPersonUid = rs!!.getLong("clazzWorkSubmissionMarkerPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionMarkerPersonUid

                    val tmp_clazzWorkSubmissionPersonUid = rs!!.getLong("clazzWorkSubmissionPersonUid")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionPersonUid

                    val tmp_clazzWorkSubmissionInactive = rs!!.getBoolean("clazzWorkSubmissionInactive")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionInactive

                    val tmp_clazzWorkSubmissionDateTimeStarted = rs!!.getLong("clazzWorkSubmissionDateTimeStarted")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionDateTimeStarted

                    val tmp_clazzWorkSubmissionDateTimeUpdated = rs!!.getLong("clazzWorkSubmissionDateTimeUpdated")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionDateTimeUpdated

                    val tmp_clazzWorkSubmissionDateTimeFinished = rs!!.getLong("clazzWorkSubmissionDateTimeFinished")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionDateTimeFinished

                    val tmp_clazzWorkSubmissionDateTimeMarked = rs!!.getLong("clazzWorkSubmissionDateTimeMarked")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionDateTimeMarked

                    // getString already returns null for NULL, but wasNull is still counted so
                    // that a row with all 16 columns NULL is recognised.
                    val tmp_clazzWorkSubmissionText = rs!!.getString("clazzWorkSubmissionText")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionText = tmp_clazzWorkSubmissionText

                    val tmp_clazzWorkSubmissionScore = rs!!.getInt("clazzWorkSubmissionScore")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionScore = tmp_clazzWorkSubmissionScore

                    val tmp_clazzWorkSubmissionMCSN = rs!!.getLong("clazzWorkSubmissionMCSN")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionMCSN

                    val tmp_clazzWorkSubmissionLCSN = rs!!.getLong("clazzWorkSubmissionLCSN")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionLCSN

                    val tmp_clazzWorkSubmissionLCB = rs!!.getInt("clazzWorkSubmissionLCB")
                    if(rs!!.wasNull()) {
                        _nullsMClazzWorkSubmission++
                    }
                    clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionLCB

                }.takeIf { _nullsMClazzWorkSubmission < 16 }?.also { _entity.mClazzWorkSubmission = it }

                // The entity is added only after all three nested objects have been decided.
                _result.add(_entity)
            }
        }catch(e: SQLException) {
            // Printed and rethrown wrapped in a RuntimeException, just as the other methods do.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closed in reverse order of opening, whether the loop finished or threw.
            rs?.close()
            preparedStmt?.close()
            con?.close()
        }
        // Holds one entry per returned member row, and is empty when none matched.
        return _result
    }

  /**
   * Runs the same member progress query as findStudentProgressByClazzWork, but as a suspend
   * function and with no LIMIT or OFFSET, so every matching member is returned. Null tracking uses
   * explicit counters and if blocks instead of apply and takeIf, with the same thresholds of 11,
   * 15 and 16.
   */
  public override suspend fun findStudentProgressByClazzWorkTest(
    clazzWorkUid: Long,
    sortOrder: Int,
    searchText: String?,
    clientId: Int,
  ): List<ClazzMemberWithClazzWorkProgress> {
    // The whole body is a try expression whose value is the list built inside. Any Throwable
    // escaping it, including the RuntimeException made from an SQLException, goes through rethrow.
    return try {
      var _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // The SQL ends after the filter, without LIMIT ? OFFSET ?, so it has 21 placeholders and
        // no paging values are bound.
        _stmt = _con!!.prepareStatement(
            """SELECT * FROM (

            SELECT 
                Person.*, ClazzMember.*, cws.*,
                (
                    (
                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) 
                        FROM ContentEntryProgress WHERE
                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1
                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid
                    ) 
                    /
                    (
                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                    )
    
                ) as mProgress,
            cm.*, 

            (SELECT CASE WHEN EXISTS (
                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin
                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid
                WHERE 
                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0
                    AND NOT ContentEntry.ceInactive
                    AND ContentEntry.publik 
                
                )
            THEN 1 ELSE 0 END) as clazzWorkHasContent

            
            FROM ClazzMember
                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?
                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
                LEFT JOIN Comments AS cm ON cm.commentsUid = (
                    SELECT Comments.commentsUid FROM Comments WHERE
                    Comments.commentsEntityType = 201
                    AND commentsEntityUid = ClazzWork.clazzWorkUid 
                    AND CAST(commentsInActive AS INTEGER) = 0 
                    AND CAST(commentsPublic AS INTEGER) = 0 
                    AND Comments.commentsPersonUid = Person.personUid
                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)
                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = 
                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE
                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid 
                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid
                    LIMIT 1)
            WHERE 
                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid
                    AND ClazzMember.clazzMemberRole = 1000 
                    AND Person.firstNames || ' ' || Person.lastName LIKE ? 
                    ORDER BY CASE(?)
                        WHEN 7 THEN Person.firstNames
                        WHEN 9 THEN Person.lastName
                        ELSE ''
                    END ASC,
                    CASE(?)
                        WHEN 8 THEN Person.firstNames
                        WHEN 10 THEN Person.lastName
                        ELSE ''
                    END DESC,
                    CASE(?)
                        WHEN 11 THEN mProgress
                        ELSE 0
                    END ASC,
                    CASE(?)
                        WHEN 12 THEN mProgress
                        ELSE 0
                    END DESC,
                   CASE(?)
                        WHEN 13 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                    END END END ASC,
                    CASE(?)
                        WHEN 14 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                        END END END DESC
        
) AS ClazzMemberWithClazzWorkProgress WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT 
MAX(csn) FROM Comments_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.commentsUid 
AND rx), 0) 
AND commentsLCB != ?) OR ( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkSubmission_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzWorkSubmissionUid 
AND rx), 0) 
AND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.personUid 
AND rx), 0) 
AND personLastChangedBy != ?))""")
        // Binding order: 1 and 2 are clazzWorkUid for the content check and the ClazzWork join, 3
        // is searchText, 4 to 9 are sortOrder, and 10 to 21 are clientId in four groups of three.
        _stmt.setLong(1, clazzWorkUid)
        _stmt.setLong(2, clazzWorkUid)
        _stmt.setString(3, searchText)
        _stmt.setInt(4, sortOrder)
        _stmt.setInt(5, sortOrder)
        _stmt.setInt(6, sortOrder)
        _stmt.setInt(7, sortOrder)
        _stmt.setInt(8, sortOrder)
        _stmt.setInt(9, sortOrder)
        _stmt.setInt(10, clientId)
        _stmt.setInt(11, clientId)
        _stmt.setInt(12, clientId)
        _stmt.setInt(13, clientId)
        _stmt.setInt(14, clientId)
        _stmt.setInt(15, clientId)
        _stmt.setInt(16, clientId)
        _stmt.setInt(17, clientId)
        _stmt.setInt(18, clientId)
        _stmt.setInt(19, clientId)
        _stmt.setInt(20, clientId)
        _stmt.setInt(21, clientId)
        // The statement runs once, and every row it returns is mapped because there is no LIMIT.
        _resultSet = _stmt.executeQuery() 
        while(_resultSet!!.next()) {
          val _tmpResult = ClazzMemberWithClazzWorkProgress()
          // mProgress and clazzWorkHasContent come from computed columns; getFloat reads a NULL
          // ratio as 0.
          _tmpResult.mProgress = _resultSet.getFloat("mProgress")
          _tmpResult.clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
                      // Person columns land flat on the result; a NULL reads as 0, false or null
                      // depending on type.
                      _tmpResult.personUid = _resultSet.getLong("personUid")
                      _tmpResult.username = _resultSet.getString("username")
                      _tmpResult.firstNames = _resultSet.getString("firstNames")
                      _tmpResult.lastName = _resultSet.getString("lastName")
                      _tmpResult.emailAddr = _resultSet.getString("emailAddr")
                      _tmpResult.phoneNum = _resultSet.getString("phoneNum")
                      _tmpResult.gender = _resultSet.getInt("gender")
                      _tmpResult.active = _resultSet.getBoolean("active")
                      _tmpResult.admin = _resultSet.getBoolean("admin")
                      _tmpResult.personNotes = _resultSet.getString("personNotes")
                      _tmpResult.fatherName = _resultSet.getString("fatherName")
                      _tmpResult.fatherNumber = _resultSet.getString("fatherNumber")
                      _tmpResult.motherName = _resultSet.getString("motherName")
                      _tmpResult.motherNum = _resultSet.getString("motherNum")
                      _tmpResult.dateOfBirth = _resultSet.getLong("dateOfBirth")
                      _tmpResult.personAddress = _resultSet.getString("personAddress")
                      _tmpResult.personOrgId = _resultSet.getString("personOrgId")
                      _tmpResult.personGroupUid = _resultSet.getLong("personGroupUid")
                      _tmpResult.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                      _tmpResult.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                      _tmpResult.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
                                // Counter and temporaries for the 11 ClazzMember columns. Each
                                // temporary is declared without a value and set by the get right
                                // after it.
                                var _mClazzMember_nullFieldCount: Int = 0
            var _mClazzMember_ktUidValue: Long
            _mClazzMember_ktUidValue = _resultSet.getLong("clazzMemberUid")
            // As before, this wasNull must come straight after its get, since it describes only
            // the latest column read.
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktPersonUidValue: Long
            _mClazzMember_ktPersonUidValue = _resultSet.getLong("clazzMemberPersonUid")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktClazzUidValue: Long
            _mClazzMember_ktClazzUidValue = _resultSet.getLong("clazzMemberClazzUid")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktDateJoinedValue: Long
            _mClazzMember_ktDateJoinedValue = _resultSet.getLong("clazzMemberDateJoined")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktDateLeftValue: Long
            _mClazzMember_ktDateLeftValue = _resultSet.getLong("clazzMemberDateLeft")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktRoleValue: Int
            _mClazzMember_ktRoleValue = _resultSet.getInt("clazzMemberRole")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktAttendancePercentage_getValue: Float
            _mClazzMember_ktAttendancePercentage_getValue = _resultSet.getFloat("clazzMemberAttendancePercentage")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktActive_getValue: Boolean
            _mClazzMember_ktActive_getValue = _resultSet.getBoolean("clazzMemberActive")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktLocalChangeSeqNumValue: Long
            _mClazzMember_ktLocalChangeSeqNumValue = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktMasterChangeSeqNumValue: Long
            _mClazzMember_ktMasterChangeSeqNumValue = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            var _mClazzMember_ktLastChangedBy_getValue: Int
            _mClazzMember_ktLastChangedBy_getValue = _resultSet.getInt("clazzMemberLastChangedBy")
            if(_resultSet.wasNull()) {
              _mClazzMember_nullFieldCount++
            }
            // Example: if only clazzMemberUid is non-null, the count is 10, below 11. A
            // ClazzMember is then created and all 11 fields are set, the other ten to 0 or false.
            if(_mClazzMember_nullFieldCount < 11) {
              // The null test creates the ClazzMember only when _tmpResult does not already hold
              // one, and keeps an existing instance.
              if(_tmpResult.mClazzMember == null) {
                _tmpResult.mClazzMember = ClazzMember()
              }
              _tmpResult.mClazzMember!!.clazzMemberUid = _mClazzMember_ktUidValue
              _tmpResult.mClazzMember!!.clazzMemberPersonUid = _mClazzMember_ktPersonUidValue
              _tmpResult.mClazzMember!!.clazzMemberClazzUid = _mClazzMember_ktClazzUidValue
              _tmpResult.mClazzMember!!.clazzMemberDateJoined = _mClazzMember_ktDateJoinedValue
              _tmpResult.mClazzMember!!.clazzMemberDateLeft = _mClazzMember_ktDateLeftValue
              _tmpResult.mClazzMember!!.clazzMemberRole = _mClazzMember_ktRoleValue
              _tmpResult.mClazzMember!!.clazzMemberAttendancePercentage = _mClazzMember_ktAttendancePercentage_getValue
              _tmpResult.mClazzMember!!.clazzMemberActive = _mClazzMember_ktActive_getValue
              _tmpResult.mClazzMember!!.clazzMemberLocalChangeSeqNum = _mClazzMember_ktLocalChangeSeqNumValue
              _tmpResult.mClazzMember!!.clazzMemberMasterChangeSeqNum = _mClazzMember_ktMasterChangeSeqNumValue
              _tmpResult.mClazzMember!!.clazzMemberLastChangedBy = _mClazzMember_ktLastChangedBy_getValue
            }
                                // Counter for the 15 Comments columns from the cm join.
                                var _mLatestPrivateComment_nullFieldCount: Int = 0
            var _mLatestPrivateComment_ktUidValue: Long
            _mLatestPrivateComment_ktUidValue = _resultSet.getLong("commentsUid")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktText_getValue: String?
            _mLatestPrivateComment_ktText_getValue = _resultSet.getString("commentsText")
            // commentsText reads as null for NULL anyway, but wasNull is still counted so that 15
            // NULLs can be detected.
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktEntityTypeValue: Int
            _mLatestPrivateComment_ktEntityTypeValue = _resultSet.getInt("commentsEntityType")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktEntityUidValue: Long
            _mLatestPrivateComment_ktEntityUidValue = _resultSet.getLong("commentsEntityUid")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktPublicValue: Boolean
            _mLatestPrivateComment_ktPublicValue = _resultSet.getBoolean("commentsPublic")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktStatusValue: Int
            _mLatestPrivateComment_ktStatusValue = _resultSet.getInt("commentsStatus")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktPersonUidValue: Long
            _mLatestPrivateComment_ktPersonUidValue = _resultSet.getLong("commentsPersonUid")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktToPersonUidValue: Long
            _mLatestPrivateComment_ktToPersonUidValue = _resultSet.getLong("commentsToPersonUid")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktFlagged_getValue: Boolean
            _mLatestPrivateComment_ktFlagged_getValue = _resultSet.getBoolean("commentsFlagged")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktInActiveValue: Boolean
            _mLatestPrivateComment_ktInActiveValue = _resultSet.getBoolean("commentsInActive")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktDateTimeAddedValue: Long
            _mLatestPrivateComment_ktDateTimeAddedValue = _resultSet.getLong("commentsDateTimeAdded")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktDateTimeUpdatedValue: Long
            _mLatestPrivateComment_ktDateTimeUpdatedValue = _resultSet.getLong("commentsDateTimeUpdated")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktMCSNValue: Long
            _mLatestPrivateComment_ktMCSNValue = _resultSet.getLong("commentsMCSN")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktLCSNValue: Long
            _mLatestPrivateComment_ktLCSNValue = _resultSet.getLong("commentsLCSN")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktLCBValue: Int
            _mLatestPrivateComment_ktLCBValue = _resultSet.getInt("commentsLCB")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            // Fewer than 15 NULLs means the cm join found a comment. With no private comment by
            // this person on the work, all 15 are NULL and mLatestPrivateComment stays unset.
            if(_mLatestPrivateComment_nullFieldCount < 15) {
              if(_tmpResult.mLatestPrivateComment == null) {
                _tmpResult.mLatestPrivateComment = Comments()
              }
              _tmpResult.mLatestPrivateComment!!.commentsUid = _mLatestPrivateComment_ktUidValue
              _tmpResult.mLatestPrivateComment!!.commentsText = _mLatestPrivateComment_ktText_getValue
              _tmpResult.mLatestPrivateComment!!.commentsEntityType = _mLatestPrivateComment_ktEntityTypeValue
              _tmpResult.mLatestPrivateComment!!.commentsEntityUid = _mLatestPrivateComment_ktEntityUidValue
              _tmpResult.mLatestPrivateComment!!.commentsPublic = _mLatestPrivateComment_ktPublicValue
              _tmpResult.mLatestPrivateComment!!.commentsStatus = _mLatestPrivateComment_ktStatusValue
              _tmpResult.mLatestPrivateComment!!.commentsPersonUid = _mLatestPrivateComment_ktPersonUidValue
              _tmpResult.mLatestPrivateComment!!.commentsToPersonUid = _mLatestPrivateComment_ktToPersonUidValue
              _tmpResult.mLatestPrivateComment!!.commentsFlagged = _mLatestPrivateComment_ktFlagged_getValue
              _tmpResult.mLatestPrivateComment!!.commentsInActive = _mLatestPrivateComment_ktInActiveValue
              _tmpResult.mLatestPrivateComment!!.commentsDateTimeAdded = _mLatestPrivateComment_ktDateTimeAddedValue
              _tmpResult.mLatestPrivateComment!!.commentsDateTimeUpdated = _mLatestPrivateComment_ktDateTimeUpdatedValue
              _tmpResult.mLatestPrivateComment!!.commentsMCSN = _mLatestPrivateComment_ktMCSNValue
              _tmpResult.mLatestPrivateComment!!.commentsLCSN = _mLatestPrivateComment_ktLCSNValue
              _tmpResult.mLatestPrivateComment!!.commentsLCB = _mLatestPrivateComment_ktLCBValue
            }
                                // Counter for the 16 submission columns from the cws join.
                                var _mClazzWorkSubmission_nullFieldCount: Int = 0
            var _mClazzWorkSubmission_ktUidValue: Long
            _mClazzWorkSubmission_ktUidValue = _resultSet.getLong("clazzWorkSubmissionUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktClazzWorkUidValue: Long
            _mClazzWorkSubmission_ktClazzWorkUidValue = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktClazzMemberUidValue: Long
            _mClazzWorkSubmission_ktClazzMemberUidValue = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktMarkerClazzMemberUidValue: Long
            _mClazzWorkSubmission_ktMarkerClazzMemberUidValue = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktMarkerPersonUidValue: Long
            _mClazzWorkSubmission_ktMarkerPersonUidValue = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktPersonUidValue: Long
            _mClazzWorkSubmission_ktPersonUidValue = _resultSet.getLong("clazzWorkSubmissionPersonUid")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktInactive_getValue: Boolean
            _mClazzWorkSubmission_ktInactive_getValue = _resultSet.getBoolean("clazzWorkSubmissionInactive")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktDateTimeStartedValue: Long
            _mClazzWorkSubmission_ktDateTimeStartedValue = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktDateTimeUpdatedValue: Long
            _mClazzWorkSubmission_ktDateTimeUpdatedValue = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktDateTimeFinishedValue: Long
            _mClazzWorkSubmission_ktDateTimeFinishedValue = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktDateTimeMarkedValue: Long
            _mClazzWorkSubmission_ktDateTimeMarkedValue = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktTextValue: String?
            _mClazzWorkSubmission_ktTextValue = _resultSet.getString("clazzWorkSubmissionText")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktScoreValue: Int
            _mClazzWorkSubmission_ktScoreValue = _resultSet.getInt("clazzWorkSubmissionScore")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktMCSNValue: Long
            _mClazzWorkSubmission_ktMCSNValue = _resultSet.getLong("clazzWorkSubmissionMCSN")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktLCSNValue: Long
            _mClazzWorkSubmission_ktLCSNValue = _resultSet.getLong("clazzWorkSubmissionLCSN")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            var _mClazzWorkSubmission_ktLCBValue: Int
            _mClazzWorkSubmission_ktLCBValue = _resultSet.getInt("clazzWorkSubmissionLCB")
            if(_resultSet.wasNull()) {
              _mClazzWorkSubmission_nullFieldCount++
            }
            // A count below 16 means at least one submission column is non-null. A member with no
            // submission for the work gives exactly 16.
            if(_mClazzWorkSubmission_nullFieldCount < 16) {
              if(_tmpResult.mClazzWorkSubmission == null) {
                _tmpResult.mClazzWorkSubmission = ClazzWorkSubmission()
              }
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionUid = _mClazzWorkSubmission_ktUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid = _mClazzWorkSubmission_ktClazzWorkUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid = _mClazzWorkSubmission_ktClazzMemberUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid = _mClazzWorkSubmission_ktMarkerClazzMemberUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid = _mClazzWorkSubmission_ktMarkerPersonUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionPersonUid = _mClazzWorkSubmission_ktPersonUidValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionInactive = _mClazzWorkSubmission_ktInactive_getValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted = _mClazzWorkSubmission_ktDateTimeStartedValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated = _mClazzWorkSubmission_ktDateTimeUpdatedValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished = _mClazzWorkSubmission_ktDateTimeFinishedValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked = _mClazzWorkSubmission_ktDateTimeMarkedValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionText = _mClazzWorkSubmission_ktTextValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionScore = _mClazzWorkSubmission_ktScoreValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionMCSN = _mClazzWorkSubmission_ktMCSNValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionLCSN = _mClazzWorkSubmission_ktLCSNValue
              _tmpResult.mClazzWorkSubmission!!.clazzWorkSubmissionLCB = _mClazzWorkSubmission_ktLCBValue
            }
          // Each mapped row is appended in result-set order.
          _result.add(_tmpResult)
        }
      }catch(_e: SQLException) {
        // Printed and wrapped; the outer catch then passes this RuntimeException through rethrow
        // unchanged.
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
            // Reverse-order closing runs before the try expression yields _result.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
      }
      // This value of the inner try becomes the value of the outer try and is what the function
      // returns.
      _result
    }catch(_e: Throwable) {
// rethrow leaves a RuntimeException as it is and wraps any other Throwable, so the caller sees
// only unchecked exceptions.
throw rethrow(_e)
    }
  }

    /**
     * Loads one active ClazzWork together with one ClazzMember chosen by uid, that member's
     * Person, and the member's newest active submission for the work. It returns null when the
     * work uid is not found, the work is inactive, or the filter drops the row. The ClazzMember
     * columns are copied onto the result itself, while ClazzWork, submission and Person become
     * nested objects under the NULL-count rule.
     */
    override suspend fun findClazzMemberWithAndSubmissionWithPerson(clazzWorkUid: Long,
            clazzMemberUid: Long, clientId: Int):
            ClazzMemberAndClazzWorkWithSubmission? {
        // The outer try catches any Throwable and hands it to rethrow, so the RuntimeException
        // made in the inner catch reaches the caller unchanged.
        try
        {
            var _result: ClazzMemberAndClazzWorkWithSubmission? = null
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try
            {
                _con = _db.openConnection()
                // ClazzMember is joined on the bound uid alone, with no condition tying it to the
                // work, and Person follows from that member. The submission subquery takes the
                // member's submission for the work with the latest
                // clazzWorkSubmissionDateTimeStarted among those whose clazzWorkSubmissionInactive
                // casts to 0. The outer filter ORs four groups, for ClazzWork,
                // ClazzWorkSubmission, Person and ClazzMember.
                _stmt =
                    _con.prepareStatement("SELECT * FROM (\n\n            SELECT ClazzWork.*, ClazzWorkSubmission.*, ClazzMember.*, Person.*\n             FROM ClazzWork\n            LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid = ?\n            LEFT JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid \n            LEFT JOIN ClazzWorkSubmission ON ClazzWorkSubmission.clazzWorkSubmissionUid = \n                (\n                SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission \n                WHERE ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n                AND CAST(ClazzWorkSubmission.clazzWorkSubmissionInactive AS INTEGER) = 0\n                AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n                )\n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkUid = ?\n            AND CAST(clazzWorkActive as INTEGER) = 1\n                \n) AS ClazzMemberAndClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?) OR ( ? = 0 OR clazzWorkSubmissionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
                // 1 is clazzMemberUid for the member join and 2 is the work uid in WHERE. 3 to 14
                // are four filter groups of three clientId slots, in the order ClazzWork,
                // submission, Person, ClazzMember.
                _stmt.setLong(1, clazzMemberUid)
                _stmt.setLong(2, clazzWorkUid)
                _stmt.setInt(3, clientId)
                _stmt.setInt(4, clientId)
                _stmt.setInt(5, clientId)
                _stmt.setInt(6, clientId)
                _stmt.setInt(7, clientId)
                _stmt.setInt(8, clientId)
                _stmt.setInt(9, clientId)
                _stmt.setInt(10, clientId)
                _stmt.setInt(11, clientId)
                _stmt.setInt(12, clientId)
                _stmt.setInt(13, clientId)
                _stmt.setInt(14, clientId)
                _resultSet = _stmt.executeQuery()
                // Only the first row is mapped; with no row, _result stays null.
                if(_resultSet.next())
                {
                    // The member columns are read without NULL counting and set directly on the
                    // result. When no ClazzMember has the uid, these fields become 0 and false.
                    val _result_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                    val _result_clazzMemberPersonUid =
                        _resultSet.getLong("clazzMemberPersonUid")
                    val _result_clazzMemberClazzUid =
                        _resultSet.getLong("clazzMemberClazzUid")
                    val _result_clazzMemberDateJoined =
                        _resultSet.getLong("clazzMemberDateJoined")
                    val _result_clazzMemberDateLeft =
                        _resultSet.getLong("clazzMemberDateLeft")
                    val _result_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                    val _result_clazzMemberAttendancePercentage =
                        _resultSet.getFloat("clazzMemberAttendancePercentage")
                    val _result_clazzMemberActive =
                        _resultSet.getBoolean("clazzMemberActive")
                    val _result_clazzMemberLCSN =
                        _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                    val _result_clazzMemberMCSN =
                        _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                    val _result_clazzMemberLCB =
                        _resultSet.getInt("clazzMemberLastChangedBy")
                    // The result object is created only once a row exists, so an empty result
                    // yields null instead of an empty object.
                    _result = ClazzMemberAndClazzWorkWithSubmission()
                    _result.clazzMemberUid = _result_clazzMemberUid
                    _result.clazzMemberPersonUid = _result_clazzMemberPersonUid
                    _result.clazzMemberClazzUid = _result_clazzMemberClazzUid
                    _result.clazzMemberDateJoined = _result_clazzMemberDateJoined
                    _result.clazzMemberDateLeft = _result_clazzMemberDateLeft
                    _result.clazzMemberRole = _result_clazzMemberRole
                    _result.clazzMemberAttendancePercentage =
                        _result_clazzMemberAttendancePercentage
                    _result.clazzMemberActive = _result_clazzMemberActive
                    _result.clazzMemberLocalChangeSeqNum = _result_clazzMemberLCSN
                    _result.clazzMemberMasterChangeSeqNum = _result_clazzMemberMCSN
                    _result.clazzMemberLastChangedBy = _result_clazzMemberLCB
                    // Embedded entities are only created when at least one of their columns is non-null
                    var _clazzWorkIsAllNull = 0
                    // Each of the 17 ClazzWork reads is followed by a wasNull check on that same
                    // column, adding to the counter.
                    val _result_clazzWork_clazzWorkUid =
                        _resultSet.getLong("clazzWorkUid")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkCreatorPersonUid =
                            _resultSet.getLong("clazzWorkCreatorPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkClazzUid =
                        _resultSet.getLong("clazzWorkClazzUid")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkTitle =
                        _resultSet.getString("clazzWorkTitle")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkCreatedDate =
                        _resultSet.getLong("clazzWorkCreatedDate")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkStartDateTime =
                            _resultSet.getLong("clazzWorkStartDateTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkStartTime =
                            _resultSet.getLong("clazzWorkStartTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkDueTime =
                            _resultSet.getLong("clazzWorkDueTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkDueDateTime =
                            _resultSet.getLong("clazzWorkDueDateTime")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkSubmissionType =
                        _resultSet.getInt("clazzWorkSubmissionType")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkCommentsEnabled =
                            _resultSet.getBoolean("clazzWorkCommentsEnabled")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkMaximumScore =
                        _resultSet.getInt("clazzWorkMaximumScore")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkInstructions =
                            _resultSet.getString("clazzWorkInstructions")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val _result_clazzWork_clazzWorkActive =
                        _resultSet.getBoolean("clazzWorkActive")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    val
                            _result_clazzWork_clazzWorkLastChangedBy =
                            _resultSet.getInt("clazzWorkLastChangedBy")
                    if(_resultSet.wasNull())
                    {
                        _clazzWorkIsAllNull = _clazzWorkIsAllNull + 1
                    }
                    // The inner WHERE requires clazzWorkUid to equal the bound uid, so that column
                    // is never NULL in a returned row. The count therefore stays below 17, and
                    // clazzWork is attached whenever a row comes back.
                    if(_clazzWorkIsAllNull < 17)
                    {
                        // The null check keeps an existing clazzWork object and creates one only
                        // when none is present.
                        if((_result.clazzWork) == null)
                        {
                            _result.clazzWork = ClazzWork()
                        }
                        _result.clazzWork!!.clazzWorkUid = _result_clazzWork_clazzWorkUid
                        _result.clazzWork!!.clazzWorkCreatorPersonUid =
                                _result_clazzWork_clazzWorkCreatorPersonUid
                        _result.clazzWork!!.clazzWorkClazzUid = _result_clazzWork_clazzWorkClazzUid
                        _result.clazzWork!!.clazzWorkTitle = _result_clazzWork_clazzWorkTitle
                        _result.clazzWork!!.clazzWorkCreatedDate =
                                _result_clazzWork_clazzWorkCreatedDate
                        _result.clazzWork!!.clazzWorkStartDateTime =
                                _result_clazzWork_clazzWorkStartDateTime
                        _result.clazzWork!!.clazzWorkStartTime =
                                _result_clazzWork_clazzWorkStartTime
                        _result.clazzWork!!.clazzWorkDueTime =
                                _result_clazzWork_clazzWorkDueTime
                        _result.clazzWork!!.clazzWorkDueDateTime =
                                _result_clazzWork_clazzWorkDueDateTime
                        _result.clazzWork!!.clazzWorkSubmissionType =
                                _result_clazzWork_clazzWorkSubmissionType
                        _result.clazzWork!!.clazzWorkCommentsEnabled =
                                _result_clazzWork_clazzWorkCommentsEnabled
                        _result.clazzWork!!.clazzWorkMaximumScore =
                                _result_clazzWork_clazzWorkMaximumScore
                        _result.clazzWork!!.clazzWorkInstructions =
                                _result_clazzWork_clazzWorkInstructions
                        _result.clazzWork!!.clazzWorkActive =
                                _result_clazzWork_clazzWorkActive
                        _result.clazzWork!!.clazzWorkLocalChangeSeqNum =
                                _result_clazzWork_clazzWorkLocalChangeSeqNum
                        _result.clazzWork!!.clazzWorkMasterChangeSeqNum =
                                _result_clazzWork_clazzWorkMasterChangeSeqNum
                        _result.clazzWork!!.clazzWorkLastChangedBy =
                                _result_clazzWork_clazzWorkLastChangedBy
                    }
                    // Counter for the 16 submission columns. When the member has no active
                    // submission for the work, the subquery yields NULL, the LEFT JOIN matches
                    // nothing, and all 16 columns are NULL.
                    var _submissionIsAllNull = 0
                    val
                            _result_submission_clazzWorkSubmissionUid =
                            _resultSet.getLong("clazzWorkSubmissionUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionClazzWorkUid =
                            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionClazzMemberUid =
                            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMarkerClazzMemberUid =
                            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMarkerPersonUid =
                            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionPersonUid =
                            _resultSet.getLong("clazzWorkSubmissionPersonUid")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionInactive =
                            _resultSet.getBoolean("clazzWorkSubmissionInactive")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeStarted =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeUpdated =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeFinished =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionDateTimeMarked =
                            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionText =
                            _resultSet.getString("clazzWorkSubmissionText")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionScore =
                            _resultSet.getInt("clazzWorkSubmissionScore")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionMCSN =
                            _resultSet.getLong("clazzWorkSubmissionMCSN")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionLCSN =
                            _resultSet.getLong("clazzWorkSubmissionLCSN")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    val
                            _result_submission_clazzWorkSubmissionLCB =
                            _resultSet.getInt("clazzWorkSubmissionLCB")
                    if(_resultSet.wasNull())
                    {
                        _submissionIsAllNull = _submissionIsAllNull + 1
                    }
                    // Example: an active submission scored 0 has non-null uid and score columns,
                    // so the count stays below 16 and submission is set with score 0.
                    if(_submissionIsAllNull < 16)
                    {
                        if((_result.submission) == null)
                        {
                            _result.submission = ClazzWorkSubmission()
                        }
                        _result.submission!!.clazzWorkSubmissionUid =
                                _result_submission_clazzWorkSubmissionUid
                        _result.submission!!.clazzWorkSubmissionClazzWorkUid =
                                _result_submission_clazzWorkSubmissionClazzWorkUid
                        _result.submission!!.clazzWorkSubmissionClazzMemberUid =
                                _result_submission_clazzWorkSubmissionClazzMemberUid
                        _result.submission!!.clazzWorkSubmissionMarkerClazzMemberUid =
                                _result_submission_clazzWorkSubmissionMarkerClazzMemberUid
                        _result.submission!!.clazzWorkSubmissionMarkerPersonUid =
                                _result_submission_clazzWorkSubmissionMarkerPersonUid
                        _result.submission!!.clazzWorkSubmissionPersonUid =
                                _result_submission_clazzWorkSubmissionPersonUid
                        _result.submission!!.clazzWorkSubmissionInactive =
                                _result_submission_clazzWorkSubmissionInactive
                        _result.submission!!.clazzWorkSubmissionDateTimeStarted =
                                _result_submission_clazzWorkSubmissionDateTimeStarted
                        _result.submission!!.clazzWorkSubmissionDateTimeUpdated =
                                _result_submission_clazzWorkSubmissionDateTimeUpdated
                        _result.submission!!.clazzWorkSubmissionDateTimeFinished =
                                _result_submission_clazzWorkSubmissionDateTimeFinished
                        _result.submission!!.clazzWorkSubmissionDateTimeMarked =
                                _result_submission_clazzWorkSubmissionDateTimeMarked
                        _result.submission!!.clazzWorkSubmissionText =
                                _result_submission_clazzWorkSubmissionText
                        _result.submission!!.clazzWorkSubmissionScore =
                                _result_submission_clazzWorkSubmissionScore
                        _result.submission!!.clazzWorkSubmissionMCSN =
                                _result_submission_clazzWorkSubmissionMCSN
                        _result.submission!!.clazzWorkSubmissionLCSN =
                                _result_submission_clazzWorkSubmissionLCSN
                        _result.submission!!.clazzWorkSubmissionLCB =
                                _result_submission_clazzWorkSubmissionLCB
                    }
                    // Counter for the 21 Person columns reached through the member; a missing
                    // member or person gives 21 NULLs.
                    var _personIsAllNull = 0
                    val _result_person_uid = _resultSet.getLong("personUid")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_username = _resultSet.getString("username")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_firstNames = _resultSet.getString("firstNames")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_lastName = _resultSet.getString("lastName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_emailAddr = _resultSet.getString("emailAddr")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_phoneNum = _resultSet.getString("phoneNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_gender = _resultSet.getInt("gender")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_active = _resultSet.getBoolean("active")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_admin = _resultSet.getBoolean("admin")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personNotes = _resultSet.getString("personNotes")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_fatherName = _resultSet.getString("fatherName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_fatherNumber =
                        _resultSet.getString("fatherNumber")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_motherName =
                        _resultSet.getString("motherName")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_motherNum = _resultSet.getString("motherNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_dateOfBirth =
                        _resultSet.getLong("dateOfBirth")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personAddress =
                        _resultSet.getString("personAddress")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personOrgId =
                        _resultSet.getString("personOrgId")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personGroupUid =
                        _resultSet.getLong("personGroupUid")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personMasterCsn =
                        _resultSet.getLong("personMasterChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personLocalCsn =
                        _resultSet.getLong("personLocalChangeSeqNum")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    val _result_person_personLastChangedBy =
                        _resultSet.getInt("personLastChangedBy")
                    if(_resultSet.wasNull())
                    {
                        _personIsAllNull = _personIsAllNull + 1
                    }
                    // A count below 21 means the Person join matched, and the person object is
                    // then filled with all 21 values.
                    if(_personIsAllNull < 21)
                    {
                        if((_result.person) == null)
                        {
                            _result.person = Person()
                        }
                        _result.person!!.personUid = _result_person_uid
                        _result.person!!.username = _result_person_username
                        _result.person!!.firstNames = _result_person_firstNames
                        _result.person!!.lastName = _result_person_lastName
                        _result.person!!.emailAddr = _result_person_emailAddr
                        _result.person!!.phoneNum = _result_person_phoneNum
                        _result.person!!.gender = _result_person_gender
                        _result.person!!.active = _result_person_active
                        _result.person!!.admin = _result_person_admin
                        _result.person!!.personNotes = _result_person_personNotes
                        _result.person!!.fatherName = _result_person_fatherName
                        _result.person!!.fatherNumber = _result_person_fatherNumber
                        _result.person!!.motherName = _result_person_motherName
                        _result.person!!.motherNum = _result_person_motherNum
                        _result.person!!.dateOfBirth = _result_person_dateOfBirth
                        _result.person!!.personAddress = _result_person_personAddress
                        _result.person!!.personOrgId = _result_person_personOrgId
                        _result.person!!.personGroupUid = _result_person_personGroupUid
                        _result.person!!.personMasterChangeSeqNum =
                                _result_person_personMasterCsn
                        _result.person!!.personLocalChangeSeqNum =
                                _result_person_personLocalCsn
                        _result.person!!.personLastChangedBy =
                                _result_person_personLastChangedBy
                    }
                }
            }
            catch(_e: SQLException)
            {
                // Printed, then wrapped so that the outer catch can pass it on unchanged.
                _e.printStackTrace()
                throw RuntimeException(_e)
            }
            finally
            {
                // Closed in reverse order; each is null when the try failed before creating it.
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            // Returns null when no row passed, and otherwise the result with whichever nested
            // objects were attached.
            return _result
        }
        catch(_cause: Throwable)
        {
            // Anything else that was thrown leaves as an unchecked exception through rethrow.
            throw rethrow(_cause)
        }
    }

    // Returns all rows when clientId is 0, otherwise the rows changed since the client
    // last received them and not last changed by that client.
    public override suspend fun findAllTesting(clientId: Int) : List<ClazzWork>{
      // No clazzWorkActive test is applied, so inactive works are listed too. With clientId 0
      // every ClazzWork row is returned.
      val _result = mutableListOf<ClazzWork>()
      var _stmt: PreparedStatement? = null
      var _stmtConnection: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _stmtConnection = _db.openConnection()
        // The inner select is the whole table, aliased back to ClazzWork so that the filter's
        // subquery can refer to ClazzWork.clazzWorkUid.
        _stmt = _stmtConnection.prepareStatement("""SELECT * FROM (SELECT * FROM ClazzWork) AS ClazzWork WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWork.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?))""")
        // The three placeholders are the ? = 0 test, the clientId in ClazzWork_trk, and the
        // lastChangedBy comparison.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          // Properties are set straight from the result set inside apply, with no NULL tracking,
          // since each row is a ClazzWork row itself.
          val _entity  = ClazzWork().apply {
            clazzWorkUid = _resultSet.getLong("clazzWorkUid")
            clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
            clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
            clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
            clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
            clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
            clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
            clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
            clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
            clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
            clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
            clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
            clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
            clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
            clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
            clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
            clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
          }
          // Entities are appended in result-set order; no ORDER BY is given.
          _result.add(_entity)
        }
      }catch(s: SQLException) {
        // Printed and rethrown wrapped, like the other queries.
        s.printStackTrace()
        throw RuntimeException(s)
      }finally {
        _resultSet?.close()
        _stmt?.close()
        _stmtConnection?.close()
      }
      // Returns an empty list when no row passed the filter.
      return _result
    }

  // Runs the metrics query and maps each row to a ClazzWorkWithMetrics entity
  public override fun findClazzWorkWithMetricsByClazzWorkUid(
    clazzWorkUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkWithMetrics> {
    // Uses the same SQL body as findClazzWorkWithMetricsByClazzWorkUidAsync with LIMIT ? OFFSET ?
    // added, and returns every row rather than the first. The WHERE pins one work uid, so the list
    // holds at most as many entries as ClazzWork rows with that uid. It is not a suspend function.
    val _result = mutableListOf<ClazzWorkWithMetrics>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so a clientId of 0 returns the row unfiltered. Otherwise a row
      // is returned only if its local sequence number exceeds the highest csn that client has
      // received (rx) and someone else changed it last. COALESCE treats an untracked row as 0, so
      // a sequence number of 5 is sent.
      _stmt = _con.prepareStatement(
              """SELECT * FROM (

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?""")
      // _stmtParamIndex++ uses the current value and then adds one, so the calls bind positions 1
      // to 6 in order: uid, three clientId slots, limit, offset. A new placeholder in the SQL
      // needs a call inserted at the matching position.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, clazzWorkUid)
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      // Example: limit 1 with offset 0 returns the row if the filter kept it, while offset 1 then
      // returns nothing.
      _stmt.setInt(_stmtParamIndex++, (limit))
      _stmt.setInt(_stmtParamIndex++, (offset))
      _resultSet = _stmt.executeQuery()
      // Each row is mapped straight from the result set, without temporaries.
      while(_resultSet.next()) {
        val _entity = ClazzWorkWithMetrics()
        // The COUNT columns are never NULL, and the three literal-0 columns always read as 0.
        _entity.totalStudents = _resultSet.getInt("totalStudents")
        _entity.submittedStudents = _resultSet.getInt("submittedStudents")
        _entity.notSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        _entity.completedStudents = _resultSet.getInt("completedStudents")
        _entity.markedStudents = _resultSet.getInt("markedStudents")
        _entity.firstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        _entity.clazzTimeZone = _resultSet.getString("clazzTimeZone")
        _entity.clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        _entity.clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        _entity.clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        _entity.clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        _entity.clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        _entity.clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        _entity.clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        _entity.clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        _entity.clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        _entity.clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        _entity.clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        _entity.clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        _entity.clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        _entity.clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        _entity.clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        _entity.clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        _entity.clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        // Appended in result-set order; the list is empty when the uid is unknown, the work is
        // inactive, or the row was filtered out.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Printed and rethrown as a RuntimeException with the SQLException as cause.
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
   * ClazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson, with the change filter on the
   * local change sequence numbers of the work, the submission and the person.
   */
  public override suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(
    clazzWorkUid: Long,
    personUid: Long,
    clientId: Int,
  ): PersonWithClazzWorkAndSubmission? {
    // The three *ToClose variables are set right after each resource is created, so the finally
    // closes whatever was opened even if a later step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Opening inside the try lets an SQLException from here go through the same print-and-wrap
      // catch.
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner SQL is the shared constant from ClazzWorkDao_JdbcKt, wrapped as a derived table
      // named PersonWithClazzWorkAndSubmission so that the filter can name its columns. The filter
      // ORs three groups, for ClazzWork, ClazzWorkSubmission and Person.
      val _stmt = _con.prepareStatement("SELECT * FROM (" +
          ClazzWorkDao_JdbcKt.FIND_CLAZZ_ENROLMENT_WITH_AND_SUBMISSION_WITH_PERSON_SQL +
          ") AS PersonWithClazzWorkAndSubmission WHERE (( ? = 0 OR PersonWithClazzWorkAndSubmission.clazzWorkLocalChangeSeqNum > COALESCE((SELECT MAX(csn) FROM ClazzWork_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.clazzWorkUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.clazzWorkLastChangedBy != ?) OR ( ? = 0 OR PersonWithClazzWorkAndSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT MAX(csn) FROM ClazzWorkSubmission_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.clazzWorkSubmissionUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR PersonWithClazzWorkAndSubmission.personLocalChangeSeqNum > COALESCE((SELECT MAX(csn) FROM Person_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.personUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders 1 and 2 must be the first two ? in the constant's text, taking personUid and
      // then clazzWorkUid. The filter placeholders all come after the closing parenthesis.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzWorkUid)
      // Placeholders 3 to 11 are the nine clientId slots, three per filter group; adding a group
      // means extending the range by three.
      for(_index in 3..11) {
        _stmt.setInt(_index, clientId)
      }
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped, by the readPersonWithClazzWorkAndSubmission extension on
      // ResultSet. Returning inside the try still runs the finally, which closes the result set
      // after reading is done.
      return if(_resultSet.next()) _resultSet.readPersonWithClazzWorkAndSubmission() else null
    } catch(_e: SQLException) {
      // Printed and wrapped; the finally still closes what was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order; each is null when its resource was never created.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * A RuntimeException passes through as it is, so one already wrapped from an SQLException is not
   * wrapped twice. Any other Throwable, checked exceptions and Errors included, becomes the cause
   * of a new RuntimeException.
   */
  private fun rethrow(thrown: Throwable): RuntimeException = thrown as? RuntimeException ?: RuntimeException(thrown)
}
