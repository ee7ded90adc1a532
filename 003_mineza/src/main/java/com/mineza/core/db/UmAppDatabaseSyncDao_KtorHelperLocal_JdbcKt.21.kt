package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed query methods that load learner groups and learner group members
// not yet sent to a client, both from the master and from the local node.
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {

  /**
   * Returns groups with a member whose Person row is visible to someone holding a device session
   * for clientId. That someone must be an admin, must be that member, or must hold a role with bit
   * 64 set through one of the listed EntityRole scopes. The constant 0 = 0 is always true, so the
   * self clause needs only the person match. A group comes back once per matching member and
   * session, so the list can repeat a group.
   */
  override suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // By SQL precedence the outer filter reads "? = 0 OR (newer AND not last changed by this
      // client)", so a clientId of 0 keeps every inner row. Otherwise a row passes when its CSN
      // beats the highest received (rx) csn tracked for the client, and no tracker row counts as
      // 0. With tracked 12, CSN 15 passes and CSN 12 does not.
      val _sql =
          "SELECT * FROM (SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Placeholders bind in text order: first the device id in the inner query, then the three
      // slots of the outer filter. All four take clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        // JDBC reads SQL NULL as 0 from getLong and getInt and as false from getBoolean. Only
        // getString can yield null.
        _entity.learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        _entity.learnerGroupName = _resultSet.getString("learnerGroupName")
        _entity.learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        _entity.learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        _entity.learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        _entity.learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        _entity.learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      // The failure is logged and rethrown unchecked, so callers never see an SQLException. No
      // matching rows gives an empty list, not an error.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // These close in reverse order of opening. Each may still be null if the failure happened
      // before it was assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Returns rows last changed on this node (LCB equal to SyncNode.nodeClientId) whose CSN is above
   * the csn tracked for destClientId. It then applies the same outer client filter as the master
   * query.
   */
  override suspend fun _findLocalUnsentLearnerGroup(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LearnerGroup> {
    val _result = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The LIMIT sits in the inner query, so it caps rows before the outer client filter runs. A
      // call can return fewer than limit rows even when more qualifying rows exist.
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroup WHERE (( ? = 0 OR learnerGroupCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroup_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroup.learnerGroupUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId for the inner tracker lookup, then
      // limit, then clientId for the three outer filter slots.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        _entity.learnerGroupName = _resultSet.getString("learnerGroupName")
        _entity.learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        _entity.learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        _entity.learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        _entity.learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        _entity.learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Same visibility and outer filter rules as the group query, applied to members directly. There
   * is one row per matching member and device session.
   */
  override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<LearnerGroupMember> {
    val _result = mutableListOf<LearnerGroupMember>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMember.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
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
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Member counterpart of the local group query, with the same LIMIT-before-filter behaviour.
   */
  override suspend fun _findLocalUnsentLearnerGroupMember(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<LearnerGroupMember> {
    val _result = mutableListOf<LearnerGroupMember>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      val _sql =
          "SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?) AS LearnerGroupMember WHERE (( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \n" +
          "MAX(csn) FROM LearnerGroupMember_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "LearnerGroupMember.learnerGroupMemberUid \n" +
          "AND rx), 0) \n" +
          "AND learnerGroupMemberLCB != ?))"
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId, then limit, then clientId three
      // times.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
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
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }
}
