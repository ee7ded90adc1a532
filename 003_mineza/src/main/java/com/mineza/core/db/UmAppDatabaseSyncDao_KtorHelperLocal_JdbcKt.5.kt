package com.mineza.core.db

import com.mineza.door.DoorDatabase
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

@kotlin.Suppress("LocalVariableName", "ArrayInDataClass", "RemoveRedundantBackticks",
        "ClassName", "FunctionName", "UNCHECKED_CAST", "REDUNDANT_PROJECTION_CAST",
        "LocalVariableName", "USELESS_CAST", "RedundantVisibilityModifier", "PropertyName",
        "SENSELESS_COMPARISON", "USELESS_CAST", "RemoveExplicitTypeArguments", "LocalVariableName",
        "DEPRECATION")
/**
 * Each query opens its own connection from _db and closes it before returning, so no connection is
 * held between calls.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
    override suspend fun _findMasterUnsentClazz(clientId: Int): List<com.mineza.lib.db.entities.Clazz> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        // These stay null until each resource is opened, so finally closes only what was actually
        // created.
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            // This is recorded before prepareStatement, so the connection is still closed if
            // preparing throws.
            _conToClose = _con
            // Rows pass the outer filter when the bound clientId is 0, or when
            // clazzLocalChangeSeqNum exceeds the highest csn this client has marked rx for the row
            // and the row was not last changed by this client. AND binds tighter than OR, so a
            // clientId of 0 skips both checks. For example, a seq num of 12 against a best rx csn
            // of 10 is returned, and 10 against 10 is not. With no tracker rows COALESCE gives 0,
            // so any positive seq num is returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Clazz.* FROM\n        Clazz\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Placeholder 1 is DeviceSession.dsDeviceId, and clientId is bound to it. Placeholders
            // 2 to 4 feed the outer sent-filter.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.Clazz()
                // For SQL NULL, JDBC getLong, getInt and getFloat return 0 and getBoolean returns
                // false, so NULL columns read the same as zero. getString returns null.
                _obj.clazzUid = _resultSet.getLong("clazzUid")
                _obj.clazzName = _resultSet.getString("clazzName")
                _obj.clazzDesc = _resultSet.getString("clazzDesc")
                _obj.attendanceAverage = _resultSet.getFloat("attendanceAverage")
                _obj.clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                _obj.clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                _obj.isClazzActive = _resultSet.getBoolean("isClazzActive")
                _obj.clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                _obj.clazzStartTime = _resultSet.getLong("clazzStartTime")
                _obj.clazzEndTime = _resultSet.getLong("clazzEndTime")
                _obj.clazzFeatures = _resultSet.getLong("clazzFeatures")
                _obj.clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                _obj.clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                _obj.clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                _obj.clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                _obj.clazzTimeZone = _resultSet.getString("clazzTimeZone")
                _obj.clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                _obj.clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                _obj.clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                _obj.clazzCode = _resultSet.getString("clazzCode")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            // Failures are rethrown unchecked rather than returning a partial or empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening: result set, then statement, then
            // connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // This list is empty when no rows match.
        return _retVal
    }

    override suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int,
            clientId: Int): List<com.mineza.lib.db.entities.Clazz> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query only takes rows last changed by this node's SyncNode.nodeClientId
            // whose seq num is above the csn tracked for destClientId. LIMIT applies there, before
            // the outer filter, so fewer than limit rows can come back even when more are pending.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The binding order must match the SQL: destClientId for the tracker lookup, then
            // limit, then clientId three times for the outer filter.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.Clazz()
                _obj.clazzUid = _resultSet.getLong("clazzUid")
                _obj.clazzName = _resultSet.getString("clazzName")
                _obj.clazzDesc = _resultSet.getString("clazzDesc")
                _obj.attendanceAverage = _resultSet.getFloat("attendanceAverage")
                _obj.clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                _obj.clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                _obj.isClazzActive = _resultSet.getBoolean("isClazzActive")
                _obj.clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                _obj.clazzStartTime = _resultSet.getLong("clazzStartTime")
                _obj.clazzEndTime = _resultSet.getLong("clazzEndTime")
                _obj.clazzFeatures = _resultSet.getLong("clazzFeatures")
                _obj.clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                _obj.clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                _obj.clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                _obj.clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                _obj.clazzTimeZone = _resultSet.getString("clazzTimeZone")
                _obj.clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                _obj.clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                _obj.clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                _obj.clazzCode = _resultSet.getString("clazzCode")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }

    override suspend fun _findMasterUnsentClazzMember(clientId: Int):
            List<com.mineza.lib.db.entities.ClazzMember> {
        val _retVal = mutableListOf<com.mineza.lib.db.entities.ClazzMember>()
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            //Run the query and collect the result
            val _con = _db.openConnection()
            _conToClose = _con
            // A member row is visible to a device's person when that person is admin, is the
            // member (the 0 = 0 test always holds), or holds a role with bit 64 set. That role
            // must be on the member's person uid, a clazz they belong to, a school they belong to,
            // or the school of one of their clazzes.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzMember.* FROM\n            ClazzMember\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Placeholder 1 is the device id and placeholders 2 to 4 are the outer filter, bound
            // the same way as the Clazz query.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _obj = com.mineza.lib.db.entities.ClazzMember()
                _obj.clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                _obj.clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                _obj.clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                _obj.clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                _obj.clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                _obj.clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                _obj.clazzMemberAttendancePercentage = 
                        _resultSet.getFloat("clazzMemberAttendancePercentage")
                _obj.clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                _obj.clazzMemberLocalChangeSeqNum = 
                        _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                _obj.clazzMemberMasterChangeSeqNum = 
                        _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                _obj.clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
                _retVal.add(_obj)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }
}
