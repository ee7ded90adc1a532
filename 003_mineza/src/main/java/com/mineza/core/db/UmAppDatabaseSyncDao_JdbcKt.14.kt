package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRole_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * JDBC implementation of UmAppDatabaseSyncDao.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  private val _insertAdapterEntityRole_upsert: EntityInsertionAdapter<EntityRole>

  private val _insertAdapterEntityRole_trk_upsert427522181: EntityInsertionAdapter<EntityRole_trk>

  /**
   * Selects the EntityRole rows of every group that has at least one member visible to a person
   * with a DeviceSession on the given device. There is no DISTINCT at the top level, so the same
   * role row can come back once for each matching member, permitted person and session. An admin
   * (admin cast to 1) qualifies for every Person, because AND binds tighter than OR. The "0 = 0"
   * test is always true, so every person always qualifies for their own Person row. Otherwise the
   * person needs a role with bit 64 set in rolePermissions. That role must be scoped by erTableId
   * 9 to the person itself, by 6 to a class the person is a ClazzMember of, or by 164 to a school,
   * reached through SchoolMember or through a class's clazzSchoolUid.
   */
  @Query("""
        SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
        """)
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> {
      // Stays empty when nothing matches, so callers get an empty list rather than null.
      val _result = mutableListOf<EntityRole>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      // The three handles start as null so the finally block can close whatever was opened before
      // a failure.
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
        // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
        _stmt.setInt(1,clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // JDBC getLong and getInt return 0 for SQL NULL, and getBoolean returns false, so null
            // columns arrive as 0 or false here.
            val _tmpErUid = _resultSet.getLong("erUid")
            val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
            val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
            val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
            val _tmpErTableId = _resultSet.getInt("erTableId")
            val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
            val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
            val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
            val _tmpErActive = _resultSet.getBoolean("erActive")
            val _entity = EntityRole()
            _entity.erUid = _tmpErUid
            _entity.erMasterCsn = _tmpErMasterCsn
            _entity.erLocalCsn = _tmpErLocalCsn
            _entity.erLastChangedBy = _tmpErLastChangedBy
            _entity.erTableId = _tmpErTableId
            _entity.erEntityUid = _tmpErEntityUid
            _entity.erGroupUid = _tmpErGroupUid
            _entity.erRoleUid = _tmpErRoleUid
            _entity.erActive = _tmpErActive
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Selects rows last changed by this node (SyncNode.nodeClientId) whose erLocalCsn is newer than
   * the csn recorded in EntityRole_trk for the destination. If the tracker row has csn 10, a row
   * at erLocalCsn 12 is returned but one at 10 is not. With no tracker row, COALESCE gives 0, so
   * any csn above 0 is returned. LIMIT caps the batch size.
   */
  @Query("SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int):
      List<EntityRole> {
      val _result = mutableListOf<EntityRole>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?")
        // The parameter index order must follow the placeholder order in the SQL: destination
        // client first, then limit.
        _stmt.setInt(1,destClientId)
        _stmt.setInt(2,limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val _tmpErUid = _resultSet.getLong("erUid")
            val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
            val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
            val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
            val _tmpErTableId = _resultSet.getInt("erTableId")
            val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
            val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
            val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
            val _tmpErActive = _resultSet.getBoolean("erActive")
            val _entity = EntityRole()
            _entity.erUid = _tmpErUid
            _entity.erMasterCsn = _tmpErMasterCsn
            _entity.erLocalCsn = _tmpErLocalCsn
            _entity.erLastChangedBy = _tmpErLastChangedBy
            _entity.erTableId = _tmpErTableId
            _entity.erEntityUid = _tmpErEntityUid
            _entity.erGroupUid = _tmpErGroupUid
            _entity.erRoleUid = _tmpErRoleUid
            _entity.erActive = _tmpErActive
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * REPLACE semantics: a row whose key already exists is overwritten by the incoming one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceEntityRole(entities: List<EntityRole>) {
      _insertAdapterEntityRole_upsert.insertList(entities, _db.openConnection())
      // Listeners are told about the change only after the insert call returns.
      _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * On PostgreSQL a conflict on (epk, clientId) updates only csn, which keeps one tracker row per
   * entity per client.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceEntityRole_trk(trkEntities: List<EntityRole_trk>) {
      _insertAdapterEntityRole_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
      _db.handleTableChanged(listOf("EntityRole_trk"))
  }

  /**
   * Lists each device that should hear about EntityRole changes logged in ChangeLog under
   * chTableId 47. Each device is tagged with that same number as tableId. The device set comes
   * from the same visibility rule as the master query, applied to members of the role's
   * PersonGroup.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
  /**
   * The result is empty when ChangeLog holds no matching entries.
   */
  public override
      fun _findEntityRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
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
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // The column labels deviceId and tableId come from the AS aliases in the query, so
            // renaming an alias breaks this lookup.
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            val _tmpTableId = _resultSet.getInt("tableId")
            val _entity = UpdateNotificationSummary()
            _entity.deviceId = _tmpDeviceId
            _entity.tableId = _tmpTableId
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Unlike the query above, this one applies no permission check. It reaches every device whose
   * session person belongs to the group named by a changed EntityRole, and tags each row with
   * tableId -1.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
        """)
  public override
      fun _findEntityRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid""")
        _resultSet = _stmt.executeQuery()
        // DISTINCT in the query means each device id appears at most once here.
        while(_resultSet.next()) {
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            val _tmpTableId = _resultSet.getInt("tableId")
            val _entity = UpdateNotificationSummary()
            _entity.deviceId = _tmpDeviceId
            _entity.tableId = _tmpTableId
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }
}
