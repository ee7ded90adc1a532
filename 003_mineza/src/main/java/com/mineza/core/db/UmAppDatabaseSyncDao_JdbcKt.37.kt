package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class UmAppDatabaseSyncDao_JdbcKt(
    private val _insertAdapterLearnerGroupMember_upsert: EntityInsertionAdapter<LearnerGroupMember>,
    private val _insertAdapterLearnerGroupMember_trk_upsert427522181: EntityInsertionAdapter<LearnerGroupMember_trk>,
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
    /**
     * A row is returned for each Person_With_Perm holding a DeviceSession on clientId who passes
     * the permission subquery for the member's Person. That means being admin, being that same
     * person, or having a group Role scoped to the person, class or school whose rolePermissions
     * share a bit with the constant.
     */
    @Query("\n        SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    public override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int):
            List<LearnerGroupMember> {
        // Starts empty, so no matching rows give an empty list, never null.
        var _result = mutableListOf<LearnerGroupMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                // This text must stay the same as the @Query above, with :clientId turned into the
                // single placeholder bound below.
                _stmt =
                        _con.prepareStatement("""SELECT LearnerGroupMember.* FROM 
        LearnerGroupMember
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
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
        WHERE DeviceSession.dsDeviceId = ?""")
                // JDBC parameter indexes start at 1.
                _stmt.setInt(1, clientId)
                _resultSet = _stmt.executeQuery()
                // Columns are read by name, so the column order of SELECT * does not matter. A SQL
                // NULL reads as 0 or false.
                while (_resultSet.next()) {
                    val _entity = LearnerGroupMember()
                    _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                    _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                    _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                    _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                    _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                    _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                    _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                    _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                // Callers get any SQLException wrapped in a RuntimeException after its stack trace
                // is printed.
                throw RuntimeException(e)
            }
        } finally {
            // Closed in reverse order of opening. Each is null-checked because openConnection,
            // prepareStatement or executeQuery may throw before the later ones are assigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns rows last changed by this node (learnerGroupMemberLCB equals SyncNode.nodeClientId)
     * whose CSN is above the csn stored in LearnerGroupMember_trk for destClientId. With no
     * tracker row, COALESCE compares against 0, so any positive CSN is returned. For example, CSN
     * 12 with tracker csn 10 is returned, but with tracker csn 12 it is not.
     */
    @Query("SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    public override suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int, limit: Int):
            List<LearnerGroupMember> {
        var _result = mutableListOf<LearnerGroupMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                // This text must match the @Query above, with :destClientId and :limit in that
                // order as the two placeholders.
                _stmt =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?")
                // Indexes follow placeholder order: destClientId in the tracker subquery first,
                // then the LIMIT.
                _stmt.setInt(1, destClientId)
                _stmt.setInt(2, limit)
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()) {
                    val _entity = LearnerGroupMember()
                    _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                    _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                    _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                    _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                    _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                    _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                    _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                    _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                throw RuntimeException(e)
            }
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // Holds at most limit rows.
        return _result
    }

    @Insert(onConflict = 1)
    public override suspend fun _replaceLearnerGroupMember(entities: List<LearnerGroupMember>) {
        val _con = _db.openConnection()
        // Upserts the whole list through the adapter on one connection.
        _insertAdapterLearnerGroupMember_upsert.insertList(entities, _con)
        // Runs after the insert so listeners on LearnerGroupMember see the new rows.
        _db.handleTableChanged(listOf("LearnerGroupMember"))
    }

    /**
     * On Postgres, a clash on (epk, clientId) updates only csn, keeping one tracker row per entity
     * and client.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    public override suspend fun _replaceLearnerGroupMember_trk(trkEntities: List<LearnerGroupMember_trk>) {
        val _con = _db.openConnection()
        // The tracker rows are what _findLocalUnsentLearnerGroupMember compares CSNs against, so
        // writing them stops the same rows from being resent.
        _insertAdapterLearnerGroupMember_trk_upsert427522181.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("LearnerGroupMember_trk"))
    }

    /**
     * Lists the devices to notify about LearnerGroupMember changes: each device with a session for
     * a person who passes the permission subquery for the Person of an entity named in ChangeLog.
     * DISTINCT gives one summary per device, however many rows changed.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroupMember ON ChangeLog.chTableId = 300 AND ChangeLog.chEntityPk = LearnerGroupMember.learnerGroupMemberUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    public override fun _findLearnerGroupMemberNotifyOnUpdate_0():
            List<UpdateNotificationSummary> {
        var _result = mutableListOf<UpdateNotificationSummary>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                _stmt =
                        _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM 
        ChangeLog
        JOIN LearnerGroupMember ON ChangeLog.chTableId = 300 AND ChangeLog.chEntityPk = LearnerGroupMember.learnerGroupMemberUid
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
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
                while (_resultSet.next()) {
                    val _entity = UpdateNotificationSummary()
                    // The names read here are the aliases given in the SELECT.
                    _entity.deviceId = _resultSet.getInt("deviceId")
                    _entity.tableId = _resultSet.getInt("tableId")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                throw RuntimeException(e)
            }
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }
}
