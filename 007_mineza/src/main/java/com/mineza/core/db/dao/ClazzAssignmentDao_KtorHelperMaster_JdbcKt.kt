/*
 * Reads class assignments over plain JDBC, returning either single ClazzAssignment rows or a page
 * of ClazzAssignmentWithMetrics that carries per-class progress counts and the caller's own score
 * figures. Every method asks the DoorDatabase for a connection, prepares one statement, binds its
 * positional parameters in the order the placeholders appear, maps columns by name onto entity
 * fields, and closes result set, statement and connection in a finally block. Each query is
 * wrapped in the same outer filter keyed on clientId: a clientId of 0 lets every row through,
 * while any other value keeps only rows whose caMasterChangeSeqNum is above that client's highest
 * csn in ClazzAssignment_trk with rx set, and whose caLastChangedBy is not that client. No state
 * is shared between calls other than the database handle, so the methods can be called in any
 * order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress

@Suppress("ClassName", "unused", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "LocalVariableName",
        "RemoveExplicitTypeArguments", "ConvertSecondaryConstructorToPrimary", "RedundantCompanionReference",
        "LiftReturnOrAssignment", "UNCHECKED_CAST", "FoldInitializerAndIfToElvis")
/**
 * Implements the helper's queries directly against connections from _db. It holds no cache or open
 * connection of its own: each call gets a connection from openConnection and closes it before
 * returning or throwing.
 */
public class ClazzAssignmentDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase,
) : ClazzAssignmentDao_KtorHelperMaster() {
  /**
   * Returns one page of active assignments in class clazzUid whose title or description matches
   * searchText, with metrics computed for accountPersonUid. permission is a bitmask ANDed with
   * ScopedGrant.sgPermissions. A grant to one of the person's groups that shares any bit sets
   * hasMetricsPermission, whether the grant is at the -2/-2 scope, on the Clazz row or on its
   * school. Without that permission, assignments whose caStartDate is after timestamp are hidden
   * and the not-started and completed counts come back as 0.
   */
  override fun getAllAssignments(
    clazzUid: Long,
    timestamp: Long,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String,
    permission: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzAssignmentWithMetrics> {
    // Starts empty, so a query with no matching rows yields an empty list rather than null.
    var _result: kotlin.collections.MutableList<ClazzAssignmentWithMetrics>
    _result = mutableListOf()
    // These are declared outside the try so the finally block can close whichever of connection,
    // statement and result set was opened before a failure. Each one stays null until its resource
    // exists.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // CtePermissionCheck yields a single boolean that gates both visibility and the notStarted
        // and completed counts. totalStudents counts active role-1000 enrolments whose
        // clazzEnrolmentDateLeft is on or after caGracePeriodDate, whatever the permission.
        // completedStudents counts persons whose distinct root, completed statement entries inside
        // caStartDate..caGracePeriodDate equal the number of active content joins. With zero
        // active joins both sides are 0, so every counted enrolment is completed. The score
        // columns read ClazzAssignmentRollUp for accountPersonUid only.
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (
            |
            |        WITH CtePermissionCheck (hasPermission) 
            |            AS (SELECT EXISTS( 
            |               SELECT PrsGrpMbr.groupMemberPersonUid
            |                  FROM Clazz
            |                       
            |            JOIN ScopedGrant
            |                 ON 
            |            ((ScopedGrant.sgTableId = -2
            |                                AND ScopedGrant.sgEntityUid = -2)
            |                            OR (ScopedGrant.sgTableId = 6
            |                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)
            |                            OR (ScopedGrant.sgTableId = 164
            |                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))
            |        
            |                    AND (ScopedGrant.sgPermissions & 
            |        
            |                          ?
            |                          
            |                                                       ) > 0
            |             JOIN PersonGroupMember AS PrsGrpMbr
            |                   ON ScopedGrant.sgGroupUid = PrsGrpMbr.groupMemberGroupUid
            |        
            |                 WHERE Clazz.clazzUid = ?
            |                   AND PrsGrpMbr.groupMemberPersonUid = ?))           
            |                
            |        SELECT ClazzAssignment.*, 
            |        
            |           (SELECT hasPermission FROM CtePermissionCheck) AS hasMetricsPermission,
            |            (SELECT COUNT(*) 
            |                        FROM ClazzEnrolment 
            |                        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid 
            |                        AND ClazzEnrolment.clazzEnrolmentActive 
            |                        AND ClazzEnrolment.clazzEnrolmentRole = 1000
            |                        AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft) 
            |                        AS totalStudents, 
            |        
            |            (CASE WHEN (SELECT hasPermission 
            |                          FROM CtePermissionCheck)
            |                 THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid)
            |                         FROM ClazzEnrolment
            |                         
            |                        WHERE ClazzEnrolment.clazzEnrolmentRole = 1000
            |                          AND ClazzEnrolment.clazzEnrolmentActive
            |                          AND ClazzAssignment.caClazzUid = ClazzEnrolment.clazzEnrolmentClazzUid
            |                          AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft 
            |                          AND NOT EXISTS 
            |                              (SELECT statementUid 
            |                                 FROM StatementEntity 
            |                                WHERE statementContentEntryUid 
            |                                   IN (SELECT cacjContentUid 
            |                                        FROM ClazzAssignmentContentJoin 
            |                                       WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid
            |                                         AND cacjActive)
            |                                  AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid
            |                                  AND StatementEntity.timestamp
            |                                        BETWEEN ClazzAssignment.caStartDate
            |                                        AND ClazzAssignment.caGracePeriodDate
            |                                  ))
            |                ELSE 0 END) AS notStartedStudents,
            |                
            |                  0 as startedStudents,
            |        
            |            (CASE WHEN (SELECT hasPermission 
            |                         FROM CtePermissionCheck)
            |                  THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid) 
            |                          FROM ClazzEnrolment
            |                         WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid
            |                           AND ClazzEnrolment.clazzEnrolmentRole = 1000
            |                           AND ClazzEnrolment.clazzEnrolmentActive
            |                           AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft 
            |                           AND (SELECT COUNT(DISTINCT statementContentEntryUid)
            |                                  FROM StatementEntity
            |                                 WHERE statementContentEntryUid 
            |                                    IN (SELECT cacjContentUid 
            |                                          FROM ClazzAssignmentContentJoin 
            |                                         WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid
            |                                           AND cacjActive)
            |                           AND StatementEntity.contentEntryRoot 
            |                           AND StatementEntity.resultCompletion
            |                           AND StatementEntity.timestamp
            |                                        BETWEEN ClazzAssignment.caStartDate
            |                                        AND ClazzAssignment.caGracePeriodDate
            |                           AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid) = 
            |                                    (SELECT COUNT(ClazzAssignmentContentJoin.cacjContentUid) 
            |                                       FROM ClazzAssignmentContentJoin 
            |                                      WHERE ClazzAssignmentContentJoin.cacjAssignmentUid = ClazzAssignment.caUid
            |                                        AND ClazzAssignmentContentJoin.cacjActive)) 
            |                  ELSE 0 END) AS completedStudents, 
            |           
            |            
            |        COALESCE((SELECT MAX(cacheStudentScore) 
            |                        FROM ClazzAssignmentRollUp
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |         AS resultScore,
            |                          
            |            
            |            COALESCE((SELECT MAX(cacheMaxScore) 
            |                        FROM ClazzAssignmentRollUp 
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |         AS resultMax,
            |                                
            |            COALESCE((SELECT COUNT(cacheContentComplete)
            |                        FROM ClazzAssignmentRollUp
            |                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                        AND cacheContentComplete
            |                              AND cachePersonUid = ?)  =  
            |                          
            |                          (SELECT COUNT(DISTINCT cacheContentEntryUid) 
            |                             FROM ClazzAssignmentRollUp
            |                            WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 'FALSE') AS contentComplete,
            |                          
            |            COALESCE((SELECT AVG(cachePenalty) 
            |                        FROM ClazzAssignmentRollUp 
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0) AS penalty,
            |                                               
            |            COALESCE((SELECT COUNT(cacheContentComplete)
            |                        FROM ClazzAssignmentRollUp
            |                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                        AND cacheContentComplete
            |                              AND cachePersonUid = ?), 0) AS totalCompletedContent,
            |            
            |            COALESCE((SELECT COUNT(DISTINCT cacheContentEntryUid) 
            |                              FROM ClazzAssignmentRollUp
            |                             WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 0) AS totalContent,
            |                            
            |                                               
            |                          
            |             0 as success,           
            |             0 as resultScaled,    
            |              
            |              0 as progress
            |             
            |             FROM ClazzAssignment
            |            WHERE ClazzAssignment.caActive
            |              AND ClazzAssignment.caClazzUid = ?
            |              AND (ClazzAssignment.caTitle LIKE ? 
            |                    OR ClazzAssignment.caDescription LIKE ?)
            |              AND ((SELECT hasPermission FROM CtePermissionCheck) OR ? >= ClazzAssignment.caStartDate)
            |         ORDER BY CASE(?)
            |                WHEN 7 THEN ClazzAssignment.caStartDate
            |                WHEN 1 THEN ClazzAssignment.caDeadlineDate
            |                WHEN 5 THEN (
            |        COALESCE((SELECT MAX(cacheStudentScore) 
            |                        FROM ClazzAssignmentRollUp
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |        /
            |            COALESCE((SELECT MAX(cacheMaxScore) 
            |                        FROM ClazzAssignmentRollUp 
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |        )
            |                ELSE 0
            |            END ASC,
            |            CASE(?)
            |                WHEN 8 THEN ClazzAssignment.caStartDate
            |                WHEN 2 THEN ClazzAssignment.caDeadlineDate
            |                WHEN 6 THEN (
            |        COALESCE((SELECT MAX(cacheStudentScore) 
            |                        FROM ClazzAssignmentRollUp
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |        /
            |            COALESCE((SELECT MAX(cacheMaxScore) 
            |                        FROM ClazzAssignmentRollUp 
            |                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid
            |                         AND cachePersonUid = ?),0)
            |        )
            |                ELSE 0
            |            END DESC,
            |            CASE(?)
            |                WHEN 3 THEN ClazzAssignment.caTitle
            |                ELSE ''
            |            END ASC,
            |            CASE(?)
            |                WHEN 4 THEN ClazzAssignment.caTitle
            |                ELSE ''
            |            END DESC
            |    
            |) AS ClazzAssignmentWithMetrics WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT 
            |MAX(csn) FROM ClazzAssignment_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzAssignmentWithMetrics.caUid 
            |AND rx), 0) 
            |AND caLastChangedBy != ?)) LIMIT ? OFFSET ?""".trimMargin())
        _stmtToClose = _stmt
        // Placeholders are positional, so the binds must follow the text order of ? in the SQL;
        // inserting a placeholder anywhere shifts every index after it. Indexes 1-3 feed
        // CtePermissionCheck: the permission mask, the class, and the person whose group
        // memberships are checked.
        _stmt.setLong(1, permission)
        _stmt.setLong(2, clazzUid)
        _stmt.setLong(3, accountPersonUid)
        // Indexes 4-8 select accountPersonUid's rollup rows for resultScore, resultMax,
        // contentComplete, penalty and totalCompletedContent, in that order.
        _stmt.setLong(4, accountPersonUid)
        _stmt.setLong(5, accountPersonUid)
        _stmt.setLong(6, accountPersonUid)
        _stmt.setLong(7, accountPersonUid)
        _stmt.setLong(8, accountPersonUid)
        // Restricts the outer selection to this class. The assignment-level subqueries then
        // correlate on ClazzAssignment.caClazzUid rather than on this bound value.
        _stmt.setLong(9, clazzUid)
        // searchText is bound as the LIKE pattern unchanged, so substring matching needs the
        // caller to include wildcards, e.g. "%math%". A string with no wildcard matches only a
        // title or description equal to it.
        _stmt.setString(10, searchText)
        _stmt.setString(11, searchText)
        // Compared with caStartDate. For a caller without the permission, timestamp 1000 hides an
        // assignment starting at 2000 and shows one starting at 1000; with the permission, every
        // start date is shown.
        _stmt.setLong(12, timestamp)
        // sortOrder feeds all four ORDER BY CASE expressions, and any value a CASE does not match
        // yields a constant, so at most one key varies. Values 7, 1 and 5 sort ascending by start
        // date, deadline or score ratio; 8, 2 and 6 sort descending by the same keys; 3 and 4 sort
        // by title ascending or descending. Example: 2 gives 0 to the first CASE, caDeadlineDate
        // to the second and '' to the last two, so the latest deadline comes first. Any other
        // value leaves the order to the database.
        _stmt.setInt(13, sortOrder)
        // Indexes 14-15 and 17-18 repeat accountPersonUid for the MAX(cacheStudentScore) /
        // MAX(cacheMaxScore) ratio used by sort orders 5 and 6. Those expressions recompute the
        // subqueries instead of reading the resultScore and resultMax aliases, so they need their
        // own binds.
        _stmt.setLong(14, accountPersonUid)
        _stmt.setLong(15, accountPersonUid)
        _stmt.setInt(16, sortOrder)
        _stmt.setLong(17, accountPersonUid)
        _stmt.setLong(18, accountPersonUid)
        _stmt.setInt(19, sortOrder)
        _stmt.setInt(20, sortOrder)
        // Indexes 21-23 drive the shared change-tracking filter: 21 is the "= 0" bypass, 22
        // selects this client's ClazzAssignment_trk rows, and 23 excludes rows whose
        // caLastChangedBy equals clientId. Example: clientId 5 with a highest rx csn of 12 for a
        // row drops caMasterChangeSeqNum 12 and keeps 13, unless caLastChangedBy is 5.
        _stmt.setInt(21, clientId)
        _stmt.setInt(22, clientId)
        _stmt.setInt(23, clientId)
        // LIMIT and OFFSET apply after the clientId filter, so a page holds up to limit rows that
        // passed it. Offset 20 with limit 10 returns the third page of ten.
        _stmt.setInt(24, limit)
        _stmt.setInt(25, offset)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Builds one ClazzAssignmentWithMetrics per row, in the order set by the ORDER BY.
        while(_resultSet.next()) {
          val _entity = ClazzAssignmentWithMetrics()
          // Columns are read by name from ClazzAssignment.*. getLong, getInt and getBoolean return
          // 0 or false for SQL NULL, while getString returns null.
          val tmp_caUid = _resultSet.getLong("caUid")
          _entity.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          _entity.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          _entity.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          _entity.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          _entity.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          _entity.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          _entity.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          _entity.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          _entity.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          _entity.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          _entity.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          _entity.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          _entity.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          _entity.caLct = tmp_caLct
          // Counts how many of the five summary columns were SQL NULL. wasNull is checked right
          // after each getter because it reports only on the most recent read.
          var _progressSummary_nullFieldCount = 0
          val tmp_notStartedStudents = _resultSet.getInt("notStartedStudents")
          if(_resultSet.wasNull())
              _progressSummary_nullFieldCount++
          val tmp_startedStudents = _resultSet.getInt("startedStudents")
          if(_resultSet.wasNull())
              _progressSummary_nullFieldCount++
          val tmp_completedStudents = _resultSet.getInt("completedStudents")
          if(_resultSet.wasNull())
              _progressSummary_nullFieldCount++
          val tmp_totalStudents = _resultSet.getInt("totalStudents")
          if(_resultSet.wasNull())
              _progressSummary_nullFieldCount++
          val tmp_hasMetricsPermission = _resultSet.getBoolean("hasMetricsPermission")
          if(_resultSet.wasNull())
              _progressSummary_nullFieldCount++
          if(_progressSummary_nullFieldCount < 5) {
            // An existing summary on the entity is reused and filled in rather than replaced.
            if(_entity.progressSummary == null) {
              _entity.progressSummary = AssignmentProgressSummary()
            }
            // Values go in as read, so a NULL count becomes 0 and a NULL permission flag becomes
            // false.
            _entity.progressSummary!!.notStartedStudents = tmp_notStartedStudents
            _entity.progressSummary!!.startedStudents = tmp_startedStudents
            _entity.progressSummary!!.completedStudents = tmp_completedStudents
            _entity.progressSummary!!.totalStudents = tmp_totalStudents
            _entity.progressSummary!!.hasMetricsPermission = tmp_hasMetricsPermission
          }
          // Uses the same null-count scheme for the nine columns that make up studentScore.
          var _studentScore_nullFieldCount = 0
          val tmp_resultScore = _resultSet.getInt("resultScore")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_resultMax = _resultSet.getInt("resultMax")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_resultScaled = _resultSet.getFloat("resultScaled")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_contentComplete = _resultSet.getBoolean("contentComplete")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_progress = _resultSet.getInt("progress")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_success = _resultSet.getByte("success")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_penalty = _resultSet.getInt("penalty")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_totalContent = _resultSet.getInt("totalContent")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          val tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
          if(_resultSet.wasNull())
              _studentScore_nullFieldCount++
          if(_studentScore_nullFieldCount < 9) {
            if(_entity.studentScore == null) {
              _entity.studentScore = ContentEntryStatementScoreProgress()
            }
            _entity.studentScore!!.resultScore = tmp_resultScore
            _entity.studentScore!!.resultMax = tmp_resultMax
            _entity.studentScore!!.resultScaled = tmp_resultScaled
            _entity.studentScore!!.contentComplete = tmp_contentComplete
            _entity.studentScore!!.progress = tmp_progress
            _entity.studentScore!!.success = tmp_success
            _entity.studentScore!!.penalty = tmp_penalty
            _entity.studentScore!!.totalContent = tmp_totalContent
            _entity.studentScore!!.totalCompletedContent = tmp_totalCompletedContent
          }
          // Rows are appended as read, so the list keeps the query's sort order.
          _result.add(_entity)
        }
    }
    catch(_e: java.sql.SQLException) {
        // Prints the trace and rethrows as an unchecked RuntimeException, so callers never see the
        // SQLException type directly. Other exception types pass through unwrapped, and the
        // finally block runs in every case.
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        // Closes in reverse order of opening. The null checks skip resources never created; for
        // example, a failure in prepareStatement leaves only the connection to close.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one assignment by caUid, subject to the clientId filter, and returns null when no row
   * exists or the filter drops it. The body has no suspending call; the JDBC work runs on
   * whichever thread invokes it, in the same sequence as the non-suspending methods.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // The inner query takes one placeholder, the uid, followed by the three clientId
        // placeholders of the outer filter. The outer alias reuses the name ClazzAssignment, so
        // the correlated ClazzAssignment.caUid refers to the row being filtered.
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (
            |
            |        SELECT * 
            |          FROM ClazzAssignment 
            |         WHERE caUid = ?
            |    
            |) AS ClazzAssignment WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT 
            |MAX(csn) FROM ClazzAssignment_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzAssignment.caUid 
            |AND rx), 0) 
            |AND caLastChangedBy != ?))""".trimMargin())
        _stmtToClose = _stmt
        // The uid is bound first, then clientId three times: for the bypass test, the tracker
        // lookup and the caLastChangedBy comparison. Passing clientId 0 returns the row whatever
        // its change-sequence state.
        _stmt.setLong(1, uid)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Only the first row is read; any further rows with the same caUid are ignored.
        if(_resultSet.next()) {
          val _entity = ClazzAssignment()
          val tmp_caUid = _resultSet.getLong("caUid")
          _entity.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          _entity.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          _entity.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          _entity.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          _entity.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          _entity.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          _entity.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          _entity.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          _entity.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          _entity.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          _entity.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          _entity.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          _entity.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          _entity.caLct = tmp_caLct
          _result = _entity
        } else {
          // A missing row and a row removed by the clientId filter both yield null, so callers
          // cannot tell an absent assignment from one the filter excluded.
          _result = null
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
   * Returns one assignment row chosen by the database, because the inner LIMIT 1 has no ORDER BY.
   * The limit applies before the clientId filter, so if that single row is filtered out the method
   * returns null even when other rows would pass.
   */
  public override fun findClazzAssignment(clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (
            |
            |        SELECT * 
            |          FROM ClazzAssignment LIMIT 1
            |    
            |) AS ClazzAssignment WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT 
            |MAX(csn) FROM ClazzAssignment_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzAssignment.caUid 
            |AND rx), 0) 
            |AND caLastChangedBy != ?))""".trimMargin())
        _stmtToClose = _stmt
        // Only three binds, all clientId, because the inner query takes no parameters.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Uses the same column-to-field mapping as findByUidAsync; a NULL numeric column becomes 0
        // and a NULL text column becomes null.
        if(_resultSet.next()) {
          val _entity = ClazzAssignment()
          val tmp_caUid = _resultSet.getLong("caUid")
          _entity.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          _entity.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          _entity.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          _entity.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          _entity.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          _entity.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          _entity.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          _entity.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          _entity.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          _entity.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          _entity.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          _entity.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          _entity.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          _entity.caLct = tmp_caLct
          _result = _entity
        } else {
          _result = null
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
   * Runs the same lookup and filter as findByUidAsync, synchronously. It returns a plain object
   * holding the row as it was at call time, so later changes to the row are not reflected in it.
   */
  override fun findByUidLive(uid: Long, clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
        val _con = this._db.openConnection()
        _conToClose = _con
        // This SQL differs from findByUidAsync's only in whitespace, so both methods return the
        // same result for the same uid and clientId.
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (
            |SELECT * 
            |                      FROM ClazzAssignment 
            |                     WHERE caUid = ?
            |) AS ClazzAssignment WHERE (( ? = 0 OR caMasterChangeSeqNum > COALESCE((SELECT 
            |MAX(csn) FROM ClazzAssignment_trk  
            |WHERE  clientId = ? 
            |AND epk = 
            |ClazzAssignment.caUid 
            |AND rx), 0) 
            |AND caLastChangedBy != ?))""".trimMargin())
        _stmtToClose = _stmt
        // Binds in the same order as findByUidAsync: uid, then clientId for the bypass, the
        // tracker lookup and the caLastChangedBy test.
        _stmt.setLong(1, uid)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val _entity = ClazzAssignment()
          val tmp_caUid = _resultSet.getLong("caUid")
          _entity.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          _entity.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          _entity.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          _entity.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          _entity.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          _entity.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          _entity.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          _entity.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          _entity.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          _entity.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          _entity.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          _entity.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          _entity.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          _entity.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          _entity.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          _entity.caLct = tmp_caLct
          _result = _entity
        } else {
          // Null also covers the case where the clientId filter removed an existing row.
          _result = null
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
}
