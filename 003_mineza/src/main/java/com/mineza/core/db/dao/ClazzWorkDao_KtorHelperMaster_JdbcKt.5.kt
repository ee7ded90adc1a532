package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ClazzWorkDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : ClazzWorkDao_KtorHelperMaster() {
  // Loads student progress for a class work item, with its filters and sort orders, and maps
  // each row onto the entity along with its class member, latest private comment and submission.
  public override suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long,
      sortOrder: Int, searchText: String?, clientId: Int): List<ClazzMemberWithClazzWorkProgress> {
    val _result = mutableListOf<ClazzMemberWithClazzWorkProgress>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner query yields one row per class member with role 1000 in the class that owns this
      // clazz work. The outer WHERE then keeps only the rows this client still has to receive.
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
      // The placeholder order must follow the textual order of each ? in the SQL. Placeholder 1 is
      // the clazz work uid in the clazzWorkHasContent EXISTS check, and 2 is the same uid in the
      // ClazzWork join.
      _stmt.setLong(1, clazzWorkUid)
      _stmt.setLong(2, clazzWorkUid)
      // The pattern is matched with LIKE against firstNames, a space and lastName, so any
      // wildcards must be in searchText itself. If either name is NULL, the concatenation is NULL
      // and that person is never returned.
      _stmt.setString(3, searchText)
      // All six CASE(?) expressions get the same sortOrder. 7/8 sort by first name
      // ascending/descending, 9/10 by last name, 11/12 by mProgress. 13/14 sort by marked time if
      // above 0, else finished time if above 0, else mProgress. The CASEs not selected yield a
      // constant and so do not change the order. Any other code leaves the order undefined.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      _stmt.setInt(8, sortOrder)
      _stmt.setInt(9, sortOrder)
      // Placeholders 10 to 21 form four groups of three, one each for ClazzMember, Comments,
      // ClazzWorkSubmission and Person. Within each group, clientId fills "? = 0", the tracker
      // clientId and the last-changed-by check. With clientId 0 every group is true and all rows
      // pass. Otherwise a row is kept when any of the four entities has a master change number
      // above the highest csn tracked for that client (rx rows only) and was last changed by
      // someone else. For example, clazzMemberMasterChangeSeqNum 12 against a tracked max of 10,
      // changed by client 5 and asked for by client 3, keeps the row.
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
      while(_resultSet.next()) {
        // mProgress is the SUM of this person's active contentEntryProgressProgress divided by the
        // count of active content joins on the clazz work. For example, 100 + 50 over 3 joins
        // gives 50. With no progress rows the SUM is NULL, and getFloat reads SQL NULL as 0.
        val _tmp_mProgress = _resultSet.getFloat("mProgress")
        // This is true only when at least one active join points at content that is both not
        // inactive and public.
        val _tmp_clazzWorkHasContent = _resultSet.getBoolean("clazzWorkHasContent")
        // Person columns are read without null counting. A row with no joined Person fails the
        // name LIKE filter, so it never reaches here.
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
        // JDBC getters return 0 or false for SQL NULL, so wasNull must be called directly after
        // each getter to tell a real zero from a missing join. Moving a getter away from its
        // wasNull check breaks the count.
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
        // The comment is the newest active, non-public comment of entity type 201 on this clazz
        // work written by this person. When there is none, the LEFT JOIN gives all NULL columns
        // and the count reaches 15.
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
        // The submission subquery has LIMIT 1 and no ORDER BY. If a member has several submissions
        // for this clazz work, any one of them may be the one mapped here.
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
      // Only SQLException is printed and wrapped. Other exceptions leave unchanged after the
      // finally block has run.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. The holders are set only once each step
      // succeeds, so if prepareStatement throws, only the connection is closed.
      if(_resultSetToClose != null) _resultSetToClose?.close()
      if(_stmtToClose != null) _stmtToClose?.close()
      if(_conToClose != null) _conToClose?.close()
    }

    // If no rows pass the filters, an empty list is returned, never null.
    return _result
  }
}
