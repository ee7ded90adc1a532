/*
 * Computes a one-row status summary of one assignment as seen by one person: the permission flag,
 * how many submitters they may see, how many of those have a mark or a submission, and whether the
 * assignment is group-based. The object is itself a suspending function. Each invoke prepares one
 * SQL statement on the supplied DAO's database, binds seventeen positional parameters and maps the
 * single result row into a new AssignmentStatusSummary. All the counts run over the same
 * SubmitterList, so they share one set of visibility rules.
 */
package com.mineza.core.db.dao

import com.sqlutil.results.ext.useResults
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.sql.ext.executeQueryAsync
import com.mineza.serializers.clazz.AssignmentStatusSummary

/**
 * personUid is the viewer, used for the grant lookup and for peer-review matching.
 * activePersonName is bound once, as the prefix of group submitter names.
 */
class SubmitterListQuery(
    private val impl: ClazzAssignmentDao_JdbcImpl,
    private val personUid: Long,
    private val assignmentUid: Long,
    private val activePersonName: String
) : suspend () -> AssignmentStatusSummary {

    /**
     * Nothing is cached between calls; each invocation queries again.
     */
    override suspend fun invoke(): AssignmentStatusSummary {
        // HasLearningRecordSelectPermission is true when a group the viewer belongs to holds a
        // ScopedGrant with table id 6 or -2, entity uid equal to the assignment's class or -2, and
        // permission bits overlapping the mask. SubmitterList unions two arms gated on caGroupUid.
        // When it is 0, the arm lists people enrolled in the class with role 1000. Otherwise it
        // lists group numbers from the assignment's group set. In each arm a submitter is kept
        // when the flag is true, or when caMarkingType is 2 and a PeerReviewerAllocation names the
        // viewer as that submitter's marker.
        val _result = impl.database.prepareAndUseStatementAsync(
            PreparedStatementConfig(
"""
        WITH 
            HasLearningRecordSelectPermission (hasPermission) AS
            (SELECT EXISTS(
                    SELECT ScopedGrant.sgUid
                      FROM PersonGroupMember
                           JOIN ScopedGrant
                                ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid
                     WHERE PersonGroupMember.groupMemberPersonUid = ?
                       AND (ScopedGrant.sgTableId = 6
                            OR
                            ScopedGrant.sgTableId = -2)
                       AND (ScopedGrant.sgEntityUid = 
                            (SELECT ClazzAssignment.caClazzUid
                               FROM ClazzAssignment
                              WHERE ClazzAssignment.caUid = ?)
                            OR 
                            ScopedGrant.sgEntityUid = -2)
                       AND (ScopedGrant.sgPermissions & 549755813888) > 0)
            )
        ,
        
        AssignmentClazzUid(clazzUid) AS
        (SELECT ClazzAssignment.caClazzUid
           FROM ClazzAssignment
          WHERE ClazzAssignment.caUid = ?)  
    ,
        
        SubmitterList(submitterId, name) AS 
        -- List of submitter uids and names if individual assignment eg caGroupUid = 0
        (SELECT DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid AS submitterId, 
                Person.firstNames || ' ' || Person.lastName AS name
           FROM ClazzEnrolment
                JOIN Person 
                     ON Person.personUid = ClazzEnrolment.clazzEnrolmentPersonUid
          WHERE (
        SELECT ClazzAssignment.caGroupUid
                   FROM ClazzAssignment
                  WHERE ClazzAssignment.caUid = ?
    ) = 0
            AND ClazzEnrolment.clazzEnrolmentClazzUid = (SELECT clazzUid FROM AssignmentClazzUid)
            AND ClazzEnrolment.clazzEnrolmentRole = 1000
            -- either the active user has learnign record select permission on class or is an assigned reviewer for submitter
            AND (
                (SELECT hasPermission 
                   FROM HasLearningRecordSelectPermission)
                OR  
                 -- check if the active person eg accountpersonuid is assigned to mark this peer
                 (
        ((SELECT ClazzAssignment.caMarkingType
           FROM ClazzAssignment
          WHERE ClazzAssignment.caUid = ?) = 2)
    
                  AND
                  EXISTS(SELECT PeerReviewerAllocation.praUid
                           FROM PeerReviewerAllocation
                          WHERE PeerReviewerAllocation.praAssignmentUid = ?
                            AND PeerReviewerAllocation.praToMarkerSubmitterUid = ClazzEnrolment.clazzEnrolmentPersonUid
                            AND PeerReviewerAllocation.praMarkerSubmitterUid = ?))
                 )
         UNION
         -- List of submitter uids and names if the assignment is submitted by groups e.g. caGroupUid != 0
         SELECT DISTINCT CourseGroupMember.cgmGroupNumber AS submitterId,
                ? || ' ' || CourseGroupMember.cgmGroupNumber AS name
           FROM CourseGroupMember
          WHERE (
        SELECT ClazzAssignment.caGroupUid
                   FROM ClazzAssignment
                  WHERE ClazzAssignment.caUid = ?
    ) != 0
            AND CourseGroupMember.cgmSetUid = (
        SELECT ClazzAssignment.caGroupUid
                   FROM ClazzAssignment
                  WHERE ClazzAssignment.caUid = ?
    )
            -- either the active user has learning record select permission on class or is an assigned reviewer for submitter
            AND (
                (SELECT hasPermission 
                   FROM HasLearningRecordSelectPermission)
                OR 
                --check if the active user is in a group that was allocated to do a peer review of the given submitter uid
                (
        ((SELECT ClazzAssignment.caMarkingType
           FROM ClazzAssignment
          WHERE ClazzAssignment.caUid = ?) = 2)
    
                 AND
                 EXISTS(SELECT PeerReviewerAllocation.praUid
                          FROM PeerReviewerAllocation
                         WHERE PeerReviewerAllocation.praAssignmentUid = ?
                           AND PeerReviewerAllocation.praToMarkerSubmitterUid = CourseGroupMember.cgmGroupNumber
                           AND PeerReviewerAllocation.praMarkerSubmitterUid = 
                               (SELECT CourseGroupMemberInner.cgmGroupNumber
                                  FROM CourseGroupMember CourseGroupMemberInner
                                 WHERE CourseGroupMemberInner.cgmSetUid = (
        SELECT ClazzAssignment.caGroupUid
                   FROM ClazzAssignment
                  WHERE ClazzAssignment.caUid = ?
    )
                                   AND CourseGroupMemberInner.cgmPersonUid = ?
                                 LIMIT 1)
                        ))
            )
        )
        
    
        
        SELECT 
              -- whether or not the active user has permission to view learner records 
              (SELECT hasPermission
                 FROM HasLearningRecordSelectPermission) AS activeUserHasViewLearnerRecordsPermission,
        
              (SELECT COUNT(*)
                 FROM SubmitterList) AS totalStudents,
              
              -- Total marked students
              (SELECT COUNT(*)
                 FROM SubmitterList
                WHERE EXISTS(
                      SELECT CourseAssignmentMark.camUid
                        FROM CourseAssignmentMark
                       WHERE CourseAssignmentMark.camAssignmentUid = ?
                         AND CourseAssignmentMark.camSubmitterUid = SubmitterList.submitterId) 
                ) AS markedStudents,
              
              -- Total who have submitted  
              (SELECT COUNT(*)
                 FROM SubmitterList
                WHERE EXISTS(
                      SELECT CourseAssignmentSubmission.casUid
                        FROM CourseAssignmentSubmission
                       WHERE CourseAssignmentSubmission.casAssignmentUid = ?
                         AND CourseAssignmentSubmission.casSubmitterUid = SubmitterList.submitterId)
                ) AS submittedStudents,
              
              (SELECT (ClazzAssignment.caGroupUid != 0)
                 FROM ClazzAssignment
                WHERE ClazzAssignment.caUid = ?) AS isGroupAssignment
    """,
                readOnly = true
            )
        ) { stmt ->
            // PARAM 1
            stmt.setLong(1, personUid)
            // Placeholders are positional, so bindings follow their textual order. Parameter 2 is
            // the permission subquery's assignment, 3 is AssignmentClazzUid, 4 is the individual
            // arm's caGroupUid = 0 gate, 5 is its marking-type check and 6 is its allocation
            // assignment.
            stmt.setLong(2, assignmentUid)
            stmt.setLong(3, assignmentUid)
            stmt.setLong(4, assignmentUid)
            stmt.setLong(5, assignmentUid)
            stmt.setLong(6, assignmentUid)
            // In the individual arm the viewer matches directly: praMarkerSubmitterUid must equal
            // this person uid.
            stmt.setLong(7, personUid)
            // This value prefixes each group number to form a group submitter name, e.g. 'Group'
            // with group number 3 gives 'Group 3'.
            stmt.setString(8, activePersonName)
            // Parameters 9 to 13 serve the group arm: the != 0 gate, the group set filter, the
            // marking type, the allocation assignment, and the set lookup that finds the viewer's
            // own group.
            stmt.setLong(9, assignmentUid)
            stmt.setLong(10, assignmentUid)
            stmt.setLong(11, assignmentUid)
            stmt.setLong(12, assignmentUid)
            stmt.setLong(13, assignmentUid)
            // In the group arm the viewer matches through their own group number in the
            // assignment's set. LIMIT 1 keeps a single membership row. With no membership the
            // subquery is NULL, so the equality is never true and no allocation matches.
            stmt.setLong(14, personUid)
            // Parameters 15 and 16 limit marks and submissions to this assignment, and 17 feeds
            // isGroupAssignment.
            stmt.setLong(15, assignmentUid)
            stmt.setLong(16, assignmentUid)
            stmt.setLong(17, assignmentUid)
            stmt.executeQueryAsync().useResults { results ->
                results.next()
                // The outer SELECT has no FROM clause and only scalar subqueries, so it yields
                // exactly one row, and next() moves onto it.
                AssignmentStatusSummary().apply {
                    activeUserHasViewLearnerRecordsPermission = results.getBoolean("activeUserHasViewLearnerRecordsPermission")
                    totalStudents = results.getInt("totalStudents")
                    // The marked and submitted counts test EXISTS per submitter, so several rows
                    // for one submitter count once. For example, submitters A, B and C, with two
                    // marks on A and one on B, give markedStudents 2 and totalStudents 3.
                    markedStudents = results.getInt("markedStudents")
                    submittedStudents = results.getInt("submittedStudents")
                    // If no assignment has this uid the subquery returns NULL, which getBoolean
                    // reads as false.
                    isGroupAssignment = results.getBoolean("isGroupAssignment")
                }
            }
        }
        return _result
    }
}
