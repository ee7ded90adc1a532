/*
 * Finds, through JDBC, the devices to notify about changed clazz member rows. Each of the three
 * query methods joins ChangeLog entries whose chTableId is 65 to ClazzMember and Person, then
 * widens to every person who passes a permission test on that member, and returns those people's
 * DeviceSession device ids tagged with a fixed table id. The test passes for admins, for the
 * member themself, or for holders of a role whose permission mask has a given bit set and whose
 * scope matches the member. The methods share only the DoorDatabase given to the constructor and
 * open their own connection per call, so they need no call order and keep no state between calls.
 * The three bodies differ only in the constant table id in the select list and in the permission
 * mask.
 */
package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC implementation of the sync DAO queries that find which devices must be notified
// when clazz members are updated.
class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao {

  /**
   * Source of connections for every query. It is a val, so it is never replaced after
   * construction.
   */
  private val _db: DoorDatabase

  /**
   * Only stores the database. Connections are opened one per query call, not here.
   */
  constructor(_db: DoorDatabase) : super() {
    this._db = _db
  }

  /**
   * Holds the same SQL as the string prepared below, but the method runs only that literal, so a
   * query change must be made in both places to keep them matching. DISTINCT over a device id and
   * a constant collapses the many ChangeLog, group and role paths that reach the same device into
   * one row per device.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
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
   * Returns one summary per distinct device whose session person passes the check with permission
   * bit 64, each tagged with table id 44. Example: a person is in a group whose EntityRole has
   * erTableId 6 on one of the member's clazzes, with rolePermissions 65. Then 65 & 64 = 64 > 0, so
   * each device in that person's DeviceSession rows is returned once. No matching rows gives an
   * empty list, not null.
   */
  override fun _findClazzMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    // These are nullable and declared outside the try so the finally block can close whatever was
    // opened before a failure. A null means that step was never reached.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Person_With_Perm rules: admin = 1 qualifies a person with no role needed. The (0 = 0)
      // clause always holds, so the member's own Person row qualifies too. Otherwise a role
      // reached through one of the person's groups must be scoped to the member (erTableId 9), to
      // one of their clazzes (6), or to one of their schools, directly or through a clazz (164).
      // Its rolePermissions must also share bit 64. The LEFT JOINs keep persons with no group or
      // role, so the admin and self tests still see them.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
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
      // The query is fully fixed, with no bind parameters, so it can run straight after preparing.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // JDBC getInt returns 0 for an SQL NULL, so a NULL dsDeviceId would appear as device 0.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        // This is the literal from the select list, the same on every row of this query.
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      // The stack trace is printed and the error is rethrown unchecked, so callers get a
      // RuntimeException wrapping the SQLException instead of a partial or empty list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Closing runs in reverse order of opening. Each reference is null-checked because a failure
      // in openConnection, prepareStatement or executeQuery leaves the later ones unset.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when no exception escaped. The list is new on each call and mutable.
    return _result
  }

  /**
   * Uses the same joins and tests as the first query, except that the role must carry bit 1048576
   * and rows are tagged with table id 50. Example: rolePermissions of 1048576 + 64 gives a
   * non-zero AND and passes. rolePermissions of 64 alone gives 0 and fails, unless the person is
   * an admin or the member themself.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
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
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns the distinct devices of people who pass the check with mask 1048576, each tagged 50.
   * Its resource handling and failure behaviour match the first method.
   */
  override fun _findClazzMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Only the role branch depends on the mask. Admins and the member's own Person row pass
      // whatever rolePermissions hold.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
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
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Each row becomes a fresh summary, so duplicate device ids cannot occur here because
        // DISTINCT already removed them in SQL.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      // An SQL failure ends the call here. Rows read before the failure are discarded with the
      // local list.
      throw RuntimeException(_e)
    }
    finally {
      // Runs on success and on failure alike, so the connection is handed back even when the
      // rethrown exception propagates.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * This SQL matches the first query's mask, 64, and differs only in the table id literal, 200.
   * The same devices come back as from the first method, tagged differently.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM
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
   * Returns distinct devices passing the bit-64 check, each tagged with table id 200. Calling it
   * alongside the first method yields two summaries per qualifying device, one with each table id.
   */
  override fun _findClazzMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The device set depends only on ChangeLog, ClazzMember, Person, group, role and
      // DeviceSession rows. The table id literal does not filter anything.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM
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
      // Rows are read in whatever order the database returns them, since the query has no ORDER
      // BY.
      while(_resultSet.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      // The wrapped exception keeps the original SQLException as its cause for callers that need
      // the SQL state.
      throw RuntimeException(_e)
    }
    finally {
      // Result set first, then statement, then connection, matching the order in which they were
      // opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The result is empty when no ChangeLog row for table 65 joins through to a qualifying person
    // with a DeviceSession.
    return _result
  }
}
