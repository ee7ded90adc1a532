/*
 * Reads PersonGroup rows through plain JDBC connections taken from a DoorDatabase, and maps each
 * result row field by field into PersonGroup or PersonGroupWithMemberCount objects. Every method
 * follows the same path: it opens a connection, prepares one SQL string, binds parameters by
 * position, walks the ResultSet, then closes the result set, statement and connection in a finally
 * block. A SQLException is printed and rethrown wrapped in a RuntimeException. Every query shares
 * a client filter: a clientId of 0 returns all matching rows. Any other clientId keeps only rows
 * changed past that client's highest tracked csn and not last changed by that client. The only
 * shared state is _db, and the methods can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupWithMemberCount

/**
 * Holds only the database handle, so each call opens its own connection and releases it before
 * returning, and no connection is kept between calls.
 */
class PersonGroupDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase): PersonGroupDao_KtorHelperLocal() {

    /**
     * Returns the group with the given uid when it passes the client filter, or null when no row
     * matches or the filter rejects the row.
     */
    override fun findByUid(uid: Long, clientId: Int): PersonGroup? {
        var _result: com.mineza.lib.db.entities.PersonGroup? = null
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()!!
            // AND binds tighter than OR, so the condition is "? = 0" OR (csn test AND changed-by
            // test). Example with clientId 5: groupLocalCsn 12, MAX(csn) 10 for client 5 and this
            // groupUid, groupLastChangedBy 3 gives the row. If MAX(csn) were 12, or
            // groupLastChangedBy were 5, the method returns null. COALESCE makes the bound 0 when
            // the client has no tracker rows.
            _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
            // Placeholder 1 is the uid. Placeholders 2 to 4 all receive clientId: the zero check,
            // the tracker clientId and the last-changed-by comparison, in that order.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()!!
            // Only the first row is read, since groupUid is matched by equality. With no row,
            // _result stays null.
            if(_resultSet.next()) {
                // Columns are located by name with findColumn, so the column order produced by
                // SELECT * does not affect the mapping.
                val groupUid_col_idx1 = _resultSet.findColumn("groupUid")
                val groupUid_col1 = _resultSet.getLong(groupUid_col_idx1)
                val groupMasterCsn_col_idx2 = _resultSet.findColumn("groupMasterCsn")
                val groupMasterCsn_col2 = _resultSet.getLong(groupMasterCsn_col_idx2)
                val groupLocalCsn_col_idx3 = _resultSet.findColumn("groupLocalCsn")
                val groupLocalCsn_col3 = _resultSet.getLong(groupLocalCsn_col_idx3)
                val groupLastChangedBy_col_idx4 = _resultSet.findColumn("groupLastChangedBy")
                val groupLastChangedBy_col4 = _resultSet.getInt(groupLastChangedBy_col_idx4)
                val groupLct_col_idx5 = _resultSet.findColumn("groupLct")
                val groupLct_col5 = _resultSet.getLong(groupLct_col_idx5)
                val groupName_col_idx6 = _resultSet.findColumn("groupName")
                val groupName_col6 = _resultSet.getString(groupName_col_idx6)
                val groupActive_col_idx7 = _resultSet.findColumn("groupActive")
                val groupActive_col7 = _resultSet.getBoolean(groupActive_col_idx7)
                val personGroupFlag_col_idx8 = _resultSet.findColumn("personGroupFlag")
                val personGroupFlag_col8 = _resultSet.getInt(personGroupFlag_col_idx8)
                val _entity = com.mineza.lib.db.entities.PersonGroup()
                _entity.groupUid = groupUid_col1
                _entity.groupMasterCsn = groupMasterCsn_col2
                _entity.groupLocalCsn = groupLocalCsn_col3
                _entity.groupLastChangedBy = groupLastChangedBy_col4
                _entity.groupLct = groupLct_col5
                _entity.groupName = groupName_col6
                _entity.groupActive = groupActive_col7
                _entity.personGroupFlag = personGroupFlag_col8
                _result = _entity
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            // Wrapping turns the checked SQLException into an unchecked one, so callers see a
            // RuntimeException whose cause holds the original error.
            throw RuntimeException(_e)
        }
        finally {
            // Safe calls are needed because a failure in openConnection, prepareStatement or
            // executeQuery leaves the later references null. Closing runs in reverse order of
            // opening.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Same SQL, bindings and mapping as findByUid. The body contains no suspending calls, so the
     * JDBC work runs directly on the calling coroutine's thread.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): PersonGroup? {
        var _result: com.mineza.lib.db.entities.PersonGroup? = null
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()!!
            _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()!!
            if(_resultSet.next()) {
                val groupUid_col_idx1 = _resultSet.findColumn("groupUid")
                val groupUid_col1 = _resultSet.getLong(groupUid_col_idx1)
                val groupMasterCsn_col_idx2 = _resultSet.findColumn("groupMasterCsn")
                val groupMasterCsn_col2 = _resultSet.getLong(groupMasterCsn_col_idx2)
                val groupLocalCsn_col_idx3 = _resultSet.findColumn("groupLocalCsn")
                val groupLocalCsn_col3 = _resultSet.getLong(groupLocalCsn_col_idx3)
                val groupLastChangedBy_col_idx4 = _resultSet.findColumn("groupLastChangedBy")
                val groupLastChangedBy_col4 = _resultSet.getInt(groupLastChangedBy_col_idx4)
                val groupLct_col_idx5 = _resultSet.findColumn("groupLct")
                val groupLct_col5 = _resultSet.getLong(groupLct_col_idx5)
                val groupName_col_idx6 = _resultSet.findColumn("groupName")
                val groupName_col6 = _resultSet.getString(groupName_col_idx6)
                val groupActive_col_idx7 = _resultSet.findColumn("groupActive")
                val groupActive_col7 = _resultSet.getBoolean(groupActive_col_idx7)
                val personGroupFlag_col_idx8 = _resultSet.findColumn("personGroupFlag")
                val personGroupFlag_col8 = _resultSet.getInt(personGroupFlag_col_idx8)
                val _entity = com.mineza.lib.db.entities.PersonGroup()
                _entity.groupUid = groupUid_col1
                _entity.groupMasterCsn = groupMasterCsn_col2
                _entity.groupLocalCsn = groupLocalCsn_col3
                _entity.groupLastChangedBy = groupLastChangedBy_col4
                _entity.groupLct = groupLct_col5
                _entity.groupName = groupName_col6
                _entity.groupActive = groupActive_col7
                _entity.personGroupFlag = personGroupFlag_col8
                _result = _entity
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Despite its name, it returns a plain nullable value from a single query run each time it is
     * called, with the same filter and mapping as findByUid.
     */
    override fun findByUidLive(uid: Long, clientId: Int): PersonGroup? {
        var _result: com.mineza.lib.db.entities.PersonGroup? = null
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()!!
            _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM PersonGroup WHERE groupUid = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()!!
            if(_resultSet.next()) {
                val groupUid_col_idx1 = _resultSet.findColumn("groupUid")
                val groupUid_col1 = _resultSet.getLong(groupUid_col_idx1)
                val groupMasterCsn_col_idx2 = _resultSet.findColumn("groupMasterCsn")
                val groupMasterCsn_col2 = _resultSet.getLong(groupMasterCsn_col_idx2)
                val groupLocalCsn_col_idx3 = _resultSet.findColumn("groupLocalCsn")
                val groupLocalCsn_col3 = _resultSet.getLong(groupLocalCsn_col_idx3)
                val groupLastChangedBy_col_idx4 = _resultSet.findColumn("groupLastChangedBy")
                val groupLastChangedBy_col4 = _resultSet.getInt(groupLastChangedBy_col_idx4)
                val groupLct_col_idx5 = _resultSet.findColumn("groupLct")
                val groupLct_col5 = _resultSet.getLong(groupLct_col_idx5)
                val groupName_col_idx6 = _resultSet.findColumn("groupName")
                val groupName_col6 = _resultSet.getString(groupName_col_idx6)
                val groupActive_col_idx7 = _resultSet.findColumn("groupActive")
                val groupActive_col7 = _resultSet.getBoolean(groupActive_col_idx7)
                val personGroupFlag_col_idx8 = _resultSet.findColumn("personGroupFlag")
                val personGroupFlag_col8 = _resultSet.getInt(personGroupFlag_col_idx8)
                val _entity = com.mineza.lib.db.entities.PersonGroup()
                _entity.groupUid = groupUid_col1
                _entity.groupMasterCsn = groupMasterCsn_col2
                _entity.groupLocalCsn = groupLocalCsn_col3
                _entity.groupLastChangedBy = groupLastChangedBy_col4
                _entity.groupLct = groupLct_col5
                _entity.groupName = groupName_col6
                _entity.groupActive = groupActive_col7
                _entity.personGroupFlag = personGroupFlag_col8
                _result = _entity
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns one page of active groups, each with its count of active members, after applying the
     * client filter. An empty page comes back as an empty list, never null.
     */
    override fun getAllGroupsLive(offset: Int, limit: Int, clientId: Int): List<PersonGroupWithMemberCount> {
        val _result = mutableListOf<PersonGroupWithMemberCount>()
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()!!
            // The derived table adds memberCount through a correlated subquery over
            // PersonGroupMember rows for that group. Both active flags are cast to INTEGER and
            // compared with 1, so inactive groups are dropped and inactive members are not
            // counted. The client filter then refers to the alias PersonGroupWithMemberCount, and
            // LIMIT/OFFSET apply after that filter.
            _stmt = _con.prepareStatement("""SELECT * FROM (

        SELECT PersonGroup.*, 
        ( SELECT COUNT(*) FROM PersonGroupMember 
            WHERE groupMemberGroupUid = PersonGroup.groupUid 
            AND CAST(groupMemberActive AS INTEGER) = 1 
        ) as memberCount
        FROM PersonGroup WHERE CAST(groupActive AS INTEGER) = 1 
    
) AS PersonGroupWithMemberCount WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroupWithMemberCount.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?)) LIMIT ? OFFSET ?""")
            // Placeholders 1 to 3 take clientId for the same three checks as in findByUid.
            // Placeholder 4 is limit and placeholder 5 is offset, matching the order LIMIT ?
            // OFFSET ? in the SQL. Example: offset 20 and limit 10 skip 20 filtered rows and
            // return at most the next 10.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, limit)
            _stmt.setInt(5, offset)
            _resultSet = _stmt.executeQuery()!!
            // Unlike the single-row lookups, this loops over every returned row and appends one
            // entity per row, so the list size is at most limit.
            while(_resultSet.next()) {
                // memberCount exists only in the derived table, not in PersonGroup, so it is read
                // by name like the entity columns. getInt turns the COUNT(*) value into an Int.
                val memberCount_col_idx1 = _resultSet.findColumn("memberCount")
                val memberCount_col = _resultSet.getInt(memberCount_col_idx1)
                val groupUid_col_idx2 = _resultSet.findColumn("groupUid")
                val groupUid_col2 = _resultSet.getLong(groupUid_col_idx2)
                val groupMasterCsn_col_idx3 = _resultSet.findColumn("groupMasterCsn")
                val groupMasterCsn_col3 = _resultSet.getLong(groupMasterCsn_col_idx3)
                val groupLocalCsn_col_idx4 = _resultSet.findColumn("groupLocalCsn")
                val groupLocalCsn_col4 = _resultSet.getLong(groupLocalCsn_col_idx4)
                val groupLastChangedBy_col_idx5 = _resultSet.findColumn("groupLastChangedBy")
                val groupLastChangedBy_col5 = _resultSet.getInt(groupLastChangedBy_col_idx5)
                val groupLct_col_idx6 = _resultSet.findColumn("groupLct")
                val groupLct_col6 = _resultSet.getLong(groupLct_col_idx6)
                val groupName_col_idx7 = _resultSet.findColumn("groupName")
                val groupName_col7 = _resultSet.getString(groupName_col_idx7)
                val groupActive_col_idx8 = _resultSet.findColumn("groupActive")
                // getBoolean reads groupActive back as a Kotlin Boolean even though the query
                // compared it as an integer.
                val groupActive_col8 = _resultSet.getBoolean(groupActive_col_idx8)
                val personGroupFlag_col_idx9 = _resultSet.findColumn("personGroupFlag")
                val personGroupFlag_col9 = _resultSet.getInt(personGroupFlag_col_idx9)
                // The entity receives memberCount and all eight PersonGroup columns, mirroring the
                // field-by-field mapping in findByUid.
                val _entity = com.mineza.lib.db.entities.PersonGroupWithMemberCount()
                _entity.memberCount = memberCount_col
                _entity.groupUid = groupUid_col2
                _entity.groupMasterCsn = groupMasterCsn_col3
                _entity.groupLocalCsn = groupLocalCsn_col4
                _entity.groupLastChangedBy = groupLastChangedBy_col5
                _entity.groupLct = groupLct_col6
                _entity.groupName = groupName_col7
                _entity.groupActive = groupActive_col8
                _entity.personGroupFlag = personGroupFlag_col9
                _result += _entity
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // Returns the mutable list through its read-only List type, already filled in the order
        // the database returned the rows.
        return _result
    }
}
