/*
 * Reads and writes sync data over JDBC connections taken from _db. It finds StatementEntity and
 * ContextXObjectStatementJoin rows changed on this node that a destination client has not yet
 * received, upserts StatementEntity rows and their StatementEntity_trk tracking rows, and lists
 * the devices to notify when StatementEntity changes. The tracking rows tie these together: each
 * unsent-row query compares a row's local change sequence number with the csn stored for that row
 * and client. Writing a csn at least that high through _replaceStatementEntity_trk therefore drops
 * the row from later results. Every query method opens its own connection, maps each row by column
 * label into a fresh object, and closes everything in a finally block.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntity_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

import kotlin.jvm.Throws

/**
 * Holds no state besides _db and the two insert adapters, so results depend only on what the
 * database holds at the moment of each call.
 */
@Suppress("ClassName", "REDUNDANT_PROJECTION", "LocalVariableName", "FunctionName")
class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase
): UmAppDatabaseSyncDao() {

  /**
   * _replaceStatementEntity hands its whole list to this adapter, together with a newly opened
   * connection.
   */
  private val _insertAdapterStatementEntity_upsert: EntityInsertionAdapter<StatementEntity>

  /**
   * _replaceStatementEntity_trk hands its whole list to this adapter, together with a newly opened
   * connection.
   */
  private val _insertAdapterStatementEntity_trk_upsert427522181:
      EntityInsertionAdapter<StatementEntity_trk>

  /**
   * A row qualifies only if this node made the last change and its sequence number is above the
   * csn recorded for it and destClientId. Example: local seq 5 with csn 3 is returned, but with
   * csn 5 it is not. With no tracking row COALESCE yields 0, so any seq above 0 is returned. If
   * SyncNode has no row, the equality compares with NULL and nothing is returned.
   */
  @Query(value = "SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int):
      List<StatementEntity> {
    // Any Throwable from the block below, including the RuntimeException that wraps a
    // SQLException, ends up passed to rethrow.
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.StatementEntity>()

      val _sql_0_ =
          "SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = ?), 0)) LIMIT ?"

      // These start as null so the finally block closes only what was actually opened before a
      // failure.
      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        // Bind order follows the placeholders: the first ? is the clientId in the tracking
        // subquery and the second is the LIMIT.
        _preparedStatement_2_.setInt(1, destClientId)
        _preparedStatement_2_.setInt(2, limit)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        // Each row becomes a new StatementEntity; an empty result set gives an empty list, not
        // null.
        while(_resultSet_3_.next()) {
          val _entity_1_ = StatementEntity()

          // Per JDBC, getLong, getInt, getFloat and getByte return 0 for SQL NULL, getBoolean
          // returns false, and getString returns null, so NULL numeric columns cannot be told
          // apart from zero here.
          _entity_1_.statementUid = _resultSet_3_.getLong("statementUid")
          _entity_1_.statementId = _resultSet_3_.getString("statementId")
          _entity_1_.statementPersonUid = _resultSet_3_.getLong("statementPersonUid")
          _entity_1_.statementVerbUid = _resultSet_3_.getLong("statementVerbUid")
          _entity_1_.xObjectUid = _resultSet_3_.getLong("xObjectUid")
          _entity_1_.subStatementActorUid = _resultSet_3_.getLong("subStatementActorUid")
          _entity_1_.substatementVerbUid = _resultSet_3_.getLong("substatementVerbUid")
          _entity_1_.subStatementObjectUid = _resultSet_3_.getLong("subStatementObjectUid")
          _entity_1_.agentUid = _resultSet_3_.getLong("agentUid")
          _entity_1_.instructorUid = _resultSet_3_.getLong("instructorUid")
          _entity_1_.authorityUid = _resultSet_3_.getLong("authorityUid")
          _entity_1_.teamUid = _resultSet_3_.getLong("teamUid")
          _entity_1_.resultCompletion = _resultSet_3_.getBoolean("resultCompletion")
          _entity_1_.resultSuccess = _resultSet_3_.getByte("resultSuccess")
          _entity_1_.resultScoreScaled = _resultSet_3_.getFloat("resultScoreScaled")
          _entity_1_.resultScoreRaw = _resultSet_3_.getLong("resultScoreRaw")
          _entity_1_.resultScoreMin = _resultSet_3_.getLong("resultScoreMin")
          _entity_1_.resultScoreMax = _resultSet_3_.getLong("resultScoreMax")
          _entity_1_.resultDuration = _resultSet_3_.getLong("resultDuration")
          _entity_1_.resultResponse = _resultSet_3_.getString("resultResponse")
          _entity_1_.timestamp = _resultSet_3_.getLong("timestamp")
          _entity_1_.stored = _resultSet_3_.getLong("stored")
          _entity_1_.contextRegistration = _resultSet_3_.getString("contextRegistration")
          _entity_1_.contextPlatform = _resultSet_3_.getString("contextPlatform")
          _entity_1_.contextStatementId = _resultSet_3_.getString("contextStatementId")
          _entity_1_.fullStatement = _resultSet_3_.getString("fullStatement")
          _entity_1_.statementMasterChangeSeqNum =
              _resultSet_3_.getLong("statementMasterChangeSeqNum")
          _entity_1_.statementLocalChangeSeqNum =
              _resultSet_3_.getLong("statementLocalChangeSeqNum")
          _entity_1_.statementLastChangedBy = _resultSet_3_.getInt("statementLastChangedBy")
          _entity_1_.extensionProgress = _resultSet_3_.getInt("extensionProgress")
          _entity_1_.statementContentEntryUid = _resultSet_3_.getLong("statementContentEntryUid")
          _entity_1_.statementLearnerGroupUid = _resultSet_3_.getLong("statementLearnerGroupUid")

          // Rows are added in the order the database returns them; the query has no ORDER BY.
          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        // The stack trace is printed and the exception is wrapped in an unchecked
        // RuntimeException, so rows already collected are discarded and the caller sees the
        // failure.
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        // Closed in reverse order of opening; the safe calls cover a failure that happened before
        // a later variable was assigned.
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      // Reached only when no exception was thrown; this list is the value of the try expression.
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _replaceStatementEntity(entities: List<StatementEntity>): Unit {
    // The table change is reported only after insertList returns; if the insert throws,
    // handleTableChanged is never called.
    _insertAdapterStatementEntity_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity",))
  }

  /**
   * For PostgreSQL, a duplicate (epk, clientId) pair overwrites only csn on the existing row,
   * whereas the Room annotation asks for REPLACE on conflict.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _replaceStatementEntity_trk(trkEntities: List<StatementEntity_trk>):
      Unit {
    // The whole list is passed in one call, then the StatementEntity_trk table name is reported to
    // _db.
    _insertAdapterStatementEntity_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity_trk",))
  }

  /**
   * Starts from ChangeLog rows with chTableId 60, joins them to the changed StatementEntity, then
   * through AgentEntity to the Person it belongs to. Person_With_Perm is anyone who is admin, or
   * that same person (the 0 = 0 term is always true), or who holds through a group a role whose
   * rolePermissions share a bit with the constant mask, granted on that person, on a ClazzMember
   * class of theirs, or on a school reached via SchoolMember or via a class's clazzSchoolUid. LEFT
   * JOINs keep people without groups for the admin and self checks.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId 
        FROM 
        ChangeLog
        JOIN StatementEntity ON ChangeLog.chTableId = 60 AND ChangeLog.chEntityPk = StatementEntity.statementUid
        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
  /**
   * Example: one changed statement whose person P has device 9, plus an admin with devices 7 and
   * 8, yields (7,60), (8,60) and (9,60). DISTINCT collapses repeats caused by several ChangeLog
   * rows or several matching roles. Unlike the other methods, this one is not suspend.
   */
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override fun _findStatementEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    return try {
      var _result_0_ = mutableListOf<UpdateNotificationSummary>()

      val _sql_0_ =
          "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId \n        FROM \n        ChangeLog\n        JOIN StatementEntity ON ChangeLog.chTableId = 60 AND ChangeLog.chEntityPk = StatementEntity.statementUid\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          // A device reachable by two permitted people still appears once, because DISTINCT
          // applies to the (deviceId, tableId) pair.
          val _entity_1_ = UpdateNotificationSummary()

          // Both columns are read as Int; tableId is the literal 60 in every row of this query.
          _entity_1_.deviceId = _resultSet_3_.getInt("deviceId")
          _entity_1_.tableId = _resultSet_3_.getInt("tableId")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  @Query(value = "SELECT * FROM ContextXObjectStatementJoin")
  @Repository(methodType = 2)
  @Suppress("DuplicatedCode", "LocalVariableName")
  @Throws(SQLException::class)
  public override suspend  fun _findMasterUnsentContextXObjectStatementJoin():
      List<ContextXObjectStatementJoin> {
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.ContextXObjectStatementJoin>()

      val _sql_0_ =
          "SELECT * FROM ContextXObjectStatementJoin"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          val _entity_1_ = ContextXObjectStatementJoin()

          // The mapping is the same as in _findLocalUnsentContextXObjectStatementJoin; a column
          // added to the entity must be read in both places.
          _entity_1_.contextXObjectStatementJoinUid =
              _resultSet_3_.getLong("contextXObjectStatementJoinUid")
          _entity_1_.contextActivityFlag = _resultSet_3_.getInt("contextActivityFlag")
          _entity_1_.contextStatementUid = _resultSet_3_.getLong("contextStatementUid")
          _entity_1_.contextXObjectUid = _resultSet_3_.getLong("contextXObjectUid")
          _entity_1_.verbMasterChangeSeqNum = _resultSet_3_.getLong("verbMasterChangeSeqNum")
          _entity_1_.verbLocalChangeSeqNum = _resultSet_3_.getLong("verbLocalChangeSeqNum")
          _entity_1_.verbLastChangedBy = _resultSet_3_.getInt("verbLastChangedBy")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  /**
   * This follows the same rule as _findLocalUnsentStatementEntity, but uses verbLastChangedBy,
   * verbLocalChangeSeqNum and ContextXObjectStatementJoin_trk keyed by
   * contextXObjectStatementJoinUid. Example: verbLocalChangeSeqNum 4 with no tracking row for
   * destClientId is compared against 0 and returned.
   */
  @Query(value = "SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int,
      limit: Int): List<ContextXObjectStatementJoin> {
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.ContextXObjectStatementJoin>()

      val _sql_0_ =
          "SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = ?), 0)) LIMIT ?"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        // destClientId fills the tracking subquery and limit caps the row count; a limit of 0
        // returns an empty list.
        _preparedStatement_2_.setInt(1, destClientId)
        _preparedStatement_2_.setInt(2, limit)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          val _entity_1_ = ContextXObjectStatementJoin()

          _entity_1_.contextXObjectStatementJoinUid =
              _resultSet_3_.getLong("contextXObjectStatementJoinUid")
          _entity_1_.contextActivityFlag = _resultSet_3_.getInt("contextActivityFlag")
          _entity_1_.contextStatementUid = _resultSet_3_.getLong("contextStatementUid")
          _entity_1_.contextXObjectUid = _resultSet_3_.getLong("contextXObjectUid")
          _entity_1_.verbMasterChangeSeqNum = _resultSet_3_.getLong("verbMasterChangeSeqNum")
          _entity_1_.verbLocalChangeSeqNum = _resultSet_3_.getLong("verbLocalChangeSeqNum")
          _entity_1_.verbLastChangedBy = _resultSet_3_.getInt("verbLastChangedBy")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        // As in the other queries, a SQLException discards any partial list and surfaces as a
        // RuntimeException.
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      // Returned only after all rows were mapped and the finally block has closed the connection.
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }
}
