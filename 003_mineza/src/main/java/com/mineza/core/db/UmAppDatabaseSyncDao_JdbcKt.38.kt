package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.GroupLearningSession_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of UmAppDatabaseSyncDao: sync queries and upserts for group learning sessions.
 */
class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {

    private val _insertAdapterGroupLearningSession_upsert: EntityInsertionAdapter<GroupLearningSession>

    private val _insertAdapterGroupLearningSession_trk_upsert427522181: EntityInsertionAdapter<GroupLearningSession_trk>

    private val _db: DoorDatabase

    /**
     * Returns each session whose learner group has a member that a person on device clientId may
     * see. The outer SELECT has no DISTINCT, so one session can repeat once per qualifying member,
     * permitted person and device session.
     */
    @Query("\n        SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int):
            List<GroupLearningSession> {
        // The permission subquery's WHERE mixes AND and OR, and AND binds tighter. So the
        // rolePermissions & 64 test applies only to the EntityRole branch. The admin branch
        // matches every Person, and 0 = 0 reduces the second branch to Person_Perm.personUid =
        // Person.personUid.
        val _sql =
            "SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?"
        // Stays empty when no row matches; the method never returns null.
        val _result = mutableListOf<GroupLearningSession>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            // Each resource is stored for the finally block as soon as it exists. A failure in a
            // later step still closes everything opened so far.
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = GroupLearningSession()
                _tmpResultEntityLocal.groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _tmpResultEntityLocal.groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _tmpResultEntityLocal.groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                // JDBC getBoolean returns false for SQL NULL, and getLong and getInt return 0, so
                // NULL columns become these defaults.
                _tmpResultEntityLocal.groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _tmpResultEntityLocal.groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _tmpResultEntityLocal.groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _tmpResultEntityLocal.groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            // Rethrows as an unchecked RuntimeException that wraps the SQLException, so callers do
            // not see SQLException itself.
            throw RuntimeException(_e)
        } finally {
            // Closes in reverse order of opening. The null checks cover a failure before the
            // matching resource was assigned.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Selects only rows whose LCB equals this node's nodeClientId and whose CSN is above the csn
     * already tracked for destClientId. With no tracker row, COALESCE gives 0, so any row with CSN
     * > 0 is picked. For example, CSN 12 against a tracked csn of 10 is returned; against 12 it is
     * not.
     */
    @Query("SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int):
            List<GroupLearningSession> {
        // Aliasing the subquery back to GroupLearningSession lets the correlated tracker lookup
        // refer to GroupLearningSession.groupLearningSessionUid.
        val _sql =
            "SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?"
        val _result = mutableListOf<GroupLearningSession>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            // Bind order follows the ? order in _sql: destClientId is 1 and limit is 2. Swapping
            // the clauses needs the indexes swapped too.
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = GroupLearningSession()
                _tmpResultEntityLocal.groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _tmpResultEntityLocal.groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _tmpResultEntityLocal.groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _tmpResultEntityLocal.groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _tmpResultEntityLocal.groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _tmpResultEntityLocal.groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _tmpResultEntityLocal.groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun _replaceGroupLearningSession(entities: List<GroupLearningSession>) {
        // With REPLACE, an existing row with the same key is overwritten by the incoming entity.
        val _adapter = this._insertAdapterGroupLearningSession_upsert
        _adapter.insertList(entities, _db.openConnection())
        // Listeners for GroupLearningSession are told only after insertList returns, so they see
        // the new rows.
        _db.handleTableChanged(listOf("GroupLearningSession"))
    }

    /**
     * On PostgreSQL a conflict on (epk, clientId) updates only csn. This keeps one tracker row per
     * entity per client.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceGroupLearningSession_trk(trkEntities: List<GroupLearningSession_trk>) {
        val _adapter = this._insertAdapterGroupLearningSession_trk_upsert427522181
        _adapter.insertList(trkEntities, _db.openConnection())
        // Notifies the tracker table only; GroupLearningSession listeners are not triggered by
        // tracker updates.
        _db.handleTableChanged(listOf("GroupLearningSession_trk"))
    }

    /**
     * Lists every device whose person may see a GroupLearningSession that has a ChangeLog row with
     * chTableId 302. DISTINCT collapses this to one row per device. There is no device filter, so
     * all matching devices are returned.
     */
    @Query(value =
            "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM \n        ChangeLog\n        JOIN GroupLearningSession ON ChangeLog.chTableId = 302 AND ChangeLog.chEntityPk = GroupLearningSession.groupLearningSessionUid\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findGroupLearningSessionNotifyOnUpdate_0():
            List<UpdateNotificationSummary> {
        // The constant 302 in the select list is echoed into tableId and must stay equal to the
        // chTableId value in the JOIN.
        val _sql =
            "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM \n        ChangeLog\n        JOIN GroupLearningSession ON ChangeLog.chTableId = 302 AND ChangeLog.chEntityPk = GroupLearningSession.groupLearningSessionUid\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
        val _result = mutableListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = UpdateNotificationSummary()
                // Column labels deviceId and tableId come from the AS aliases in _sql and must
                // match them.
                _tmpResultEntityLocal.deviceId = _resultSet.getInt("deviceId")
                _tmpResultEntityLocal.tableId = _resultSet.getInt("tableId")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }
}
