/*
 * Reads and writes sync data for XObjectEntity and StatementEntity over plain JDBC through the
 * supplied DoorDatabase. Two insertion adapters hold REPLACE statements and bind entity fields to
 * their placeholders. The replace methods feed lists through those adapters and then pass the
 * touched table name to handleTableChanged. Each query method opens its own connection, binds
 * parameters, maps rows by column name onto new objects and closes the result set, statement and
 * connection in reverse order. Tracker rows written by _replaceXObjectEntity_trk supply the csn
 * values that _findLocalUnsentXObjectEntity compares against local change sequence numbers.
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
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.XObjectEntity_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@Suppress(names = ["LocalVariableName", "FunctionName", "PropertyName", "LocalVariableName",
    "RemoveExplicitTypeArguments", "ObjectPropertyName", "UnnecessaryVariable",
    "PackageDirectoryMismatch", "LocalVariableName"])
/**
 * No connection is held between calls: every method asks _db.openConnection() for a fresh one, so
 * instances keep no per-call state beyond the two adapters.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  private val _insertAdapterXObjectEntity_upsert: EntityInsertionAdapter<XObjectEntity> =
      object : EntityInsertionAdapter<XObjectEntity>() {
    // The column list sets placeholder positions 1 to 10 that bind must follow exactly. Adding or
    // reordering a column means changing this string and the indexes in bind together.
    protected override fun getSql(): String =
        "REPLACE INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Fills the ten placeholders in the same order as the column list in getSql, using the
    // entity's current field values.
    protected override fun bind(
      stmt: PreparedStatement,
      entity: XObjectEntity,
    ): Unit {
      stmt.setLong(1, entity.xObjectUid)
      // The five string columns are nullable. Each one is bound with setNull using type code 12
      // when the field is null, and with setString otherwise.
      if (entity.objectType == null) {
        stmt.setNull(2, 12)
      } else {
        stmt.setString(2, entity.objectType)
      }
      if (entity.objectId == null) {
        stmt.setNull(3, 12)
      } else {
        stmt.setString(3, entity.objectId)
      }
      if (entity.definitionType == null) {
        stmt.setNull(4, 12)
      } else {
        stmt.setString(4, entity.definitionType)
      }
      if (entity.interactionType == null) {
        stmt.setNull(5, 12)
      } else {
        stmt.setString(5, entity.interactionType)
      }
      if (entity.correctResponsePattern == null) {
        stmt.setNull(6, 12)
      } else {
        stmt.setString(6, entity.correctResponsePattern)
      }
      // The remaining fields are non-null Long and Int values, so they are bound directly with no
      // null branch.
      stmt.setLong(7, entity.objectContentEntryUid)
      stmt.setLong(8, entity.xObjectMasterChangeSeqNum)
      stmt.setLong(9, entity.xObjectocalChangeSeqNum)
      stmt.setInt(10, entity.xObjectLastChangedBy)
    }
  }

  /**
   * Writes tracker rows keyed by epk and clientId. The csn stored here is the threshold that
   * _findLocalUnsentXObjectEntity compares an object's local change number against for that
   * client.
   */
  private val _insertAdapterXObjectEntity_trk_upsert427522181:
      EntityInsertionAdapter<XObjectEntity_trk> = object :
      EntityInsertionAdapter<XObjectEntity_trk>() {
    protected override fun getSql(): String =
        "REPLACE INTO XObjectEntity_trk (epk, clientId, csn, rx, pk) VALUES (?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    // The five placeholders follow the column order epk, clientId, csn, rx, pk, and the two
    // Boolean fields are bound with setBoolean.
    protected override fun bind(
      stmt: PreparedStatement,
      entity: XObjectEntity_trk,
    ): Unit {
      stmt.setLong(1, entity.epk)
      stmt.setInt(2, entity.clientId)
      stmt.setLong(3, entity.csn)
      stmt.setBoolean(4, entity.rx)
      stmt.setBoolean(5, entity.pk)
    }
  }

  /**
   * Returns objects last changed by this node's own client id whose xObjectocalChangeSeqNum is
   * above the tracked csn for destClientId. A missing tracker row counts as 0. Example: seq 5 with
   * csn 3 is returned, seq 5 with csn 5 is not, and seq 0 with no tracker row is not returned
   * because 0 > 0 fails.
   */
  @Query(value =
      "SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int):
      List<XObjectEntity> {
    val _result = mutableListOf<XObjectEntity>()
    // These stay null until each resource is actually created, so the finally block closes only
    // what was opened before any failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL here must stay in step with the @Query text above. Placeholder 1 is destClientId
      // and placeholder 2 is limit, matching the named parameters in their order of appearance.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so row order does not matter. A SQL NULL read through getLong or
      // getInt becomes 0, and one read through getString becomes null.
      while(_resultSet.next()) {
        val _entity = XObjectEntity()
        _entity.xObjectUid = _resultSet.getLong("xObjectUid")
        _entity.objectType = _resultSet.getString("objectType")
        _entity.objectId = _resultSet.getString("objectId")
        _entity.definitionType = _resultSet.getString("definitionType")
        _entity.interactionType = _resultSet.getString("interactionType")
        _entity.correctResponsePattern = _resultSet.getString("correctResponsePattern")
        _entity.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        _entity.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        _entity.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        _entity.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Only SQLException is caught. It is printed and rethrown wrapped in a RuntimeException,
      // while any other exception passes through unchanged. In both cases the finally block still
      // runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening: result set, then statement, then
      // connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is empty when no row matches, and it never holds more rows than limit.
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceXObjectEntity(entities: List<XObjectEntity>): Unit {
    val _adapter = _insertAdapterXObjectEntity_upsert
    // Each call takes a new connection from _db and hands it to insertList together with the whole
    // list.
    _adapter.insertList(entities, _db.openConnection())
    // This runs only after insertList returns, so a failed insert reports no change. An empty list
    // still reaches this call.
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceXObjectEntity_trk(trkEntities: List<XObjectEntity_trk>): Unit {
    val _adapter = _insertAdapterXObjectEntity_trk_upsert427522181
    // Same pattern as _replaceXObjectEntity, but it uses the tracker adapter and its conflict
    // clause keyed on epk and clientId.
    _adapter.insertList(trkEntities, _db.openConnection())
    // Reports XObjectEntity_trk rather than XObjectEntity, so anything watching the entity table
    // is not told about tracker writes.
    _db.handleTableChanged(listOf("XObjectEntity_trk"))
  }

  /**
   * Yields one summary per distinct device that has any DeviceSession row, each with the constant
   * tableId 64. An empty DeviceSession table gives an empty list.
   */
  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 64 AS tableId \n        FROM DeviceSession")
  /**
   * Not a suspend function, so the JDBC work runs synchronously on the caller's thread.
   */
  public override fun _findXObjectEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 64 AS tableId \n        FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Both columns are read into locals first and then copied onto a freshly created summary.
        val tmp_deviceId = _resultSet.getInt("deviceId")
        val tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = tmp_deviceId
        _entity.tableId = tmp_tableId
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Selects statements whose agent maps to a Person and joins each one to every Person_With_Perm
   * allowed to see it. A person is allowed if they are an admin, if they are the statement's own
   * person, or if they hold, through a group, a role on a matching person, class or school row
   * whose permissions have the given bit set. The result is then limited to those permitted people
   * who have a DeviceSession on clientId.
   */
  @Query(value =
      "\n        SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity> {
    // The outer SELECT has no DISTINCT. A statement therefore appears once for each pairing of a
    // permitted person with a matching session on this device.
    val _result = mutableListOf<StatementEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // clientId is the only parameter and is compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every column of StatementEntity is copied by name. A new table column that is not added
      // here is left at the entity's default value.
      while(_resultSet.next()) {
        val _entity = StatementEntity()
        _entity.statementUid = _resultSet.getLong("statementUid")
        _entity.statementId = _resultSet.getString("statementId")
        _entity.statementPersonUid = _resultSet.getLong("statementPersonUid")
        _entity.statementVerbUid = _resultSet.getLong("statementVerbUid")
        _entity.xObjectUid = _resultSet.getLong("xObjectUid")
        _entity.subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _entity.substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _entity.subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _entity.agentUid = _resultSet.getLong("agentUid")
        _entity.instructorUid = _resultSet.getLong("instructorUid")
        _entity.authorityUid = _resultSet.getLong("authorityUid")
        _entity.teamUid = _resultSet.getLong("teamUid")
        // resultCompletion is read with getBoolean and resultSuccess with getByte, so both take
        // the driver's conversion of the stored value, and a NULL becomes false or 0.
        _entity.resultCompletion = _resultSet.getBoolean("resultCompletion")
        _entity.resultSuccess = _resultSet.getByte("resultSuccess")
        _entity.resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _entity.resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _entity.resultScoreMin = _resultSet.getLong("resultScoreMin")
        _entity.resultScoreMax = _resultSet.getLong("resultScoreMax")
        _entity.resultDuration = _resultSet.getLong("resultDuration")
        _entity.resultResponse = _resultSet.getString("resultResponse")
        _entity.timestamp = _resultSet.getLong("timestamp")
        _entity.stored = _resultSet.getLong("stored")
        _entity.contextRegistration = _resultSet.getString("contextRegistration")
        _entity.contextPlatform = _resultSet.getString("contextPlatform")
        _entity.contextStatementId = _resultSet.getString("contextStatementId")
        _entity.fullStatement = _resultSet.getString("fullStatement")
        _entity.statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _entity.extensionProgress = _resultSet.getInt("extensionProgress")
        _entity.statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _entity.statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Handled the same way as in _findLocalUnsentXObjectEntity: printed, then wrapped in a
      // RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns a new mutable list filled in the order the database returned its rows, which the
    // query does not fix.
    return _result
  }
}
