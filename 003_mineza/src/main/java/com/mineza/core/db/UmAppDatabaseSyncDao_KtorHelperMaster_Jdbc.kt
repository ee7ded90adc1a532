package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.SchoolMember
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC-backed queries for sync. Each call opens its own connection and always closes it before
 * returning, so no connection or statement is kept between calls.
 */
@Suppress("FunctionName", "LocalVariableName")
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
        private val _db: DoorDatabase,
): UmAppDatabaseSyncDao_KtorHelperMaster() {
    /**
     * Returns SchoolMember rows changed on this node that destClientId has not yet acknowledged,
     * capped by limit, then narrowed by the clientId filter.
     */
    override suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int, clientId: Int): List<SchoolMember> {
        val _result = mutableListOf<SchoolMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The inner query keeps rows last changed by this node (SyncNode.nodeClientId) whose
            // local change number is above the csn tracked for destClientId. The csn falls back to
            // 0 when there is no tracking row, so with no row, a seq num of 5 is picked and 0 is
            // not. LIMIT is applied before the outer filter, so fewer than limit rows can come
            // back even when more are pending.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = ?), 0)) LIMIT ?) AS SchoolMember WHERE (( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))")
            // Indexes follow placeholder order: destClientId, then limit, then clientId three
            // times. Reordering the SQL means renumbering these.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL
                // column is indistinguishable from a stored zero.
                val _tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
                val _tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
                val _tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
                val _tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
                val _tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
                val _tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
                val _tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
                val _tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
                val _tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
                val _tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
                val _entity = SchoolMember()
                _entity.schoolMemberUid = _tmp_schoolMemberUid
                _entity.schoolMemberPersonUid = _tmp_schoolMemberPersonUid
                _entity.schoolMemberSchoolUid = _tmp_schoolMemberSchoolUid
                _entity.schoolMemberJoinDate = _tmp_schoolMemberJoinDate
                _entity.schoolMemberLeftDate = _tmp_schoolMemberLeftDate
                _entity.schoolMemberRole = _tmp_schoolMemberRole
                _entity.schoolMemberActive = _tmp_schoolMemberActive
                _entity.schoolMemberLocalChangeSeqNum = _tmp_schoolMemberLocalChangeSeqNum
                _entity.schoolMemberMasterChangeSeqNum = _tmp_schoolMemberMasterChangeSeqNum
                _entity.schoolMemberLastChangedBy = _tmp_schoolMemberLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            // Only SQLException is wrapped as an unchecked RuntimeException after its trace is
            // printed. Other exceptions propagate unchanged, and the finally block still runs for
            // both.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Closed in reverse order of opening. The safe calls are needed because a failure in
            // openConnection, prepareStatement or executeQuery leaves the later ones null.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns ClazzWork rows the device clientId may see and has not yet received. There is no
     * LIMIT, so the whole matching set is loaded into memory.
     */
    override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork> {
        val _result = mutableListOf<ClazzWork>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // clientId is matched against DeviceSession.dsDeviceId, so only ClazzWork visible to a
            // person with a session on that device is returned. A person qualifies if admin, or
            // through a group role on the clazz (ertableId 6) or its school (ertableId 164) whose
            // rolePermissions share a bit with 8388608.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWork.* FROM\n        ClazzWork\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
            // All four placeholders take clientId: device id, the zero check, the tracking client
            // and the last-changed-by exclusion.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
                val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                // getString is the only getter here that yields null for SQL NULL, so
                // clazzWorkTitle may be null.
                val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                val _entity = ClazzWork()
                _entity.clazzWorkUid = _tmp_clazzWorkUid
                _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
                _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
                _entity.clazzWorkTitle = _tmp_clazzWorkTitle
                _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
                _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
                _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
                _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
                _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
                _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
                _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
                _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
                _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
                _entity.clazzWorkActive = _tmp_clazzWorkActive
                _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
                _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
                _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same selection as the SchoolMember query, applied to ClazzWork and ClazzWork_trk.
     * Placeholder order is identical.
     */
    override suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int, clientId: Int): List<ClazzWork> {
        val _result = mutableListOf<ClazzWork>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWork WHERE (( ? = 0 OR clazzWorkMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWork_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWork.clazzWorkUid \nAND rx), 0) \nAND clazzWorkLastChangedBy != ?))")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
                val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
                val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
                val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
                val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
                val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
                val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
                val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
                val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
                val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
                val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
                val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
                val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
                val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
                val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
                val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
                val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
                val _entity = ClazzWork()
                _entity.clazzWorkUid = _tmp_clazzWorkUid
                _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
                _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
                _entity.clazzWorkTitle = _tmp_clazzWorkTitle
                _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
                _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
                _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
                _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
                _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
                _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
                _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
                _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
                _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
                _entity.clazzWorkActive = _tmp_clazzWorkActive
                _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
                _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
                _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same permission and device rules as the ClazzWork query, reached through ClazzWork to its
     * Clazz. Change tracking here uses the MCSN and LCB columns against ClazzWorkContentJoin_trk.
     */
    override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin> {
        val _result = mutableListOf<ClazzWorkContentJoin>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkContentJoin.* FROM\n        ClazzWorkContentJoin\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkContentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkContentJoin.clazzWorkContentJoinUid \nAND rx), 0) \nAND clazzWorkContentJoinLCB != ?))")
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
                val _tmp_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
                val _tmp_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
                val _tmp_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
                val _tmp_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
                val _tmp_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
                val _tmp_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
                val _tmp_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
                val _entity = ClazzWorkContentJoin()
                _entity.clazzWorkContentJoinUid = _tmp_clazzWorkContentJoinUid
                _entity.clazzWorkContentJoinContentUid = _tmp_clazzWorkContentJoinContentUid
                _entity.clazzWorkContentJoinClazzWorkUid = _tmp_clazzWorkContentJoinClazzWorkUid
                _entity.clazzWorkContentJoinInactive = _tmp_clazzWorkContentJoinInactive
                _entity.clazzWorkContentJoinDateAdded = _tmp_clazzWorkContentJoinDateAdded
                _entity.clazzWorkContentJoinMCSN = _tmp_clazzWorkContentJoinMCSN
                _entity.clazzWorkContentJoinLCSN = _tmp_clazzWorkContentJoinLCSN
                _entity.clazzWorkContentJoinLCB = _tmp_clazzWorkContentJoinLCB
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

}
