/*
 * Maps ClazzAssignment rows to entities column by column, for a paged list with computed metrics,
 * two one-shot lookups and one live lookup. getAllAssignments builds its SQL and bound values in
 * makeQuery and turns rows into ClazzAssignmentWithMetrics in makeObjectList, and both are handed
 * to DoorDataSourceJdbc.Factory. findByUidLive gives DoorLiveDataJdbcImpl a load lambda holding
 * the same lookup as findByUidAsync. Every SQLException is printed and rethrown inside a
 * RuntimeException, and the statement, result set and connection are closed in finally.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ClazzAssignmentDao. Each query opens its own connection from _db and
 * closes it before returning; the paged and live queries run again when a table they read changes.
 */
class ClazzAssignmentDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzAssignmentDao() {

  /**
   * The active assignments of a class whose title or description is like searchText, in the order
   * of sortOrder, each with the class's progress counts and accountPersonUid's own score. The
   * counts need the permission bits on the class (a ScopedGrant to a group of accountPersonUid on
   * the class, its school or everything); without them an assignment that starts after timestamp
   * is left out too.
   */
  public override fun getAllAssignments(
    clazzUid: Long,
    timestamp: Long,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String,
    permission: Long,
  ): DataSource.Factory<Int, ClazzAssignmentWithMetrics> {
    // These eight names match the tables the SQL reads, so keep them in step with it. A table the
    // query reads but that is missing here would not make the pages reload when it changes.
    val _result = object : DoorDataSourceJdbc.Factory<Int, ClazzAssignmentWithMetrics>(_db,
        listOf("ClazzAssignment", "Clazz", "ScopedGrant", "PersonGroupMember", "ClazzEnrolment",
        "StatementEntity", "ClazzAssignmentContentJoin", "ClazzAssignmentRollUp")) {
      // Returns the SQL, the twenty filter values and, separately, the limit and offset for the
      // last two placeholders. The ORDER BY has four CASE keys, each fed sortOrder, and only the
      // one that matches varies. Values 7, 1 and 5 sort ascending by caStartDate, caDeadlineDate
      // and the resultScore/resultMax ratio; 8, 2 and 6 sort the same keys descending; 3 and 4
      // sort caTitle ascending and descending. Example: sortOrder 2 makes the other keys constant,
      // so the latest deadline comes first. Any other value leaves the order unspecified.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // CtePermissionCheck yields one row holding one truth value, which three select-list
        // subqueries and the WHERE clause read. The mask test passes when any one bit of
        // permission is in sgPermissions, not all of them: permission 6 against a grant of 4 gives
        // 6 & 4 = 4 > 0. With permission 0 the test fails for every grant, so the counts are
        // always 0 and the start-date filter always applies. searchText is used as the LIKE
        // pattern exactly as given; without a % in it, only an exact title or description matches.
        val _sql = """        WITH CtePermissionCheck (hasPermission) 
            AS (SELECT EXISTS( 
               SELECT PrsGrpMbr.groupMemberPersonUid
                  FROM Clazz
                       
            JOIN ScopedGrant
                 ON 
            ((ScopedGrant.sgTableId = -2
                                AND ScopedGrant.sgEntityUid = -2)
                            OR (ScopedGrant.sgTableId = 6
                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)
                            OR (ScopedGrant.sgTableId = 164
                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))
        
                    AND (ScopedGrant.sgPermissions & 
        
                          ?
                          
                                                       ) > 0
             JOIN PersonGroupMember AS PrsGrpMbr
                   ON ScopedGrant.sgGroupUid = PrsGrpMbr.groupMemberGroupUid
        
                 WHERE Clazz.clazzUid = ?
                   AND PrsGrpMbr.groupMemberPersonUid = ?))           
                
        SELECT ClazzAssignment.*, 
        
           (SELECT hasPermission FROM CtePermissionCheck) AS hasMetricsPermission,
            (SELECT COUNT(*) 
                        FROM ClazzEnrolment 
                        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid 
                        AND ClazzEnrolment.clazzEnrolmentActive 
                        AND ClazzEnrolment.clazzEnrolmentRole = 1000
                        AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft) 
                        AS totalStudents, 
        
            (CASE WHEN (SELECT hasPermission 
                          FROM CtePermissionCheck)
                 THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid)
                         FROM ClazzEnrolment
                         
                        WHERE ClazzEnrolment.clazzEnrolmentRole = 1000
                          AND ClazzEnrolment.clazzEnrolmentActive
                          AND ClazzAssignment.caClazzUid = ClazzEnrolment.clazzEnrolmentClazzUid
                          AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft 
                          AND NOT EXISTS 
                              (SELECT statementUid 
                                 FROM StatementEntity 
                                WHERE statementContentEntryUid 
                                   IN (SELECT cacjContentUid 
                                        FROM ClazzAssignmentContentJoin 
                                       WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid
                                         AND cacjActive)
                                  AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid
                                  AND StatementEntity.timestamp
                                        BETWEEN ClazzAssignment.caStartDate
                                        AND ClazzAssignment.caGracePeriodDate
                                  ))
                ELSE 0 END) AS notStartedStudents,
                
                  0 as startedStudents,
        
            (CASE WHEN (SELECT hasPermission 
                         FROM CtePermissionCheck)
                  THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid) 
                          FROM ClazzEnrolment
                         WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid
                           AND ClazzEnrolment.clazzEnrolmentRole = 1000
                           AND ClazzEnrolment.clazzEnrolmentActive
                           AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft 
                           AND (SELECT COUNT(DISTINCT statementContentEntryUid)
                                  FROM StatementEntity
                                 WHERE statementContentEntryUid 
                                    IN (SELECT cacjContentUid 
                                          FROM ClazzAssignmentContentJoin 
                                         WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid
                                           AND cacjActive)
                           AND StatementEntity.contentEntryRoot 
                           AND StatementEntity.resultCompletion
                           AND StatementEntity.timestamp
                                        BETWEEN ClazzAssignment.caStartDate
                                        AND ClazzAssignment.caGracePeriodDate
                           AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid) = 
                                    (SELECT COUNT(ClazzAssignmentContentJoin.cacjContentUid) 
                                       FROM ClazzAssignmentContentJoin 
                                      WHERE ClazzAssignmentContentJoin.cacjAssignmentUid = ClazzAssignment.caUid
                                        AND ClazzAssignmentContentJoin.cacjActive)) 
                  ELSE 0 END) AS completedStudents, 
           
            
        COALESCE((SELECT MAX(cacheStudentScore) 
                        FROM ClazzAssignmentRollUp
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
         AS resultScore,
                          
            
            COALESCE((SELECT MAX(cacheMaxScore) 
                        FROM ClazzAssignmentRollUp 
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
         AS resultMax,
                                
            COALESCE((SELECT COUNT(cacheContentComplete)
                        FROM ClazzAssignmentRollUp
                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                        AND cacheContentComplete
                              AND cachePersonUid = ?)  =  
                          
                          (SELECT COUNT(DISTINCT cacheContentEntryUid) 
                             FROM ClazzAssignmentRollUp
                            WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 'FALSE') AS contentComplete,
                          
            COALESCE((SELECT AVG(cachePenalty) 
                        FROM ClazzAssignmentRollUp 
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0) AS penalty,
                                               
            COALESCE((SELECT COUNT(cacheContentComplete)
                        FROM ClazzAssignmentRollUp
                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                        AND cacheContentComplete
                              AND cachePersonUid = ?), 0) AS totalCompletedContent,
            
            COALESCE((SELECT COUNT(DISTINCT cacheContentEntryUid) 
                              FROM ClazzAssignmentRollUp
                             WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 0) AS totalContent,
                            
                                               
                          
             0 as success,           
             0 as resultScaled,    
              
              0 as progress
             
             FROM ClazzAssignment
            WHERE ClazzAssignment.caActive
              AND ClazzAssignment.caClazzUid = ?
              AND (ClazzAssignment.caTitle LIKE ? 
                    OR ClazzAssignment.caDescription LIKE ?)
              AND ((SELECT hasPermission FROM CtePermissionCheck) OR ? >= ClazzAssignment.caStartDate)
         ORDER BY CASE(?)
                WHEN 7 THEN ClazzAssignment.caStartDate
                WHEN 1 THEN ClazzAssignment.caDeadlineDate
                WHEN 5 THEN (
        COALESCE((SELECT MAX(cacheStudentScore) 
                        FROM ClazzAssignmentRollUp
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
        /
            COALESCE((SELECT MAX(cacheMaxScore) 
                        FROM ClazzAssignmentRollUp 
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
        )
                ELSE 0
            END ASC,
            CASE(?)
                WHEN 8 THEN ClazzAssignment.caStartDate
                WHEN 2 THEN ClazzAssignment.caDeadlineDate
                WHEN 6 THEN (
        COALESCE((SELECT MAX(cacheStudentScore) 
                        FROM ClazzAssignmentRollUp
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
        /
            COALESCE((SELECT MAX(cacheMaxScore) 
                        FROM ClazzAssignmentRollUp 
                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
                         AND cachePersonUid = ?),0)
        )
                ELSE 0
            END DESC,
            CASE(?)
                WHEN 3 THEN ClazzAssignment.caTitle
                ELSE ''
            END ASC,
            CASE(?)
                WHEN 4 THEN ClazzAssignment.caTitle
                ELSE ''
            END DESC
    
         LIMIT ? OFFSET ?"""
        // In the order of the placeholders: the permission check, the five score columns, the
        // filter, the four sort keys (the score ratio twice), then the page.
        val _paramList = listOf<Any>(permission, clazzUid, accountPersonUid, accountPersonUid,
            accountPersonUid, accountPersonUid, accountPersonUid, accountPersonUid, clazzUid,
            searchText, searchText, timestamp, sortOrder, accountPersonUid, accountPersonUid,
            sortOrder, accountPersonUid, accountPersonUid, sortOrder, sortOrder)
        // There are twenty values for twenty placeholders, plus the two page bounds. A ? added
        // anywhere in the SQL needs its value inserted at the matching position in the list above,
        // or every later value binds one slot off.
        return Triple(_sql, _paramList, listOf(limit, offset))
      }

      // Called with the result set of the SQL above; it reads every row of the page.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzAssignmentWithMetrics> {
        val _liveResult = mutableListOf<ClazzAssignmentWithMetrics>()
        // Makes one ClazzAssignmentWithMetrics per row, in the ORDER BY order; an empty page gives
        // an empty list.
        while(resultSet.next()) {
          val _entity = ClazzAssignmentWithMetrics()
          // Columns are read by name, so their order in SELECT * does not matter. A name missing
          // from the result makes the getter throw SQLException, which is not caught here.
          _entity.caUid = resultSet.getLong("caUid")
          _entity.caTitle = resultSet.getString("caTitle")
          _entity.caDescription = resultSet.getString("caDescription")
          _entity.caDeadlineDate = resultSet.getLong("caDeadlineDate")
          _entity.caStartDate = resultSet.getLong("caStartDate")
          _entity.caLateSubmissionType = resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionPenalty = resultSet.getInt("caLateSubmissionPenalty")
          _entity.caGracePeriodDate = resultSet.getLong("caGracePeriodDate")
          _entity.caActive = resultSet.getBoolean("caActive")
          _entity.caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
          _entity.caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caClazzUid = resultSet.getLong("caClazzUid")
          _entity.caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
          _entity.caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
          _entity.caLastChangedBy = resultSet.getInt("caLastChangedBy")
          _entity.caLct = resultSet.getLong("caLct")
          // The embedded parts are left null only when every one of their columns is NULL.
          var _progressSummary_nullFieldCount = 0
          // Each getter gives 0 or false for SQL NULL, and wasNull reports only on the column read
          // just before it. Each read must therefore stay directly above its own check.
          val tmp_notStartedStudents = resultSet.getInt("notStartedStudents")
          if(resultSet.wasNull()) _progressSummary_nullFieldCount++
          val tmp_startedStudents = resultSet.getInt("startedStudents")
          if(resultSet.wasNull()) _progressSummary_nullFieldCount++
          val tmp_completedStudents = resultSet.getInt("completedStudents")
          if(resultSet.wasNull()) _progressSummary_nullFieldCount++
          val tmp_totalStudents = resultSet.getInt("totalStudents")
          if(resultSet.wasNull()) _progressSummary_nullFieldCount++
          val tmp_hasMetricsPermission = resultSet.getBoolean("hasMetricsPermission")
          if(resultSet.wasNull()) _progressSummary_nullFieldCount++
          if(_progressSummary_nullFieldCount < 5) {
            // This object is always made with this SQL: startedStudents is a literal 0 and
            // totalStudents is a COUNT, so the five columns are never all NULL.
            val _progressSummary = AssignmentProgressSummary()
            // Counts distinct persons meeting the enrolment conditions of totalStudents who have
            // no statement, timestamped between caStartDate and caGracePeriodDate, on any active
            // content of the assignment.
            _progressSummary.notStartedStudents = tmp_notStartedStudents
            // This query always gives 0 here.
            _progressSummary.startedStudents = tmp_startedStudents
            // Counts persons whose distinct completed root content entries in that window equal
            // the assignment's active content joins. With 3 joins, a student at 2 is left out and
            // one at 3 is counted. With no active joins both sides are 0, so every enrolled person
            // counts as completed, and also as not started.
            _progressSummary.completedStudents = tmp_completedStudents
            // totalStudents counts enrolment rows, not distinct persons, and unlike the two counts
            // above it does not depend on the permission check. Only active enrolments with
            // clazzEnrolmentDateLeft on or after caGracePeriodDate are counted.
            _progressSummary.totalStudents = tmp_totalStudents
            // Comes from the EXISTS in CtePermissionCheck. It tells the caller whether the counts
            // above are real or forced to 0.
            _progressSummary.hasMetricsPermission = tmp_hasMetricsPermission
            _entity.progressSummary = _progressSummary
          }
          var _studentScore_nullFieldCount = 0
          // resultScore and resultMax are the highest cacheStudentScore and cacheMaxScore among
          // accountPersonUid's roll-up rows for this assignment, and 0 when that person has none.
          val tmp_resultScore = resultSet.getInt("resultScore")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_resultMax = resultSet.getInt("resultMax")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_resultScaled = resultSet.getFloat("resultScaled")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_contentComplete = resultSet.getBoolean("contentComplete")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_progress = resultSet.getInt("progress")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_success = resultSet.getByte("success")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_penalty = resultSet.getInt("penalty")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_totalContent = resultSet.getInt("totalContent")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          val tmp_totalCompletedContent = resultSet.getInt("totalCompletedContent")
          if(resultSet.wasNull()) _studentScore_nullFieldCount++
          if(_studentScore_nullFieldCount < 9) {
            // Always made for this query, since success, resultScaled and progress are literal 0
            // and every other column is wrapped in COALESCE.
            val _studentScore = ContentEntryStatementScoreProgress()
            _studentScore.resultScore = tmp_resultScore
            _studentScore.resultMax = tmp_resultMax
            _studentScore.resultScaled = tmp_resultScaled
            // Compares the person's completed roll-up rows with the distinct content entries in
            // all persons' rows for the assignment, so 2 of 3 gives false. An assignment with no
            // roll-up rows at all gives 0 = 0, which is true.
            _studentScore.contentComplete = tmp_contentComplete
            _studentScore.progress = tmp_progress
            _studentScore.success = tmp_success
            // The average cachePenalty of the person's rows, or 0 when there are none.
            _studentScore.penalty = tmp_penalty
            // totalContent counts over every person's rows; totalCompletedContent counts over
            // accountPersonUid's rows only.
            _studentScore.totalContent = tmp_totalContent
            _studentScore.totalCompletedContent = tmp_totalCompletedContent
            _entity.studentScore = _studentScore
          }
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }
    // Returned before any query runs; rows are fetched only when pages are loaded from the
    // factory.
    return _result
  }

  /**
   * The assignment with this uid, or null when there is none.
   */
  public override suspend fun findByUidAsync(uid: Long): ClazzAssignment? {
    // Null unless a row with this caUid exists. caActive is not checked, so inactive assignments
    // are returned too.
    var _result: ClazzAssignment? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Each call takes a fresh connection from the database given to the constructor and releases
      // it before returning.
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
          SELECT * 
            FROM ClazzAssignment 
           WHERE caUid = ?
          """)
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; any further match is ignored.
      if(_resultSet.next()) {
        val _entity = ClazzAssignment()
        _entity.caUid = _resultSet.getLong("caUid")
        _entity.caTitle = _resultSet.getString("caTitle")
        _entity.caDescription = _resultSet.getString("caDescription")
        _entity.caDeadlineDate = _resultSet.getLong("caDeadlineDate")
        _entity.caStartDate = _resultSet.getLong("caStartDate")
        _entity.caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
        _entity.caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
        _entity.caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
        _entity.caActive = _resultSet.getBoolean("caActive")
        _entity.caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
        _entity.caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
        _entity.caClazzUid = _resultSet.getLong("caClazzUid")
        _entity.caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
        _entity.caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
        _entity.caLastChangedBy = _resultSet.getInt("caLastChangedBy")
        _entity.caLct = _resultSet.getLong("caLct")
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The original SQLException stays attached as the cause of the RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening; a null here means that step was never reached.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns after finally has run, so the entity holds no open database resource.
    return _result
  }

  /**
   * Any one assignment (the query has no order), or null when there is none.
   */
  public override fun findClazzAssignment(): ClazzAssignment? {
    // The query has no WHERE, so the row may be inactive. It returns null only when the table is
    // empty.
    var _result: ClazzAssignment? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""
          SELECT * 
            FROM ClazzAssignment LIMIT 1
          """)
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = ClazzAssignment()
        _entity.caUid = _resultSet.getLong("caUid")
        _entity.caTitle = _resultSet.getString("caTitle")
        _entity.caDescription = _resultSet.getString("caDescription")
        _entity.caDeadlineDate = _resultSet.getLong("caDeadlineDate")
        _entity.caStartDate = _resultSet.getLong("caStartDate")
        _entity.caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
        _entity.caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
        _entity.caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
        _entity.caActive = _resultSet.getBoolean("caActive")
        _entity.caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
        _entity.caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
        _entity.caClazzUid = _resultSet.getLong("caClazzUid")
        _entity.caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
        _entity.caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
        _entity.caLastChangedBy = _resultSet.getInt("caLastChangedBy")
        _entity.caLct = _resultSet.getLong("caLct")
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
   * The assignment with this uid, again each time ClazzAssignment changes while observed.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<ClazzAssignment?> {
    // Returns without touching the database; the lambda opens and closes its own connection every
    // time it runs.
    val _result = DoorLiveDataJdbcImpl<ClazzAssignment?>(_db = this._db,
        tableNames = listOf("ClazzAssignment"), loadFn = {
      var _liveResult: ClazzAssignment? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // Same SQL and binding as findByUidAsync, so a change there belongs here too.
        val _stmt = _con.prepareStatement("""SELECT * 
                      FROM ClazzAssignment 
                     WHERE caUid = ?""")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val _entity = ClazzAssignment()
          _entity.caUid = _resultSet.getLong("caUid")
          _entity.caTitle = _resultSet.getString("caTitle")
          _entity.caDescription = _resultSet.getString("caDescription")
          _entity.caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          _entity.caStartDate = _resultSet.getLong("caStartDate")
          _entity.caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          _entity.caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          _entity.caActive = _resultSet.getBoolean("caActive")
          _entity.caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          _entity.caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caClazzUid = _resultSet.getLong("caClazzUid")
          _entity.caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          _entity.caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          _entity.caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          _entity.caLct = _resultSet.getLong("caLct")
          // _liveResult is the lambda's last expression and becomes the value; it is null when no
          // row has this caUid.
          _liveResult = _entity
        }
      } catch(_e: SQLException) {
        // A failure inside the lambda is rethrown from it, so it surfaces wherever
        // DoorLiveDataJdbcImpl runs the lambda.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    })
    return _result
  }
}
