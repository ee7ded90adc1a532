/*
 * Finds which devices should be notified about changed ClazzMember rows by running one
 * permission-filtered join over ChangeLog and turning each result row into an
 * UpdateNotificationSummary. All three overrides run the same join and differ only in the constant
 * returned as tableId (65, 9 or 68), so the same set of devices is reported under three table ids.
 * Each call opens its own connection from the shared DoorDatabase, reads every row, and closes the
 * result set, statement and connection in finally. The calls share no state beyond the database
 * handle and can run in any order.
 */
package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.SQLException

/**
 * Implements the abstract queries of UmAppDatabaseSyncDao with plain JDBC over the DoorDatabase
 * passed to the constructor.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Set once in init and only read afterwards. Every method asks it for a fresh connection, so
   * nothing stays open between calls.
   */
  private val _db: DoorDatabase

  init {
    this._db = _db
  }

  /**
   * The join starts from ChangeLog rows whose chTableId is 65 and whose chEntityPk equals a
   * ClazzMember uid. It then takes that member's Person, every Person_With_Perm whose uid is in
   * the permitted set computed by the subquery, and every DeviceSession of that permitted person.
   * A device is listed once per ChangeLog row and permitted person before DISTINCT collapses
   * repeats to one row per deviceId.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM 
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
   * In the subquery, AND binds tighter than OR, so a person is permitted if admin casts to 1, or
   * if they are the member's own Person (the 0 = 0 term always holds), or if a scoped role grants
   * bit 64. For example, a group role whose EntityRole has erTableId 6 on a Clazz the member
   * belongs to, with rolePermissions 96, gives 96 & 64 = 64 > 0 and passes. With 32 it gives 0 and
   * fails. People with no group membership get NULL role columns from the LEFT JOINs, so only the
   * admin or self branches can admit them.
   */
  override fun _findClazzMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    // Starts empty and is returned empty when no row matches. An empty result is not an error.
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    // The holders stay null until each resource is actually obtained, so finally closes only what
    // was opened. If openConnection throws, only the null checks run.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The text has no placeholders, so nothing is bound before executing. It must be kept
      // identical to the @Query text above when either one is edited.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM 
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds one summary per row in the order the database returns them. Duplicates were already
      // removed by DISTINCT.
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        // Under JDBC, getInt returns 0 for SQL NULL, so a NULL dsDeviceId shows up as deviceId 0
        // rather than failing.
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        // Read back from the result set, but it is the literal 65 in the SELECT, so every element
        // of this list carries the same tableId.
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      // The stack trace is printed, then the exception is rethrown unchecked with the SQLException
      // kept as its cause. Callers never get a partial list.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection. This runs
      // on both the normal and the exception path.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when the query and all closes completed without throwing.
    return _retVal
  }

  /**
   * Same join and permission filter as the first query, so the deviceId rows are the same. Only
   * the selected tableId constant differs, here 9. The ChangeLog filter still uses chTableId 65.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
   * Follows the same open, read, close and wrap-exception path as
   * _findClazzMemberNotifyOnUpdate_0. It differs only in the query text, so each returned summary
   * has tableId 9.
   */
  override fun _findClazzMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above. Changing the permission logic here alone would make it
      // differ from the annotation and from the sibling queries.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        // Always 9 for this method, because the value comes from the literal in the SELECT.
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

  /**
   * Same devices as the other two queries, reported with the constant tableId 68 instead.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
   * Same control flow as the other two overrides: a new connection per call, rows mapped one to
   * one, SQLException wrapped, and resources closed in reverse order.
   */
  override fun _findClazzMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above and stay identical to the other queries apart from the
      // selected tableId.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        // Always 68 here. Only deviceId varies between elements.
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      // Rethrown as an unchecked RuntimeException after printing, like the sibling methods, with
      // the SQLException kept as the cause.
      throw RuntimeException(_sqlException)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns the filled list only when no exception occurred. An empty match yields an empty
    // list.
    return _retVal
  }
}
