package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.PersonCustomFieldValue
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs the JDBC queries of the sync DAO that read unsent clazz members, person custom field
 * values and content entries for synchronisation.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

  override suspend fun _findLocalUnsentClazzMember(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMember> {
    // A query with no matching rows returns an empty list, not null.
    val _result = mutableListOf<ClazzMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query keeps rows last changed by this node whose local change number is above
      // the tracked csn for destClientId. With no tracker row, COALESCE gives 0, so any positive
      // local change number qualifies. LIMIT applies before the outer filter, so the list can hold
      // fewer than limit rows even when more unsent rows exist.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // Bind order must follow placeholder order: the tracker lookup takes destClientId, LIMIT
      // takes limit, and the last three take clientId.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        // Columns are read by name, so column order in SELECT * does not matter. SQL NULL reads as
        // 0 from getLong/getInt and as false from getBoolean.
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _tmpEntity = ClazzMember()
        _tmpEntity.clazzMemberUid = _tmpClazzMemberUid
        _tmpEntity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        _tmpEntity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        _tmpEntity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        _tmpEntity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        _tmpEntity.clazzMemberRole = _tmpClazzMemberRole
        _tmpEntity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        _tmpEntity.clazzMemberActive = _tmpClazzMemberActive
        _tmpEntity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        _tmpEntity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        _tmpEntity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _result.add(_tmpEntity)
      }
    } catch(_e: SQLException) {
      // SQL failures are printed and then rethrown unchecked, so callers never receive a partial
      // list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Any that were never opened stay null and are
      // skipped.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  override suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int):
      List<PersonCustomFieldValue> {
    val _result = mutableListOf<PersonCustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Only values whose person passes the permission subquery for a person with a DeviceSession
      // on device clientId are returned. The subquery accepts admins, the person themself (0 = 0
      // always holds), or an EntityRole on the person, their clazz or their school whose role
      // permissions include bit 64.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT PersonCustomFieldValue.* FROM \n        PersonCustomFieldValue\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM PersonCustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nPersonCustomFieldValue.personCustomFieldValueUid \nAND rx), 0) \nAND personCustomFieldValueLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // The first placeholder is DeviceSession.dsDeviceId, so clientId doubles as the device id.
      // The remaining three feed the change-number filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpPersonCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
        val _tmpPersonCustomFieldValuePersonCustomFieldUid =
            _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
        val _tmpPersonCustomFieldValuePersonUid =
            _resultSet.getLong("personCustomFieldValuePersonUid")
        // getString returns null for a SQL NULL, so fieldValue can be null.
        val _tmpFieldValue = _resultSet.getString("fieldValue")
        val _tmpPersonCustomFieldValueMasterChangeSeqNum =
                _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
        val _tmpPersonCustomFieldValueLocalChangeSeqNum =
            _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
        val _tmpPersonCustomFieldValueLastChangedBy =
            _resultSet.getInt("personCustomFieldValueLastChangedBy")
        val _tmpEntity = PersonCustomFieldValue()
        _tmpEntity.personCustomFieldValueUid = _tmpPersonCustomFieldValueUid
        _tmpEntity.personCustomFieldValuePersonCustomFieldUid =
            _tmpPersonCustomFieldValuePersonCustomFieldUid
        _tmpEntity.personCustomFieldValuePersonUid = _tmpPersonCustomFieldValuePersonUid
        _tmpEntity.fieldValue = _tmpFieldValue
        _tmpEntity.personCustomFieldValueMasterChangeSeqNum =
                _tmpPersonCustomFieldValueMasterChangeSeqNum
        _tmpEntity.personCustomFieldValueLocalChangeSeqNum =
            _tmpPersonCustomFieldValueLocalChangeSeqNum
        _tmpEntity.personCustomFieldValueLastChangedBy = _tmpPersonCustomFieldValueLastChangedBy
        _result.add(_tmpEntity)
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

  override suspend fun _findLocalUnsentPersonCustomFieldValue(
    destClientId: Int,
    limit: Int,
    clientId: Int
  ): List<PersonCustomFieldValue> {
    val _result = mutableListOf<PersonCustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner query keeps rows last changed by this node whose local change number is above
      // the tracked csn for destClientId, or above 0 when there is no tracker row. LIMIT runs
      // before the outer filter, so the result may be shorter than limit.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM PersonCustomFieldValue_trk  \nWHERE  clientId = ? \nAND epk = \nPersonCustomFieldValue.personCustomFieldValueUid \nAND rx), 0) \nAND personCustomFieldValueLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // Placeholder order is: tracker clientId (destClientId), LIMIT, then clientId three times
      // for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpPersonCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
        val _tmpPersonCustomFieldValuePersonCustomFieldUid =
            _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
        val _tmpPersonCustomFieldValuePersonUid =
            _resultSet.getLong("personCustomFieldValuePersonUid")
        val _tmpFieldValue = _resultSet.getString("fieldValue")
        val _tmpPersonCustomFieldValueMasterChangeSeqNum =
                _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
        val _tmpPersonCustomFieldValueLocalChangeSeqNum =
            _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
        val _tmpPersonCustomFieldValueLastChangedBy =
            _resultSet.getInt("personCustomFieldValueLastChangedBy")
        val _tmpEntity = PersonCustomFieldValue()
        _tmpEntity.personCustomFieldValueUid = _tmpPersonCustomFieldValueUid
        _tmpEntity.personCustomFieldValuePersonCustomFieldUid =
            _tmpPersonCustomFieldValuePersonCustomFieldUid
        _tmpEntity.personCustomFieldValuePersonUid = _tmpPersonCustomFieldValuePersonUid
        _tmpEntity.fieldValue = _tmpFieldValue
        _tmpEntity.personCustomFieldValueMasterChangeSeqNum =
                _tmpPersonCustomFieldValueMasterChangeSeqNum
        _tmpEntity.personCustomFieldValueLocalChangeSeqNum =
            _tmpPersonCustomFieldValueLocalChangeSeqNum
        _tmpEntity.personCustomFieldValueLastChangedBy = _tmpPersonCustomFieldValueLastChangedBy
        _result.add(_tmpEntity)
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

  override suspend fun _findMasterUnsentContentEntry(clientId: Int): List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // No node or permission restriction applies here. With clientId 0, every ContentEntry is
      // returned. Otherwise only entries whose master change number is above the highest received
      // csn for clientId, and not last changed by clientId, are returned.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntry) AS ContentEntry WHERE (( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntry_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntry.contentEntryUid \nAND rx), 0) \nAND contentEntryLastChangedBy != ?))")
          .also { _stmtToClose = it }
      // All three placeholders take clientId: the zero check, the tracker lookup and the
      // last-changed-by exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery().also { _resultSetToClose = it }
      while(_resultSet.next()) {
        val _tmpContentEntryUid = _resultSet.getLong("contentEntryUid")
        // The text columns can come back null from getString. The numeric and boolean columns fall
        // back to 0 or false.
        val _tmpTitle = _resultSet.getString("title")
        val _tmpDescription = _resultSet.getString("description")
        val _tmpEntryId = _resultSet.getString("entryId")
        val _tmpAuthor = _resultSet.getString("author")
        val _tmpPublisher = _resultSet.getString("publisher")
        val _tmpLicenseType = _resultSet.getInt("licenseType")
        val _tmpLicenseName = _resultSet.getString("licenseName")
        val _tmpLicenseUrl = _resultSet.getString("licenseUrl")
        val _tmpSourceUrl = _resultSet.getString("sourceUrl")
        val _tmpThumbnailUrl = _resultSet.getString("thumbnailUrl")
        val _tmpLastModified = _resultSet.getLong("lastModified")
        val _tmpPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val _tmpLanguageVariantUid = _resultSet.getLong("languageVariantUid")
        val _tmpContentFlags = _resultSet.getInt("contentFlags")
        val _tmpLeaf = _resultSet.getBoolean("leaf")
        val _tmpPublik = _resultSet.getBoolean("publik")
        val _tmpCeInactive = _resultSet.getBoolean("ceInactive")
        val _tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmpContentEntryMasterChangeSeqNum =
                _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val _tmpEntity = ContentEntry()
        _tmpEntity.contentEntryUid = _tmpContentEntryUid
        _tmpEntity.title = _tmpTitle
        _tmpEntity.description = _tmpDescription
        _tmpEntity.entryId = _tmpEntryId
        _tmpEntity.author = _tmpAuthor
        _tmpEntity.publisher = _tmpPublisher
        _tmpEntity.licenseType = _tmpLicenseType
        _tmpEntity.licenseName = _tmpLicenseName
        _tmpEntity.licenseUrl = _tmpLicenseUrl
        _tmpEntity.sourceUrl = _tmpSourceUrl
        _tmpEntity.thumbnailUrl = _tmpThumbnailUrl
        _tmpEntity.lastModified = _tmpLastModified
        _tmpEntity.primaryLanguageUid = _tmpPrimaryLanguageUid
        _tmpEntity.languageVariantUid = _tmpLanguageVariantUid
        _tmpEntity.contentFlags = _tmpContentFlags
        _tmpEntity.leaf = _tmpLeaf
        _tmpEntity.publik = _tmpPublik
        _tmpEntity.ceInactive = _tmpCeInactive
        _tmpEntity.contentTypeFlag = _tmpContentTypeFlag
        _tmpEntity.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
        _tmpEntity.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
        _tmpEntity.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
        _result.add(_tmpEntity)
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
