package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.Comments
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs the JDBC queries that collect unsent sync rows for the master and local sync paths
 * and maps each result row onto its entity.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

  /**
   * Returns up to limit ClazzWorkContentJoin rows changed on this node that are not yet tracked as
   * sent to destClientId, after the clientId filter. An empty list means nothing is pending.
   */
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkContentJoin> {
    val _result = mutableListOf<ClazzWorkContentJoin>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<ClazzWorkContentJoin>? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps rows last changed by this node (SyncNode.nodeClientId) whose local
      // CSN is above the tracker csn already recorded for destClientId. LIMIT applies before the
      // outer filter, so fewer than limit rows can come back even when more are pending.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkContentJoin.clazzWorkContentJoinUid \nAND rx), 0) \nAND clazzWorkContentJoinLCB != ?))")!!
      // Placeholders bind by position. 1 is destClientId, 2 is limit, and 3 to 5 all take clientId
      // for the outer filter. Reordering the SQL means rebinding these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name from SELECT *, so each name must match a column of the table
        // exactly.
        var _tmpResultUid = _resultSet.getLong("clazzWorkContentJoinUid")
        var _tmpResultContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
        var _tmpResultClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
        // JDBC getBoolean, getLong and getInt give false or 0 for SQL NULL, so a NULL column
        // becomes that default on the entity.
        var _tmpResultInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
        var _tmpResultDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
        var _tmpResultMasterCsn = _resultSet.getLong("clazzWorkContentJoinMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("clazzWorkContentJoinLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("clazzWorkContentJoinLCB")
        var _entity = ClazzWorkContentJoin()
        _entity.clazzWorkContentJoinUid = _tmpResultUid
        _entity.clazzWorkContentJoinContentUid = _tmpResultContentUid
        _entity.clazzWorkContentJoinClazzWorkUid = _tmpResultClazzWorkUid
        _entity.clazzWorkContentJoinInactive = _tmpResultInactive
        _entity.clazzWorkContentJoinDateAdded = _tmpResultDateAdded
        _entity.clazzWorkContentJoinMCSN = _tmpResultMasterCsn
        _entity.clazzWorkContentJoinLCSN = _tmpResultLocalCsn
        _entity.clazzWorkContentJoinLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      // This is assigned only after every row is mapped, so a failure mid-loop returns nothing
      // partial.
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // SQLException is printed and rethrown unchecked, so callers see a RuntimeException wrapping
      // the original.
      throw RuntimeException(_e)
    } finally {
      // Each resource is closed in reverse order of opening. The safe calls cover a failure before
      // that resource was created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // This is reached only when the try body finished and set _retVal, because the catch always
    // throws. The assertion therefore holds here.
    return _retVal!!
  }

  /**
   * Returns every comment on a ClazzWork that the person in the device session for clientId may
   * see, filtered to those changed since clientId last received them.
   */
  public override suspend fun _findMasterUnsentComments(clientId: Int): List<Comments> {
    val _result = mutableListOf<Comments>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<Comments>? = null
    try {
      _con = _db.openConnection()
      // A comment is returned only if it has entity type 201 and points at a ClazzWork. The person
      // on the device session must be admin, or hold a role whose permissions have bit 8388608 set
      // on the clazz (table id 6) or on its school (table id 164).
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nComments.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")!!
      // Placeholder 1 matches DeviceSession.dsDeviceId, so clientId is used as the device id.
      // Placeholders 2 to 4 are the outer filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultCommentsUid = _resultSet.getLong("commentsUid")
        // getString returns null for SQL NULL, and that null is assigned to the entity as is.
        var _tmpResultCommentsText = _resultSet.getString("commentsText")
        var _tmpResultCommentsEntityType = _resultSet.getInt("commentsEntityType")
        var _tmpResultCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
        var _tmpResultCommentsPublic = _resultSet.getBoolean("commentsPublic")
        var _tmpResultCommentsStatus = _resultSet.getInt("commentsStatus")
        var _tmpResultCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
        var _tmpResultCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        var _tmpResultCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
        var _tmpResultCommentsInActive = _resultSet.getBoolean("commentsInActive")
        var _tmpResultCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        var _tmpResultCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        var _tmpResultMasterCsn = _resultSet.getLong("commentsMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("commentsLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("commentsLCB")
        var _entity = Comments()
        _entity.commentsUid = _tmpResultCommentsUid
        _entity.commentsText = _tmpResultCommentsText
        _entity.commentsEntityType = _tmpResultCommentsEntityType
        _entity.commentsEntityUid = _tmpResultCommentsEntityUid
        _entity.commentsPublic = _tmpResultCommentsPublic
        _entity.commentsStatus = _tmpResultCommentsStatus
        _entity.commentsPersonUid = _tmpResultCommentsPersonUid
        _entity.commentsToPersonUid = _tmpResultCommentsToPersonUid
        _entity.commentsFlagged = _tmpResultCommentsFlagged
        _entity.commentsInActive = _tmpResultCommentsInActive
        _entity.commentsDateTimeAdded = _tmpResultCommentsDateTimeAdded
        _entity.commentsDateTimeUpdated = _tmpResultCommentsDateTimeUpdated
        _entity.commentsMCSN = _tmpResultMasterCsn
        _entity.commentsLCSN = _tmpResultLocalCsn
        _entity.commentsLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }

  /**
   * Same as _findLocalUnsentClazzWorkContentJoin but for Comments, with the same binding order and
   * LIMIT-before-filter behavior.
   */
  public override suspend fun _findLocalUnsentComments(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Comments> {
    val _result = mutableListOf<Comments>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<Comments>? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nComments.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")!!
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultCommentsUid = _resultSet.getLong("commentsUid")
        var _tmpResultCommentsText = _resultSet.getString("commentsText")
        var _tmpResultCommentsEntityType = _resultSet.getInt("commentsEntityType")
        var _tmpResultCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
        var _tmpResultCommentsPublic = _resultSet.getBoolean("commentsPublic")
        var _tmpResultCommentsStatus = _resultSet.getInt("commentsStatus")
        var _tmpResultCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
        var _tmpResultCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        var _tmpResultCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
        var _tmpResultCommentsInActive = _resultSet.getBoolean("commentsInActive")
        var _tmpResultCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        var _tmpResultCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        var _tmpResultMasterCsn = _resultSet.getLong("commentsMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("commentsLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("commentsLCB")
        var _entity = Comments()
        _entity.commentsUid = _tmpResultCommentsUid
        _entity.commentsText = _tmpResultCommentsText
        _entity.commentsEntityType = _tmpResultCommentsEntityType
        _entity.commentsEntityUid = _tmpResultCommentsEntityUid
        _entity.commentsPublic = _tmpResultCommentsPublic
        _entity.commentsStatus = _tmpResultCommentsStatus
        _entity.commentsPersonUid = _tmpResultCommentsPersonUid
        _entity.commentsToPersonUid = _tmpResultCommentsToPersonUid
        _entity.commentsFlagged = _tmpResultCommentsFlagged
        _entity.commentsInActive = _tmpResultCommentsInActive
        _entity.commentsDateTimeAdded = _tmpResultCommentsDateTimeAdded
        _entity.commentsDateTimeUpdated = _tmpResultCommentsDateTimeUpdated
        _entity.commentsMCSN = _tmpResultMasterCsn
        _entity.commentsLCSN = _tmpResultLocalCsn
        _entity.commentsLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }

  /**
   * Returns every ClazzWorkQuestion that the person in the device session for clientId may see,
   * filtered to those changed since clientId last received them.
   */
  public override suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int):
      List<ClazzWorkQuestion> {
    val _result = mutableListOf<ClazzWorkQuestion>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _retVal: List<ClazzWorkQuestion>? = null
    try {
      _con = _db.openConnection()
      // This uses the same permission rule as _findMasterUnsentComments, reached through the
      // question's ClazzWork. There is no entity type check because the join is direct.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))")!!
      // Placeholder 1 is the device id, and 2 to 4 are the outer filter. All of them take
      // clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpResultClazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
        var _tmpResultClazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
        var _tmpResultClazzWorkQuestionClazzWorkUid =
            _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
        var _tmpResultClazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
        var _tmpResultClazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
        var _tmpResultClazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
        var _tmpResultMasterCsn = _resultSet.getLong("clazzWorkQuestionMCSN")
        var _tmpResultLocalCsn = _resultSet.getLong("clazzWorkQuestionLCSN")
        var _tmpResultLastChangedBy = _resultSet.getInt("clazzWorkQuestionLCB")
        var _entity = ClazzWorkQuestion()
        _entity.clazzWorkQuestionUid = _tmpResultClazzWorkQuestionUid
        _entity.clazzWorkQuestionText = _tmpResultClazzWorkQuestionText
        _entity.clazzWorkQuestionClazzWorkUid = _tmpResultClazzWorkQuestionClazzWorkUid
        _entity.clazzWorkQuestionIndex = _tmpResultClazzWorkQuestionIndex
        _entity.clazzWorkQuestionType = _tmpResultClazzWorkQuestionType
        _entity.clazzWorkQuestionActive = _tmpResultClazzWorkQuestionActive
        _entity.clazzWorkQuestionMCSN = _tmpResultMasterCsn
        _entity.clazzWorkQuestionLCSN = _tmpResultLocalCsn
        _entity.clazzWorkQuestionLCB = _tmpResultLastChangedBy
        _result.add(_entity)
      }
      _retVal = _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _retVal!!
  }
}
