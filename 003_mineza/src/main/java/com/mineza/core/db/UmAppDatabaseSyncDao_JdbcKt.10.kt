package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed sync DAO; these queries find the device sessions to notify about clazz member updates.
class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
    private val _db: DoorDatabase

    /**
     * The SQL in this annotation is not what runs. The literal passed to prepareStatement below is
     * what runs, so an edit to either must be copied to the other. It must also be copied to the
     * two sibling queries, which differ only in the constant tableId.
     */
    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM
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
     * Returns one row per distinct device whose session belongs to a person allowed to see a
     * changed ClazzMember, and every row carries tableId 301. An empty list means no ChangeLog row
     * with chTableId 65 matched a ClazzMember that has a permitted viewer holding a DeviceSession.
     */
    override fun _findClazzMemberNotifyOnUpdate_9(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // In the WHERE clause AND binds tighter than OR, so the rolePermissions test gates
                // only the EntityRole scope branches and never the admin or self branches. "(0 =
                // 0)" is always true, which leaves the self branch as Person_Perm.personUid =
                // Person.personUid. The LEFT JOINs keep persons who have no group membership; with
                // inner joins, admins and the member themself would drop out when they hold no
                // role. As an example of the bit test, rolePermissions 65 gives 65 & 64 = 64,
                // which passes, while 63 & 64 = 0 fails. Person.PersonUid matches personUid
                // because unquoted SQL identifiers are case-insensitive. DISTINCT collapses
                // repeats from several ChangeLog rows, roles or sessions into one row per device.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM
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
                // The statement has no parameters, so it executes exactly as prepared.
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                // Only SQLException is printed and wrapped in RuntimeException here; any other
                // failure passes straight to the outer catch.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in the reverse order they were opened. Each null check
                // covers a failure before that resource existed; for example, if openConnection
                // throws, all three are still null.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            // The list is returned only after the finally block has closed the connection, since
            // every row was already copied out of the ResultSet.
            return _result
        }  catch (e: Throwable) {
            // Every Throwable, including the RuntimeException wrapped above, is handed to rethrow,
            // and whatever it returns is thrown.
            throw rethrow<Throwable>(e)
        }
    }

    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM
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
     * Same query and handling as _findClazzMemberNotifyOnUpdate_9, except that every row carries
     * tableId 300.
     */
    override fun _findClazzMemberNotifyOnUpdate_10(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // This must stay in step with the @Query text above and with the sibling queries,
                // where only the tableId constant differs.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM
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
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in reverse order of opening, with null checks for a failure
                // before each one was created.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            return _result
        }  catch (e: Throwable) {
            throw rethrow<Throwable>(e)
        }
    }

    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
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
     * Same query and handling as _findClazzMemberNotifyOnUpdate_9, except that every row carries
     * tableId 43.
     */
    override fun _findClazzMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // This must stay in step with the @Query text above and with the sibling queries,
                // where only the tableId constant differs.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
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
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in reverse order of opening, with null checks for a failure
                // before each one was created.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            return _result
        }  catch (e: Throwable) {
            throw rethrow<Throwable>(e)
        }
    }
}
