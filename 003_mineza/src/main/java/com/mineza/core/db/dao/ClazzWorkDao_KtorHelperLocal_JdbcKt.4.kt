package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Comments
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs the JDBC query that lists the students of a class work item with their progress, reads
 * each result row and maps the columns into the entities that are returned.
 */
@Suppress("REDUNDANT_VISIBILITY_MODIFIER", "LocalVariableName",
        "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ClazzWorkDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase
) : ClazzWorkDao_KtorHelperLocal() {
  /**
   * Returns the members' rows mapped into ClazzMemberWithClazzWorkProgress, with nested entities
   * set only when their joined row exists.
   */
  public override suspend fun findStudentProgressByClazzWorkTest(
    clazzWorkUid: Long,
    sortOrder: Int,
    searchText: String?,
    clientId: Int,
  ): List<ClazzMemberWithClazzWorkProgress> {
    return try {
      var _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // Each row is a class member of role 1000 in the class that owns this work, with its
        // newest active non-public comment of entity type 201 written by that person on this work,
        // and at most one submission. An unknown clazzWorkUid leaves Clazz NULL, so no member
        // matches and the list is empty.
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
        // Placeholder order follows the SQL text: 1 is the clazzWorkHasContent subquery, 2 the
        // ClazzWork join, 3 the name search, 4 to 9 the six ORDER BY cases, then the tracking
        // groups. Adding or moving a "?" in the query shifts every index after it.
        _stmt.setLong(1, clazzWorkUid)
        _stmt.setLong(2, clazzWorkUid)
        // The pattern is used as given, so the caller supplies any % wildcards. It is matched
        // against "firstNames lastName" with one space. Because concatenating a NULL gives NULL, a
        // person with a NULL first or last name, or a member with no Person row, never passes this
        // filter.
        _stmt.setString(3, searchText)
        // Positions 4 to 9 each feed one CASE. 7 and 9 sort by first or last name ascending, 8 and
        // 10 descending, 11 and 12 by mProgress, and 13 and 14 by marked time, else finished time,
        // else mProgress. Any other code makes every key constant, so the database's own order
        // applies.
        _stmt.setInt(4, sortOrder)
        _stmt.setInt(5, sortOrder)
        _stmt.setInt(6, sortOrder)
        _stmt.setInt(7, sortOrder)
        _stmt.setInt(8, sortOrder)
        _stmt.setInt(9, sortOrder)
        // Binding positions 10 to 21 are the four change-tracking groups of three placeholders
        // each (the "= 0" test, the _trk clientId and the last-changed-by test), so all twelve
        // take clientId. With clientId 0 every group is true and no row is filtered. Otherwise a
        // row is kept when at least one of ClazzMember, Comments, ClazzWorkSubmission or Person
        // has a local change sequence number above the largest csn with rx set for that client in
        // its _trk table (0 when there is none) and was last changed by another client. For
        // example, localChangeSeqNum 12 against a tracked csn of 9, last changed by 3 with
        // clientId 5, keeps the row; a tracked csn of 12 fails that group.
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
        _resultSet = _stmt.executeQuery() 
        while(_resultSet!!.next()) {
          val _tmpResult = ClazzMemberWithClazzWorkProgress()
          // mProgress is the sum of every active progress row of the person divided by the count
          // of active content joins of this work. For example, 40 and 80 over 2 joins gives 60. A
          // NULL result, such as no progress rows, is read as 0.
          _tmpResult.mProgress = _resultSet.getFloat("mProgress")
          // This is 1 only when an active join of this work points to an existing ContentEntry
          // that is public and not inactive. A join whose entry is missing does not count.
          _tmpResult.clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
                      // Person columns are read without null checks, because the name filter drops
                      // any row whose Person join missed.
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
                                // getLong, getInt, getFloat and getBoolean return 0 or false for
                                // SQL NULL, so wasNull after each read is the only way to tell a
                                // missing joined row from stored zeros.
                                var _mClazzMember_nullFieldCount: Int = 0
            var _mClazzMember_ktUidValue: Long
            _mClazzMember_ktUidValue = _resultSet.getLong("clazzMemberUid")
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
            // A LEFT JOIN miss makes all 11 ClazzMember columns NULL, and then mClazzMember stays
            // null. This limit must equal the number of columns read above, or a missing member
            // would become an entity full of zeros.
            if(_mClazzMember_nullFieldCount < 11) {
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
                                var _mLatestPrivateComment_nullFieldCount: Int = 0
            var _mLatestPrivateComment_ktUidValue: Long
            _mLatestPrivateComment_ktUidValue = _resultSet.getLong("commentsUid")
            if(_resultSet.wasNull()) {
              _mLatestPrivateComment_nullFieldCount++
            }
            var _mLatestPrivateComment_ktText_getValue: String?
            _mLatestPrivateComment_ktText_getValue = _resultSet.getString("commentsText")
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
            // 15 is the number of Comments columns read above. Reaching it means no private
            // comment matched, so mLatestPrivateComment stays null.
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
            // 16 is the number of submission columns read above. Reaching it means the member has
            // no submission for this work, so mClazzWorkSubmission stays null.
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
          _result.add(_tmpResult)
        }
      }catch(_e: SQLException) {
        // SQLException is printed and wrapped, so callers see a RuntimeException whose cause is
        // the original.
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
            // Closed in reverse order of opening, whether the query succeeds or throws. Each close
            // is skipped when its step was never reached.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
      }
      // An empty list is returned when no row matches.
      _result
    }catch(_e: Throwable) {
// Every failure, including the wrapped SQLException above, leaves through rethrow.
throw rethrow(_e)
    }
  }
}
