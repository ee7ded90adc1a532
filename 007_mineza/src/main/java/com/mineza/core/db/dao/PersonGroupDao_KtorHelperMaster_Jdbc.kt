/*
 * Reads PersonGroup rows over JDBC through connections from DoorDatabase: either a single group by
 * uid, or a page of active groups with a count of their active members. Every query wraps its
 * inner select in the same outer filter. That filter passes all rows when the client id is 0.
 * Otherwise it passes only rows whose groupMasterCsn is above the highest tracked csn for that
 * client and entity, and that this client did not change last. Each method opens its own
 * connection, binds parameters by position, maps columns by name onto a fresh entity, and closes
 * result set, statement and connection in finally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupWithMemberCount
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db; each call opens a fresh connection from it and closes it before
 * returning, so calls share nothing between them.
 */
class PersonGroupDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase,
) : PersonGroupDao_KtorHelperMaster() {

    /**
     * Returns the group with this uid, or null when no row exists or the filter drops it. For
     * example, with clientId 5, groupMasterCsn 10 and a highest tracked csn of 8, the group is
     * returned unless groupLastChangedBy is 5; with clientId 0 it is returned whenever the row
     * exists.
     */
    override fun findByUid(uid: Long, clientId: Int): PersonGroup? {
        var _result: PersonGroup? = null
        // AND binds tighter than OR, so the outer test reads ? = 0 OR (csn check AND
        // groupLastChangedBy != ?); COALESCE turns a missing PersonGroup_trk row into 0, so then
        // any groupMasterCsn above 0 passes the csn check.
        val _sql =
            "SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            // Placeholders are bound by position: 1 is the uid in the inner select, and 2 to 4 all
            // take clientId for the zero test, the tracker lookup and the last-changed-by check,
            // so reordering the SQL means rebinding these.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // Only the first row is mapped; any further rows are not read.
            if (_resultSet.next()) {
                // Per JDBC, getLong, getInt and getBoolean give 0 or false for SQL NULL, while
                // getString keeps null.
                val _tmp_groupUid = _resultSet.getLong("groupUid")
                val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                val _tmp_groupLct = _resultSet.getLong("groupLct")
                val _tmp_groupName = _resultSet.getString("groupName")
                val _tmp_groupActive = _resultSet.getBoolean("groupActive")
                val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
                _result = PersonGroup().also {
                    it.groupUid = _tmp_groupUid
                    it.groupMasterCsn = _tmp_groupMasterCsn
                    it.groupLocalCsn = _tmp_groupLocalCsn
                    it.groupLastChangedBy = _tmp_groupLastChangedBy
                    it.groupLct = _tmp_groupLct
                    it.groupName = _tmp_groupName
                    it.groupActive = _tmp_groupActive
                    it.personGroupFlag = _tmp_personGroupFlag
                }
            }
        } catch(_e: SQLException) {
            // The SQLException is printed and rethrown wrapped in RuntimeException, so callers get
            // an unchecked exception rather than a null result on failure.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closed in reverse order of opening; the safe calls cover a failure before a later
            // resource was assigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Runs the same SQL, binding and mapping as findByUid, so the same arguments give the same
     * result.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): PersonGroup? {
        var _result: PersonGroup? = null
        val _sql =
            "SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if (_resultSet.next()) {
                val _tmp_groupUid = _resultSet.getLong("groupUid")
                val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                val _tmp_groupLct = _resultSet.getLong("groupLct")
                val _tmp_groupName = _resultSet.getString("groupName")
                val _tmp_groupActive = _resultSet.getBoolean("groupActive")
                val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
                _result = PersonGroup().also {
                    it.groupUid = _tmp_groupUid
                    it.groupMasterCsn = _tmp_groupMasterCsn
                    it.groupLocalCsn = _tmp_groupLocalCsn
                    it.groupLastChangedBy = _tmp_groupLastChangedBy
                    it.groupLct = _tmp_groupLct
                    it.groupName = _tmp_groupName
                    it.groupActive = _tmp_groupActive
                    it.personGroupFlag = _tmp_personGroupFlag
                }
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
     * Also repeats the findByUid query, binding and mapping, and returns the mapped entity
     * directly.
     */
    override fun findByUidLive(uid: Long, clientId: Int): PersonGroup? {
        var _result: PersonGroup? = null
        val _sql =
            "SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroup.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?))"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if (_resultSet.next()) {
                val _tmp_groupUid = _resultSet.getLong("groupUid")
                val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                val _tmp_groupLct = _resultSet.getLong("groupLct")
                val _tmp_groupName = _resultSet.getString("groupName")
                val _tmp_groupActive = _resultSet.getBoolean("groupActive")
                val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
                _result = PersonGroup().also {
                    it.groupUid = _tmp_groupUid
                    it.groupMasterCsn = _tmp_groupMasterCsn
                    it.groupLocalCsn = _tmp_groupLocalCsn
                    it.groupLastChangedBy = _tmp_groupLastChangedBy
                    it.groupLct = _tmp_groupLct
                    it.groupName = _tmp_groupName
                    it.groupActive = _tmp_groupActive
                    it.personGroupFlag = _tmp_personGroupFlag
                }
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
     * Returns one page of active groups, each with memberCount set to the number of its
     * PersonGroupMember rows whose groupMemberActive is 1; when no rows pass, the list is empty,
     * never null.
     */
    override fun getAllGroupsLive(
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<PersonGroupWithMemberCount> {
        val _result = mutableListOf<PersonGroupWithMemberCount>()
        // The outer filter matches the one in findByUid, applied here to the derived table
        // PersonGroupWithMemberCount; groupActive and groupMemberActive are cast to INTEGER and
        // compared with 1.
        val _sql =
            "SELECT * FROM (\n\n        SELECT PersonGroup.*, \n        ( SELECT COUNT(*) FROM PersonGroupMember \n            WHERE groupMemberGroupUid = PersonGroup.groupUid \n            AND CAST(groupMemberActive AS INTEGER) = 1 \n        ) as memberCount\n        FROM PersonGroup WHERE CAST(groupActive AS INTEGER) = 1 \n    \n) AS PersonGroupWithMemberCount WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroup_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupWithMemberCount.groupUid \nAND rx), 0) \nAND groupLastChangedBy != ?)) LIMIT ? OFFSET ?"
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            // Parameters 1 to 3 take clientId for the filter, then 4 is limit and 5 is offset,
            // following LIMIT ? OFFSET ? rather than the method's argument order; for example,
            // offset 20 and limit 10 skip 20 passing rows and return up to 10.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, limit)
            _stmt.setInt(5, offset)
            _resultSet = _stmt.executeQuery()
            // Each row becomes a new PersonGroupWithMemberCount, appended in the order the
            // database returns the rows.
            while (_resultSet.next()) {
                val _tmp_memberCount: Int = _resultSet.getInt("memberCount")
                val _tmp_groupUid: Long = _resultSet.getLong("groupUid")
                val _tmp_groupMasterCsn: Long = _resultSet.getLong("groupMasterCsn")
                val _tmp_groupLocalCsn: Long = _resultSet.getLong("groupLocalCsn")
                val _tmp_groupLastChangedBy: Int = _resultSet.getInt("groupLastChangedBy")
                val _tmp_groupLct: Long = _resultSet.getLong("groupLct")
                val _tmp_groupName: String? = _resultSet.getString("groupName")
                val _tmp_groupActive: Boolean = _resultSet.getBoolean("groupActive")
                val _tmp_personGroupFlag: Int = _resultSet.getInt("personGroupFlag")
                val _groupByKey: PersonGroupWithMemberCount = PersonGroupWithMemberCount()
                _groupByKey.memberCount = _tmp_memberCount
                _groupByKey.groupUid = _tmp_groupUid
                _groupByKey.groupMasterCsn = _tmp_groupMasterCsn
                _groupByKey.groupLocalCsn = _tmp_groupLocalCsn
                _groupByKey.groupLastChangedBy = _tmp_groupLastChangedBy
                _groupByKey.groupLct = _tmp_groupLct
                _groupByKey.groupName = _tmp_groupName
                _groupByKey.groupActive = _tmp_groupActive
                _groupByKey.personGroupFlag = _tmp_personGroupFlag
                _result.add(_groupByKey)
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
}
