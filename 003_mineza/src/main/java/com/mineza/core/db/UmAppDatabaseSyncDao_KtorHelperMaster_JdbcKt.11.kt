package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * JDBC version of the sync helper. Each query opens its own connection from _db and closes it
 * before returning, so no connection outlives a call.
 */
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

    /**
     * Returns EntityRole rows visible to the device whose id equals clientId that this client has
     * not yet received. clientId fills every placeholder, so it is the device id, the tracker
     * client id and the last-changed-by filter at once.
     */
    override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> =
            doorWrapThrowable() {
        val _result = mutableListOf<EntityRole>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            // The handle is saved as soon as it exists, so the finally block can close it even if
            // prepareStatement throws.
            val _con = _db.openConnection().also{_con_toclose = it}
            // A row is visible if some person with a session on the device is an admin, is the
            // person the row belongs to (the (0 = 0) term is always true), or holds a role with
            // permission bit 64 on one of the listed scopes. In the outer WHERE, AND binds tighter
            // than OR. With clientId 0, every visible row is returned. Otherwise a row is returned
            // only if its erMasterCsn is above the highest received (rx) tracker csn for that
            // client and it was not last changed by that client. COALESCE makes a row that was
            // never received compare against 0: erMasterCsn 5 with no tracker row gives 5 > 0, so
            // the row is sent.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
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
        WHERE DeviceSession.dsDeviceId = ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Placeholders bind by position in the order they appear in the SQL: device id, the zero check,
// the tracker clientId, then last-changed-by. If the SQL is reordered, these bindings must follow.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            // With no matching rows the loop never runs and an empty list is returned.
            while(_resultSet.next()){
                // JDBC getLong and getBoolean return 0 and false for SQL NULL, so a null column
                // reads as zero and does not raise an error.
                val _tmpErUid = _resultSet.getLong("erUid")
                val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
                val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
                val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
                val _tmpErTableId = _resultSet.getInt("erTableId")
                val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
                val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
                val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
                val _tmpErActive = _resultSet.getBoolean("erActive")
                val _entity  = EntityRole()
                _entity.erUid = _tmpErUid
                _entity.erMasterCsn = _tmpErMasterCsn
                _entity.erLocalCsn = _tmpErLocalCsn
                _entity.erLastChangedBy = _tmpErLastChangedBy
                _entity.erTableId = _tmpErTableId
                _entity.erEntityUid = _tmpErEntityUid
                _entity.erGroupUid = _tmpErGroupUid
                _entity.erRoleUid = _tmpErRoleUid
                _entity.erActive = _tmpErActive
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            // The SQLException is printed and rethrown unchecked. The finally block still closes
            // whatever was opened.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening. Each one is null if its step was never
            // reached, so the safe calls skip it.
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Returns rows last changed on this node (SyncNode.nodeClientId) that destClientId has not yet
     * got, capped at limit. The result then goes through the same clientId filter as the master
     * queries.
     */
    override suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int, clientId: Int): List<EntityRole> =
            doorWrapThrowable() {
        val _result = mutableListOf<EntityRole>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // The inner tracker lookup takes one csn for destClientId with no rx check. The outer
            // filter instead uses MAX(csn) with rx for clientId. LIMIT applies in the inner query,
            // before the outer filter, so fewer than limit rows can come back while more are
            // pending. For example, limit 100 with 30 of the picked rows filtered out returns 70.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?) AS EntityRole WHERE (( ? = 0 OR erMasterCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Bind order: destClientId, limit, then clientId for the zero check, the tracker lookup and
// last-changed-by.
_stmt.setInt(1, destClientId)
_stmt.setInt(2, limit)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId)
_stmt.setInt(5, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpErUid = _resultSet.getLong("erUid")
                val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
                val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
                val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
                val _tmpErTableId = _resultSet.getInt("erTableId")
                val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
                val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
                val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
                val _tmpErActive = _resultSet.getBoolean("erActive")
                val _entity  = EntityRole()
                _entity.erUid = _tmpErUid
                _entity.erMasterCsn = _tmpErMasterCsn
                _entity.erLocalCsn = _tmpErLocalCsn
                _entity.erLastChangedBy = _tmpErLastChangedBy
                _entity.erTableId = _tmpErTableId
                _entity.erEntityUid = _tmpErEntityUid
                _entity.erGroupUid = _tmpErGroupUid
                _entity.erRoleUid = _tmpErRoleUid
                _entity.erActive = _tmpErActive
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Same visibility rules and clientId filter as the EntityRole query, applied to PersonGroup
     * rows reached through their members.
     */
    override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroup>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroup.* FROM 
        PersonGroup
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// All four placeholders take clientId, in the same positions as in the EntityRole query.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupUid = _resultSet.getLong("groupUid")
                val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                // groupName is the only column read with getString, so it can be null where the
                // column is NULL.
                val _tmpGroupName = _resultSet.getString("groupName")
                val _tmpGroupActive = _resultSet.getBoolean("groupActive")
                val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
                val _entity  = PersonGroup()
                _entity.groupUid = _tmpGroupUid
                _entity.groupMasterCsn = _tmpGroupMasterCsn
                _entity.groupLocalCsn = _tmpGroupLocalCsn
                _entity.groupLastChangedBy = _tmpGroupLastChangedBy
                _entity.groupName = _tmpGroupName
                _entity.groupActive = _tmpGroupActive
                _entity.personGroupFlag = _tmpPersonGroupFlag
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Same selection as the local EntityRole query, over PersonGroup and PersonGroup_trk.
     */
    override suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int, clientId: Int): List<PersonGroup> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroup>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // LIMIT again applies before the outer clientId filter, so the list can be shorter
            // than limit while unsent rows remain.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroup WHERE (( ? = 0 OR groupMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// Bind order: destClientId, limit, then clientId three times.
_stmt.setInt(1, destClientId)
_stmt.setInt(2, limit)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId)
_stmt.setInt(5, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupUid = _resultSet.getLong("groupUid")
                val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
                val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
                val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
                val _tmpGroupName = _resultSet.getString("groupName")
                val _tmpGroupActive = _resultSet.getBoolean("groupActive")
                val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
                val _entity  = PersonGroup()
                _entity.groupUid = _tmpGroupUid
                _entity.groupMasterCsn = _tmpGroupMasterCsn
                _entity.groupLocalCsn = _tmpGroupLocalCsn
                _entity.groupLastChangedBy = _tmpGroupLastChangedBy
                _entity.groupName = _tmpGroupName
                _entity.groupActive = _tmpGroupActive
                _entity.personGroupFlag = _tmpPersonGroupFlag
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

    /**
     * Visibility is checked against the member's own person row, not through the group's other
     * members.
     */
    override suspend fun _findMasterUnsentPersonGroupMember(clientId: Int): List<PersonGroupMember> =
            doorWrapThrowable() {
        val _result = mutableListOf<PersonGroupMember>()
        var _stmt_toclose: PreparedStatement? = null
        var _resultSet_toclose: ResultSet? = null
        var _con_toclose: Connection? = null
        try {
            val _con = _db.openConnection().also{_con_toclose = it}
            // Without the join from a group to its members, Person here is the person named by
            // groupMemberPersonUid.
            val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroupMember.* FROM 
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroupMember.groupMemberUid 
AND rx), 0) 
AND groupMemberLastChangedBy != ?))""")
_stmt_toclose = _stmt 
// All four placeholders take clientId: device id, zero check, tracker clientId, last-changed-by.
_stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId) 
            val _resultSet = _stmt.executeQuery()
            _resultSet_toclose = _resultSet 
            while(_resultSet.next()){
                val _tmpGroupMemberUid = _resultSet.getLong("groupMemberUid")
                val _tmpGroupMemberActive = _resultSet.getBoolean("groupMemberActive")
                val _tmpGroupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                val _tmpGroupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                val _tmpGroupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                val _tmpGroupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                val _tmpGroupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                val _entity  = PersonGroupMember()
                _entity.groupMemberUid = _tmpGroupMemberUid
                _entity.groupMemberActive = _tmpGroupMemberActive
                _entity.groupMemberPersonUid = _tmpGroupMemberPersonUid
                _entity.groupMemberGroupUid = _tmpGroupMemberGroupUid
                _entity.groupMemberMasterCsn = _tmpGroupMemberMasterCsn
                _entity.groupMemberLocalCsn = _tmpGroupMemberLocalCsn
                _entity.groupMemberLastChangedBy = _tmpGroupMemberLastChangedBy
                 
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet_toclose?.close()
            _stmt_toclose?.close()
            _con_toclose?.close()
        }
        return@doorWrapThrowable _result
    } 

}
