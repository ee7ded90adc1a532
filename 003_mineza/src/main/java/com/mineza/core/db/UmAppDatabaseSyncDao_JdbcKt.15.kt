package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroup_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries for person group sync: finding unsent and notifiable
// groups, and replacing group and tracker rows.
public class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for PersonGroup rows used by _replacePersonGroup.
   */
  private val _insertAdapterPersonGroup_upsert: EntityInsertionAdapter<PersonGroup>

  /**
   * Upsert adapter for tracker rows. On conflict it updates only csn.
   */
  private val _insertAdapterPersonGroup_trk_upsert427522181: EntityInsertionAdapter<PersonGroup_trk>

  private val _db: DoorDatabase

  /**
   * Permission rule: a person counts if admin, or if they are the group member themself (the "0 =
   * 0" term is always true), or if they hold a role with bit 64 set through an EntityRole row
   * matching the member, one of the member's classes, or a school.
   */
  @Query("\n        SELECT PersonGroup.* FROM \n        PersonGroup\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> {
    val _result = mutableListOf<PersonGroup>()
    // These start null so finally closes only what was actually opened, even if openConnection or
    // prepareStatement throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // No DISTINCT here, so a group is returned once per matching member, permitted person and
      // device session row. Callers may get the same groupUid several times.
      val _stmt = _con.prepareStatement("SELECT PersonGroup.* FROM \n        PersonGroup\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // clientId matches DeviceSession.dsDeviceId, so only groups visible to people with a session
      // on that device are returned.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        // Column labels must match PersonGroup's columns. Under JDBC an SQL NULL reads as 0 from
        // getLong and getInt, false from getBoolean, and null from getString.
        val _tmpGroupUid = _resultSet.getLong("groupUid")
        val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        // groupName is the only field here that can end up null.
        val _tmpGroupName = _resultSet.getString("groupName")
        val _tmpGroupActive = _resultSet.getBoolean("groupActive")
        val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity_ = PersonGroup().apply {
          groupUid = _tmpGroupUid
          groupMasterCsn = _tmpGroupMasterCsn
          groupLocalCsn = _tmpGroupLocalCsn
          groupLastChangedBy = _tmpGroupLastChangedBy
          groupName = _tmpGroupName
          groupActive = _tmpGroupActive
          personGroupFlag = _tmpPersonGroupFlag
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      // SQLException is wrapped in an unchecked RuntimeException, which keeps the cause. Callers
      // never see the checked type.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Close order is result set, statement, then connection, the reverse of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty result gives an empty list, never null.
    return _result
  }

  /**
   * A group is picked only if this node last changed it and its local CSN is ahead of the tracker
   * row for destClientId. No tracker row counts as 0. Example: groupLocalCsn 5 with tracker csn 3
   * is picked, with tracker csn 5 it is not.
   */
  @Query("SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int):
      List<PersonGroup> {
    val _result = mutableListOf<PersonGroup>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT caps the batch, so callers repeat until fewer than limit rows return. The ? order is
      // destClientId then limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // Bind order must follow the placeholders: the tracker clientId first, the LIMIT second.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        val _tmpGroupUid = _resultSet.getLong("groupUid")
        val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmpGroupName = _resultSet.getString("groupName")
        val _tmpGroupActive = _resultSet.getBoolean("groupActive")
        val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity_ = PersonGroup().apply {
          groupUid = _tmpGroupUid
          groupMasterCsn = _tmpGroupMasterCsn
          groupLocalCsn = _tmpGroupLocalCsn
          groupLastChangedBy = _tmpGroupLastChangedBy
          groupName = _tmpGroupName
          groupActive = _tmpGroupActive
          personGroupFlag = _tmpPersonGroupFlag
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replacePersonGroup(entities: List<PersonGroup>) {
    // The adapter gets its own connection from openConnection. Listeners hear of the change only
    // after insertList returns, and not at all if it throws.
    _insertAdapterPersonGroup_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonGroup"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePersonGroup_trk(trkEntities: List<PersonGroup_trk>) {
    // On Postgres the PgOnConflict clause keeps one tracker row per (epk, clientId) and only
    // overwrites csn. Elsewhere onConflict = 1 governs the replace.
    _insertAdapterPersonGroup_trk_upsert427522181.insertList(trkEntities,
        _db.openConnection())
    // The table name here must match the tracker table so observers of PersonGroup_trk are woken.
    _db.handleTableChanged(listOf("PersonGroup_trk"))
  }

  /**
   * DISTINCT collapses many ChangeLog rows into one (deviceId, 43) pair per device. The tableId
   * column always holds 43, the same value the ChangeLog filter uses.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroup ON ChangeLog.chTableId = 43 AND ChangeLog.chEntityPk = PersonGroup.groupUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroup ON ChangeLog.chTableId = 43 AND ChangeLog.chEntityPk = PersonGroup.groupUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        // deviceId is read as Int. A value outside the Int range in dsDeviceId would not fit.
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity_ = UpdateNotificationSummary().apply {
          deviceId = _tmpDeviceId
          tableId = _tmpTableId
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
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
   * tableId is the fixed value -1 for every row, unlike the sibling query. Devices are found
   * through the member's own DeviceSession, with no permission check.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 43 AND PersonGroupMember.groupMemberUid = ChangeLog.chEntityPk\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
  public override fun _findPersonGroupNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 43 AND PersonGroupMember.groupMemberUid = ChangeLog.chEntityPk\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity_ = UpdateNotificationSummary().apply {
          deviceId = _tmpDeviceId
          tableId = _tmpTableId
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
