/*
 * Reads and writes sync data for ClazzWorkContentJoin rows, their per-client tracking rows and
 * ClazzWork comments, using plain JDBC on connections from _db.
 * _findLocalUnsentClazzWorkContentJoin picks join rows whose local change sequence number is above
 * the csn that the tracking table holds for a destination client. _replaceClazzWorkContentJoin_trk
 * is where those csn values are written. The two device-based readers join the changed or
 * commented ClazzWork through its Clazz to people who are admins or hold a role with a permission
 * bit on that class or its school, then to those people's device sessions. Each reader opens its
 * own connection, statement and result set, closes them in a finally block, and prints any
 * SQLException before wrapping it in a RuntimeException.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.Comments

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries and upserts of UmAppDatabaseSyncDao_JdbcKt for clazz work content joins,
// their tracking rows, update notification summaries and master unsent comments.
// Members used here but declared elsewhere in the class:
//   private fun rethrow(thrown: Throwable): RuntimeException
@Suppress("UNCHECKED_CAST", "LocalVariableName", "USELESS_CAST", "LABEL_NAME_CLASH")
class UmAppDatabaseSyncDao_JdbcKt: UmAppDatabaseSyncDao() {
  /**
   * Upserts whole ClazzWorkContentJoin lists for _replaceClazzWorkContentJoin; it gets a fresh
   * connection from _db on each call rather than holding one.
   */
  private val _insertAdapterClazzWorkContentJoin_upsert: EntityInsertionAdapter<ClazzWorkContentJoin>

  /**
   * Does the same for ClazzWorkContentJoin_trk rows; the PgOnConflict clause on
   * _replaceClazzWorkContentJoin_trk keys those rows by epk and clientId and, on a clash,
   * overwrites only csn.
   */
  private val _insertAdapterClazzWorkContentJoin_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkContentJoin_trk>

  /**
   * Supplies every connection used here and is told which table changed after each write.
   */
  private val _db: DoorDatabase

  /**
   * Returns up to limit join rows last changed by this node (LCB equal to SyncNode.nodeClientId)
   * whose LCSN is newer than what destClientId has recorded. COALESCE turns a missing tracking row
   * into 0, so a row with LCSN 12 and a stored csn of 10 is returned, one with LCSN 10 is not, and
   * an untracked row is returned once its LCSN is above 0.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(destClientId: Int, limit: Int):
      List<ClazzWorkContentJoin> {
     // The outer try sends every Throwable, including the RuntimeException built below, through
     // rethrow and throws whatever that returns.
     try {
      val _sql =
          "SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?"
      // Filled only inside the loop, so an empty result set yields an empty list, not null.
      var _result = mutableListOf<ClazzWorkContentJoin>()
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Parameter order follows the placeholders in _sql: 1 is the clientId inside the tracking
        // subquery, 2 is the LIMIT.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          // Columns are read by name, so they must match the table's column names; JDBC gives 0
          // for a NULL read with getLong or getInt, and false with getBoolean.
          val _tmpClazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
          val _tmpClazzWorkContentJoinContentUid =
              _resultSet.getLong("clazzWorkContentJoinContentUid")
          val _tmpClazzWorkContentJoinClazzWorkUid =
              _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
          val _tmpClazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
          val _tmpClazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
          val _tmpClazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
          val _tmpClazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
          val _tmpClazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
          // Each row becomes a new ClazzWorkContentJoin, set field by field from the values read
          // above.
          val _tmpEntity19 = ClazzWorkContentJoin().apply {
            this.clazzWorkContentJoinUid = _tmpClazzWorkContentJoinUid
            this.clazzWorkContentJoinContentUid = _tmpClazzWorkContentJoinContentUid
            this.clazzWorkContentJoinClazzWorkUid = _tmpClazzWorkContentJoinClazzWorkUid
            this.clazzWorkContentJoinInactive = _tmpClazzWorkContentJoinInactive
            this.clazzWorkContentJoinDateAdded = _tmpClazzWorkContentJoinDateAdded
            this.clazzWorkContentJoinMCSN = _tmpClazzWorkContentJoinMCSN
            this.clazzWorkContentJoinLCSN = _tmpClazzWorkContentJoinLCSN
            this.clazzWorkContentJoinLCB = _tmpClazzWorkContentJoinLCB
          }
          _result.add(_tmpEntity19)
        }
      }
      catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        // The SQLException is printed and then wrapped, so callers see an unchecked exception.
        throw RuntimeException(_e)
      }
      finally {
        // Resources close in reverse order of opening; the null checks cover a failure in
        // openConnection or prepareStatement before the later resources exist.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
    }
     catch(_thrown: Throwable) {
      throw rethrow(_thrown)
    }

  }

  /**
   * Writes the whole list through the upsert adapter on a connection opened for this call. Only
   * then does it report ClazzWorkContentJoin to _db, so if insertList throws, no table change is
   * reported.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceClazzWorkContentJoin(entities: List<ClazzWorkContentJoin>) {
    _insertAdapterClazzWorkContentJoin_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * Stores, per epk and clientId, the csn that _findLocalUnsentClazzWorkContentJoin compares with
   * clazzWorkContentJoinLCSN. After a write here, a row with LCSN 10 and a stored csn of 10 stops
   * being returned for that client until its LCSN grows. The table change is reported only after
   * insertList returns.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkContentJoin_trk(trkEntities:
      List<ClazzWorkContentJoin_trk>) {
    _insertAdapterClazzWorkContentJoin_trk_upsert427522181.insertList(trkEntities,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkContentJoin_trk"))
  }

  /**
   * Lists each device to notify about changed join rows. ChangeLog entries with chTableId 204 are
   * joined to their join row, ClazzWork and Clazz, then to people allowed by the admin flag or by
   * a role on the class or its school whose rolePermissions has the tested bit set, then to those
   * people's DeviceSessions. DISTINCT folds repeats, so three changed rows seen by one person with
   * two devices give two rows, each with tableId 204.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 204 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkContentJoin ON ChangeLog.chTableId = 204 AND ClazzWorkContentJoin.clazzWorkContentJoinUid = ChangeLog.chEntityPk\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
      "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  public override fun _findClazzWorkContentJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _sql =
        "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 204 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkContentJoin ON ChangeLog.chTableId = 204 AND ClazzWorkContentJoin.clazzWorkContentJoinUid = ChangeLog.chEntityPk\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
        "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid"
    // This reader has no outer catch, so the wrapped RuntimeException reaches the caller
    // unchanged.
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      var _result = mutableListOf<UpdateNotificationSummary>()
      while(_resultSet.next()) {
        // Both values come from the SELECT aliases, and tableId is the constant 204 on every row.
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _tmpEntity20 = UpdateNotificationSummary().apply {
              this.deviceId = _tmpDeviceId
              this.tableId = _tmpTableId
            }
        _result.add(_tmpEntity20)
      }
      return _result
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Returns Comments rows whose commentsEntityType is 201 and whose commentsEntityUid matches a
   * ClazzWork, for classes that a person with a DeviceSession on device clientId may see under the
   * same admin-or-role rule. With no DISTINCT, a comment comes back once per matching Person and
   * DeviceSession pair, so two sessions on that device give two copies.
   */
  @Query("\n        SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
      "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId  \n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentComments(clientId: Int): List<Comments> {
     try {
      val _sql =
          "SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
          "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?"
      var _result = mutableListOf<Comments>()
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // The single placeholder is the dsDeviceId filter in the final WHERE.
        _stmt.setInt(1, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmpCommentsUid = _resultSet.getLong("commentsUid")
          // getString gives null for a NULL commentsText, while the numeric and boolean columns
          // fall back to 0 or false.
          val _tmpCommentsText = _resultSet.getString("commentsText")
          val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
          val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
          val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
          val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
          val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
          val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
          val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
          val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
          val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
          val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
          val _tmpEntity21 = Comments().apply {
            this.commentsUid = _tmpCommentsUid
            this.commentsText = _tmpCommentsText
            this.commentsEntityType = _tmpCommentsEntityType
            this.commentsEntityUid = _tmpCommentsEntityUid
            this.commentsPublic = _tmpCommentsPublic
            this.commentsStatus = _tmpCommentsStatus
            this.commentsPersonUid = _tmpCommentsPersonUid
            this.commentsToPersonUid = _tmpCommentsToPersonUid
            this.commentsFlagged = _tmpCommentsFlagged
            this.commentsInActive = _tmpCommentsInActive
            this.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
            this.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
            this.commentsMCSN = _tmpCommentsMCSN
            this.commentsLCSN = _tmpCommentsLCSN
            this.commentsLCB = _tmpCommentsLCB
          }
          _result.add(_tmpEntity21)
        }
      }
      catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      // Returned only after finally has closed the result set, statement and connection.
      return _result
    }
     catch(_thrown: Throwable) {
      throw rethrow(_thrown)
    }

  }
}
