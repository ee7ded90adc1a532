package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC queries for the sync DAO: lookups of unsent rows for entity roles,
// person groups and person group members.
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  public override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> {
    var _result : MutableList<EntityRole> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // clientId is matched against DeviceSession.dsDeviceId, so only rows visible to a person
      // with a session on that device come back. The permitted person qualifies if they are an
      // admin, or are the member themselves (the "0 = 0" test is always true). They also qualify
      // if they hold a role with bit 64 set in rolePermissions on that person, on a class the
      // person belongs to, or on a school reached through SchoolMember or a class's
      // clazzSchoolUid. The outer select has no DISTINCT, so one EntityRole can appear once per
      // matching group member and permitted person.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT EntityRole.* FROM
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
        WHERE DeviceSession.dsDeviceId = ?) AS EntityRole WHERE (( ? = 0 OR erLocalCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
      // Parameter order follows the placeholders: device id, the "? = 0" switch, tracker clientId,
      // then the last-changed-by exclusion, all bound to clientId. AND binds tighter than OR, so a
      // clientId of 0 returns every permitted row. Otherwise a row is returned only if its
      // erLocalCsn exceeds the highest csn that client has marked rx and that client did not make
      // the last change. Example: tracker rows csn 3 with rx and csn 7 without rx give a maximum
      // of 3, so erLocalCsn 4 is sent unless erLastChangedBy equals clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // For SQL NULL, JDBC getLong and getInt return 0 and getBoolean returns false, so null
        // columns map to zero or false rather than failing.
        val _tmp_erUid = _resultSet.getLong("erUid")
        val _tmp_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmp_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmp_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmp_erTableId = _resultSet.getInt("erTableId")
        val _tmp_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmp_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmp_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmp_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole().apply {
          erUid = _tmp_erUid
          erMasterCsn = _tmp_erMasterCsn
          erLocalCsn = _tmp_erLocalCsn
          erLastChangedBy = _tmp_erLastChangedBy
          erTableId = _tmp_erTableId
          erEntityUid = _tmp_erEntityUid
          erGroupUid = _tmp_erGroupUid
          erRoleUid = _tmp_erRoleUid
          erActive = _tmp_erActive
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      // Logged and rethrown as RuntimeException, so callers never receive a partial list.
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      // Closed in reverse order of opening. The ?. calls skip any resource not created because an
      // earlier step failed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns rows whose last change was made by this node, as given by SyncNode.nodeClientId, up to
   * limit rows.
   */
  public override suspend fun _findLocalUnsentEntityRole(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<EntityRole> {
    var _result : MutableList<EntityRole> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // The inner query keeps rows last changed by this node whose erLocalCsn is above the csn
      // tracked for destClientId, or above 0 when untracked. Example: tracked csn 4 excludes
      // erLocalCsn 4 and includes 5. LIMIT applies there, before the outer clientId filter, so
      // fewer than limit rows can come back even when more are pending.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?) AS EntityRole WHERE (( ? = 0 OR erLocalCsn > COALESCE((SELECT 
MAX(csn) FROM EntityRole_trk  
WHERE  clientId = ? 
AND epk = 
EntityRole.erUid 
AND rx), 0) 
AND erLastChangedBy != ?))""")
      // Binding order is destClientId, limit, then clientId for the switch, the rx tracker lookup
      // and the last-changed-by test. A clientId of 0 turns the outer filter off.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_erUid = _resultSet.getLong("erUid")
        val _tmp_erMasterCsn = _resultSet.getLong("erMasterCsn")
        val _tmp_erLocalCsn = _resultSet.getLong("erLocalCsn")
        val _tmp_erLastChangedBy = _resultSet.getInt("erLastChangedBy")
        val _tmp_erTableId = _resultSet.getInt("erTableId")
        val _tmp_erEntityUid = _resultSet.getLong("erEntityUid")
        val _tmp_erGroupUid = _resultSet.getLong("erGroupUid")
        val _tmp_erRoleUid = _resultSet.getLong("erRoleUid")
        val _tmp_erActive = _resultSet.getBoolean("erActive")
        val _entity = EntityRole().apply {
          erUid = _tmp_erUid
          erMasterCsn = _tmp_erMasterCsn
          erLocalCsn = _tmp_erLocalCsn
          erLastChangedBy = _tmp_erLastChangedBy
          erTableId = _tmp_erTableId
          erEntityUid = _tmp_erEntityUid
          erGroupUid = _tmp_erGroupUid
          erRoleUid = _tmp_erRoleUid
          erActive = _tmp_erActive
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same visibility rules as _findMasterUnsentEntityRole, reaching PersonGroup rows through their
   * members.
   */
  public override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> {
    var _result : MutableList<PersonGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      // A group with several members visible to the device can be returned more than once.
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroup.* FROM 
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
      // Same four bindings as the EntityRole query, tested against groupLocalCsn and
      // PersonGroup_trk.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupUid = _resultSet.getLong("groupUid")
        val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        // getString is the one read here that yields null for SQL NULL, so groupName may be null.
        val _tmp_groupName = _resultSet.getString("groupName")
        val _tmp_groupActive = _resultSet.getBoolean("groupActive")
        val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup().apply {
          groupUid = _tmp_groupUid
          groupMasterCsn = _tmp_groupMasterCsn
          groupLocalCsn = _tmp_groupLocalCsn
          groupLastChangedBy = _tmp_groupLastChangedBy
          groupName = _tmp_groupName
          groupActive = _tmp_groupActive
          personGroupFlag = _tmp_personGroupFlag
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same limit and tracker rules as _findLocalUnsentEntityRole, using groupLocalCsn and
   * groupLastChangedBy.
   */
  public override suspend fun _findLocalUnsentPersonGroup(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonGroup> {
    var _result : MutableList<PersonGroup> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroup WHERE (( ? = 0 OR groupLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroup_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroup.groupUid 
AND rx), 0) 
AND groupLastChangedBy != ?))""")
      // Binding order is destClientId, limit, then clientId three times; a clientId of 0 turns the
      // outer filter off.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupUid = _resultSet.getLong("groupUid")
        val _tmp_groupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmp_groupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmp_groupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmp_groupName = _resultSet.getString("groupName")
        val _tmp_groupActive = _resultSet.getBoolean("groupActive")
        val _tmp_personGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity = PersonGroup().apply {
          groupUid = _tmp_groupUid
          groupMasterCsn = _tmp_groupMasterCsn
          groupLocalCsn = _tmp_groupLocalCsn
          groupLastChangedBy = _tmp_groupLastChangedBy
          groupName = _tmp_groupName
          groupActive = _tmp_groupActive
          personGroupFlag = _tmp_personGroupFlag
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Here the permission test runs against the member's own Person with no join through groups.
   * Each member row therefore repeats once per permitted person with a session on the device.
   */
  public override suspend fun _findMasterUnsentPersonGroupMember(clientId: Int):
      List<PersonGroupMember> {
    var _result : MutableList<PersonGroupMember> = mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonGroupMember.* FROM 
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT 
MAX(csn) FROM PersonGroupMember_trk  
WHERE  clientId = ? 
AND epk = 
PersonGroupMember.groupMemberUid 
AND rx), 0) 
AND groupMemberLastChangedBy != ?))""")
      // Same four bindings as the other master queries, tested against groupMemberLocalCsn and
      // PersonGroupMember_trk.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
        val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
        val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
        val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
        val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
        val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
        val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember().apply {
          groupMemberUid = _tmp_groupMemberUid
          groupMemberActive = _tmp_groupMemberActive
          groupMemberPersonUid = _tmp_groupMemberPersonUid
          groupMemberGroupUid = _tmp_groupMemberGroupUid
          groupMemberMasterCsn = _tmp_groupMemberMasterCsn
          groupMemberLocalCsn = _tmp_groupMemberLocalCsn
          groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
        }
        _result.add(_entity)
      }
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

}
