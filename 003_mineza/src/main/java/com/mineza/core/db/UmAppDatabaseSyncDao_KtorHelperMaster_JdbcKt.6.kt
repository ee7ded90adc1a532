package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC queries that find clazzes and clazz members not yet sent to a client,
// mapping each result row onto its entity.
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
    /**
     * Returns clazzes the device may read, through role permission bit 1, that the client has not
     * yet received. clientId is used both as the device id and as the sync client id. The list is
     * empty when nothing qualifies.
     */
    override suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz> {
        val _result = mutableListOf<Clazz>()
        // These are nullable vars so the finally block can close whatever was opened before a
        // failure.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // A clazz passes the permission join if the person is admin, or holds a role with
            // permission bit 1 set that is attached to this clazz (erTableId 6, matched on
            // clazzUid) or to its school (erTableId 164, matched on clazzSchoolUid). In the outer
            // filter AND binds tighter than OR, so it reads "? = 0 OR (seq check AND not last
            // changed by client)", and a clientId of 0 skips both checks. For example,
            // clazzMasterChangeSeqNum 12 against a highest received csn of 10 is sent. With no rx
            // tracker row, COALESCE gives 0, so any seq num above 0 is sent.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT Clazz.* FROM
        Clazz
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Clazz_trk  
WHERE  clientId = ? 
AND epk = 
Clazz.clazzUid 
AND rx), 0) 
AND clazzLastChangedBy != ?))""")
            // The statement is recorded before binding and executing so that a failure in either
            // still closes it.
            _stmtToClose = _stmt
            // Placeholders are numbered in SQL order: device id, the zero test, the tracker
            // clientId, then the last-changed-by check. All four take clientId here.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // JDBC getters return 0 or false for SQL NULL in numeric and boolean columns, so only
            // the string fields can end up null.
            while(_resultSet.next()) {
                // Columns: clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid,
                //   clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime,
                //   clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum,
                //   clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid,
                //   clazzPendingStudentsPersonGroupUid, clazzCode, 
                //END COLUMNS IN SELECT
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
        
                val _entity = Clazz()
                _entity.clazzUid = tmp_clazzUid
                _entity.clazzName = tmp_clazzName
                _entity.clazzDesc = tmp_clazzDesc
                _entity.attendanceAverage = tmp_attendanceAverage
                _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                // The isClazzActive column maps onto the clazzActive property.
                _entity.clazzActive = tmp_isClazzActive
                _entity.clazzLocationUid = tmp_clazzLocationUid
                _entity.clazzStartTime = tmp_clazzStartTime
                _entity.clazzEndTime = tmp_clazzEndTime
                _entity.clazzFeatures = tmp_clazzFeatures
                _entity.clazzSchoolUid = tmp_clazzSchoolUid
                _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                _entity.clazzTimeZone = tmp_clazzTimeZone
                _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _entity.clazzCode = tmp_clazzCode
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // Only SQLException is caught. Its trace is printed, then it is rethrown as an
            // unchecked RuntimeException with the original as the cause. Other exceptions
            // propagate unchanged.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in reverse order of opening: result set, statement, connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Takes up to limit clazzes last changed by this node (nodeClientId from SyncNode) whose local
     * change seq num is above the csn tracked for destClientId. It then drops any that fail the
     * same clientId filter used by _findMasterUnsentClazz.
     */
    override suspend fun _findLocalUnsentClazz(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<Clazz> {
        val _result = mutableListOf<Clazz>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // LIMIT applies in the inner query, before the outer filter, so fewer than limit rows
            // can come back even when more would qualify. With no tracker row for destClientId,
            // COALESCE gives 0, so any local seq num above 0 counts as unsent.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Clazz_trk  
WHERE  clientId = ? 
AND epk = 
Clazz.clazzUid 
AND rx), 0) 
AND clazzLastChangedBy != ?))""")
            _stmtToClose = _stmt
            // destClientId and limit feed the inner query, and clientId fills the three outer
            // placeholders.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // Columns: clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid,
                //   clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime,
                //   clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum,
                //   clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid,
                //   clazzPendingStudentsPersonGroupUid, clazzCode, 
                //END COLUMNS IN SELECT
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
        
                val _entity = Clazz()
                _entity.clazzUid = tmp_clazzUid
                _entity.clazzName = tmp_clazzName
                _entity.clazzDesc = tmp_clazzDesc
                _entity.attendanceAverage = tmp_attendanceAverage
                _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _entity.clazzActive = tmp_isClazzActive
                _entity.clazzLocationUid = tmp_clazzLocationUid
                _entity.clazzStartTime = tmp_clazzStartTime
                _entity.clazzEndTime = tmp_clazzEndTime
                _entity.clazzFeatures = tmp_clazzFeatures
                _entity.clazzSchoolUid = tmp_clazzSchoolUid
                _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                _entity.clazzTimeZone = tmp_clazzTimeZone
                _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _entity.clazzCode = tmp_clazzCode
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns clazz members that the person on the device session may see through role permission
     * bit 64, filtered by the same unsent check keyed on clientId.
     */
    override suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember> {
        val _result = mutableListOf<ClazzMember>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // "(0 = 0)" is always true, so a person always sees their own ClazzMember rows, and
            // admins see all rows. Otherwise a role needs bit 64 and must be attached to the
            // member's person (erTableId 9), to a clazz that person belongs to (6), or to a school
            // they belong to directly or through a clazz (164). The device session is matched on
            // Person_With_Perm, the viewer, not on the member's person.
            val _stmt = _conToClose.prepareStatement(
                """SELECT * FROM (SELECT ClazzMember.* FROM
            ClazzMember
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
            WHERE DeviceSession.dsDeviceId = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMember.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?))""")
            _stmtToClose = _stmt
            // Same placeholder order as in _findMasterUnsentClazz: device id, zero test, tracker
            // clientId, last-changed-by.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // Columns: clazzMemberUid, clazzMemberPersonUid, clazzMemberClazzUid, clazzMemberDateJoined,
                //   clazzMemberDateLeft, clazzMemberRole, clazzMemberAttendancePercentage, clazzMemberActive,
                //   clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum, clazzMemberLastChangedBy, 
                //END COLUMNS IN SELECT
                val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
                val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        
                val _entity = ClazzMember()
                _entity.clazzMemberUid = tmp_clazzMemberUid
                _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
                _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
                _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
                _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
                _entity.clazzMemberRole = tmp_clazzMemberRole
                _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
                _entity.clazzMemberActive = tmp_clazzMemberActive
                _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
                _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
                _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

}
