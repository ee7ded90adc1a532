package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries that find the devices to notify when SchoolMember rows change,
// one method per permission checked.
@Suppress("UNCHECKED_CAST")
class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Reports every device with a DeviceSession for a person allowed to see a changed SchoolMember
   * row (ChangeLog.chTableId = 200). A person qualifies if they are admin, or if they are the
   * member themself (0 = 0 is always true), or if a role reached through their groups grants bit
   * 64 (1 << 6) on the member's person, class or school. DISTINCT folds duplicates from several
   * change rows or several qualifying persons into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Takes no parameters, so it reads every SchoolMember entry in ChangeLog at call time. It
   * returns an empty list, never null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    // Declared outside the try so the finally block can close whatever was opened before a
    // failure. Any that are still null were never opened and are skipped.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This method runs this string, not the annotation, so it must stay identical to the @Query
      // text without its leading newline and trailing indent. The LEFT JOINs keep people with no
      // group membership, so the admin and self tests still match them. For those rows the Role
      // columns are NULL and the permission test is never true.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // JDBC getInt returns 0 for SQL NULL, so a NULL dsDeviceId shows up as device 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // This is the literal from the SELECT, so every row from this method carries 68.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // The stack trace is printed before rethrowing. Callers get an unchecked RuntimeException
      // whose cause is the SQLException, and other exceptions pass through unwrapped.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order: result set, then statement, then connection.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Holds every row read, and it is empty if the query found none.
    return _retVal
  }

  /**
   * This is the same query as the one above, except the reported tableId is 15 and the role must
   * grant bit 2048 (1 << 11).
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Reads all SchoolMember change entries, with no parameters. It returns an empty list, never
   * null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_3(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above. It differs from the first method only in 15 and 2048.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // A SQL NULL device id reads as 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // Always 15 here.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // Callers get a RuntimeException with the SQLException as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order. Null handles were never opened.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

  /**
   * Same query again, reporting tableId 206 and requiring permission bit 33554432 (1 << 25).
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Reads all SchoolMember change entries, with no parameters. It returns an empty list, never
   * null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_4(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above. It differs from the first method only in 206 and
      // 33554432.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // A SQL NULL device id reads as 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // Always 206 here.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // Callers get a RuntimeException with the SQLException as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order. Null handles were never opened.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }
}
