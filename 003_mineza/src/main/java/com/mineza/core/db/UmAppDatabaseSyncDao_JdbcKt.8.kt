/*
 * Reads the change log for class-member rows and turns each match into a list of device and table
 * pairs that name the devices to be told about the change. Each method runs one fixed SQL query
 * over a fresh connection from the shared database. It walks the result set into
 * UpdateNotificationSummary objects, then closes the result set, statement and connection before
 * handing back the list. The three queries share one body and differ only in the tableId constant
 * stamped on every row and in the permission mask, which is 2048 in the first and 33554432 in the
 * other two. None takes parameters or keeps state between calls, so they can be called in any
 * order.
 */
package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.entities.UpdateNotificationSummary
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementations of the sync queries that find the devices to notify about updates to
 * class members.
 */
@Suppress(
    "UNCHECKED_CAST",
    "USELESS_CAST",
    "LocalVariableName",
    "FunctionName",
)
/**
 * Each override opens and closes its own connection per call, so an instance holds no open JDBC
 * resources between calls, only the database handle.
 */
class UmAppDatabaseSyncDao_JdbcKt(
    db: DoorDatabase
) : UmAppDatabaseSyncDao(){

    /**
     * Source of connections for every query; each method closes the connection it gets from here
     * in its own finally block.
     */
    private val _db: DoorDatabase = db

    /**
     * ChangeLog rows are kept only where chTableId is 65 and chEntityPk names a ClazzMember, which
     * leads to that member's Person. Person_With_Perm is any person who is admin, or is that same
     * person (the 0 = 0 term is always true, so that branch reduces to the self match), or is in a
     * group whose EntityRole points at the person (erTableId 9), one of their classes (6), or a
     * school reached through SchoolMember or a class's school (164), where the role's
     * rolePermissions shares a bit with 2048. Each DeviceSession of such a person gives one
     * device.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * Example: one ChangeLog row (table 65, pk 7) for a member whose person is 3, with person 3 on
     * devices 10 and 11 and an admin on device 20, yields (10,15), (11,15) and (20,15), in no set
     * order. DISTINCT keeps a device once even if its person qualifies through several roles or
     * the log has several rows. An empty log gives an empty list.
     */
    override fun _findClazzMemberNotifyOnUpdate_3():
            List<UpdateNotificationSummary> {
        // Filled in result-set order and returned as is; it is never null, only empty when nothing
        // matches.
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            // The connection is opened inside try so a failure to open still reaches catch and
            // finally, and the null-initialised locals let finally close only what was actually
            // created.
            _con = _db.openConnection()
            // The text matches the annotation's SQL minus its leading and trailing newline, so the
            // two copies have to be changed together. With no bind parameters the statement runs
            // exactly as written.
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _rs = _stmt.executeQuery()
            // One summary per row; the loop ends when next() reports no further row.
            while(_rs.next()) {
                val _tmp_deviceId: Int
                // Columns are read by the aliases in the SELECT list. Under JDBC, getInt returns 0
                // for an SQL NULL, so a missing device id would surface as device 0.
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                // A new object per row, filled through its mutable properties, so no summary is
                // shared between rows.
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            // Returning inside try still runs finally first. The list holds Int values copied out
            // of the rows, so it stays usable after the result set is closed.
            return _result
        }catch(_e: SQLException) {
            // The SQLException is printed to standard error and rethrown unchecked. Callers get a
            // RuntimeException with the original as its cause instead of a list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening: result set, statement, connection. Safe
            // calls skip anything never created; if prepareStatement throws, only the connection
            // is closed.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Same joins and permission test as the first query, but the role must share a bit with
     * 33554432, and every row is stamped with tableId 206.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * Example: with the same single ChangeLog row, a person whose only qualifying role carries
     * 2048 but not 33554432 appears in the tableId 15 list and not here. Admins and the member's
     * own devices appear in both lists, because those branches bypass the mask test.
     */
    override fun _findClazzMemberNotifyOnUpdate_4():
            List<UpdateNotificationSummary> {
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            // Runs as a plain query; the whole result is copied into the list before anything is
            // closed.
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmp_deviceId: Int
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            return _result
        }catch(_e: SQLException) {
            // Handled as in the first method: printed, then wrapped. Rows already read are
            // discarded, so a database error never yields a partial list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Apart from the tableId constant 209, this SQL equals that of
     * _findClazzMemberNotifyOnUpdate_4, so both return the same devices, each labelled with its
     * own tableId.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * A caller that merges the lists of all three methods can get one device up to three times,
     * once each for tableId 15, 206 and 209, because DISTINCT works only within a single query.
     */
    override fun _findClazzMemberNotifyOnUpdate_5():
            List<UpdateNotificationSummary> {
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            _con = _db.openConnection()
            // As in the other methods, the statement is prepared anew on every call over the
            // connection just opened, and it is closed in finally.
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmp_deviceId: Int
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            // Reached only after the loop has drained the result set; finally then releases the
            // result set, statement and connection before the caller receives the list.
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Runs on both the success path and the exception path; safe calls skip any resource
            // that an earlier failure left null.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }


}
