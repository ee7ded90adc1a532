package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of UmAppDatabaseSyncDao_KtorHelperLocal.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal()
{
    /**
     * Returns XLangMapEntry rows this node changed that are newer than the csn tracked for
     * destClientId, capped at limit before the per-client filter.
     */
    public override suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int,
            clientId: Int): List<XLangMapEntry> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<XLangMapEntry> = mutableListOf<XLangMapEntry>()
        var _resultSet: ResultSet? = null
        try {
            // Each call opens its own connection and closes it in the finally block; the class
            // holds no connection between calls.
            _con = _db.openConnection()
            // The inner query keeps rows last changed by this node (nodeClientId from SyncNode)
            // whose local change number is above the csn tracked for destClientId. A missing
            // tracker row counts as 0, so any row with a positive change number passes. LIMIT
            // applies before the outer filter, so fewer than limit rows can come back. For
            // example, local csn 7 with a tracked csn of 5 is included, and a tracked csn of 7
            // excludes it.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = ?), 0)) LIMIT ?) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
            // Bindings follow placeholder order: destClientId for the tracker lookup, limit, then
            // clientId three times for the zero check, the received-csn lookup and the
            // last-changed-by exclusion.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // JDBC getLong, getInt, getDouble and getBoolean turn SQL NULL into 0, 0.0 or
                // false, while getString returns null. A null numeric column therefore reaches the
                // entity as 0.
                val _tmpStatementLangMapUid = _resultSet.getLong("statementLangMapUid")
                val _tmpVerbLangMapUid = _resultSet.getLong("verbLangMapUid")
                val _tmpObjectLangMapUid = _resultSet.getLong("objectLangMapUid")
                val _tmpLanguageLangMapUid = _resultSet.getLong("languageLangMapUid")
                val _tmpLanguageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
                val _tmpValueLangMap = _resultSet.getString("valueLangMap")
                val _tmpStatementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
                val _tmpStatementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
                val _tmpStatementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
                val _entity = XLangMapEntry().apply {
                    this.statementLangMapUid = _tmpStatementLangMapUid
                    this.verbLangMapUid = _tmpVerbLangMapUid
                    this.objectLangMapUid = _tmpObjectLangMapUid
                    this.languageLangMapUid = _tmpLanguageLangMapUid
                    this.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
                    this.valueLangMap = _tmpValueLangMap
                    this.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
                    this.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
                    this.statementLangMapLcb = _tmpStatementLangMapLcb
                }
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Resources close in reverse order of opening. The safe calls are needed because a
            // failure in openConnection or prepareStatement leaves the later variables null.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // If no rows match, this is an empty list, never null.
        return _result
    }

    /**
     * Returns schools that some permitted person on device clientId may see and that the client
     * has not yet received. No limit is applied.
     */
    public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<School> = mutableListOf<School>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // A school passes only if it is reachable from a person with a DeviceSession on device
            // clientId. That person must be an admin or hold a role on this school (erTableId 164)
            // whose permissions include the 536870912 bit. The outer send filter is the same as in
            // the other queries.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT School.* FROM\n        School\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
            // All four placeholders take clientId: first as the device id for the session join,
            // then for the zero check, the tracker lookup and the last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Columns are read by name, so the SELECT * order does not matter, but each name
                // must exist in the table or getLong throws SQLException.
                val _tmpSchoolUid = _resultSet.getLong("schoolUid")
                val _tmpSchoolName = _resultSet.getString("schoolName")
                val _tmpSchoolDesc = _resultSet.getString("schoolDesc")
                val _tmpSchoolAddress = _resultSet.getString("schoolAddress")
                val _tmpSchoolActive = _resultSet.getBoolean("schoolActive")
                val _tmpSchoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                val _tmpSchoolGender = _resultSet.getInt("schoolGender")
                val _tmpSchoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                val _tmpSchoolFeatures = _resultSet.getLong("schoolFeatures")
                val _tmpSchoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                val _tmpSchoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                val _tmpSchoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                val _tmpSchoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                val _tmpSchoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                val _tmpSchoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val _tmpSchoolCode = _resultSet.getString("schoolCode")
                val _tmpSchoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val _tmpSchoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val _tmpSchoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val _tmpSchoolTimeZone = _resultSet.getString("schoolTimeZone")
                val _entity = School().apply {
                    this.schoolUid = _tmpSchoolUid
                    this.schoolName = _tmpSchoolName
                    this.schoolDesc = _tmpSchoolDesc
                    this.schoolAddress = _tmpSchoolAddress
                    this.schoolActive = _tmpSchoolActive
                    this.schoolPhoneNumber = _tmpSchoolPhoneNumber
                    this.schoolGender = _tmpSchoolGender
                    this.schoolHolidayCalendarUid = _tmpSchoolHolidayCalendarUid
                    this.schoolFeatures = _tmpSchoolFeatures
                    this.schoolLocationLong = _tmpSchoolLocationLong
                    this.schoolLocationLatt = _tmpSchoolLocationLatt
                    this.schoolEmailAddress = _tmpSchoolEmailAddress
                    this.schoolTeachersPersonGroupUid = _tmpSchoolTeachersPersonGroupUid
                    this.schoolStudentsPersonGroupUid = _tmpSchoolStudentsPersonGroupUid
                    this.schoolPendingStudentsPersonGroupUid = _tmpSchoolPendingStudentsPersonGroupUid
                    this.schoolCode = _tmpSchoolCode
                    this.schoolMasterChangeSeqNum = _tmpSchoolMasterChangeSeqNum
                    this.schoolLocalChangeSeqNum = _tmpSchoolLocalChangeSeqNum
                    this.schoolLastChangedBy = _tmpSchoolLastChangedBy
                    this.schoolTimeZone = _tmpSchoolTimeZone
                }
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
        // If no schools match, this is an empty list.
        return _result
    }

    /**
     * Returns School rows this node changed that are newer than the csn tracked for destClientId,
     * capped at limit before the per-client filter.
     */
    public override suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int,
            clientId: Int): List<School> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<School> = mutableListOf<School>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // This has the same shape as the XLangMapEntry query, keyed on schoolLastChangedBy,
            // schoolLocalChangeSeqNum and schoolUid, with the same LIMIT-before-filter order.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = ?), 0)) LIMIT ?) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
            // Bindings are destClientId, limit, then clientId three times, in placeholder order.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmpSchoolUid = _resultSet.getLong("schoolUid")
                val _tmpSchoolName = _resultSet.getString("schoolName")
                val _tmpSchoolDesc = _resultSet.getString("schoolDesc")
                val _tmpSchoolAddress = _resultSet.getString("schoolAddress")
                val _tmpSchoolActive = _resultSet.getBoolean("schoolActive")
                val _tmpSchoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                val _tmpSchoolGender = _resultSet.getInt("schoolGender")
                val _tmpSchoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                val _tmpSchoolFeatures = _resultSet.getLong("schoolFeatures")
                val _tmpSchoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                val _tmpSchoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                val _tmpSchoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                val _tmpSchoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                val _tmpSchoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                val _tmpSchoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val _tmpSchoolCode = _resultSet.getString("schoolCode")
                val _tmpSchoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val _tmpSchoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val _tmpSchoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val _tmpSchoolTimeZone = _resultSet.getString("schoolTimeZone")
                val _entity = School().apply {
                    this.schoolUid = _tmpSchoolUid
                    this.schoolName = _tmpSchoolName
                    this.schoolDesc = _tmpSchoolDesc
                    this.schoolAddress = _tmpSchoolAddress
                    this.schoolActive = _tmpSchoolActive
                    this.schoolPhoneNumber = _tmpSchoolPhoneNumber
                    this.schoolGender = _tmpSchoolGender
                    this.schoolHolidayCalendarUid = _tmpSchoolHolidayCalendarUid
                    this.schoolFeatures = _tmpSchoolFeatures
                    this.schoolLocationLong = _tmpSchoolLocationLong
                    this.schoolLocationLatt = _tmpSchoolLocationLatt
                    this.schoolEmailAddress = _tmpSchoolEmailAddress
                    this.schoolTeachersPersonGroupUid = _tmpSchoolTeachersPersonGroupUid
                    this.schoolStudentsPersonGroupUid = _tmpSchoolStudentsPersonGroupUid
                    this.schoolPendingStudentsPersonGroupUid = _tmpSchoolPendingStudentsPersonGroupUid
                    this.schoolCode = _tmpSchoolCode
                    this.schoolMasterChangeSeqNum = _tmpSchoolMasterChangeSeqNum
                    this.schoolLocalChangeSeqNum = _tmpSchoolLocalChangeSeqNum
                    this.schoolLastChangedBy = _tmpSchoolLastChangedBy
                    this.schoolTimeZone = _tmpSchoolTimeZone
                }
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
     * Returns school members visible to a person on device clientId and not yet received by that
     * client. No limit is applied.
     */
    public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _result: MutableList<SchoolMember> = mutableListOf<SchoolMember>()
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The "0 = 0" test always holds, so any person qualifies for their own membership
            // rows. Other people qualify if they are admins, or if they hold a role with the 64
            // bit scoped to the member person (table 9), a class the person is in (table 6), or a
            // school the person belongs to or that holds one of their classes (table 164).
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?) AS SchoolMember WHERE (( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))")
            // Every placeholder takes clientId, in the same order as the school query: device id,
            // zero check, tracker lookup, last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmpSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
                val _tmpSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
                val _tmpSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
                val _tmpSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
                val _tmpSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
                val _tmpSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
                val _tmpSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
                val _tmpSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
                val _tmpSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
                val _tmpSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
                val _entity = SchoolMember().apply {
                    this.schoolMemberUid = _tmpSchoolMemberUid
                    this.schoolMemberPersonUid = _tmpSchoolMemberPersonUid
                    this.schoolMemberSchoolUid = _tmpSchoolMemberSchoolUid
                    this.schoolMemberJoinDate = _tmpSchoolMemberJoinDate
                    this.schoolMemberLeftDate = _tmpSchoolMemberLeftDate
                    this.schoolMemberRole = _tmpSchoolMemberRole
                    this.schoolMemberActive = _tmpSchoolMemberActive
                    this.schoolMemberLocalChangeSeqNum = _tmpSchoolMemberLocalChangeSeqNum
                    this.schoolMemberMasterChangeSeqNum = _tmpSchoolMemberMasterChangeSeqNum
                    this.schoolMemberLastChangedBy = _tmpSchoolMemberLastChangedBy
                }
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
        // If no members match, this is an empty list.
        return _result
    }

}
