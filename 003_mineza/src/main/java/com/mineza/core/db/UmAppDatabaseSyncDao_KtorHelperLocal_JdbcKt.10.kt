package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonPicture

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync helper queries. Each method opens its own connection, reads
 * every matching row into a list, and closes the connection before returning, so callers never
 * hold a live ResultSet.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {
  /**
   * Returns PersonGroupMember rows changed on this node that destClientId has not yet been sent.
   * At most limit rows are returned, and possibly fewer, because the outer filter runs after the
   * LIMIT.
   */
  public override suspend fun _findLocalUnsentPersonGroupMember(destClientId: Int, limit: Int,
      clientId: Int): List<PersonGroupMember> {
      val _result = mutableListOf<PersonGroupMember>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // The inner query keeps rows whose groupMemberLastChangedBy equals this node's
        // SyncNode.nodeClientId and whose local CSN is above the tracker csn for destClientId. A
        // missing tracker row counts as 0. Example: localCsn 12 with tracker csn 10 is kept; with
        // tracker csn 12 it is dropped. The outer query then passes every row when clientId is 0.
        // Otherwise it keeps only rows above the highest rx tracker csn from clientId and not last
        // changed by clientId.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
        // Bind order must match placeholder order: destClientId, then limit, then clientId three
        // times. Swapping limit and destClientId would still run and return wrong rows.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        // getLong, getInt and getBoolean give 0 or false for SQL NULL, so nullable columns cannot
        // be told apart from zero here.
        while(_resultSet.next()) {
          val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
          val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
          val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
          val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
          val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
          val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
          val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
          val _entity = PersonGroupMember()
          _entity.groupMemberUid = _tmp_groupMemberUid
          _entity.groupMemberActive = _tmp_groupMemberActive
          _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
          _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
          _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
          _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
          _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        // The SQLException is rethrown as an unchecked RuntimeException, so callers get no typed
        // SQL error.
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        // Close in reverse order of opening. Each reference is null-safe because an earlier step
        // may have thrown before it was assigned.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }

  /**
   * Returns PersonPicture rows for any Person visible to a person with a DeviceSession on device
   * clientId. When clientId is nonzero, rows already received from that client, or last changed by
   * it, are dropped.
   */
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int):
      List<PersonPicture> {
      val _result = mutableListOf<PersonPicture>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // A person grants access if they are an admin, are the pictured Person (the 0 = 0 test is
        // always true), or hold a role with permission bit 1048576 (1 shl 20) on an entity tied to
        // the Person. The IN subquery uses DISTINCT, but the joins can still repeat a picture when
        // several Person_With_Perm rows match.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
        // clientId fills all four placeholders: first as DeviceSession.dsDeviceId, then in the
        // same three-slot filter the other queries use.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          // getString returns null for a NULL mimeType, unlike the numeric getters.
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }

  /**
   * Same selection as _findLocalUnsentPersonGroupMember, applied to PersonPicture and its
   * PersonPicture_trk tracker, with the same bind order and the same LIMIT-before-filter
   * behaviour.
   */
  public override suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int,
      clientId: Int): List<PersonPicture> {
      val _result = mutableListOf<PersonPicture>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?) AS PersonPicture WHERE (( ? = 0 OR personPictureLocalCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }

  /**
   * Returns every Container, with no permission join and no LIMIT, so the result grows with the
   * table. When clientId is 0 nothing is filtered.
   */
  public override suspend fun _findMasterUnsentContainer(clientId: Int): List<Container> {
      val _result = mutableListOf<Container>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // Three placeholders, all clientId: the 0 switch, the tracker lookup, and the cntLastModBy
        // exclusion.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          val _tmp_fileSize = _resultSet.getLong("fileSize")
          val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
          val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          // remarks and mimeType may come back null, while the numeric and boolean columns default
          // to 0 or false.
          val _tmp_remarks = _resultSet.getString("remarks")
          val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
          val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = _tmp_containerUid
          _entity.cntLocalCsn = _tmp_cntLocalCsn
          _entity.cntMasterCsn = _tmp_cntMasterCsn
          _entity.cntLastModBy = _tmp_cntLastModBy
          _entity.fileSize = _tmp_fileSize
          _entity.containerContentEntryUid = _tmp_containerContentEntryUid
          _entity.cntLastModified = _tmp_cntLastModified
          _entity.mimeType = _tmp_mimeType
          _entity.remarks = _tmp_remarks
          _entity.mobileOptimized = _tmp_mobileOptimized
          _entity.cntNumEntries = _tmp_cntNumEntries
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }

  /**
   * Same selection as the other _findLocalUnsent methods, using cntLastModBy and Container_trk. At
   * most limit rows are read before the clientId filter is applied.
   */
  public override suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int, clientId: Int):
      List<Container> {
      val _result = mutableListOf<Container>()
      var _stmt: PreparedStatement? = null
      var _con: Connection? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?) AS Container WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          val _tmp_fileSize = _resultSet.getLong("fileSize")
          val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
          val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_remarks = _resultSet.getString("remarks")
          val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
          val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = _tmp_containerUid
          _entity.cntLocalCsn = _tmp_cntLocalCsn
          _entity.cntMasterCsn = _tmp_cntMasterCsn
          _entity.cntLastModBy = _tmp_cntLastModBy
          _entity.fileSize = _tmp_fileSize
          _entity.containerContentEntryUid = _tmp_containerContentEntryUid
          _entity.cntLastModified = _tmp_cntLastModified
          _entity.mimeType = _tmp_mimeType
          _entity.remarks = _tmp_remarks
          _entity.mobileOptimized = _tmp_mobileOptimized
          _entity.cntNumEntries = _tmp_cntNumEntries
          _result.add(_entity)
        }
      } catch(e: SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
  }
}
