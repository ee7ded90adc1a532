package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC implementation of the sync DAO queries. The queries here find the devices to notify
// when school members change, returning the device id and table id of each.
class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * The three queries differ only in the constant returned as tableId (43, 44, 50) and the bit
   * tested against Role.rolePermissions (64, 64, 1048576, which is 1 shl 20). Only ChangeLog rows
   * with chTableId 200 are joined to SchoolMember, so with no such rows every method returns an
   * empty list.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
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
        """)
  /**
   * Yields the devices of every qualifying person for each changed member. DISTINCT collapses
   * repeats, so a device appears once per call however many changed members or permitted people
   * lead to it. Nothing is bound, so the statement takes no parameters.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      // This literal is what runs; the @Query text above is not read here, so an edit to one must
      // be copied to the other. A person qualifies when admin, when they are the changed member's
      // own person (the 0 = 0 test is always true), or when a group role carries the bit and is
      // scoped to that person (erTableId 9), to one of their classes (6), or to a school they
      // belong to directly or through a class (164). The LEFT JOINs keep people with no group or
      // role, so admin and self still match; for them the role test compares NULL and never
      // passes.
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      // executeQuery returns a result set or throws, so the !! assertion holds here.
      while(_resultSet!!.next()) {
        // Both columns are read as Int. tableId is the constant from the SELECT, so every row of
        // one call carries the same value.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // The checked SQLException is printed and then rethrown wrapped. Callers see an unchecked
      // RuntimeException and get no partial list.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closing runs in reverse order of opening. Each ?. skips a resource that was never opened
      // because an earlier step threw, and the connection is released on success and failure
      // alike.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    // Reached only when the whole query succeeded. The list is new on every call, so callers may
    // keep or change it.
    return _result
  }

  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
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
        """)
  /**
   * Same as _findSchoolMemberNotifyOnUpdate_11 except that tableId is 44; the permission bit is
   * still 64.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      while(_resultSet!!.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Same handling as _findSchoolMemberNotifyOnUpdate_11: printed, then wrapped in a
      // RuntimeException.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Reverse order of opening; ?. skips anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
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
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Same as _findSchoolMemberNotifyOnUpdate_11 except that tableId is 50 and the role must carry
   * bit 1048576 instead of 64.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      while(_resultSet!!.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Same handling as _findSchoolMemberNotifyOnUpdate_11: printed, then wrapped in a
      // RuntimeException.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Reverse order of opening; ?. skips anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }
}
