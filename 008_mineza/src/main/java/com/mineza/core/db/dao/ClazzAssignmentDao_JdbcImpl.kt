/*
 * Implements the ClazzAssignment data access over a JDBC database. Writes go through two adapters,
 * a plain insert and an upsert, and both bind the same 24 columns of a CourseAssignment. One-shot
 * reads run a raw read-only SQL string through JdbcQueryExecutor, bind positional parameters in
 * the order the placeholders appear, and map the ResultSet by hand. Reactive and paged reads build
 * a query or data-source object from this DAO, its arguments and a list of table names, then pass
 * it to QueryFlows or return it as a DataSourceFactory. The methods share only the db handle and
 * the two adapters, and none relies on another being called first.
 */
package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.flow.QueryFlows
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.serializers.clazz.AssignmentStatusSummary
import com.mineza.serializers.clazz.AssignmentSubmitterSummary
import com.mineza.model.db.entities.ClazzAssignmentStatus
import com.mineza.model.db.entities.ClazzAssignmentWithBlock
import com.mineza.serializers.clazz.CourseAssignment
import com.mineza.model.db.results.SubmitterName
import data.paging.DataSourceFactory
import kotlinx.coroutines.flow.Flow

public class ClazzAssignmentDao_JdbcImpl(
    public val db: JdbcDatabase,
) : ClazzAssignmentDao() {
  /**
   * Upsert adapter, used only by upsertList, so rows whose caUid already exists are overwritten
   * rather than rejected.
   */
  private val _insertAdapterClazzAssignment_upsert: ClazzAssignmentUpsertAdapter =
      ClazzAssignmentUpsertAdapter(db)

  /**
   * Plain insert adapter behind insert and insertAsync, which both return the Long id produced by
   * the adapter.
   */
  private val _insertAdapterClazzAssignment_: ClazzAssignmentInsertAdapter =
      ClazzAssignmentInsertAdapter(db)

  public override suspend fun upsertList(courseAssignments: List<CourseAssignment>): Unit {
    _insertAdapterClazzAssignment_upsert.insertListAsync(courseAssignments)
  }

  public override suspend fun insertAsync(entity: CourseAssignment): Long =
      _insertAdapterClazzAssignment_.insertAsync(entity)

  public override fun insert(entity: CourseAssignment): Long =
      _insertAdapterClazzAssignment_.insert(entity)

  public override
      fun getAssignmentStatusSummaryFlow(assignmentUid: Long, accountPersonUid: Long,
      noSubmitterSetText: String): Flow<AssignmentStatusSummary?> {
    // Table names handed to createFlow along with the query object. SubmitterListQuery takes
    // accountPersonUid before assignmentUid, which is the reverse of this method's parameter
    // order.
    val _tables: Array<String> = arrayOf("PersonGroupMember", "CourseAssignmentSubmission",
        "ClazzAssignment", "CourseGroupMember", "CourseAssignmentMark", "PeerReviewerAllocation",
        "ScopedGrant", "ClazzEnrolment", "Person")

    return QueryFlows.createFlow(db,_tables,
        SubmitterListQuery(this@ClazzAssignmentDao_JdbcImpl, accountPersonUid, assignmentUid,
        noSubmitterSetText)
    )
  }

  public override
      fun getAssignmentSubmitterSummaryListForAssignment(accountPersonUid: Long, assignmentUid: Long,
      filter: String, sortName: String, sortDir: Int): DataSourceFactory<Int,
      AssignmentSubmitterSummary> {
    // SubmitterSummaryDataSource receives assignmentUid ahead of accountPersonUid, opposite to
    // this method's parameters. It then takes the filter, sort name, sort direction, the db and
    // these table names.
    val _tables: Array<String> = arrayOf("PersonGroupMember", "CourseAssignmentSubmission",
        "ClazzAssignment", "CourseGroupMember", "CourseAssignmentMark", "Comments",
        "PeerReviewerAllocation", "ScopedGrant", "ClazzEnrolment", "Person", "PersonPicture")

    return SubmitterSummaryDataSource(this@ClazzAssignmentDao_JdbcImpl, assignmentUid,
        accountPersonUid, filter, sortName, sortDir,
        db,_tables)
  }

  public override
      suspend fun getSubmitterUids(assignmentClazzUid: Long, groupSetUid: Long,
      currentTime: Long): List<Long> {
    // Each half of the UNION is guarded by groupSetUid, so only one half can return rows. With
    // groupSetUid 0, the result is the persons enrolled in assignmentClazzUid with role 1000 whose
    // joined-to-left range contains currentTime. With groupSetUid 5, it is the distinct
    // cgmGroupNumber values of set 5, and the class and time binds have no effect. UNION also
    // drops duplicates.
    return JdbcQueryExecutor.execute(db,
      RawQuery("""
         -- Submitter UIDs for individual assignment the list of personuids enrolled in the course
         SELECT DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid AS submitterUid
           FROM ClazzEnrolment
          WHERE (? = 0)
            AND ClazzEnrolment.clazzEnrolmentClazzUid = ?
            AND ClazzEnrolment.clazzEnrolmentRole = 1000
            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft
          
         UNION
         
        SELECT DISTINCT CourseGroupMember.cgmGroupNumber AS submitterUid
          FROM CourseGroupMember
         WHERE ? != 0
           AND CourseGroupMember.cgmSetUid = ?         
    """, readOnly = true)) { _stmt ->
      _stmt.setLong(1, groupSetUid)
      // Together with groupSetUid at index 1, these follow the placeholder order: class uid, time,
      // then groupSetUid twice for the group guard and the set filter.
      _stmt.setLong(2, assignmentClazzUid)
      _stmt.setLong(3, currentTime)
      _stmt.setLong(4, groupSetUid)
      _stmt.setLong(5, groupSetUid)
      // Collects the first column of every row, so a class with no matching enrolments or an empty
      // group set gives an empty list.
      _stmt.executeQuery().use { _result ->
        val _list = mutableListOf<Long>()
        while (_result.next()) {
          _list.add(_result.getLong(1))
        }
        _list
      }
    }
  }

  public override
      suspend fun getSubmitterSummaries(assignmentClazzUid: Long, groupSetUid: Long,
      currentTime: Long, noSubmitterSetText: String): List<SubmitterName> {
    // Reuses the submitter selection of getSubmitterUids as a CTE and adds a display name. The
    // CASE on groupSetUid picks the person's first and last names joined by a space for individual
    // assignments. For group assignments it picks noSubmitterSetText, a space and the group
    // number, so text "X" with group 3 gives "X 3". A person uid with no Person row gets a null
    // name.
    return JdbcQueryExecutor.execute(db,
      RawQuery("""
        WITH SubmitterUids(submitterUid) AS (
            SELECT DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid AS submitterUid
               FROM ClazzEnrolment
              WHERE (? = 0)
                AND ClazzEnrolment.clazzEnrolmentClazzUid = ?
                AND ClazzEnrolment.clazzEnrolmentRole = 1000
                AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft
              
             UNION
             
            SELECT DISTINCT CourseGroupMember.cgmGroupNumber AS submitterUid
              FROM CourseGroupMember
             WHERE ? != 0
               AND CourseGroupMember.cgmSetUid = ?    
        )
        
        SELECT SubmitterUids.submitterUid AS submitterUid,
               CASE ?
               WHEN 0 THEN
                      (SELECT Person.firstNames || ' ' || Person.lastName
                         FROM Person
                        WHERE Person.personUid = SubmitterUids.submitterUid)
               ELSE (? || ' ' || SubmitterUids.submitterUid)   
               END AS name
          FROM SubmitterUids                  
    """, readOnly = true)) { _stmt ->
      _stmt.setLong(1, groupSetUid)
      _stmt.setLong(2, assignmentClazzUid)
      _stmt.setLong(3, currentTime)
      _stmt.setLong(4, groupSetUid)
      _stmt.setLong(5, groupSetUid)
      // Index 6 is groupSetUid again, feeding the CASE, and index 7 is the prefix text used for
      // group names.
      _stmt.setLong(6, groupSetUid)
      _stmt.setString(7, noSubmitterSetText)
      _stmt.executeQuery().use { _result ->
        val _list = mutableListOf<SubmitterName>()
        while (_result.next()) {
          _list.add(SubmitterName(submitterUid = _result.getLong("submitterUid"),
              name = _result.getString("name")))
        }
        _list
      }
    }
  }

  public override suspend fun getSubmitterUid(assignmentUid: Long, accountPersonUid: Long): Long {
    // Yields one value from three cases, and the enrolment lookup is repeated inside each case,
    // hence ten parameters. For an individual assignment (caGroupUid 0), the result is the
    // person's uid if they hold a role-1000 enrolment in the assignment's class, else 0. For a
    // group assignment without that enrolment it is 0. With the enrolment, it is their
    // cgmGroupNumber in the assignment's group set, or -1 if they are in no group.
    return JdbcQueryExecutor.execute(db,
      RawQuery("""
        
        SELECT CASE
                    -- When assignment is individual then the submitter uid is the personuid if they are enrolled in the course otherwise zero 
                    WHEN (SELECT caGroupUid
                            FROM ClazzAssignment
                           WHERE caUid = ?) = 0
                         THEN (
        SELECT COALESCE(
                (SELECT ClazzEnrolment.clazzEnrolmentPersonUid
                   FROM ClazzEnrolment
                  WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?
                    AND ClazzEnrolment.clazzEnrolmentRole = 1000
                    AND ClazzEnrolment.clazzEnrolmentClazzUid = 
                        (SELECT ClazzAssignment.caClazzUid
                           FROM ClazzAssignment
                          WHERE ClazzAssignment.caUid = ?)
                  LIMIT 1), 0)
    )
                    -- When assignment is by groups but the active user is not an enrolled student then the submitter uid is zero     
                    WHEN (SELECT caGroupUid
                            FROM ClazzAssignment
                           WHERE caUid = ?) != 0
                          AND (
        SELECT COALESCE(
                (SELECT ClazzEnrolment.clazzEnrolmentPersonUid
                   FROM ClazzEnrolment
                  WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?
                    AND ClazzEnrolment.clazzEnrolmentRole = 1000
                    AND ClazzEnrolment.clazzEnrolmentClazzUid = 
                        (SELECT ClazzAssignment.caClazzUid
                           FROM ClazzAssignment
                          WHERE ClazzAssignment.caUid = ?)
                  LIMIT 1), 0)
    ) = 0
                          THEN 0
                    -- When assignment is by groups and the person is an enrolled student the submitter uid is the 
                    -- group that they are assigned to. If they are not assigned to a group but are enrolled
                    -- then we submitter uid = SUBMITTER_ENROLLED_BUT_NOT_IN_GROUP
                    ELSE COALESCE(
                          (SELECT CourseGroupMember.cgmGroupNumber
                             FROM CourseGroupMember
                            WHERE (
        SELECT COALESCE(
                (SELECT ClazzEnrolment.clazzEnrolmentPersonUid
                   FROM ClazzEnrolment
                  WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?
                    AND ClazzEnrolment.clazzEnrolmentRole = 1000
                    AND ClazzEnrolment.clazzEnrolmentClazzUid = 
                        (SELECT ClazzAssignment.caClazzUid
                           FROM ClazzAssignment
                          WHERE ClazzAssignment.caUid = ?)
                  LIMIT 1), 0)
    ) > 0
                              AND CourseGroupMember.cgmSetUid = 
                                  (SELECT caGroupUid
                                     FROM ClazzAssignment
                                    WHERE caUid = ?)
                              AND CourseGroupMember.cgmPersonUid = ?
                            LIMIT 1), -1)
                    END
    
    """, readOnly = true)) { _stmt ->
      _stmt.setLong(1, assignmentUid)
      // Order must match the placeholders: 1 is the first case test, 2 and 3 the first enrolment
      // lookup, 4 the second case test, 5 and 6 the second lookup, 7 and 8 the lookup inside the
      // group query, 9 the set uid and 10 cgmPersonUid.
      _stmt.setLong(2, accountPersonUid)
      _stmt.setLong(3, assignmentUid)
      _stmt.setLong(4, assignmentUid)
      _stmt.setLong(5, accountPersonUid)
      _stmt.setLong(6, assignmentUid)
      _stmt.setLong(7, accountPersonUid)
      _stmt.setLong(8, assignmentUid)
      _stmt.setLong(9, assignmentUid)
      _stmt.setLong(10, accountPersonUid)
      // A SELECT without FROM returns one row, so 0L applies only if no row comes back. An unknown
      // assignmentUid makes both WHEN tests NULL and falls to ELSE, where the enrolment lookup
      // finds nothing and the result is -1.
      _stmt.executeQuery().use { _result ->
        if (_result.next()) _result.getLong(1) else 0L
      }
    }
  }

  public override fun getCourseAssignmentFlow(uid: Long): Flow<CourseAssignment?> {
    // Single-table list for createFlow; ClazzAssignmentQuery takes only the uid.
    val _tables: Array<String> = arrayOf("ClazzAssignment")

    return QueryFlows.createFlow(db,_tables,
        ClazzAssignmentQuery(this@ClazzAssignmentDao_JdbcImpl, uid)
    )
  }

  public override
      fun getAssignmentPermissionFlow(accountPersonUid: Long, clazzUid: Long, assignmentUid: Long):
      Flow<Boolean> {
    // AssignmentPermissionQuery takes assignmentUid, clazzUid, accountPersonUid, which is the
    // reverse of this method's parameter order.
    val _tables: Array<String> = arrayOf("PersonGroupMember", "ClazzAssignment", "ScopedGrant",
        "Clazz")

    return QueryFlows.createFlow(db,_tables,
        AssignmentPermissionQuery(this@ClazzAssignmentDao_JdbcImpl, assignmentUid, clazzUid,
        accountPersonUid)
    )
  }

  public override suspend fun getAssignmentWithBlock(uid: Long): ClazzAssignmentWithBlock? {
    // The LEFT JOIN keeps the assignment even when no CourseBlock of type 103 points at it. Only
    // ClazzAssignment columns are read back, so the block columns from SELECT * go unused here. If
    // several blocks match, only the first row is mapped.
    return JdbcQueryExecutor.execute(db,
      RawQuery("""
        SELECT * 
          FROM ClazzAssignment
               LEFT JOIN CourseBlock
               ON CourseBlock.cbEntityUid = ClazzAssignment.caUid
               AND CourseBlock.cbType = 103
         WHERE caUid = ?
    """, readOnly = true)) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQuery().use { _result ->
        if (_result.next()) {
          ClazzAssignmentWithBlock().apply {
            this.uid = _result.getLong("caUid")
            title = _result.getString("caTitle")
            description = _result.getString("caDescription")
            groupUid = _result.getLong("caGroupUid")
            active = _result.getBoolean("caActive")
            classCommentEnabled = _result.getBoolean("caClassCommentEnabled")
            privateCommentsEnabled = _result.getBoolean("caPrivateCommentsEnabled")
            completionCriteria = _result.getInt("caCompletionCriteria")
            requireFileSubmission = _result.getBoolean("caRequireFileSubmission")
            fileType = _result.getInt("caFileType")
            sizeLimit = _result.getInt("caSizeLimit")
            numberOfFiles = _result.getInt("caNumberOfFiles")
            submissionPolicy = _result.getInt("caSubmissionPolicy")
            markingType = _result.getInt("caMarkingType")
            requireTextSubmission = _result.getBoolean("caRequireTextSubmission")
            textLimitType = _result.getInt("caTextLimitType")
            textLimit = _result.getInt("caTextLimit")
            xObjectUid = _result.getLong("caXObjectUid")
            clazzUid = _result.getLong("caClazzUid")
            peerReviewerCount = _result.getInt("caPeerReviewerCount")
            localChangeSeqNum = _result.getLong("caLocalChangeSeqNum")
            masterChangeSeqNum = _result.getLong("caMasterChangeSeqNum")
            lastChangedBy = _result.getInt("caLastChangedBy")
            lct = _result.getLong("caLct")
          }
        } else {
          null
        }
      }
    }
  }

  public override suspend fun updateActive(
    uidList: List<Long>,
    active: Boolean,
    currentTime: Long,
  ): Unit {
    // Sets caActive and caLct for every listed uid in one statement. The whole list is bound as a
    // single BIGINT SQL array to the third placeholder.
    JdbcQueryExecutor.execute(db,
      RawQuery("""
        UPDATE ClazzAssignment
           SET caActive = ?,
               caLct = ?
         WHERE caUid IN (?)   
    """, hasListParams = true, readOnly = false)) { _stmt ->
      0.let {
        // Each let block turns the zero-based i into JDBC's one-based index, so 0 becomes 1 for
        // active and 1 becomes 2 for currentTime.
        i->
        // send param value of placeholder ? to prepared statement: active
        _stmt.setBoolean( i+1, active)
      }
      1.let {
        i->
        // send param value of placeholder ? to prepared statement: currentTime
        _stmt.setLong( i+1, currentTime)
      }
      // send param value of placeholder ? to prepared statement: uidList
      // bind array parameters
      _stmt.setArray(3, _stmt.connection.createArrayOf("BIGINT", uidList.toTypedArray()))
      // The updated-row count is discarded, so callers cannot tell how many uids matched.
      _stmt.executeUpdate()
    }
  }

  public override
      fun getAssignmentStatusFlow(accountPersonUid: Long, assignmentUid: Long):
      Flow<ClazzAssignmentStatus?> {
    // ClazzAssignmentStatusQuery gets assignmentUid before accountPersonUid, reversed from this
    // method's parameters.
    val _tables: Array<String> = arrayOf("Person", "ClazzAssignment", "CourseBlock",
        "CourseGroupMember", "ClazzEnrolment")

    return QueryFlows.createFlow(db,_tables,
        ClazzAssignmentStatusQuery(this@ClazzAssignmentDao_JdbcImpl, assignmentUid,
        accountPersonUid)
    )
  }
}
