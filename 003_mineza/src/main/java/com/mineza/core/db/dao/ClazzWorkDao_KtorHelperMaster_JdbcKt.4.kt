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
 * Serves the student progress list for one class work from the server's database through JDBC,
 * applying a per-client change filter so a client is only sent rows it has not yet received.
 */
public class ClazzWorkDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase,
) : ClazzWorkDao_KtorHelperMaster() {
  // Runs the student progress query for a class work and maps each row into a
  // ClazzMemberWithClazzWorkProgress entity, with its member, latest private comment and submission.
  public override
      /**
       * searchText goes to LIKE unchanged, so the caller must add any wildcards. A null searchText
       * matches no rows, because LIKE against NULL is never true. A clientId of 0 turns off the
       * change filter and returns every matching row.
       */
      fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?, offset: Int,
      limit: Int, clientId: Int): List<ClazzMemberWithClazzWorkProgress> {
    val _result: MutableList<ClazzMemberWithClazzWorkProgress> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // Connection, statement and result set are held in nullable vars so the finally block can
      // close whichever ones were opened before a failure.
      _con = _db.openConnection()
      // mProgress divides the sum of this person's active ContentEntryProgress values by the
      // number of active content joins on the class work. For example, a sum of 150 over 3 joins
      // gives 50. The sum is not limited to this class work's content. The inner query keeps only
      // members with role 1000 in the class work's class. It also drops people whose firstNames or
      // lastName is NULL, because concatenating with NULL yields NULL and fails the LIKE.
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
      // The 23 placeholders are bound by position, in the order they appear in the SQL text. The
      // first clazzWorkUid feeds the clazzWorkHasContent EXISTS subquery, and the second feeds the
      // ClazzWork join. Moving any clause in the SQL means renumbering every binding after it.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setLong(2, clazzWorkUid)
      _stmt.setString(3, searchText)
      // sortOrder fills all six ORDER BY CASE expressions, and only the one whose WHEN matches
      // takes effect. 7 and 9 sort by first or last name ascending, and 8 and 10 descending. 11
      // and 12 sort by mProgress. 13 and 14 use the marked time if it is above 0, else the
      // finished time if above 0, else mProgress. Any other value makes every key a constant,
      // leaving the order unspecified.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      _stmt.setInt(8, sortOrder)
      _stmt.setInt(9, sortOrder)
      // The outer filter has four groups of three placeholders each, for the ClazzMember,
      // Comments, ClazzWorkSubmission and Person trackers, and each slot takes clientId. In each
      // group, "? = 0" skips the check. Otherwise the row passes when the entity's master change
      // sequence number exceeds the highest csn this client has acknowledged (rx) in its _trk
      // table, and the last change came from someone else. Example: clientId 5,
      // clazzMemberMasterChangeSeqNum 12, max acknowledged csn 10, last changed by 3 means the row
      // passes. A missing comment or submission yields NULL for that group, which then fails, but
      // another group can still admit the row.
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
      // LIMIT is bound before OFFSET to match the order of "LIMIT ? OFFSET ?" at the end of the
      // SQL.
      _stmt.setInt(22, limit)
      _stmt.setInt(23, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // getFloat returns 0 for SQL NULL. So a person with no active progress rows, whose SUM is
        // NULL, gets an mProgress of 0.
        val _retVal1_mProgress = _resultSet.getFloat("mProgress")
        // clazzWorkHasContent is 1 only when some active join points to a content entry that is
        // both not inactive and public.
        val _retVal1_clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
        // Person columns are copied without null checks. A NULL numeric column arrives as 0 or
        // false, and a NULL text column as null. Columns are read by name from the merged SELECT
        // *, so they must stay unique across Person, ClazzMember, Comments and
        // ClazzWorkSubmission.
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
        // Each embedded entity counts how many of its columns came back NULL. An all-NULL set
        // means the LEFT JOIN found nothing, and then the property is left unassigned.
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
        // 11 is the number of ClazzMember columns read above. Adding or removing a column means
        // changing this threshold, or an empty join would still build an entity.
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
        // The joined comment is the newest by commentsDateTimeAdded among active, non-public
        // comments with entity type 201 that the listed person wrote on this class work.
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
        // 15 is the number of Comments columns read above and must track that count.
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
        // The joined submission is the one row the LIMIT 1 subquery picks for this member and
        // class work. The subquery has no ORDER BY, so which row it picks when several exist is
        // not fixed.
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
        // 16 is the number of ClazzWorkSubmission columns read above and must track that count.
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
        _result.add(_retVal1)
      }
    } catch(_e: SQLException) {
      // SQLException is logged and rethrown unchecked, so callers see the failure instead of an
      // empty or partial list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening, and each close is null-safe for the case
      // where opening stopped partway.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
