package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.Comments
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// This file is an excerpt of the class. It shows the JDBC queries that read unsent sync rows
// for clazz work content joins, comments and clazz work questions.
// Members used here but declared in other parts of the class:
//   private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns rows last changed by this node (LCB equals SyncNode.nodeClientId) whose LCSN is above
   * what the destClientId tracker row records, capped at limit, minus rows clientId has already
   * received. Returns an empty list when nothing qualifies.
   */
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<ClazzWorkContentJoin> = try {
    val _retVal = mutableListOf<ClazzWorkContentJoin>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT applies in the inner query before the outer received-filter, so fewer than limit
      // rows can come back even when more unsent rows exist. A missing tracker row counts as csn
      // 0, so any row with LCSN above 0 qualifies. In the outer filter only tracker rows flagged
      // rx count, and their highest csn is the threshold. For example, with a MAX(csn) of 5, a row
      // with LCSN 7 is returned and a row with LCSN 5 is not.
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM ClazzWorkContentJoin_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ClazzWorkContentJoin.clazzWorkContentJoinUid \n" +
              "AND rx), 0) \n" +
              "AND clazzWorkContentJoinLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // Placeholders bind by position. Slot 1 is the tracker client in the inner query, slot 2 is
      // the LIMIT, and slots 3 to 5 belong to the outer filter. Reordering the SQL means
      // renumbering these.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      // When clientId is 0, the "? = 0" test short-circuits the outer filter and every inner row
      // is returned.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // Rows whose LCB equals clientId are excluded, so a client is not sent back its own changes.
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      // Columns are read by name, so the SELECT must keep the entity's column names.
      while(_resultSet.next()){
        val _tmpResultEntity1 = ClazzWorkContentJoin().apply {
          clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
          clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
          clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
          clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
          clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
          clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
          clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
          clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      // The checked SQLException becomes unchecked, and the outer catch then hands every throwable
      // to rethrow.
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      // These are closed in the reverse order of opening. Each is null when an earlier step threw,
      // hence the safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Returns comments with entity type 201 that are joined to a ClazzWork whose clazz a person with
   * a DeviceSession on device clientId may reach. That person must be an admin, or hold a role on
   * the clazz or its school with the 8388608 bit set in rolePermissions. The same received-filter
   * as in the local queries applies on top.
   */
  public override suspend fun _findMasterUnsentComments(
    clientId: Int,
  ): List<Comments> = try {
    val _retVal = mutableListOf<Comments>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT Comments.* FROM\n" +
              "        Comments\n" +
              "        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n" +
              "        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n" +
              "        JOIN Person ON Person.personUid IN (\n" +
              "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
              "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
              "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
              "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
              "            WHERE \n" +
              "            CAST(Person.admin AS INTEGER) = 1\n" +
              "            OR \n" +
              "            (\n" +
              "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
              "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
              "            )\n" +
              "            AND\n" +
              "            (Role.rolePermissions &  \n" +
              "          8388608 ) > 0))\n" +
              "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
              "        WHERE DeviceSession.dsDeviceId = ?) AS Comments WHERE (( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM Comments_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Comments.commentsUid \n" +
              "AND rx), 0) \n" +
              "AND commentsLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // One clientId fills every slot. Slot 1 is the device id, and slots 2 to 4 are the receiving
      // client in the outer filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = Comments().apply {
          commentsUid = _resultSet.getLong("commentsUid")
          commentsText = _resultSet.getString("commentsText")
          commentsEntityType = _resultSet.getInt("commentsEntityType")
          commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          commentsPublic = _resultSet.getBoolean("commentsPublic")
          commentsStatus = _resultSet.getInt("commentsStatus")
          commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          commentsInActive = _resultSet.getBoolean("commentsInActive")
          commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          commentsMCSN = _resultSet.getLong("commentsMCSN")
          commentsLCSN = _resultSet.getLong("commentsLCSN")
          commentsLCB = _resultSet.getInt("commentsLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Uses the same selection and parameter order as the clazz work content join query, applied to
   * Comments and Comments_trk.
   */
  public override suspend fun _findLocalUnsentComments(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Comments> = try {
    val _retVal = mutableListOf<Comments>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?) AS Comments WHERE (( ? = 0 OR commentsLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM Comments_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "Comments.commentsUid \n" +
              "AND rx), 0) \n" +
              "AND commentsLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // Slot 1 is the tracker client of the inner query and may differ from clientId, which fills
      // slots 3 to 5.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = Comments().apply {
          commentsUid = _resultSet.getLong("commentsUid")
          commentsText = _resultSet.getString("commentsText")
          commentsEntityType = _resultSet.getInt("commentsEntityType")
          commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          commentsPublic = _resultSet.getBoolean("commentsPublic")
          commentsStatus = _resultSet.getInt("commentsStatus")
          commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          commentsInActive = _resultSet.getBoolean("commentsInActive")
          commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          commentsMCSN = _resultSet.getLong("commentsMCSN")
          commentsLCSN = _resultSet.getLong("commentsLCSN")
          commentsLCB = _resultSet.getInt("commentsLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }

  /**
   * Uses the same permission scoping as the master comments query, but every question of a
   * matching ClazzWork qualifies, with no entity type test.
   */
  public override suspend fun _findMasterUnsentClazzWorkQuestion(
    clientId: Int,
  ): List<ClazzWorkQuestion> = try {
    val _retVal = mutableListOf<ClazzWorkQuestion>()
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _sql =
          "SELECT * FROM (SELECT ClazzWorkQuestion.* FROM\n" +
              "            ClazzWorkQuestion\n" +
              "            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n" +
              "            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n" +
              "            JOIN Person ON Person.personUid IN  (\n" +
              "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
              "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
              "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
              "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
              "            WHERE \n" +
              "            CAST(Person.admin AS INTEGER) = 1\n" +
              "            OR \n" +
              "            (\n" +
              "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
              "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
              "            )\n" +
              "            AND\n" +
              "            (Role.rolePermissions &  \n" +
              "         8388608 ) > 0))\n" +
              "            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
              "            WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
              "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
              "WHERE  clientId = ? \n" +
              "AND epk = \n" +
              "ClazzWorkQuestion.clazzWorkQuestionUid \n" +
              "AND rx), 0) \n" +
              "AND clazzWorkQuestionLCB != ?))"
      val _stmt = _con.prepareStatement(_sql).also{
        _stmtToClose = it
      }
      // As in the master comments query, slot 1 is the device id and slots 2 to 4 are the
      // receiving client, all bound to clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also{
        _resultSetToClose = it
      }
      while(_resultSet.next()){
        val _tmpResultEntity1 = ClazzWorkQuestion().apply {
          clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
          clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
          clazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
          clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
          clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
          clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
          clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
          clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
          clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
        }
        _retVal += _tmpResultEntity1
      }
    } catch(_exception: SQLException) {
      _exception.printStackTrace()
      throw RuntimeException(_exception)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _retVal
  } catch(throwable: Throwable) {
throw rethrow<Throwable>(throwable)
  }
}
