package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonGroupMember_trk

import java.sql.SQLException

/**
 * JDBC implementation of [UmAppDatabaseSyncDao].
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase,
    private val _insertAdapterPersonGroupMember_upsert: EntityInsertionAdapter<PersonGroupMember>,
    private val _insertAdapterPersonGroupMember_trk_upsert427522181: EntityInsertionAdapter<PersonGroupMember_trk>,
) : UmAppDatabaseSyncDao() {
    /**
     * Selects group memberships whose member person is visible to someone with a session on device
     * clientId. A person qualifies as a viewer if they are an admin, if they are the member
     * themselves (the 0 = 0 term is always true), or if they hold a role with permission bit 64
     * scoped to that person, one of the person's classes, or a school. The LEFT JOINs keep people
     * with no group or role in the subquery, so the admin and self checks still apply to them.
     */
    @Query("\n        SELECT PersonGroupMember.* FROM \n        PersonGroupMember\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentPersonGroupMember(
        clientId: Int,
    ): List<PersonGroupMember> {
        // Rebinding the parameter to a local of the same name is why NAME_SHADOWING is suppressed
        // on the class.
        val clientId = clientId
        val _result = mutableListOf<PersonGroupMember>()
        // The outer SELECT has no DISTINCT. A membership row is returned once for each matching
        // viewer and session pair, so two qualifying people logged in on the same device yield the
        // row twice.
        val _sql =
            """
                    SELECT PersonGroupMember.* FROM 
                    PersonGroupMember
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
                    WHERE DeviceSession.dsDeviceId = ?
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                    // JDBC parameter indexes start at 1. They are assigned in the order the ?
                    // placeholders appear in _sql.
                    var _stmtParamIndex = 1
                    setInt(_stmtParamIndex++, clientId)
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            // Columns are read by name, so the column order in SELECT * does not
                            // matter, but the column names must match these fields.
                            val _entity = PersonGroupMember()
                            val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
                            _entity.groupMemberUid = _tmp_groupMemberUid
                            // With JDBC, a SQL NULL here reads as false, and NULL numeric columns
                            // read as 0, so a missing value cannot be told apart from a real zero.
                            val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
                            _entity.groupMemberActive = _tmp_groupMemberActive
                            val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                            _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
                            val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                            _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
                            val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                            _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
                            val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                            _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
                            val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                            _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            // Callers receive a RuntimeException wrapping the cause, not an SQLException.
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    /**
     * Returns rows last changed by this node whose local change sequence number is past what the
     * tracker records as already sent to destClientId. With groupMemberLocalCsn 12 and a tracker
     * csn of 10 the row is returned; with a tracker csn of 12 it is skipped. A row with no tracker
     * entry compares against 0, so any positive localCsn counts as unsent. If SyncNode has no row,
     * the subquery yields NULL, the equality is never true and nothing is returned. LIMIT caps the
     * batch size.
     */
    @Query("SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentPersonGroupMember(
        destClientId: Int,
        limit: Int,
    ): List<PersonGroupMember> {
        val destClientId = destClientId
        val limit = limit
        val _result = mutableListOf<PersonGroupMember>()
        val _sql =
            """
                    SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                    var _stmtParamIndex = 1
                    // destClientId must be bound before limit because the tracker subquery
                    // placeholder precedes LIMIT ?.
                    setInt(_stmtParamIndex++, destClientId)
                    setInt(_stmtParamIndex++, limit)
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = PersonGroupMember()
                            val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
                            _entity.groupMemberUid = _tmp_groupMemberUid
                            val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
                            _entity.groupMemberActive = _tmp_groupMemberActive
                            val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                            _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
                            val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                            _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
                            val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                            _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
                            val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                            _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
                            val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                            _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            // Same wrapping as above: the SQLException is printed and rethrown unchecked.
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    @Insert(onConflict = 1)
    override suspend fun _replacePersonGroupMember(entities: List<PersonGroupMember>) {
        val _adapter =
                    _insertAdapterPersonGroupMember_upsert
        _db.openConnection().also { _con ->
            _adapter.insertList(
                entities,
                _con,
            )
        }
        // This runs only after insertList returns, so observers of PersonGroupMember are not told
        // of changes when the insert throws.
        _db.handleTableChanged(listOf("PersonGroupMember"))
    }

    /**
     * On PostgreSQL a clash on (epk, clientId) rewrites only csn. This keeps one tracker row per
     * entity and destination holding the latest csn, which is the value the unsent query compares
     * against.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replacePersonGroupMember_trk(trkEntities: List<PersonGroupMember_trk>) {
        val _adapter =
                    _insertAdapterPersonGroupMember_trk_upsert427522181
        _db.openConnection().also { _con ->
            _adapter.insertList(
                trkEntities,
                _con,
            )
        }
        // This notifies listeners on the tracker table, not on PersonGroupMember itself.
        _db.handleTableChanged(listOf("PersonGroupMember_trk"))
    }

    /**
     * Lists each device that has a session for a person allowed to see a changed membership. Only
     * ChangeLog entries with chTableId 44 are joined, and each result is tagged with that same 44.
     * DISTINCT collapses many changes to one row per device. The query takes no parameter, so it
     * covers every device at once.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findPersonGroupMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        val _sql =
            """
                    SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM 
                    ChangeLog
                    JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid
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
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = UpdateNotificationSummary()
                            // deviceId comes from DeviceSession.dsDeviceId, the same value the
                            // unsent query binds as clientId.
                            val _tmp_deviceId = _resultSet.getInt("deviceId")
                            _entity.deviceId = _tmp_deviceId
                            val _tmp_tableId = _resultSet.getInt("tableId")
                            _entity.tableId = _tmp_tableId
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    /**
     * Also notifies the devices of the member person themselves, without any permission check,
     * tagging these rows with -1 instead of a table id.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
    override fun _findPersonGroupMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        val _sql =
            """
                    SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
                    ChangeLog
                    JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid
                    JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = UpdateNotificationSummary()
                            val _tmp_deviceId = _resultSet.getInt("deviceId")
                            _entity.deviceId = _tmp_deviceId
                            val _tmp_tableId = _resultSet.getInt("tableId")
                            _entity.tableId = _tmp_tableId
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

}
