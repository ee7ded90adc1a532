/*
 * Reads class work records over JDBC for one requesting client, either alone or joined with
 * submissions, class members, people, private comments and progress metrics. Each method opens its
 * own connection from the database handle and prepares a query whose inner SELECT is wrapped as a
 * derived table, filtered against change-tracking tables. It binds parameters by position and maps
 * each row onto entity objects by column name. Joined child entities are attached only when at
 * least one of their columns is non-NULL. Resources are closed in a finally block, and any
 * SQLException is printed and rethrown as RuntimeException.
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

/**
 * Implements ClazzWorkDao_KtorHelperMaster by running SQL directly through JDBC. The only instance
 * state is the database handle. Each method gets a fresh Connection, uses it for a single prepared
 * statement and closes it before it returns or throws. No connection is held between calls, so the
 * methods can be called in any order with no setup beyond construction. Each query sees whatever
 * the database holds at the moment it runs.
 */
class ClazzWorkDao_KtorHelperMaster_JdbcKt : ClazzWorkDao_KtorHelperMaster{
  /**
   * Source of every Connection used in this class. It is assigned once in the constructor and
   * never replaced, so all queries go to the same database.
   */
  private val _db: DoorDatabase

  /**
   * Secondary constructor: it calls the no-argument super constructor and then stores db. The val
   * _db has no initializer, so this assignment is the only place it gets its value. Any further
   * constructor would have to assign it as well, or the class would not compile.
   */
  constructor(db: DoorDatabase) : super() {
    this._db = db
  }

  /**
   * Returns the ClazzWork with this uid only while its active flag is set. It returns null when no
   * such row exists or the change filter drops it. Although declared suspend, the body contains no
   * suspending call, so every JDBC call runs on the caller's thread until it completes.
   */
  public override suspend fun findByUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWork? {
    var _result: ClazzWork? = null
    // The three ToClose holders start as null and each is set right after its resource is
    // obtained, so the finally block closes exactly what was opened. For example, if
    // prepareStatement throws, only _conToClose is non-null and only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer WHERE is the change filter used throughout this class. Since AND binds tighter
      // than OR, it reads: clientId is 0, or (the master change number exceeds the largest csn in
      // ClazzWork_trk for this client and uid with rx set, defaulting to 0, and the row was not
      // last changed by this client). Example: clientId 0 keeps every active row. With clientId
      // 42, a master number of 10, a tracked maximum of 7 and lastChangedBy 5, the row is kept; if
      // lastChangedBy were 42, or the tracked maximum 10, it would be dropped.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork WHERE clazzWorkUid = ?  AND CAST(clazzWorkActive AS INTEGER) = 1) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders are positional, so these calls must follow the order of the ? marks in the
      // SQL text. First comes the uid inside the derived table, then clientId three times: for the
      // zero test, the tracker lookup and the lastChangedBy comparison. Moving a condition in the
      // string without moving its setter binds values to the wrong placeholders.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped and any further rows are ignored. When the query returns
      // nothing, _result keeps its initial null, and that is what the method returns.
      if(_resultSet.next()) {
        // Columns are read by name, so the column order produced by SELECT * does not matter, but
        // each name must exist in the result or the getter throws SQLException. For SQL NULL,
        // getLong, getInt and getBoolean return 0 or false while getString returns null. So a NULL
        // due date becomes 0, while a NULL title stays null.
        val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWork()
        _entity.clazzWorkUid = tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = tmp_clazzWorkInstructions
        _entity.clazzWorkActive = tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in the reverse order of opening: result set, then statement, then
      // connection. The ?. operator skips any holder that is still null because the failure came
      // before that resource was created.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the work with this uid together with the given person's latest-started submission. It
   * returns null when the work does not exist or the change filter drops the row. The work comes
   * back without a submission when the person has no active membership in its class or has not
   * submitted.
   */
  public override suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long,
      clientId: Int): ClazzWorkWithSubmission? {
    var _result: ClazzWorkWithSubmission? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // A new connection is opened for this call alone and closed in finally, so no connection
      // outlives the call.
      val _con = _db.openConnection()
      _conToClose = _con
      // The person is matched to an active ClazzMember of the work's class, and that member's
      // submissions for this work are left-joined. ORDER BY clazzWorkSubmissionDateTimeStarted
      // DESC LIMIT 1 keeps a single row: with submissions started at 100 and 200, the one started
      // at 200 wins. The outer filter ORs two change tests, one on the submission tracker and one
      // on the work tracker. When there is no submission, its columns are NULL, that comparison is
      // unknown, and the work test alone decides.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT ClazzWork.*, ClazzWorkSubmission.* FROM ClazzWork \n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberPersonUid = ?\n\t\t\tAND ClazzMember.clazzMemberClazzUid = ClazzWork.clazzWorkClazzUid \n\t\t\tAND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1\n        LEFT JOIN ClazzWorkSubmission ON \n            ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n             AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n\t\tWHERE ClazzWork.clazzWorkUid = ? \n        ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n    \n) AS ClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Binding order is as follows. Slot 1 is personUid for the ClazzMember join and slot 2 is
      // uid for the WHERE. Slots 3 to 5 are clientId for the submission test, and slots 6 to 8 are
      // clientId for the work test. Changing the order of the ORed groups in the SQL needs the
      // same change here.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, uid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // With clientId 0, both change tests reduce to true, so the row is kept whenever the inner
      // query found one.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
        val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
        val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
        val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
        val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
        val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
        val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
        val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
        val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
        val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
        val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
        val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
        val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
        val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
        val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
        // The work columns go straight onto the result object. The submission is a separate nested
        // object, filled in only after the NULL count below.
        val _entity = ClazzWorkWithSubmission()
        _entity.clazzWorkUid = tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = tmp_clazzWorkInstructions
        _entity.clazzWorkActive = tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
        // Counts how many of the 16 submission columns are SQL NULL. wasNull refers to the most
        // recent getter call, so each check must come directly after its own read; another read in
        // between would make the count describe the wrong column. A left join with no match makes
        // all 16 NULL, so the count reaches 16.
        var _clazzWorkSubmission_nullFieldCount:Int = 0
        // getLong on a NULL column returns 0, so the value alone cannot tell a missing submission
        // from a uid of 0. The wasNull check supplies that distinction.
        val tmp_clazzWorkSubmissionClazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        val tmp_clazzWorkSubmissionClazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull()) {
          _clazzWorkSubmission_nullFieldCount++
        }
        // The submission is only filled in when the left join found at least one non-null column
        if(_clazzWorkSubmission_nullFieldCount < 16) {
          // An existing nested object is reused if the result object already holds one; otherwise
          // a new ClazzWorkSubmission is created. The !! on the following lines cannot throw,
          // because this check has just ensured the property is non-null.
          if(_entity.clazzWorkSubmission == null) {
            _entity.clazzWorkSubmission = ClazzWorkSubmission()
          }
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionUid = tmp_clazzWorkSubmissionClazzWorkSubmissionUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid = tmp_clazzWorkSubmissionClazzWorkSubmissionClazzWorkUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid = tmp_clazzWorkSubmissionClazzWorkSubmissionClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid = tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerClazzMemberUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid = tmp_clazzWorkSubmissionClazzWorkSubmissionMarkerPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionPersonUid = tmp_clazzWorkSubmissionClazzWorkSubmissionPersonUid
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionInactive = tmp_clazzWorkSubmissionClazzWorkSubmissionInactive
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeStarted
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeUpdated
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeFinished
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked = tmp_clazzWorkSubmissionClazzWorkSubmissionDateTimeMarked
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionText = tmp_clazzWorkSubmissionClazzWorkSubmissionText
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionScore = tmp_clazzWorkSubmissionClazzWorkSubmissionScore
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionMCSN = tmp_clazzWorkSubmissionClazzWorkSubmissionMCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCSN = tmp_clazzWorkSubmissionClazzWorkSubmissionLCSN
          _entity.clazzWorkSubmission!!.clazzWorkSubmissionLCB = tmp_clazzWorkSubmissionClazzWorkSubmissionLCB
        }
        // The entity is stored in _result only after the nested submission has been settled, so
        // the returned object is complete.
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
   * Returns one page of the class's active works, each with its student counts, sorted in the
   * requested order. This variant is not suspend and runs synchronously. It returns an empty list,
   * not null, when nothing matches.
   */
  public override fun findWithMetricsByClazzUidLive(
    clazzUid: Long,
    role: Int,
    today: Long,
    sortOrder: Int,
    searchText: String?,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzWorkWithMetrics> {
    // A fresh list is built on each call and returned as a read-only List type.
    val _result = mutableListOf<ClazzWorkWithMetrics>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // For each row, totalStudents counts the active ClazzMember rows of the joined Clazz with
      // role 1000. submittedStudents is COUNT(*) of submission rows for the work, and
      // markedStudents counts those with a marked time above 0. notSubmittedStudents,
      // completedStudents and firstContentEntryUid are literal 0, so they are always 0 on the
      // result. clazzTimeZone comes from a LEFT JOIN, so a work with no matching Clazz gets a null
      // time zone. Because Clazz.clazzUid is then NULL, that work's totalStudents is also 0.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (\n\n            SELECT ClazzWork.*, \n            \n            (\n                SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid \n                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 \n                AND ClazzMember.clazzMemberRole = 1000 \n            ) as totalStudents, \n            (\n                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE \n                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n            ) as submittedStudents, \n            0 as notSubmittedStudents,\n            0 as completedStudents, \n            (\n                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE \n                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0\n            ) as markedStudents,\n             0 as firstContentEntryUid,\n             Clazz.clazzTimeZone as clazzTimeZone \n             FROM ClazzWork \n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkClazzUid = ?\n             AND (? = 1001 OR clazzWorkStartDateTime < ?)\n            AND CAST(clazzWorkActive as INTEGER) = 1 \n            AND ClazzWork.clazzWorkTitle LIKE ? \n            ORDER BY CASE(?)\n                WHEN 1 THEN ClazzWork.clazzWorkDueDateTime\n                WHEN 3 THEN ClazzWork.clazzWorkStartDateTime\n                ELSE 0\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN ClazzWork.clazzWorkDueDateTime\n                WHEN 4 THEN ClazzWork.clazzWorkStartDateTime\n                ELSE 0\n            END DESC,\n            CASE(?)\n                WHEN 5 THEN ClazzWork.clazzWorkTitle\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 6 THEN ClazzWork.clazzWorkTitle\n                ELSE ''\n            END DESC\n        \n) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithMetrics.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // clazzUid binds the inner WHERE on clazzWorkClazzUid, which limits the result to the works
      // of one class.
      _stmt.setLong(1, clazzUid)
      // role and today fill (? = 1001 OR clazzWorkStartDateTime < ?). Role 1001 sees every active
      // work; any other role sees only works whose start is strictly before today. Example with
      // today = 1000: a work starting at 999 is listed, while one starting at 1000 is not.
      _stmt.setInt(2, role)
      _stmt.setLong(3, today)
      // searchText is compared with LIKE exactly as given, with no wildcards added, so a caller
      // wanting a substring match passes something like %essay%. A null searchText makes the LIKE
      // result NULL, which matches no row.
      _stmt.setString(4, searchText)
      // sortOrder is bound once for each CASE. The codes are: 1 due date ascending, 2 due date
      // descending, 3 start ascending, 4 start descending, 5 title ascending, 6 title descending.
      // Each CASE yields a constant for codes it does not handle, so only one key varies. Example:
      // sortOrder 2 makes the first, third and fourth keys constant and the second the due date,
      // so the latest due work comes first. Any other code leaves every key constant and imposes
      // no order.
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      _stmt.setInt(8, sortOrder)
      // clientId fills the three slots of the change filter: the zero test, the tracker clientId
      // and the lastChangedBy comparison.
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      // LIMIT comes before OFFSET in the SQL text, so limit binds to slot 12 and offset to slot
      // 13. Both apply after the change filter. Limit 20 with offset 40 returns rows 41 to 60 of
      // the filtered, sorted set, and an offset past the end gives an empty list.
      _stmt.setInt(12, limit)
      _stmt.setInt(13, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every remaining row becomes a new entity, appended in result-set order, so the list keeps
      // the SQL sort.
      while(_resultSet.next()) {
        // The computed columns are read first, then the ClazzWork columns. getInt returns 0 for a
        // NULL count, and getString returns null for a missing time zone.
        val _tmpTotalStudents = _resultSet.getInt("totalStudents")
        val _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
        val _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        val _tmpCompletedStudents = _resultSet.getInt("completedStudents")
        val _tmpMarkedStudents = _resultSet.getInt("markedStudents")
        val _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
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
        // Inside apply, the receiver is the new entity. The unqualified names on the left are its
        // properties, and the right-hand sides are the locals read above.
        val _tmpClazzWork_ret = ClazzWorkWithMetrics().apply {
            totalStudents = _tmpTotalStudents
            submittedStudents = _tmpSubmittedStudents
            notSubmittedStudents = _tmpNotSubmittedStudents
            completedStudents = _tmpCompletedStudents
            markedStudents = _tmpMarkedStudents
            firstContentEntryUid = _tmpFirstContentEntryUid
            clazzTimeZone = _tmpClazzTimeZone
            clazzWorkUid = _tmpClazzWorkUid
            clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
            clazzWorkClazzUid = _tmpClazzWorkClazzUid
            clazzWorkTitle = _tmpClazzWorkTitle
            clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
            clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
            clazzWorkStartTime = _tmpClazzWorkStartTime
            clazzWorkDueTime = _tmpClazzWorkDueTime
            clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
            clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
            clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
            clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
            clazzWorkInstructions = _tmpClazzWorkInstructions
            clazzWorkActive = _tmpClazzWorkActive
            clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
            clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
            clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        }
        _result.add(_tmpClazzWork_ret)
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
   * Returns one active work with the same metrics as the list query. It returns null when the uid
   * is unknown, the work is inactive or the change filter drops it.
   */
  public override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long,
      clientId: Int): ClazzWorkWithMetrics? {
    var _result: ClazzWorkWithMetrics? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Unlike the list query, submittedStudents and markedStudents here use COUNT(DISTINCT
      // clazzWorkSubmissionClazzMemberUid), which counts members rather than rows. Example: member
      // A submits twice and member B once, and only B's submission is marked; submittedStudents is
      // 2 and markedStudents is 1. A marked time of 0 or NULL fails the > 0 test and counts as
      // unmarked. totalStudents uses the same active, role 1000 count as the list query.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (\n\n            SELECT ClazzWork.*, \n            (\n                SELECT COUNT(*) FROM ClazzMember WHERE \n                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid \n                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 \n                AND ClazzMember.clazzMemberRole = 1000 \n            ) as totalStudents, \n            (\n                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE\n                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n            ) as submittedStudents, \n            0 as notSubmittedStudents,\n            0 as completedStudents, \n            (\n                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE \n                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0\n            ) as markedStudents,\n            0 as firstContentEntryUid,\n            Clazz.clazzTimeZone as clazzTimeZone\n            FROM ClazzWork\n            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            WHERE ClazzWork.clazzWorkUid = ?\n            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1\n        \n) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkWithMetrics.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Slot 1 is the uid in the inner WHERE, and slots 2 to 4 are clientId for the change filter.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // At most one row is mapped. With no row, the method returns the initial null.
      if(_resultSet.next()) {
        val _tmpTotalStudents = _resultSet.getInt("totalStudents")
        val _tmpSubmittedStudents = _resultSet.getInt("submittedStudents")
        val _tmpNotSubmittedStudents = _resultSet.getInt("notSubmittedStudents")
        val _tmpCompletedStudents = _resultSet.getInt("completedStudents")
        val _tmpMarkedStudents = _resultSet.getInt("markedStudents")
        val _tmpFirstContentEntryUid = _resultSet.getLong("firstContentEntryUid")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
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
        val _tmpClazzWork_ret = ClazzWorkWithMetrics().apply {
            totalStudents = _tmpTotalStudents
            submittedStudents = _tmpSubmittedStudents
            notSubmittedStudents = _tmpNotSubmittedStudents
            completedStudents = _tmpCompletedStudents
            markedStudents = _tmpMarkedStudents
            firstContentEntryUid = _tmpFirstContentEntryUid
            clazzTimeZone = _tmpClazzTimeZone
            // The explicit this. is needed here. Inside the lambda, the method parameter
            // clazzWorkUid takes precedence over the receiver's property of the same name, and a
            // parameter cannot be reassigned. No other name in this block clashes with a
            // parameter.
            this.clazzWorkUid = _tmpClazzWorkUid
            clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid
            clazzWorkClazzUid = _tmpClazzWorkClazzUid
            clazzWorkTitle = _tmpClazzWorkTitle
            clazzWorkCreatedDate = _tmpClazzWorkCreatedDate
            clazzWorkStartDateTime = _tmpClazzWorkStartDateTime
            clazzWorkStartTime = _tmpClazzWorkStartTime
            clazzWorkDueTime = _tmpClazzWorkDueTime
            clazzWorkDueDateTime = _tmpClazzWorkDueDateTime
            clazzWorkSubmissionType = _tmpClazzWorkSubmissionType
            clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled
            clazzWorkMaximumScore = _tmpClazzWorkMaximumScore
            clazzWorkInstructions = _tmpClazzWorkInstructions
            clazzWorkActive = _tmpClazzWorkActive
            clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum
            clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum
            clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy
        }
        // This is assigned only when a row was found; otherwise _result stays null.
        _result = _tmpClazzWork_ret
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

  // Runs the metrics query and maps each row to a ClazzWorkWithMetrics entity
  public override fun findClazzWorkWithMetricsByClazzWorkUid(
    clazzWorkUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkWithMetrics> {
    // Uses the same inner query as the async single-work lookup, but returns a list paged by LIMIT
    // and OFFSET and runs synchronously. The result is an empty list, never null, when nothing
    // matches or the offset skips every row.
    val _result = mutableListOf<ClazzWorkWithMetrics>()
    // Resources are held directly in these variables. Each is assigned only when its call returns,
    // so a failure leaves the later ones null and the finally block skips them.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // A raw string keeps newlines and indentation literally and needs no escapes. The SQL
      // matches the async variant except for the trailing LIMIT ? OFFSET ?.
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
        
) AS ClazzWorkWithMetrics WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWork_trk  
WHERE  clientId = ? 
AND epk = 
ClazzWorkWithMetrics.clazzWorkUid 
AND rx), 0) 
AND clazzWorkLastChangedBy != ?)) LIMIT ? OFFSET ?""")
      // Post-increment binds each value at the current index and then advances it: slot 1 is uid,
      // 2 to 4 are clientId, 5 is limit and 6 is offset. Adding a placeholder then needs only one
      // setter inserted at the matching position, with no renumbering.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, clazzWorkUid)
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (clientId))
      _stmt.setInt(_stmtParamIndex++, (limit))
      _stmt.setInt(_stmtParamIndex++, (offset))
      _resultSet = _stmt.executeQuery()
      // Values go straight from the result set onto the entity, without temporaries. The mapping
      // matches the other metrics methods, and the literal-zero columns always read as 0.
      while(_resultSet.next()) {
        val _entity = ClazzWorkWithMetrics()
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
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  // Runs the student progress query for a class work and maps each row into a
  // ClazzMemberWithClazzWorkProgress entity, with its member, latest private comment and submission.
  public override
      /**
       * Returns one page of the student members in the class of the given work, synchronously. The
       * query starts from ClazzMember, so the list holds one entry per member that passes the role
       * check, the name search and the change filter. It returns an empty list when none do.
       */
      fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?, offset: Int,
      limit: Int, clientId: Int): List<ClazzMemberWithClazzWorkProgress> {
    val _result: MutableList<ClazzMemberWithClazzWorkProgress> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // mProgress divides the sum of the person's active ContentEntryProgress values by the number
      // of active ClazzWorkContentJoin rows for the work. Example: progress values 50 and 100 with
      // 3 joins give 150 / 3 = 50. When the person has no active progress rows, SUM is NULL, so
      // mProgress is NULL and getFloat reads it as 0. clazzWorkHasContent is 1 when at least one
      // active join of the work points to a ContentEntry that is not ceInactive and is publik;
      // otherwise it is 0.
      _stmt =
          _con.prepareStatement("""SELECT * FROM (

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
        
) AS ClazzMemberWithClazzWorkProgress WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT 
MAX(csn) FROM Comments_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.commentsUid 
AND rx), 0) 
AND commentsLCB != ?) OR ( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkSubmission_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzWorkSubmissionUid 
AND rx), 0) 
AND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.personUid 
AND rx), 0) 
AND personLastChangedBy != ?)) LIMIT ? OFFSET ?""")
      // Both clazzWorkUid bindings are needed: slot 1 sits inside the clazzWorkHasContent subquery
      // and slot 2 is the ClazzWork join. That join ties every member row to this one work, and
      // the WHERE keeps only members of the work's class with role 1000. For each member, cm is
      // the newest active, non-public comment of entity type 201 on this work by that person. cws
      // is a single submission by that member for this work.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setLong(2, clazzWorkUid)
      // The search text is matched against firstNames and lastName joined by a space, so %ana lee%
      // can match across both names. A NULL first or last name makes the joined value NULL, so
      // that person never matches. Rows with no Person are excluded the same way.
      _stmt.setString(3, searchText)
      // sortOrder fills all six CASE keys. Codes 7 and 8 sort by first name ascending or
      // descending, 9 and 10 by last name, and 11 and 12 by mProgress. Codes 13 and 14 sort by a
      // status key: the marked time when above 0, else the finished time when above 0, else
      // mProgress. Example with code 14: a submission marked at 500 sorts before one finished at
      // 300, which sorts before a student with no submission and progress 40.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      _stmt.setInt(8, sortOrder)
      _stmt.setInt(9, sortOrder)
      // clientId fills twelve slots, three for each of the four ORed change tests, in this order:
      // ClazzMember, Comments, ClazzWorkSubmission and Person. A row is kept when any one of the
      // four passes, and clientId 0 passes all of them.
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
      // limit and offset take the last two placeholders and apply after the change filter, so a
      // page can hold fewer than limit rows.
      _stmt.setInt(22, limit)
      _stmt.setInt(23, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // The computed columns are read first. getBoolean turns the 1 or 0 of clazzWorkHasContent
        // into true or false.
        val _retVal1_mProgress = _resultSet.getFloat("mProgress")
        val _retVal1_clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
        // Person columns are copied straight onto the result object. The name LIKE drops any row
        // without a Person, so on every returned row these values come from a matched person.
        val _retVal1_personUid = _resultSet.getLong("personUid")
        val _retVal1_username = _resultSet.getString("username")
        val _retVal1_firstNames = _resultSet.getString("firstNames")
        val _retVal1_lastName = _resultSet.getString("lastName")
        val _retVal1_emailAddr = _resultSet.getString("emailAddr")
        val _retVal1_phoneNum = _resultSet.getString("phoneNum")
        val _retVal1_gender = _resultSet.getInt("gender")
        val _retVal1_active = _resultSet.getBoolean("active")
        val _retVal1_admin = _resultSet.getBoolean("admin")
        val _retVal1_personNotes = _resultSet.getString("personNotes")
        val _retVal1_fatherName = _resultSet.getString("fatherName")
        val _retVal1_fatherNumber = _resultSet.getString("fatherNumber")
        val _retVal1_motherName = _resultSet.getString("motherName")
        val _retVal1_motherNum = _resultSet.getString("motherNum")
        val _retVal1_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val _retVal1_personAddress = _resultSet.getString("personAddress")
        val _retVal1_personOrgId = _resultSet.getString("personOrgId")
        val _retVal1_personGroupUid = _resultSet.getLong("personGroupUid")
        val _retVal1_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val _retVal1_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val _retVal1_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _retVal1 = ClazzMemberWithClazzWorkProgress()
        _retVal1.mProgress = _retVal1_mProgress
        _retVal1.clazzWorkHasContent = _retVal1_clazzWorkHasContent
        _retVal1.personUid = _retVal1_personUid
        _retVal1.username = _retVal1_username
        _retVal1.firstNames = _retVal1_firstNames
        _retVal1.lastName = _retVal1_lastName
        _retVal1.emailAddr = _retVal1_emailAddr
        _retVal1.phoneNum = _retVal1_phoneNum
        _retVal1.gender = _retVal1_gender
        _retVal1.active = _retVal1_active
        _retVal1.admin = _retVal1_admin
        _retVal1.personNotes = _retVal1_personNotes
        _retVal1.fatherName = _retVal1_fatherName
        _retVal1.fatherNumber = _retVal1_fatherNumber
        _retVal1.motherName = _retVal1_motherName
        _retVal1.motherNum = _retVal1_motherNum
        _retVal1.dateOfBirth = _retVal1_dateOfBirth
        _retVal1.personAddress = _retVal1_personAddress
        _retVal1.personOrgId = _retVal1_personOrgId
        _retVal1.personGroupUid = _retVal1_personGroupUid
        _retVal1.personMasterChangeSeqNum = _retVal1_personMasterChangeSeqNum
        _retVal1.personLocalChangeSeqNum = _retVal1_personLocalChangeSeqNum
        _retVal1.personLastChangedBy = _retVal1_personLastChangedBy
        // Counts NULLs over the 11 ClazzMember columns, checking wasNull right after each read.
        // The threshold below equals that count, so mClazzMember is left unset only when all 11
        // are NULL.
        var _retVal1_mClazzMember_nullCount = 0
        val _retVal1_mClazzMember_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberDateJoined =
            _resultSet.getLong("clazzMemberDateJoined")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberLocalChangeSeqNum =
            _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        val _retVal1_mClazzMember_clazzMemberLastChangedBy =
            _resultSet.getInt("clazzMemberLastChangedBy")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzMember_nullCount++
        }
        // Creates the nested member only if the result object does not already hold one, then
        // copies all 11 values. The !! cannot fail after this check.
        if(_retVal1_mClazzMember_nullCount < 11) {
          if(_retVal1.mClazzMember ==null) {
              _retVal1.mClazzMember = ClazzMember()
          }
          _retVal1.mClazzMember!!.clazzMemberUid = _retVal1_mClazzMember_clazzMemberUid
          _retVal1.mClazzMember!!.clazzMemberPersonUid = _retVal1_mClazzMember_clazzMemberPersonUid
          _retVal1.mClazzMember!!.clazzMemberClazzUid = _retVal1_mClazzMember_clazzMemberClazzUid
          _retVal1.mClazzMember!!.clazzMemberDateJoined = _retVal1_mClazzMember_clazzMemberDateJoined
          _retVal1.mClazzMember!!.clazzMemberDateLeft = _retVal1_mClazzMember_clazzMemberDateLeft
          _retVal1.mClazzMember!!.clazzMemberRole = _retVal1_mClazzMember_clazzMemberRole
          _retVal1.mClazzMember!!.clazzMemberAttendancePercentage =
              _retVal1_mClazzMember_clazzMemberAttendancePercentage
          _retVal1.mClazzMember!!.clazzMemberActive = _retVal1_mClazzMember_clazzMemberActive
          _retVal1.mClazzMember!!.clazzMemberLocalChangeSeqNum =
              _retVal1_mClazzMember_clazzMemberLocalChangeSeqNum
          _retVal1.mClazzMember!!.clazzMemberMasterChangeSeqNum =
              _retVal1_mClazzMember_clazzMemberMasterChangeSeqNum
          _retVal1.mClazzMember!!.clazzMemberLastChangedBy =
              _retVal1_mClazzMember_clazzMemberLastChangedBy
        }
        // Uses the same counting over the 15 comment columns. When the cm subquery found no
        // matching comment, the left join yields NULL for all 15 and mLatestPrivateComment stays
        // unset.
        var _retVal1_mLatestPrivateComment_nullCount = 0
        val _retVal1_mLatestPrivateComment_commentsUid = _resultSet.getLong("commentsUid")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsText = _resultSet.getString("commentsText")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsEntityType =
            _resultSet.getInt("commentsEntityType")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsEntityUid =
            _resultSet.getLong("commentsEntityUid")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsPublic = _resultSet.getBoolean("commentsPublic")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsStatus = _resultSet.getInt("commentsStatus")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsPersonUid =
            _resultSet.getLong("commentsPersonUid")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsToPersonUid =
            _resultSet.getLong("commentsToPersonUid")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsFlagged =
            _resultSet.getBoolean("commentsFlagged")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsInActive =
            _resultSet.getBoolean("commentsInActive")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsDateTimeAdded =
            _resultSet.getLong("commentsDateTimeAdded")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsDateTimeUpdated =
            _resultSet.getLong("commentsDateTimeUpdated")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsMCSN = _resultSet.getLong("commentsMCSN")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsLCSN = _resultSet.getLong("commentsLCSN")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        val _retVal1_mLatestPrivateComment_commentsLCB = _resultSet.getInt("commentsLCB")
        if(_resultSet.wasNull()) {
          _retVal1_mLatestPrivateComment_nullCount++
        }
        // Fewer than 15 NULLs means a comment was joined. Its values are copied onto a new or
        // existing Comments object, including the 0 or false that JDBC returns for any field that
        // is individually NULL.
        if(_retVal1_mLatestPrivateComment_nullCount < 15) {
          if(_retVal1.mLatestPrivateComment ==null) {
              _retVal1.mLatestPrivateComment = Comments()
          }
          _retVal1.mLatestPrivateComment!!.commentsUid = _retVal1_mLatestPrivateComment_commentsUid
          _retVal1.mLatestPrivateComment!!.commentsText = _retVal1_mLatestPrivateComment_commentsText
          _retVal1.mLatestPrivateComment!!.commentsEntityType =
              _retVal1_mLatestPrivateComment_commentsEntityType
          _retVal1.mLatestPrivateComment!!.commentsEntityUid =
              _retVal1_mLatestPrivateComment_commentsEntityUid
          _retVal1.mLatestPrivateComment!!.commentsPublic =
              _retVal1_mLatestPrivateComment_commentsPublic
          _retVal1.mLatestPrivateComment!!.commentsStatus =
              _retVal1_mLatestPrivateComment_commentsStatus
          _retVal1.mLatestPrivateComment!!.commentsPersonUid =
              _retVal1_mLatestPrivateComment_commentsPersonUid
          _retVal1.mLatestPrivateComment!!.commentsToPersonUid =
              _retVal1_mLatestPrivateComment_commentsToPersonUid
          _retVal1.mLatestPrivateComment!!.commentsFlagged =
              _retVal1_mLatestPrivateComment_commentsFlagged
          _retVal1.mLatestPrivateComment!!.commentsInActive =
              _retVal1_mLatestPrivateComment_commentsInActive
          _retVal1.mLatestPrivateComment!!.commentsDateTimeAdded =
              _retVal1_mLatestPrivateComment_commentsDateTimeAdded
          _retVal1.mLatestPrivateComment!!.commentsDateTimeUpdated =
              _retVal1_mLatestPrivateComment_commentsDateTimeUpdated
          _retVal1.mLatestPrivateComment!!.commentsMCSN =
              _retVal1_mLatestPrivateComment_commentsMCSN
          _retVal1.mLatestPrivateComment!!.commentsLCSN =
              _retVal1_mLatestPrivateComment_commentsLCSN
          _retVal1.mLatestPrivateComment!!.commentsLCB =
              _retVal1_mLatestPrivateComment_commentsLCB
        }
        // Counts NULLs over the 16 submission columns. A member who has not submitted has all 16
        // NULL through the cws left join.
        var _retVal1_mClazzWorkSubmission_nullCount = 0
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionUid =
            _resultSet.getLong("clazzWorkSubmissionUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionPersonUid =
            _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionText =
            _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionScore =
            _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMCSN =
            _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionLCSN =
            _resultSet.getLong("clazzWorkSubmissionLCSN")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        val _retVal1_mClazzWorkSubmission_clazzWorkSubmissionLCB =
            _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull()) {
          _retVal1_mClazzWorkSubmission_nullCount++
        }
        // The submission is attached only when at least one of its 16 columns held a value.
        if(_retVal1_mClazzWorkSubmission_nullCount < 16) {
          if(_retVal1.mClazzWorkSubmission ==null) {
              _retVal1.mClazzWorkSubmission = ClazzWorkSubmission()
          }
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionClazzWorkUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionClazzMemberUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMarkerClazzMemberUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMarkerPersonUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionPersonUid =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionPersonUid
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionInactive =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionInactive
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeStarted
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeUpdated
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeFinished
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionDateTimeMarked
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionText =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionText
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionScore =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionScore
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionMCSN =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionMCSN
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionLCSN =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionLCSN
          _retVal1.mClazzWorkSubmission!!.clazzWorkSubmissionLCB =
              _retVal1_mClazzWorkSubmission_clazzWorkSubmissionLCB
        }
        // The entity is added only after all three nested objects are settled, and the list keeps
        // the SQL sort order.
        _result.add(_retVal1)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  // Loads student progress for a class work item, with its filters and sort orders, and maps
  // each row onto the entity along with its class member, latest private comment and submission.
  public override suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long,
      sortOrder: Int, searchText: String?, clientId: Int): List<ClazzMemberWithClazzWorkProgress> {
    // Suspend variant with no LIMIT or OFFSET, so it returns the whole matching set, or an empty
    // list when nothing matches. The body makes no suspending call of its own.
    val _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // trimIndent removes the smallest common indentation, plus a first or last line that is
      // blank. Several lines here start in column 0 and neither end line is blank, so the text
      // passes through unchanged.
      val _stmt = _con.prepareStatement("""SELECT * FROM (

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
        
) AS ClazzMemberWithClazzWorkProgress WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT 
MAX(csn) FROM Comments_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.commentsUid 
AND rx), 0) 
AND commentsLCB != ?) OR ( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkSubmission_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.clazzWorkSubmissionUid 
AND rx), 0) 
AND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Person_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMemberWithClazzWorkProgress.personUid 
AND rx), 0) 
AND personLastChangedBy != ?))""".trimIndent())
      _stmtToClose = _stmt
      // Bindings match the paged method without its last two. Slots 1 and 2 are clazzWorkUid, 3 is
      // searchText, 4 to 9 are sortOrder, and 10 to 21 are clientId. The SQL has exactly 21
      // placeholders, so adding LIMIT and OFFSET here would need two more setters.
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
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row yields one entity. The person fields are read into locals first and then assigned
      // inside apply.
      while(_resultSet.next()) {
        val _tmp_mProgress = _resultSet.getFloat("mProgress")
        val _tmp_clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
        val _tmp_personUid = _resultSet.getLong("personUid")
        val _tmp_username = _resultSet.getString("username")
        val _tmp_firstNames = _resultSet.getString("firstNames")
        val _tmp_lastName = _resultSet.getString("lastName")
        val _tmp_emailAddr = _resultSet.getString("emailAddr")
        val _tmp_phoneNum = _resultSet.getString("phoneNum")
        val _tmp_gender = _resultSet.getInt("gender")
        val _tmp_active = _resultSet.getBoolean("active")
        val _tmp_admin = _resultSet.getBoolean("admin")
        val _tmp_personNotes = _resultSet.getString("personNotes")
        val _tmp_fatherName = _resultSet.getString("fatherName")
        val _tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val _tmp_motherName = _resultSet.getString("motherName")
        val _tmp_motherNum = _resultSet.getString("motherNum")
        val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val _tmp_personAddress = _resultSet.getString("personAddress")
        val _tmp_personOrgId = _resultSet.getString("personOrgId")
        val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // Each property is qualified with this. None of these names clash with the parameters
        // clazzWorkUid, sortOrder, searchText or clientId.
        val _entity = ClazzMemberWithClazzWorkProgress().apply {
          this.mProgress = _tmp_mProgress
          this.clazzWorkHasContent = _tmp_clazzWorkHasContent
          this.personUid = _tmp_personUid
          this.username = _tmp_username
          this.firstNames = _tmp_firstNames
          this.lastName = _tmp_lastName
          this.emailAddr = _tmp_emailAddr
          this.phoneNum = _tmp_phoneNum
          this.gender = _tmp_gender
          this.active = _tmp_active
          this.admin = _tmp_admin
          this.personNotes = _tmp_personNotes
          this.fatherName = _tmp_fatherName
          this.fatherNumber = _tmp_fatherNumber
          this.motherName = _tmp_motherName
          this.motherNum = _tmp_motherNum
          this.dateOfBirth = _tmp_dateOfBirth
          this.personAddress = _tmp_personAddress
          this.personOrgId = _tmp_personOrgId
          this.personGroupUid = _tmp_personGroupUid
          this.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
          this.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
          this.personLastChangedBy = _tmp_personLastChangedBy
        }
        // This is the single-line form of the same rule: wasNull is tested straight after each
        // read, and 11 NULLs mean there is no member.
        var _mClazzMember_nullCount = 0
        val _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        val _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        if(_resultSet.wasNull()) _mClazzMember_nullCount++
        if(_mClazzMember_nullCount < 11) {
          if(_entity.mClazzMember == null) {
            // The fully qualified name refers to the same ClazzMember class imported at the top;
            // the package prefix changes nothing.
            _entity.mClazzMember = com.mineza.lib.db.entities.ClazzMember()
          }
          _entity.mClazzMember!!.clazzMemberUid = _tmp_clazzMemberUid
          _entity.mClazzMember!!.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
          _entity.mClazzMember!!.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
          _entity.mClazzMember!!.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
          _entity.mClazzMember!!.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
          _entity.mClazzMember!!.clazzMemberRole = _tmp_clazzMemberRole
          _entity.mClazzMember!!.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
          _entity.mClazzMember!!.clazzMemberActive = _tmp_clazzMemberActive
          _entity.mClazzMember!!.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
          _entity.mClazzMember!!.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
          _entity.mClazzMember!!.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        }
        var _mLatestPrivateComment_nullCount = 0
        val _tmp_commentsUid = _resultSet.getLong("commentsUid")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsText = _resultSet.getString("commentsText")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        val _tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        if(_resultSet.wasNull()) _mLatestPrivateComment_nullCount++
        if(_mLatestPrivateComment_nullCount < 15) {
          if(_entity.mLatestPrivateComment == null) {
            _entity.mLatestPrivateComment = com.mineza.lib.db.entities.Comments()
          }
          _entity.mLatestPrivateComment!!.commentsUid = _tmp_commentsUid
          _entity.mLatestPrivateComment!!.commentsText = _tmp_commentsText
          _entity.mLatestPrivateComment!!.commentsEntityType = _tmp_commentsEntityType
          _entity.mLatestPrivateComment!!.commentsEntityUid = _tmp_commentsEntityUid
          _entity.mLatestPrivateComment!!.commentsPublic = _tmp_commentsPublic
          _entity.mLatestPrivateComment!!.commentsStatus = _tmp_commentsStatus
          _entity.mLatestPrivateComment!!.commentsPersonUid = _tmp_commentsPersonUid
          _entity.mLatestPrivateComment!!.commentsToPersonUid = _tmp_commentsToPersonUid
          _entity.mLatestPrivateComment!!.commentsFlagged = _tmp_commentsFlagged
          _entity.mLatestPrivateComment!!.commentsInActive = _tmp_commentsInActive
          _entity.mLatestPrivateComment!!.commentsDateTimeAdded = _tmp_commentsDateTimeAdded
          _entity.mLatestPrivateComment!!.commentsDateTimeUpdated = _tmp_commentsDateTimeUpdated
          _entity.mLatestPrivateComment!!.commentsMCSN = _tmp_commentsMCSN
          _entity.mLatestPrivateComment!!.commentsLCSN = _tmp_commentsLCSN
          _entity.mLatestPrivateComment!!.commentsLCB = _tmp_commentsLCB
        }
        var _mClazzWorkSubmission_nullCount = 0
        val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionClazzWorkUid = _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionMarkerClazzMemberUid = _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionMarkerPersonUid = _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionPersonUid = _resultSet.getLong("clazzWorkSubmissionPersonUid")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionInactive = _resultSet.getBoolean("clazzWorkSubmissionInactive")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionDateTimeStarted = _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionDateTimeUpdated = _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionDateTimeFinished = _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionDateTimeMarked = _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        if(_resultSet.wasNull()) _mClazzWorkSubmission_nullCount++
        if(_mClazzWorkSubmission_nullCount < 16) {
          if(_entity.mClazzWorkSubmission == null) {
            _entity.mClazzWorkSubmission = com.mineza.lib.db.entities.ClazzWorkSubmission()
          }
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerClazzMemberUid = _tmp_clazzWorkSubmissionMarkerClazzMemberUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
          _entity.mClazzWorkSubmission!!.clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes the resources in reverse order of opening, each only if it was created.
      if(_resultSetToClose != null) _resultSetToClose?.close()
      if(_stmtToClose != null) _stmtToClose?.close()
      if(_conToClose != null) _conToClose?.close()
    }

    // Never returns null: the list is empty when no row passes the filters.
    return _result
  }

  /**
   * Returns the given member with the given work, the member's latest non-inactive submission for
   * it and the member's person. It returns null when there is no active work with that uid or the
   * change filter drops the row.
   */
  public override suspend fun findClazzMemberWithAndSubmissionWithPerson(
    clazzWorkUid: Long,
    clazzMemberUid: Long,
    clientId: Int,
  ): ClazzMemberAndClazzWorkWithSubmission? {
    var _retVal: ClazzMemberAndClazzWorkWithSubmission? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // ClazzMember is joined by its uid alone, with no condition on the work's class, and Person
      // is joined through that member. The submission subquery picks, for this member and work,
      // the non-inactive submission with the latest start time. The outer WHERE ORs four change
      // tests: work, submission, person and member. Example: if the uid names no member, the
      // member, person and submission columns are all NULL, and only the work test can keep the
      // row.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT ClazzWork.*, ClazzWorkSubmission.*, ClazzMember.*, Person.*\n             FROM ClazzWork\n            LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid = ?\n            LEFT JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid \n            LEFT JOIN ClazzWorkSubmission ON ClazzWorkSubmission.clazzWorkSubmissionUid = \n                (\n                SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission \n                WHERE ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid\n                AND CAST(ClazzWorkSubmission.clazzWorkSubmissionInactive AS INTEGER) = 0\n                AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid\n                ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1\n                )\n             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n             WHERE clazzWorkUid = ?\n            AND CAST(clazzWorkActive as INTEGER) = 1\n                \n) AS ClazzMemberAndClazzWorkWithSubmission WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?) OR ( ? = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberAndClazzWorkWithSubmission.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Inside apply, the setters are called on the statement. The order is: slot 1
      // clazzMemberUid, slot 2 clazzWorkUid, then twelve clientId values, three per change test,
      // in the order work, submission, person, member.
      _stmt.apply {
        var _stmtParamIndex = 1
        setLong(_stmtParamIndex++, clazzMemberUid)
        setLong(_stmtParamIndex++, clazzWorkUid)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
        setInt(_stmtParamIndex++, clientId)
      }
      // Here _result names the ResultSet; the value this method returns is _retVal.
      val _result = _stmt.executeQuery()
      _resultSetToClose = _result
      // Only the first row is mapped; if there is no row, _retVal stays null.
      if(_result.next()) {
        // Member fields are read straight onto the result object with no NULL check. When the uid
        // names no member, they become 0 or false, and the object is still returned.
        _retVal = ClazzMemberAndClazzWorkWithSubmission().apply {
          this.clazzMemberUid = _result.getLong("clazzMemberUid")
          this.clazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
          this.clazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
          this.clazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
          this.clazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
          this.clazzMemberRole = _result.getInt("clazzMemberRole")
          this.clazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
          this.clazzMemberActive = _result.getBoolean("clazzMemberActive")
          this.clazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
          this.clazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
          this.clazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
          // An embedded entity is only set when at least one of its columns is not null
          var _clazzWorkNullFlags = 0
          // Counts NULLs over the 17 ClazzWork columns. The threshold below is 17, so the work is
          // set unless every one of these columns is NULL.
          val _tmpClazzWorkUid_ = _result.getLong("clazzWorkUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCreatorPersonUid_ = _result.getLong("clazzWorkCreatorPersonUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkClazzUid_ = _result.getLong("clazzWorkClazzUid")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkTitle_ = _result.getString("clazzWorkTitle")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCreatedDate_ = _result.getLong("clazzWorkCreatedDate")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkStartDateTime_ = _result.getLong("clazzWorkStartDateTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkStartTime_ = _result.getLong("clazzWorkStartTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkDueTime_ = _result.getLong("clazzWorkDueTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkDueDateTime_ = _result.getLong("clazzWorkDueDateTime")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkSubmissionType_ = _result.getInt("clazzWorkSubmissionType")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkCommentsEnabled_ = _result.getBoolean("clazzWorkCommentsEnabled")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkMaximumScore_ = _result.getInt("clazzWorkMaximumScore")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkInstructions_ = _result.getString("clazzWorkInstructions")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkActive_ = _result.getBoolean("clazzWorkActive")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkLocalChangeSeqNum_ = _result.getLong("clazzWorkLocalChangeSeqNum")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkMasterChangeSeqNum_ = _result.getLong("clazzWorkMasterChangeSeqNum")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          val _tmpClazzWorkLastChangedBy_ = _result.getInt("clazzWorkLastChangedBy")
          if(_result.wasNull()) {
            _clazzWorkNullFlags++
          }
          // The inner WHERE requires clazzWorkUid to equal the argument, so that column is never
          // NULL on a returned row and this block always runs.
          if(_clazzWorkNullFlags < 17) {
            if(this.clazzWork == null) {
              this.clazzWork = ClazzWork()
            }
            // In this nested apply, the receiver is the ClazzWork, so this. refers to it rather
            // than the outer result object. The right-hand sides are locals from the enclosing
            // lambda.
            this.clazzWork!!.apply {
              this.clazzWorkUid = _tmpClazzWorkUid_
              this.clazzWorkCreatorPersonUid = _tmpClazzWorkCreatorPersonUid_
              this.clazzWorkClazzUid = _tmpClazzWorkClazzUid_
              this.clazzWorkTitle = _tmpClazzWorkTitle_
              this.clazzWorkCreatedDate = _tmpClazzWorkCreatedDate_
              this.clazzWorkStartDateTime = _tmpClazzWorkStartDateTime_
              this.clazzWorkStartTime = _tmpClazzWorkStartTime_
              this.clazzWorkDueTime = _tmpClazzWorkDueTime_
              this.clazzWorkDueDateTime = _tmpClazzWorkDueDateTime_
              this.clazzWorkSubmissionType = _tmpClazzWorkSubmissionType_
              this.clazzWorkCommentsEnabled = _tmpClazzWorkCommentsEnabled_
              this.clazzWorkMaximumScore = _tmpClazzWorkMaximumScore_
              this.clazzWorkInstructions = _tmpClazzWorkInstructions_
              this.clazzWorkActive = _tmpClazzWorkActive_
              this.clazzWorkLocalChangeSeqNum = _tmpClazzWorkLocalChangeSeqNum_
              this.clazzWorkMasterChangeSeqNum = _tmpClazzWorkMasterChangeSeqNum_
              this.clazzWorkLastChangedBy = _tmpClazzWorkLastChangedBy_
            }
          }
          // Uses the same counting for the 16 submission columns. If this member has no
          // non-inactive submission for the work, all 16 are NULL and submission stays unset.
          var _submissionNullFlags = 0
          val _tmpClazzWorkSubmissionUid_ = _result.getLong("clazzWorkSubmissionUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionClazzWorkUid_ = _result.getLong("clazzWorkSubmissionClazzWorkUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionClazzMemberUid_ = _result.getLong("clazzWorkSubmissionClazzMemberUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMarkerClazzMemberUid_ = _result.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMarkerPersonUid_ = _result.getLong("clazzWorkSubmissionMarkerPersonUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionPersonUid_ = _result.getLong("clazzWorkSubmissionPersonUid")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionInactive_ = _result.getBoolean("clazzWorkSubmissionInactive")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeStarted_ = _result.getLong("clazzWorkSubmissionDateTimeStarted")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeUpdated_ = _result.getLong("clazzWorkSubmissionDateTimeUpdated")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeFinished_ = _result.getLong("clazzWorkSubmissionDateTimeFinished")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionDateTimeMarked_ = _result.getLong("clazzWorkSubmissionDateTimeMarked")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionText_ = _result.getString("clazzWorkSubmissionText")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionScore_ = _result.getInt("clazzWorkSubmissionScore")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionMCSN_ = _result.getLong("clazzWorkSubmissionMCSN")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionLCSN_ = _result.getLong("clazzWorkSubmissionLCSN")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          val _tmpClazzWorkSubmissionLCB_ = _result.getInt("clazzWorkSubmissionLCB")
          if(_result.wasNull()) {
            _submissionNullFlags++
          }
          // Reuses an existing nested submission or creates one, then copies all 16 values onto
          // it.
          if(_submissionNullFlags < 16) {
            if(this.submission == null) {
              this.submission = ClazzWorkSubmission()
            }
            this.submission!!.apply {
              this.clazzWorkSubmissionUid = _tmpClazzWorkSubmissionUid_
              this.clazzWorkSubmissionClazzWorkUid = _tmpClazzWorkSubmissionClazzWorkUid_
              this.clazzWorkSubmissionClazzMemberUid = _tmpClazzWorkSubmissionClazzMemberUid_
              this.clazzWorkSubmissionMarkerClazzMemberUid = _tmpClazzWorkSubmissionMarkerClazzMemberUid_
              this.clazzWorkSubmissionMarkerPersonUid = _tmpClazzWorkSubmissionMarkerPersonUid_
              this.clazzWorkSubmissionPersonUid = _tmpClazzWorkSubmissionPersonUid_
              this.clazzWorkSubmissionInactive = _tmpClazzWorkSubmissionInactive_
              this.clazzWorkSubmissionDateTimeStarted = _tmpClazzWorkSubmissionDateTimeStarted_
              this.clazzWorkSubmissionDateTimeUpdated = _tmpClazzWorkSubmissionDateTimeUpdated_
              this.clazzWorkSubmissionDateTimeFinished = _tmpClazzWorkSubmissionDateTimeFinished_
              this.clazzWorkSubmissionDateTimeMarked = _tmpClazzWorkSubmissionDateTimeMarked_
              this.clazzWorkSubmissionText = _tmpClazzWorkSubmissionText_
              this.clazzWorkSubmissionScore = _tmpClazzWorkSubmissionScore_
              this.clazzWorkSubmissionMCSN = _tmpClazzWorkSubmissionMCSN_
              this.clazzWorkSubmissionLCSN = _tmpClazzWorkSubmissionLCSN_
              this.clazzWorkSubmissionLCB = _tmpClazzWorkSubmissionLCB_
            }
          }
          // Uses the same counting for the 21 Person columns. They are all NULL when the member is
          // missing or has no Person row, which leaves person unset.
          var _personNullFlags = 0
          val _tmpPersonUid_ = _result.getLong("personUid")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpUsername_ = _result.getString("username")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFirstNames_ = _result.getString("firstNames")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpLastName_ = _result.getString("lastName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpEmailAddr_ = _result.getString("emailAddr")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPhoneNum_ = _result.getString("phoneNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpGender_ = _result.getInt("gender")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpActive_ = _result.getBoolean("active")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpAdmin_ = _result.getBoolean("admin")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonNotes_ = _result.getString("personNotes")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFatherName_ = _result.getString("fatherName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpFatherNumber_ = _result.getString("fatherNumber")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpMotherName_ = _result.getString("motherName")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpMotherNum_ = _result.getString("motherNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpDateOfBirth_ = _result.getLong("dateOfBirth")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonAddress_ = _result.getString("personAddress")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonOrgId_ = _result.getString("personOrgId")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonGroupUid_ = _result.getLong("personGroupUid")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonMasterChangeSeqNum_ = _result.getLong("personMasterChangeSeqNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonLocalChangeSeqNum_ = _result.getLong("personLocalChangeSeqNum")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          val _tmpPersonLastChangedBy_ = _result.getInt("personLastChangedBy")
          if(_result.wasNull()) {
            _personNullFlags++
          }
          // The threshold of 21 equals the number of person columns read above.
          if(_personNullFlags < 21) {
            if(this.person == null) {
              this.person = Person()
            }
            this.person!!.apply {
              this.personUid = _tmpPersonUid_
              this.username = _tmpUsername_
              this.firstNames = _tmpFirstNames_
              this.lastName = _tmpLastName_
              this.emailAddr = _tmpEmailAddr_
              this.phoneNum = _tmpPhoneNum_
              this.gender = _tmpGender_
              this.active = _tmpActive_
              this.admin = _tmpAdmin_
              this.personNotes = _tmpPersonNotes_
              this.fatherName = _tmpFatherName_
              this.fatherNumber = _tmpFatherNumber_
              this.motherName = _tmpMotherName_
              this.motherNum = _tmpMotherNum_
              this.dateOfBirth = _tmpDateOfBirth_
              this.personAddress = _tmpPersonAddress_
              this.personOrgId = _tmpPersonOrgId_
              this.personGroupUid = _tmpPersonGroupUid_
              this.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum_
              this.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum_
              this.personLastChangedBy = _tmpPersonLastChangedBy_
            }
          }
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
    // Returns the object built from the first row, or null if there was none.
    return _retVal
  }

  /**
   * Returns every ClazzWork row, active or not, that passes the change filter for this client;
   * with clientId 0, that is the whole table. It returns an empty list when no row passes.
   */
  public override suspend fun findAllTesting(clientId: Int): List<ClazzWork> {
    val _retVal = mutableListOf<com.mineza.lib.db.entities.ClazzWork>()
    var _stmt_connection : Connection? = null
    var _stmt : PreparedStatement? = null
    var _stmt_resultSet : ResultSet? = null
    try {
      _stmt_connection = _db.openConnection()
      // The derived table reuses the name ClazzWork, so ClazzWork.clazzWorkUid inside the tracker
      // subquery refers to the derived table's current row.
      _stmt = _stmt_connection.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
      // All three placeholders belong to the change filter: the zero test, the tracker clientId
      // and the lastChangedBy comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt_resultSet = _stmt.executeQuery()
      // Each row is mapped in full and appended. The SQL has no ORDER BY, so the list follows
      // whatever order the database returns.
      while(_stmt_resultSet.next()) {
        val _tmp_clazzWorkUid = _stmt_resultSet.getLong("clazzWorkUid")
        val _tmp_clazzWorkCreatorPersonUid = _stmt_resultSet.getLong("clazzWorkCreatorPersonUid")
        val _tmp_clazzWorkClazzUid = _stmt_resultSet.getLong("clazzWorkClazzUid")
        val _tmp_clazzWorkTitle = _stmt_resultSet.getString("clazzWorkTitle")
        val _tmp_clazzWorkCreatedDate = _stmt_resultSet.getLong("clazzWorkCreatedDate")
        val _tmp_clazzWorkStartDateTime = _stmt_resultSet.getLong("clazzWorkStartDateTime")
        val _tmp_clazzWorkStartTime = _stmt_resultSet.getLong("clazzWorkStartTime")
        val _tmp_clazzWorkDueTime = _stmt_resultSet.getLong("clazzWorkDueTime")
        val _tmp_clazzWorkDueDateTime = _stmt_resultSet.getLong("clazzWorkDueDateTime")
        val _tmp_clazzWorkSubmissionType = _stmt_resultSet.getInt("clazzWorkSubmissionType")
        val _tmp_clazzWorkCommentsEnabled = _stmt_resultSet.getBoolean("clazzWorkCommentsEnabled")
        val _tmp_clazzWorkMaximumScore = _stmt_resultSet.getInt("clazzWorkMaximumScore")
        val _tmp_clazzWorkInstructions = _stmt_resultSet.getString("clazzWorkInstructions")
        val _tmp_clazzWorkActive = _stmt_resultSet.getBoolean("clazzWorkActive")
        val _tmp_clazzWorkLocalChangeSeqNum = _stmt_resultSet.getLong("clazzWorkLocalChangeSeqNum")
        val _tmp_clazzWorkMasterChangeSeqNum = _stmt_resultSet.getLong("clazzWorkMasterChangeSeqNum")
        val _tmp_clazzWorkLastChangedBy = _stmt_resultSet.getInt("clazzWorkLastChangedBy")
        val _entity = ClazzWork()
        _entity.clazzWorkUid = _tmp_clazzWorkUid
        _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
        _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
        _entity.clazzWorkTitle = _tmp_clazzWorkTitle
        _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
        _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
        _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
        _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
        _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
        _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
        _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
        _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
        _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
        _entity.clazzWorkActive = _tmp_clazzWorkActive
        _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
        _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
        _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
        _retVal.add(_entity)
      }
    }  catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt_resultSet?.close()
      _stmt?.close()
      _stmt_connection?.close()
    }
    return _retVal
  }

  /**
   * ClazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson, with the change filter on the
   * master change sequence numbers of the work, the submission and the person.
   */
  public override suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(
    clazzWorkUid: Long,
    personUid: Long,
    clientId: Int,
  ): PersonWithClazzWorkAndSubmission? {
    // No result variable is kept: the method returns from inside try, and the finally block still
    // closes everything after the return value has been computed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query is the constant FIND_CLAZZ_ENROLMENT_WITH_AND_SUBMISSION_WITH_PERSON_SQL
      // on ClazzWorkDao_JdbcKt, wrapped as a derived table named PersonWithClazzWorkAndSubmission.
      // The wrapper adds three ORed change tests, for the work, the submission and the person.
      // Each column is qualified with the alias, and together the tests contribute nine
      // placeholders.
      val _stmt = _con.prepareStatement("SELECT * FROM (" +
          ClazzWorkDao_JdbcKt.FIND_CLAZZ_ENROLMENT_WITH_AND_SUBMISSION_WITH_PERSON_SQL +
          ") AS PersonWithClazzWorkAndSubmission WHERE (( ? = 0 OR PersonWithClazzWorkAndSubmission.clazzWorkMasterChangeSeqNum > COALESCE((SELECT MAX(csn) FROM ClazzWork_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.clazzWorkUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.clazzWorkLastChangedBy != ?) OR ( ? = 0 OR PersonWithClazzWorkAndSubmission.clazzWorkSubmissionMCSN > COALESCE((SELECT MAX(csn) FROM ClazzWorkSubmission_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.clazzWorkSubmissionUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.clazzWorkSubmissionLCB != ?) OR ( ? = 0 OR PersonWithClazzWorkAndSubmission.personMasterChangeSeqNum > COALESCE((SELECT MAX(csn) FROM Person_trk WHERE clientId = ? AND epk = PersonWithClazzWorkAndSubmission.personUid AND rx), 0) AND PersonWithClazzWorkAndSubmission.personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The statement has 11 placeholders, and the wrapper supplies the last nine. So the
      // constant's text must hold exactly two, bound here as personUid and then clazzWorkUid.
      // Reordering them inside that constant requires swapping these two calls.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzWorkUid)
      // The inclusive range 3..11 covers nine indexes, one clientId for each wrapper placeholder:
      // three tests times three slots.
      for(_index in 3..11) {
        _stmt.setInt(_index, clientId)
      }
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // readPersonWithClazzWorkAndSubmission maps the current row. It runs before finally closes
      // the result set, because the return expression is evaluated first. With no row, the method
      // returns null.
      return if(_resultSet.next()) _resultSet.readPersonWithClazzWorkAndSubmission() else null
    } catch(_e: SQLException) {
      // Because the return sits inside try, an SQLException raised while mapping the row is
      // wrapped here as well.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }
}
