/*
 * Reads LearnerGroup and LearnerGroupMember rows that still need to be sent to another sync
 * client, using plain JDBC on connections from the given DoorDatabase. Each entity has two
 * queries. The master variant keeps rows reachable through a permission subquery for persons with
 * a DeviceSession on the client. The local variant keeps rows whose LCB matches the SyncNode's
 * nodeClientId and whose CSN is ahead of the tracker. Both end in the same outer filter against
 * the entity's _trk table, then copy every column onto a new entity. The only shared state is _db;
 * each call opens, uses and closes its own connection.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember

/**
 * Overrides the four finder methods of UmAppDatabaseSyncDao_KtorHelperMaster. Because nothing is
 * cached between calls, the methods can be called in any order.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
    /**
     * Source of connections: every method calls openConnection once and closes the result in its
     * finally block.
     */
    private val _db: DoorDatabase = _db

    /**
     * Returns groups visible to any person signed in on device clientId that the client has not
     * yet acknowledged, or every such visible group when clientId is 0. The same clientId fills
     * all four placeholders.
     */
    public override suspend fun _findMasterUnsentLearnerGroup(clientId: Int):
            List<LearnerGroup> {
        val _retVal = mutableListOf<LearnerGroup>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // A group is found through each of its LearnerGroupMember rows, so a group with no
            // members is never returned. A group can also appear several times, once per matching
            // member and device-session pair, since there is no DISTINCT. A person qualifies as
            // Person_With_Perm if they are an admin, if they are the member themselves, or if one
            // of their EntityRole rows matches the listed erTableId cases and Role.rolePermissions
            // has bit 64 set. The outer clause parses as "? = 0 OR (MCSN > tracked AND LCB != ?)"
            // because AND binds tighter than OR.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))")
            // Placeholders are numbered by their position in the SQL text. Index 1 is dsDeviceId,
            // 2 is the "= 0" switch, 3 is the tracker clientId, and 4 is the LCB exclusion.
            // Reordering the SQL means renumbering these.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // Worked case with clientId 5: a row with MCSN 12, a highest rx tracker csn of 10 and
            // LCB 3 is returned. The same row with LCB 5, or with a tracker csn of 12, is dropped.
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Standard JDBC getters turn SQL NULL into 0 for getLong and getInt, false for
                // getBoolean, and null for getString. The entity therefore never sees NULL
                // numbers.
                val _tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
                val _tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
                val _tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
                val _tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
                val _tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
                val _tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
                val _tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
                val _ent = LearnerGroup()
                _ent.learnerGroupUid = _tmp_learnerGroupUid
                _ent.learnerGroupName = _tmp_learnerGroupName
                _ent.learnerGroupDescription = _tmp_learnerGroupDescription
                _ent.learnerGroupActive = _tmp_learnerGroupActive
                _ent.learnerGroupMCSN = _tmp_learnerGroupMCSN
                _ent.learnerGroupCSN = _tmp_learnerGroupCSN
                _ent.learnerGroupLCB = _tmp_learnerGroupLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            // The SQLException is logged, then rethrown unchecked so callers don't need a checked
            // exception. Other exception types skip this block, but the finally block still runs.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Resources close in reverse order of opening. Each close is null-guarded, so a
            // failure in openConnection or prepareStatement only closes what was actually created.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // When no row matches, the list is empty, never null.
        return _retVal
    }

    /**
     * Returns up to limit groups that this node marked with its own nodeClientId and that
     * destClientId has not yet tracked at their current CSN. These are then passed through the
     * same outer filter as the master query, using clientId.
     */
    public override suspend fun _findLocalUnsentLearnerGroup(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<LearnerGroup> {
        val _retVal = mutableListOf<LearnerGroup>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // LIMIT applies inside the inner select, before the outer filter. The result can
            // therefore be shorter than limit even when more rows qualify. For example, with limit
            // 100, 100 rows are picked and 3 fail the filter, so 97 come back. With no ORDER BY,
            // which rows fill the limit is not fixed by the query. The inner tracker lookup uses
            // csn, not MAX(csn), so it expects at most one tracker row per epk and client.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroup_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroup.learnerGroupUid \nAND rx), 0) \nAND learnerGroupLCB != ?))")
            // Placeholder 1 is the tracker clientId for the inner CSN check and 2 is the LIMIT.
            // Placeholders 3 to 5 feed the outer "= 0" switch, the MAX(csn) lookup and the LCB
            // exclusion.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
                val _tmp_learnerGroupName = _resultSet.getString("learnerGroupName")
                val _tmp_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
                val _tmp_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
                val _tmp_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
                val _tmp_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
                val _tmp_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
                val _ent = LearnerGroup()
                _ent.learnerGroupUid = _tmp_learnerGroupUid
                _ent.learnerGroupName = _tmp_learnerGroupName
                _ent.learnerGroupDescription = _tmp_learnerGroupDescription
                _ent.learnerGroupActive = _tmp_learnerGroupActive
                _ent.learnerGroupMCSN = _tmp_learnerGroupMCSN
                _ent.learnerGroupCSN = _tmp_learnerGroupCSN
                _ent.learnerGroupLCB = _tmp_learnerGroupLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Same selection as _findMasterUnsentLearnerGroup, applied directly to LearnerGroupMember
     * rows. A member row is found through its own person, so each member can appear once per
     * matching device session.
     */
    public override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int):
            List<LearnerGroupMember> {
        val _retVal = mutableListOf<LearnerGroupMember>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // The permission subquery matches the group query except that Person is joined
            // straight from learnerGroupMemberPersonUid. The outer filter reads
            // LearnerGroupMember_trk keyed by learnerGroupMemberUid.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMember.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
            // Same four-placeholder layout as the group query: device id, "= 0" switch, tracker
            // clientId and LCB exclusion, all bound to clientId.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // Every LearnerGroupMember column is read by name, so each must be present in the
                // result. SELECT * includes them as long as the table has them.
                val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmp_learnerGroupMemberPersonUid =
                        _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _ent = LearnerGroupMember()
                _ent.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
                _ent.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
                _ent.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
                _ent.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
                _ent.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
                _ent.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
                _ent.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
                _ent.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _retVal
    }

    /**
     * Member counterpart of _findLocalUnsentLearnerGroup. It compares learnerGroupMemberCSN with
     * LearnerGroupMember_trk for destClientId, then applies limit and the outer filter.
     */
    public override suspend fun _findLocalUnsentLearnerGroupMember(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ): List<LearnerGroupMember> {
        val _retVal = mutableListOf<LearnerGroupMember>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // As in the group query, the limit comes before the outer filter and no ORDER BY is
            // given. A smaller result therefore doesn't prove that no more qualifying rows remain.
            _stmt =
                _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberMCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMember.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
            // Placeholders follow the local group query: destClientId, then limit, then clientId
            // three times for the outer clause.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                val _tmp_learnerGroupMemberPersonUid =
                        _resultSet.getLong("learnerGroupMemberPersonUid")
                val _tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                val _tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                val _tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                val _tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                val _tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                val _tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                val _ent = LearnerGroupMember()
                _ent.learnerGroupMemberUid = _tmp_learnerGroupMemberUid
                _ent.learnerGroupMemberPersonUid = _tmp_learnerGroupMemberPersonUid
                _ent.learnerGroupMemberLgUid = _tmp_learnerGroupMemberLgUid
                _ent.learnerGroupMemberRole = _tmp_learnerGroupMemberRole
                _ent.learnerGroupMemberActive = _tmp_learnerGroupMemberActive
                _ent.learnerGroupMemberMCSN = _tmp_learnerGroupMemberMCSN
                _ent.learnerGroupMemberCSN = _tmp_learnerGroupMemberCSN
                _ent.learnerGroupMemberLCB = _tmp_learnerGroupMemberLCB
                _retVal.add(_ent)
            }
        } catch(e: java.sql.SQLException) {
            // Exceptions are handled as in the other methods: logged and wrapped. The connection
            // is still released in finally.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // An empty list means no rows survived both the inner limit and the outer filter.
        return _retVal
    }
}
