package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonPicture

// JDBC query methods that read unsent sync rows (person group members, person pictures
// and containers) from the database.
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
  /**
   * Returns up to limit rows that this node (SyncNode.nodeClientId) last changed and whose local
   * csn is newer than the tracker for destClientId. The outer clause then drops any rows it
   * rejects for clientId.
   */
  public override suspend fun _findLocalUnsentPersonGroupMember(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonGroupMember> {
     var _result = mutableListOf<PersonGroupMember>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner WHERE compares the local csn with the tracker csn for destClientId. A missing
      // tracker row counts as 0. With tracker csn 5, local csn 7 qualifies and local csn 5 does
      // not. LIMIT applies to the inner select before the outer filter runs, so fewer than limit
      // rows can come back even when more would match. In the outer filter AND binds tighter than
      // OR, so clientId 0 passes every inner row. Otherwise the master csn must exceed the highest
      // rx tracker csn for clientId, and the row must not have been last changed by clientId.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?) AS PersonGroupMember WHERE (( ? = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != ?))")
      // Indexes follow the order of the ? marks: destClientId, limit, then clientId three times.
      // Reordering the SQL means renumbering these.
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        // Columns are read by name, so the column order from SELECT * does not matter. A SQL NULL
        // reads as 0 or false here.
        val tmp_groupMemberUid = _resultSetToClose.getLong("groupMemberUid")
        val tmp_groupMemberActive = _resultSetToClose.getBoolean("groupMemberActive")
        val tmp_groupMemberPersonUid = _resultSetToClose.getLong("groupMemberPersonUid")
        val tmp_groupMemberGroupUid = _resultSetToClose.getLong("groupMemberGroupUid")
        val tmp_groupMemberMasterCsn = _resultSetToClose.getLong("groupMemberMasterCsn")
        val tmp_groupMemberLocalCsn = _resultSetToClose.getLong("groupMemberLocalCsn")
        val tmp_groupMemberLastChangedBy = _resultSetToClose.getInt("groupMemberLastChangedBy")
        val _entity = PersonGroupMember()
        _entity.groupMemberUid = tmp_groupMemberUid
        _entity.groupMemberActive = tmp_groupMemberActive
        _entity.groupMemberPersonUid = tmp_groupMemberPersonUid
        _entity.groupMemberGroupUid = tmp_groupMemberGroupUid
        _entity.groupMemberMasterCsn = tmp_groupMemberMasterCsn
        _entity.groupMemberLocalCsn = tmp_groupMemberLocalCsn
        _entity.groupMemberLastChangedBy = tmp_groupMemberLastChangedBy
        _result.add(_entity)
      }

      // An empty list means nothing matched. The result is never null.
      return _result
    } catch(_e: java.sql.SQLException) {
      // Only SQLException is wrapped. Other exceptions pass through unchanged, and finally still
      // closes whatever was opened.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. A null means that step never ran, for example
      // when openConnection threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Selects pictures whose person is viewable by some person holding a DeviceSession with
   * dsDeviceId equal to clientId. The same outer csn filter as the other queries is then applied.
   * There is no LIMIT, so the result size is unbounded.
   */
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture> {
     var _result = mutableListOf<PersonPicture>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The permission subquery accepts an admin, or the picture's own person, since 0 = 0 always
      // holds. It also accepts a group member whose EntityRole matches the person directly or
      // through ClazzMember, SchoolMember or Clazz rows, where the Role permission bit is set.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
      // clientId fills all four marks: the device id in the join, then the three marks in the
      // outer filter.
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
        val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
        val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
        val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
        val tmp_personPictureLastChangedBy = _resultSetToClose.getInt("personPictureLastChangedBy")
        val tmp_fileSize = _resultSetToClose.getInt("fileSize")
        val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
        // getString gives null for a NULL mimeType, while the numeric columns read 0.
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = tmp_personPictureUid
        _entity.personPicturePersonUid = tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
        _entity.fileSize = tmp_fileSize
        _entity.picTimestamp = tmp_picTimestamp
        _entity.mimeType = tmp_mimeType
        _entity.personPictureActive = tmp_personPictureActive
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Uses the same two-stage selection as _findLocalUnsentPersonGroupMember, applied to
   * PersonPicture and keyed by personPictureUid and personPictureLocalCsn.
   */
  public override suspend fun _findLocalUnsentPersonPicture(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonPicture> {
     var _result = mutableListOf<PersonPicture>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?) AS PersonPicture WHERE (( ? = 0 OR personPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonPicture_trk  \nWHERE  clientId = ? \nAND epk = \nPersonPicture.personPictureUid \nAND rx), 0) \nAND personPictureLastChangedBy != ?))")
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_personPictureUid = _resultSetToClose.getLong("personPictureUid")
        val tmp_personPicturePersonUid = _resultSetToClose.getLong("personPicturePersonUid")
        val tmp_personPictureMasterCsn = _resultSetToClose.getLong("personPictureMasterCsn")
        val tmp_personPictureLocalCsn = _resultSetToClose.getLong("personPictureLocalCsn")
        val tmp_personPictureLastChangedBy = _resultSetToClose.getInt("personPictureLastChangedBy")
        val tmp_fileSize = _resultSetToClose.getInt("fileSize")
        val tmp_picTimestamp = _resultSetToClose.getLong("picTimestamp")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_personPictureActive = _resultSetToClose.getBoolean("personPictureActive")
        val _entity = PersonPicture()
        _entity.personPictureUid = tmp_personPictureUid
        _entity.personPicturePersonUid = tmp_personPicturePersonUid
        _entity.personPictureMasterCsn = tmp_personPictureMasterCsn
        _entity.personPictureLocalCsn = tmp_personPictureLocalCsn
        _entity.personPictureLastChangedBy = tmp_personPictureLastChangedBy
        _entity.fileSize = tmp_fileSize
        _entity.picTimestamp = tmp_picTimestamp
        _entity.mimeType = tmp_mimeType
        _entity.personPictureActive = tmp_personPictureActive
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * There is no local-change step, no tracker-csn inner step and no LIMIT. With clientId 0, every
   * Container row is returned.
   */
  public override suspend fun _findMasterUnsentContainer(clientId: Int): List<Container> {
     var _result = mutableListOf<Container>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // clientId fills the zero check, the rx tracker lookup and the cntLastModBy exclusion, in
      // that order.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Container) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Uses the same two-stage selection as the person group member query, over Container with
   * cntLocalCsn and cntLastModBy.
   */
  public override suspend fun _findLocalUnsentContainer(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<Container> {
     var _result = mutableListOf<Container>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // As with the other local queries, LIMIT caps the inner rows before the outer filter, so the
      // count can fall below limit.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?) AS Container WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Container_trk  \nWHERE  clientId = ? \nAND epk = \nContainer.containerUid \nAND rx), 0) \nAND cntLastModBy != ?))")
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()
      while(_resultSetToClose.next()) {
        val tmp_containerUid = _resultSetToClose.getLong("containerUid")
        val tmp_cntLocalCsn = _resultSetToClose.getLong("cntLocalCsn")
        val tmp_cntMasterCsn = _resultSetToClose.getLong("cntMasterCsn")
        val tmp_cntLastModBy = _resultSetToClose.getInt("cntLastModBy")
        val tmp_fileSize = _resultSetToClose.getLong("fileSize")
        val tmp_containerContentEntryUid = _resultSetToClose.getLong("containerContentEntryUid")
        val tmp_cntLastModified = _resultSetToClose.getLong("cntLastModified")
        val tmp_mimeType = _resultSetToClose.getString("mimeType")
        val tmp_remarks = _resultSetToClose.getString("remarks")
        val tmp_mobileOptimized = _resultSetToClose.getBoolean("mobileOptimized")
        val tmp_cntNumEntries = _resultSetToClose.getInt("cntNumEntries")
        val _entity = Container()
        _entity.containerUid = tmp_containerUid
        _entity.cntLocalCsn = tmp_cntLocalCsn
        _entity.cntMasterCsn = tmp_cntMasterCsn
        _entity.cntLastModBy = tmp_cntLastModBy
        _entity.fileSize = tmp_fileSize
        _entity.containerContentEntryUid = tmp_containerContentEntryUid
        _entity.cntLastModified = tmp_cntLastModified
        _entity.mimeType = tmp_mimeType
        _entity.remarks = tmp_remarks
        _entity.mobileOptimized = tmp_mobileOptimized
        _entity.cntNumEntries = tmp_cntNumEntries
        _result.add(_entity)
      }

      return _result
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }
}
