/*
 * Reads class assignment rows over JDBC through the DoorDatabase handle, for a helper that filters
 * what it returns per sync client. Each of the four query methods follows the same path. It opens
 * its own connection, prepares one statement, binds parameters by position, maps rows to entity
 * objects column by column, and closes the result set, statement and connection in a finally
 * block. Every query wraps its inner select in the same outer filter on clientId. A clientId of 0
 * lets all rows through. Any other value keeps only rows changed locally after that client's
 * tracked sequence number and not last changed by that client. The only state shared between calls
 * is the _db handle; no connection or statement outlives a call.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.AssignmentProgressSummary
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress

/**
 * Concrete JDBC version of the abstract helper. It keeps nothing between calls except the database
 * handle, so each method call starts from a fresh connection.
 */
public class ClazzAssignmentDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : ClazzAssignmentDao_KtorHelperLocal() {
  /**
   * Returns one page of active assignments in clazzUid, sorted by sortOrder and filtered for
   * clientId. Each row carries a class progress summary and the account person's own score. Rows
   * are added in the order the result set yields them, and an empty list means no assignment
   * passed every condition.
   */
  public override fun getAllAssignments(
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
    // Filled one entity per result row in the loop below and returned as is, so it stays empty
    // when the query yields nothing.
    val _result = mutableListOf<ClazzAssignmentWithMetrics>()
    // These three nullable holders let the finally block close only what was actually opened. If
    // openConnection throws, all three are still null and nothing is closed.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      // A new connection is opened for every call; the method itself neither begins a transaction
      // nor changes auto-commit.
      _conToClose = _db.openConnection()
      val _con = _conToClose
      // The CTE yields one boolean: whether accountPersonUid belongs to a group with a grant on
      // this class. A grant counts if it names the class row itself (table 6), the class's school
      // (table 164), or the -2/-2 pair, and it shares at least one bit with the permission mask.
      // For example, mask 0b0100 matches a grant of 0b0110 but not 0b0011. When the result is
      // false, notStartedStudents and completedStudents come back as 0, but totalStudents is still
      // counted. Enrolments count only if they are active, have role 1000, and left no earlier
      // than the grace period date. startedStudents, success, resultScaled and progress are always
      // the constant 0. completedStudents requires a student's distinct completed root entries
      // inside the start-to-grace window to equal the number of active join rows for the assignment.
      _stmtToClose = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        WITH CtePermissionCheck (hasPermission) \n" +
          "            AS (SELECT EXISTS( \n" +
          "               SELECT PrsGrpMbr.groupMemberPersonUid\n" +
          "                  FROM Clazz\n" +
          "                       \n" +
          "            JOIN ScopedGrant\n" +
          "                 ON \n" +
          "            ((ScopedGrant.sgTableId = -2\n" +
          "                                AND ScopedGrant.sgEntityUid = -2)\n" +
          "                            OR (ScopedGrant.sgTableId = 6\n" +
          "                                AND ScopedGrant.sgEntityUid = Clazz.clazzUid)\n" +
          "                            OR (ScopedGrant.sgTableId = 164\n" +
          "                                AND ScopedGrant.sgEntityUid = Clazz.clazzSchoolUid))\n" +
          "        \n" +
          "                    AND (ScopedGrant.sgPermissions & \n" +
          "        \n" +
          "                          ?\n" +
          "                          \n" +
          "                                                       ) > 0\n" +
          "             JOIN PersonGroupMember AS PrsGrpMbr\n" +
          "                   ON ScopedGrant.sgGroupUid = PrsGrpMbr.groupMemberGroupUid\n" +
          "        \n" +
          "                 WHERE Clazz.clazzUid = ?\n" +
          "                   AND PrsGrpMbr.groupMemberPersonUid = ?))           \n" +
          "                \n" +
          "        SELECT ClazzAssignment.*, \n" +
          "        \n" +
          "           (SELECT hasPermission FROM CtePermissionCheck) AS hasMetricsPermission,\n" +
          "            (SELECT COUNT(*) \n" +
          "                        FROM ClazzEnrolment \n" +
          "                        WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid \n" +
          "                        AND ClazzEnrolment.clazzEnrolmentActive \n" +
          "                        AND ClazzEnrolment.clazzEnrolmentRole = 1000\n" +
          "                        AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft) \n" +
          "                        AS totalStudents, \n" +
          "        \n" +
          "            (CASE WHEN (SELECT hasPermission \n" +
          "                          FROM CtePermissionCheck)\n" +
          "                 THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid)\n" +
          "                         FROM ClazzEnrolment\n" +
          "                         \n" +
          "                        WHERE ClazzEnrolment.clazzEnrolmentRole = 1000\n" +
          "                          AND ClazzEnrolment.clazzEnrolmentActive\n" +
          "                          AND ClazzAssignment.caClazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n" +
          "                          AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft \n" +
          "                          AND NOT EXISTS \n" +
          "                              (SELECT statementUid \n" +
          "                                 FROM StatementEntity \n" +
          "                                WHERE statementContentEntryUid \n" +
          "                                   IN (SELECT cacjContentUid \n" +
          "                                        FROM ClazzAssignmentContentJoin \n" +
          "                                       WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid\n" +
          "                                         AND cacjActive)\n" +
          "                                  AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid\n" +
          "                                  AND StatementEntity.timestamp\n" +
          "                                        BETWEEN ClazzAssignment.caStartDate\n" +
          "                                        AND ClazzAssignment.caGracePeriodDate\n" +
          "                                  ))\n" +
          "                ELSE 0 END) AS notStartedStudents,\n" +
          "                \n" +
          "                  0 as startedStudents,\n" +
          "        \n" +
          "            (CASE WHEN (SELECT hasPermission \n" +
          "                         FROM CtePermissionCheck)\n" +
          "                  THEN (SELECT COUNT(DISTINCT clazzEnrolmentPersonUid) \n" +
          "                          FROM ClazzEnrolment\n" +
          "                         WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ClazzAssignment.caClazzUid\n" +
          "                           AND ClazzEnrolment.clazzEnrolmentRole = 1000\n" +
          "                           AND ClazzEnrolment.clazzEnrolmentActive\n" +
          "                           AND ClazzAssignment.caGracePeriodDate <= ClazzEnrolment.clazzEnrolmentDateLeft \n" +
          "                           AND (SELECT COUNT(DISTINCT statementContentEntryUid)\n" +
          "                                  FROM StatementEntity\n" +
          "                                 WHERE statementContentEntryUid \n" +
          "                                    IN (SELECT cacjContentUid \n" +
          "                                          FROM ClazzAssignmentContentJoin \n" +
          "                                         WHERE ClazzAssignment.caUid = ClazzAssignmentContentJoin.cacjAssignmentUid\n" +
          "                                           AND cacjActive)\n" +
          "                           AND StatementEntity.contentEntryRoot \n" +
          "                           AND StatementEntity.resultCompletion\n" +
          "                           AND StatementEntity.timestamp\n" +
          "                                        BETWEEN ClazzAssignment.caStartDate\n" +
          "                                        AND ClazzAssignment.caGracePeriodDate\n" +
          "                           AND StatementEntity.statementPersonUid = ClazzEnrolment.clazzEnrolmentPersonUid) = \n" +
          "                                    (SELECT COUNT(ClazzAssignmentContentJoin.cacjContentUid) \n" +
          "                                       FROM ClazzAssignmentContentJoin \n" +
          "                                      WHERE ClazzAssignmentContentJoin.cacjAssignmentUid = ClazzAssignment.caUid\n" +
          "                                        AND ClazzAssignmentContentJoin.cacjActive)) \n" +
          "                  ELSE 0 END) AS completedStudents, \n" +
          "           \n" +
          "            \n" +
          "        COALESCE((SELECT MAX(cacheStudentScore) \n" +
          "                        FROM ClazzAssignmentRollUp\n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "         AS resultScore,\n" +
          "                          \n" +
          "            \n" +
          "            COALESCE((SELECT MAX(cacheMaxScore) \n" +
          "                        FROM ClazzAssignmentRollUp \n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "         AS resultMax,\n" +
          "                                \n" +
          "            COALESCE((SELECT COUNT(cacheContentComplete)\n" +
          "                        FROM ClazzAssignmentRollUp\n" +
          "                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                        AND cacheContentComplete\n" +
          "                              AND cachePersonUid = ?)  =  \n" +
          "                          \n" +
          "                          (SELECT COUNT(DISTINCT cacheContentEntryUid) \n" +
          "                             FROM ClazzAssignmentRollUp\n" +
          "                            WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 'FALSE') AS contentComplete,\n" +
          "                          \n" +
          "            COALESCE((SELECT AVG(cachePenalty) \n" +
          "                        FROM ClazzAssignmentRollUp \n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0) AS penalty,\n" +
          "                                               \n" +
          "            COALESCE((SELECT COUNT(cacheContentComplete)\n" +
          "                        FROM ClazzAssignmentRollUp\n" +
          "                        WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                        AND cacheContentComplete\n" +
          "                              AND cachePersonUid = ?), 0) AS totalCompletedContent,\n" +
          "            \n" +
          "            COALESCE((SELECT COUNT(DISTINCT cacheContentEntryUid) \n" +
          "                              FROM ClazzAssignmentRollUp\n" +
          "                             WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid), 0) AS totalContent,\n" +
          "                            \n" +
          "                                               \n" +
          "                          \n" +
          "             0 as success,           \n" +
          "             0 as resultScaled,    \n" +
          "              \n" +
          "              0 as progress\n" +
          "             \n" +
          "             FROM ClazzAssignment\n" +
          "            WHERE ClazzAssignment.caActive\n" +
          "              AND ClazzAssignment.caClazzUid = ?\n" +
          "              AND (ClazzAssignment.caTitle LIKE ? \n" +
          "                    OR ClazzAssignment.caDescription LIKE ?)\n" +
          "              AND ((SELECT hasPermission FROM CtePermissionCheck) OR ? >= ClazzAssignment.caStartDate)\n" +
          "         ORDER BY CASE(?)\n" +
          "                WHEN 7 THEN ClazzAssignment.caStartDate\n" +
          "                WHEN 1 THEN ClazzAssignment.caDeadlineDate\n" +
          "                WHEN 5 THEN (\n" +
          "        COALESCE((SELECT MAX(cacheStudentScore) \n" +
          "                        FROM ClazzAssignmentRollUp\n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "        /\n" +
          "            COALESCE((SELECT MAX(cacheMaxScore) \n" +
          "                        FROM ClazzAssignmentRollUp \n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "        )\n" +
          "                ELSE 0\n" +
          "            END ASC,\n" +
          "            CASE(?)\n" +
          "                WHEN 8 THEN ClazzAssignment.caStartDate\n" +
          "                WHEN 2 THEN ClazzAssignment.caDeadlineDate\n" +
          "                WHEN 6 THEN (\n" +
          "        COALESCE((SELECT MAX(cacheStudentScore) \n" +
          "                        FROM ClazzAssignmentRollUp\n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "        /\n" +
          "            COALESCE((SELECT MAX(cacheMaxScore) \n" +
          "                        FROM ClazzAssignmentRollUp \n" +
          "                       WHERE cacheClazzAssignmentUid = ClazzAssignment.caUid\n" +
          "                         AND cachePersonUid = ?),0)\n" +
          "        )\n" +
          "                ELSE 0\n" +
          "            END DESC,\n" +
          "            CASE(?)\n" +
          "                WHEN 3 THEN ClazzAssignment.caTitle\n" +
          "                ELSE ''\n" +
          "            END ASC,\n" +
          "            CASE(?)\n" +
          "                WHEN 4 THEN ClazzAssignment.caTitle\n" +
          "                ELSE ''\n" +
          "            END DESC\n" +
          "    \n" +
          ") AS ClazzAssignmentWithMetrics WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ClazzAssignment_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ClazzAssignmentWithMetrics.caUid \n" +
          "AND rx), 0) \n" +
          "AND caLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // Parameters are bound by position, so this order must track the placeholders in the SQL
      // text exactly. Positions 1 to 3 feed the permission check, 4 to 8 the caller's rollup
      // columns, 9 to 12 the WHERE clause, 13 to 20 the ORDER BY, 21 to 23 the sync filter, and 24
      // and 25 LIMIT and OFFSET. Inserting a placeholder anywhere shifts every later index.
      val _stmt = _stmtToClose
      // The mask is ANDed bitwise with each grant's sgPermissions and must give a result above 0.
      // A permission of 0 therefore matches no grant and makes hasMetricsPermission false for
      // every row.
      _stmt.setLong(1, permission)
      _stmt.setLong(2, clazzUid)
      // accountPersonUid is bound ten times. Position 3 checks group membership, positions 4 to 8
      // select the caller's rollup rows for the five score columns, and positions 14, 15, 17 and
      // 18 select them again inside the two score-ratio sort keys.
      _stmt.setLong(3, accountPersonUid)
      _stmt.setLong(4, accountPersonUid)
      _stmt.setLong(5, accountPersonUid)
      _stmt.setLong(6, accountPersonUid)
      _stmt.setLong(7, accountPersonUid)
      _stmt.setLong(8, accountPersonUid)
      // This second clazzUid restricts the listed assignments to those of the class. Position 2
      // used the same value to pick the Clazz row whose grants are checked, so both always refer
      // to the same class.
      _stmt.setLong(9, clazzUid)
      // searchText reaches LIKE unchanged for both title and description, so the caller must put
      // in any wildcards. Without a wildcard, only a whole-value match is returned. A null
      // searchText, or a row whose title and description are both NULL, never matches, because
      // LIKE with NULL is not true.
      _stmt.setString(10, searchText)
      _stmt.setString(11, searchText)
      // timestamp only matters for callers without a matching grant: they see an assignment once
      // timestamp >= caStartDate. With timestamp 1000, an assignment starting at 1000 is listed
      // and one starting at 1500 is hidden. Callers with the grant see every active assignment of
      // the class whatever its start date.
      _stmt.setLong(12, timestamp)
      // sortOrder feeds four CASE sort keys, and each key is a constant unless its value matches.
      // Values 7, 1 and 5 sort ascending by start date, deadline and score ratio; 8, 2 and 6 sort
      // descending by the same. Values 3 and 4 sort by title ascending and descending. Any other
      // value makes all four keys constant, leaving the order to the database. For example,
      // sortOrder 2 makes the second key caDeadlineDate DESC.
      _stmt.setInt(13, sortOrder)
      // Positions 14 and 15 repeat the resultScore and resultMax subqueries inside the first sort
      // key. The ratio used for sortOrder 5 is therefore the caller's highest cached score divided
      // by the caller's highest cached maximum, each 0 when there are no rollup rows.
      _stmt.setLong(14, accountPersonUid)
      _stmt.setLong(15, accountPersonUid)
      _stmt.setInt(16, sortOrder)
      // Positions 17 and 18 build the same ratio again for the descending key used by sortOrder 6.
      _stmt.setLong(17, accountPersonUid)
      _stmt.setLong(18, accountPersonUid)
      // The two title keys each need their own sortOrder binding; a title that is NULL sorts
      // wherever the database places NULLs.
      _stmt.setInt(19, sortOrder)
      _stmt.setInt(20, sortOrder)
      // clientId fills all three sync-filter placeholders. AND binds tighter than OR, so the
      // filter reads clientId = 0 OR (newer than tracked AND not last changed by clientId).
      // Example: clientId 5, and tracker rows for this assignment with rx set have a max csn of
      // 10. A row with caLocalChangeSeqNum 12 and caLastChangedBy 3 is kept. A sequence number of
      // 10, or caLastChangedBy 5, drops it. With no matching tracker row, the threshold is 0.
      _stmt.setInt(21, clientId)
      _stmt.setInt(22, clientId)
      _stmt.setInt(23, clientId)
      // LIMIT and OFFSET belong to the outer query, so they apply after the sync filter and count
      // only rows that passed it. With limit 20 and offset 40, rows 41 to 60 of the filtered
      // result come back.
      _stmt.setInt(24, limit)
      _stmt.setInt(25, offset)
      val _resultSet = _stmt.executeQuery()
      // Recorded at once so the finally block closes the result set even if mapping a row throws.
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Copies every ClazzAssignment column by name. getLong and getInt return 0, and getBoolean
        // false, for SQL NULL, so a NULL in those columns looks the same as a real 0 or false
        // here.
        val _entity = ClazzAssignmentWithMetrics().apply {
          val tmp_caUid = _resultSet.getLong("caUid")
          this.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          this.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          this.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          this.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          this.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          this.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          this.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          this.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          this.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          this.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          this.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          this.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          this.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          this.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          this.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          this.caLct = tmp_caLct
        }
        // Embedded objects are only created when at least one of their columns is non-null
        var _progressSummary_nullFieldCount = 0
        // getInt returns 0 for NULL, so wasNull has to be checked right after each getter, before
        // the next read, to tell a real 0 from NULL.
        val tmp_notStartedStudents = _resultSet.getInt("notStartedStudents")
        if(_resultSet.wasNull())  {
          _progressSummary_nullFieldCount++
        }
        val tmp_startedStudents = _resultSet.getInt("startedStudents")
        if(_resultSet.wasNull())  {
          _progressSummary_nullFieldCount++
        }
        val tmp_completedStudents = _resultSet.getInt("completedStudents")
        if(_resultSet.wasNull())  {
          _progressSummary_nullFieldCount++
        }
        val tmp_totalStudents = _resultSet.getInt("totalStudents")
        if(_resultSet.wasNull())  {
          _progressSummary_nullFieldCount++
        }
        // hasMetricsPermission comes from an EXISTS, which is never NULL, so false here means no
        // matching grant rather than a missing value.
        val tmp_hasMetricsPermission = _resultSet.getBoolean("hasMetricsPermission")
        if(_resultSet.wasNull())  {
          _progressSummary_nullFieldCount++
        }
        // The summary is attached unless all five columns were NULL. startedStudents is a literal
        // and totalStudents is a COUNT, so neither can be NULL, and in practice every row gets a
        // summary.
        if(_progressSummary_nullFieldCount < 5) {
          // The entity was just constructed, so this check only skips creation if its constructor
          // already supplies a summary; either way, the five fields below are overwritten.
          if(_entity.progressSummary == null) {
            _entity.progressSummary = AssignmentProgressSummary()
          }
          // A column that was NULL is still copied, as the 0 or false its getter substituted.
          _entity.progressSummary?.notStartedStudents = tmp_notStartedStudents
          _entity.progressSummary?.startedStudents = tmp_startedStudents
          _entity.progressSummary?.completedStudents = tmp_completedStudents
          _entity.progressSummary?.totalStudents = tmp_totalStudents
          _entity.progressSummary?.hasMetricsPermission = tmp_hasMetricsPermission
         }
        // The caller's score uses the same scheme over nine columns and is attached unless all
        // nine are NULL. Several of them are literals and the rest are wrapped in COALESCE, so in
        // practice every row gets a studentScore.
        var _studentScore_nullFieldCount = 0
        // resultScore and resultMax are the highest cached values among the caller's rollup rows
        // for this assignment. COALESCE makes each 0 when the caller has no such rows.
        val tmp_resultScore = _resultSet.getInt("resultScore")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        val tmp_resultMax = _resultSet.getInt("resultMax")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        val tmp_resultScaled = _resultSet.getFloat("resultScaled")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        // contentComplete compares the caller's completed rollup rows with the distinct content
        // entries in the rollup for this assignment across all persons. For example, 2 completed
        // out of 3 distinct entries gives false. When the assignment has no rollup rows at all,
        // both counts are 0, and the result is true.
        val tmp_contentComplete = _resultSet.getBoolean("contentComplete")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        val tmp_progress = _resultSet.getInt("progress")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        // success is read as a byte to match the field it is copied into.
        val tmp_success = _resultSet.getByte("success")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        // penalty averages cachePenalty over the caller's rollup rows for the assignment, for
        // example 10 and 20 give 15. It is 0 when the caller has none.
        val tmp_penalty = _resultSet.getInt("penalty")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        // totalContent counts distinct content entries in the rollup across all persons, while
        // totalCompletedContent counts only the caller's rows with cacheContentComplete set. These
        // are the same two counts that contentComplete compares.
        val tmp_totalContent = _resultSet.getInt("totalContent")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        val tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
        if(_resultSet.wasNull()) {
          _studentScore_nullFieldCount++
         }
        // Nine is the number of columns read for this group, so only a row with every score column
        // NULL leaves studentScore as the constructor set it.
        if(_studentScore_nullFieldCount < 9) {
          if(_entity.studentScore == null) {
            _entity.studentScore = ContentEntryStatementScoreProgress()
          }
          _entity.studentScore?.resultScore = tmp_resultScore
          _entity.studentScore?.resultMax = tmp_resultMax
          _entity.studentScore?.resultScaled = tmp_resultScaled
          _entity.studentScore?.contentComplete = tmp_contentComplete
          _entity.studentScore?.progress = tmp_progress
          _entity.studentScore?.success = tmp_success
          _entity.studentScore?.penalty = tmp_penalty
          _entity.studentScore?.totalContent = tmp_totalContent
          _entity.studentScore?.totalCompletedContent = tmp_totalCompletedContent
         }
        // Both embedded objects are filled before the entity is added, so each list element is
        // complete when the loop moves on.
        _result.add(_entity)
      }
    } catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw kotlin.RuntimeException(_ex)
    } finally {
      // Closed in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when no exception escaped, so a returned list is never partly filled because of
    // an SQL error.
    return _result
  }

  /**
   * Looks up one assignment by caUid, whether active or not. It returns null when no row has that
   * uid or when the sync filter for clientId rejects it. Although declared suspend, the body makes
   * its JDBC calls directly and has no suspension point of its own.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _con = _conToClose
      _stmtToClose = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT * \n" +
          "          FROM ClazzAssignment \n" +
          "         WHERE caUid = ?\n" +
          "    \n" +
          ") AS ClazzAssignment WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ClazzAssignment_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ClazzAssignment.caUid \n" +
          "AND rx), 0) \n" +
          "AND caLastChangedBy != ?))")
      // Position 1 is uid and positions 2 to 4 are clientId for the shared sync filter, so passing
      // clientId 0 returns the row whenever it exists.
      val _stmt = _stmtToClose
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; any further rows with the same caUid would be ignored.
      if(_resultSet.next()) {
        // Same column-by-column mapping as in getAllAssignments, but into a plain ClazzAssignment
        // with no progress summary or score objects.
        val _entity = ClazzAssignment().apply {
          val tmp_caUid = _resultSet.getLong("caUid")
          this.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          this.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          this.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          this.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          this.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          this.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          this.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          this.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          this.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          this.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          this.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          this.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          this.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          this.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          this.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          this.caLct = tmp_caLct
        }
        // Left null when the result set is empty, which the caller sees as not found.
        _result = _entity
      }
    } catch(_ex: java.sql.SQLException) {
      // As in every method here, the SQLException is printed and rethrown wrapped, and resources
      // are closed in finally.
      _ex.printStackTrace()
      throw kotlin.RuntimeException(_ex)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns a single assignment row, or null. LIMIT 1 is applied inside the subquery before the
   * sync filter. If the one row picked fails the filter, the result is null even when other rows
   * would pass. With no ORDER BY, the database chooses which row is picked.
   */
  public override fun findClazzAssignment(clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _con = _conToClose
      _stmtToClose = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT * \n" +
          "          FROM ClazzAssignment LIMIT 1\n" +
          "    \n" +
          ") AS ClazzAssignment WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ClazzAssignment_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ClazzAssignment.caUid \n" +
          "AND rx), 0) \n" +
          "AND caLastChangedBy != ?))")
      val _stmt = _stmtToClose
      // clientId is the only argument and fills all three sync-filter placeholders; clientId 0
      // returns whichever row the inner LIMIT 1 picked.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An empty table or a filtered-out row both end here with no row, leaving _result null.
      if(_resultSet.next()) {
        val _entity = ClazzAssignment().apply {
          val tmp_caUid = _resultSet.getLong("caUid")
          this.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          this.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          this.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          this.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          this.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          this.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          this.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          this.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          this.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          this.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          this.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          this.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          this.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          this.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          this.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          this.caLct = tmp_caLct
        }
        // The single mapped row becomes the result; there is no loop because the inner query
        // allows one row at most.
        _result = _entity
      }
    } catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw kotlin.RuntimeException(_ex)
    } finally {
      // Same reverse-order close as the other methods, so a failure while mapping still releases
      // the connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Runs the same lookup as findByUidAsync, with the same parameter order and null cases, but as a
   * plain blocking call. It returns the row as read at call time, so later changes need another
   * call.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): ClazzAssignment? {
    var _result: ClazzAssignment? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _con = _conToClose
      _stmtToClose = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT * \n" +
          "                      FROM ClazzAssignment \n" +
          "                     WHERE caUid = ?\n" +
          ") AS ClazzAssignment WHERE (( ? = 0 OR caLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM ClazzAssignment_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "ClazzAssignment.caUid \n" +
          "AND rx), 0) \n" +
          "AND caLastChangedBy != ?))")
      val _stmt = _stmtToClose
      // uid goes to position 1 and clientId to positions 2 to 4, matching the placeholder order of
      // the SQL text above.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped; no row, or a row removed by the sync filter, returns null.
      if(_resultSet.next()) {
        val _entity = ClazzAssignment().apply {
          val tmp_caUid = _resultSet.getLong("caUid")
          this.caUid = tmp_caUid
          val tmp_caTitle = _resultSet.getString("caTitle")
          this.caTitle = tmp_caTitle
          val tmp_caDescription = _resultSet.getString("caDescription")
          this.caDescription = tmp_caDescription
          val tmp_caDeadlineDate = _resultSet.getLong("caDeadlineDate")
          this.caDeadlineDate = tmp_caDeadlineDate
          val tmp_caStartDate = _resultSet.getLong("caStartDate")
          this.caStartDate = tmp_caStartDate
          val tmp_caLateSubmissionType = _resultSet.getInt("caLateSubmissionType")
          this.caLateSubmissionType = tmp_caLateSubmissionType
          val tmp_caLateSubmissionPenalty = _resultSet.getInt("caLateSubmissionPenalty")
          this.caLateSubmissionPenalty = tmp_caLateSubmissionPenalty
          val tmp_caGracePeriodDate = _resultSet.getLong("caGracePeriodDate")
          this.caGracePeriodDate = tmp_caGracePeriodDate
          val tmp_caActive = _resultSet.getBoolean("caActive")
          this.caActive = tmp_caActive
          val tmp_caClassCommentEnabled = _resultSet.getBoolean("caClassCommentEnabled")
          this.caClassCommentEnabled = tmp_caClassCommentEnabled
          val tmp_caPrivateCommentsEnabled = _resultSet.getBoolean("caPrivateCommentsEnabled")
          this.caPrivateCommentsEnabled = tmp_caPrivateCommentsEnabled
          val tmp_caClazzUid = _resultSet.getLong("caClazzUid")
          this.caClazzUid = tmp_caClazzUid
          val tmp_caLocalChangeSeqNum = _resultSet.getLong("caLocalChangeSeqNum")
          this.caLocalChangeSeqNum = tmp_caLocalChangeSeqNum
          val tmp_caMasterChangeSeqNum = _resultSet.getLong("caMasterChangeSeqNum")
          this.caMasterChangeSeqNum = tmp_caMasterChangeSeqNum
          val tmp_caLastChangedBy = _resultSet.getInt("caLastChangedBy")
          this.caLastChangedBy = tmp_caLastChangedBy
          val tmp_caLct = _resultSet.getLong("caLct")
          this.caLct = tmp_caLct
        }
        // Assigned only after every column has been copied, so a failure part way leaves _result
        // null before the exception propagates.
        _result = _entity
      }
    } catch(_ex: java.sql.SQLException) {
      _ex.printStackTrace()
      throw kotlin.RuntimeException(_ex)
    } finally {
      // Closed in reverse order of opening, as in the other methods; _result is returned only
      // after this block runs without throwing.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
