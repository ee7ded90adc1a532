/*
 * Reads and writes the sync data for content entries through JDBC. Two insertion adapters build
 * upsert SQL for ContentEntry and its tracking table ContentEntry_trk and bind entity fields to
 * numbered parameters. The query methods each open a connection, map every result row into
 * entities or UpdateNotificationSummary objects, and close the result set, statement and
 * connection in a finally block. The link between the two tables is the csn column.
 * _findLocalUnsentContentEntry compares each entry's local change sequence number with the csn
 * stored for that entity and destination client, so writing a tracking row with a csn equal to or
 * above that number drops the entry from later results. The notify queries return the device ids
 * to be told about changes to a table, each tagged with that table's constant id.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntry_trk

import java.sql.Connection
import java.sql.JDBCType
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC-backed queries and upserts for content entries and device notification summaries.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "ClassName")
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for ContentEntry. It inserts all 22 columns, and if a row with the same
   * contentEntryUid already exists it overwrites every other column with the incoming values
   * instead of failing.
   */
  private val _insertAdapterContentEntry_upsert: EntityInsertionAdapter<ContentEntry> = object :
      EntityInsertionAdapter<ContentEntry>(_db) {
    // returnsId is ignored, so the same SQL is produced whether or not the caller wants a
    // generated id back.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ContentEntry")
      sb.append(" (")
      sb.append("contentEntryUid,")
      sb.append("title,")
      sb.append("description,")
      sb.append("entryId,")
      sb.append("author,")
      sb.append("publisher,")
      sb.append("licenseType,")
      sb.append("licenseName,")
      sb.append("licenseUrl,")
      sb.append("sourceUrl,")
      sb.append("thumbnailUrl,")
      sb.append("lastModified,")
      sb.append("primaryLanguageUid,")
      sb.append("languageVariantUid,")
      sb.append("contentFlags,")
      sb.append("leaf,")
      sb.append("publik,")
      sb.append("ceInactive,")
      sb.append("contentTypeFlag,")
      sb.append("contentEntryLocalChangeSeqNum,")
      sb.append("contentEntryMasterChangeSeqNum,")
      sb.append("contentEntryLastChangedBy")
      sb.append(")")
      // The placeholder count must stay equal to the column count (22), and their order must match
      // the indices used in setStmtParameters. Adding a column means changing all three lists
      // together.
      sb.append(" VALUES(")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?")
      sb.append(")")
      // On a conflict, excluded names the row that was proposed for insertion. contentEntryUid is
      // the conflict key, so it is left out of the SET list and keeps its value.
      sb.append(" ON CONFLICT(contentEntryUid) DO UPDATE SET ")
      sb.append("title = excluded.title,")
      sb.append("description = excluded.description,")
      sb.append("entryId = excluded.entryId,")
      sb.append("author = excluded.author,")
      sb.append("publisher = excluded.publisher,")
      sb.append("licenseType = excluded.licenseType,")
      sb.append("licenseName = excluded.licenseName,")
      sb.append("licenseUrl = excluded.licenseUrl,")
      sb.append("sourceUrl = excluded.sourceUrl,")
      sb.append("thumbnailUrl = excluded.thumbnailUrl,")
      sb.append("lastModified = excluded.lastModified,")
      sb.append("primaryLanguageUid = excluded.primaryLanguageUid,")
      sb.append("languageVariantUid = excluded.languageVariantUid,")
      sb.append("contentFlags = excluded.contentFlags,")
      sb.append("leaf = excluded.leaf,")
      sb.append("publik = excluded.publik,")
      sb.append("ceInactive = excluded.ceInactive,")
      sb.append("contentTypeFlag = excluded.contentTypeFlag,")
      sb.append("contentEntryLocalChangeSeqNum = excluded.contentEntryLocalChangeSeqNum,")
      sb.append("contentEntryMasterChangeSeqNum = excluded.contentEntryMasterChangeSeqNum,")
      sb.append("contentEntryLastChangedBy = excluded.contentEntryLastChangedBy")
      return sb.toString()
    }

    // Binds the fields in the same order as the column list: index 1 is contentEntryUid and index
    // 22 is contentEntryLastChangedBy.
    public override fun setStmtParameters(
      stmt: PreparedStatement,
      entity: ContentEntry,
    ) {
      stmt.setLong(1, entity.contentEntryUid)
      // Nullable strings are bound with setNull and a VARCHAR type code, because the driver must
      // be given a typed null rather than a Kotlin null.
      if(entity.title == null) {
        stmt.setNull(2, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(2, entity.title)
      }

      if(entity.description == null) {
        stmt.setNull(3, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(3, entity.description)
      }

      if(entity.entryId == null) {
        stmt.setNull(4, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(4, entity.entryId)
      }

      if(entity.author == null) {
        stmt.setNull(5, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(5, entity.author)
      }

      if(entity.publisher == null) {
        stmt.setNull(6, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(6, entity.publisher)
      }

      // Numeric and boolean fields are non-null primitives, so they are bound directly with no
      // null branch.
      stmt.setInt(7, entity.licenseType)
      if(entity.licenseName == null) {
        stmt.setNull(8, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(8, entity.licenseName)
      }

      if(entity.licenseUrl == null) {
        stmt.setNull(9, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(9, entity.licenseUrl)
      }

      if(entity.sourceUrl == null) {
        stmt.setNull(10, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(10, entity.sourceUrl)
      }

      if(entity.thumbnailUrl == null) {
        stmt.setNull(11, JDBCType.VARCHAR.vendorTypeNumber)
      } else {
        stmt.setString(11, entity.thumbnailUrl)
      }

      stmt.setLong(12, entity.lastModified)
      stmt.setLong(13, entity.primaryLanguageUid)
      stmt.setLong(14, entity.languageVariantUid)
      stmt.setInt(15, entity.contentFlags)
      stmt.setBoolean(16, entity.leaf)
      stmt.setBoolean(17, entity.publik)
      stmt.setBoolean(18, entity.ceInactive)
      stmt.setInt(19, entity.contentTypeFlag)
      stmt.setLong(20, entity.contentEntryLocalChangeSeqNum)
      stmt.setLong(21, entity.contentEntryMasterChangeSeqNum)
      stmt.setInt(22, entity.contentEntryLastChangedBy)
    }
  }

  /**
   * Upsert adapter for ContentEntry_trk. It keeps one row per (epk, clientId) pair, and for an
   * existing pair it updates only that row's csn.
   */
  private val _insertAdapterContentEntry_trk_upsert427522181: EntityInsertionAdapter<ContentEntry_trk> =
      object : EntityInsertionAdapter<ContentEntry_trk>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO ContentEntry_trk")
      sb.append(" (")
      sb.append("pk,")
      sb.append("epk,")
      sb.append("clientId,")
      sb.append("csn,")
      sb.append("rx,")
      sb.append("reqId")
      sb.append(")")
      sb.append(" VALUES(")
      // nullif turns a pk of 0 into NULL and passes any other value unchanged. For example, pk=0
      // is stored as NULL and pk=7 is stored as 7.
      sb.append("nullif(?, 0),")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?,")
      sb.append("?")
      sb.append(")")
      // ON CONFLICT(epk, clientId) needs a unique constraint or index on exactly those columns. On
      // a conflict the stored pk, rx and reqId are kept and only csn takes the new value.
      sb.append(" ON CONFLICT(epk, clientId) DO UPDATE SET ")
      sb.append("csn = excluded.csn")
      return sb.toString()
    }

    public override fun setStmtParameters(
      stmt: PreparedStatement,
      entity: ContentEntry_trk,
    ) {
      // Parameter order matches the six columns above. A pk of 0 set here becomes NULL through the
      // nullif in the SQL.
      stmt.setLong(1, entity.pk)
      stmt.setLong(2, entity.epk)
      stmt.setInt(3, entity.clientId)
      stmt.setInt(4, entity.csn)
      stmt.setInt(5, entity.rx)
      stmt.setInt(6, entity.reqId)
    }
  }

  /**
   * Finds distinct devices with a session for any person allowed to see a PersonCustomFieldValue
   * that a ChangeLog row with chTableId 178 points to. Each result is tagged with tableId 178. A
   * person qualifies if they are an admin, if they own the value (the 0 = 0 term is always true),
   * or if they hold a role with bit 64 of rolePermissions through a group. That role must be
   * scoped to the owner's own record (table 9), to one of the owner's classes (table 6), or to a
   * school the owner belongs to directly or through a class (table 164). If ChangeLog has no
   * matching rows, the list is empty.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 178 AS tableId FROM \n        ChangeLog\n        JOIN PersonCustomFieldValue ON ChangeLog.chTableId = 178 AND ChangeLog.chEntityPk = PersonCustomFieldValue.personCustomFieldValueUid\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonCustomFieldValueNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // This string is what actually runs; the @Query text is not read here. Any change to the query
    // has to be made in both places.
    var _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 178 AS tableId FROM \n        ChangeLog\n        JOIN PersonCustomFieldValue ON ChangeLog.chTableId = 178 AND ChangeLog.chEntityPk = PersonCustomFieldValue.personCustomFieldValueUid\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
    try {
      // A new connection is opened on every call, and the finally block closes it after the
      // statement and result set, in reverse order of opening.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity =
            UpdateNotificationSummary().apply {
          // getInt returns 0 for an SQL NULL, so a NULL dsDeviceId shows up as device 0 rather
          // than an error.
          deviceId = _resultSet.getInt("deviceId")
          tableId = _resultSet.getInt("tableId")
        }
        _result.add(_tmpResultEntity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Each close is null-safe because an exception can occur before the variable is assigned,
      // for example when openConnection itself fails.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns up to limit entries whose last change was made by this node, meaning
   * contentEntryLastChangedBy equals SyncNode.nodeClientId, and whose local change sequence number
   * is above the csn recorded for destClientId. If there is no tracking row, the csn counts as 0.
   * For example, a local sequence of 5 with a tracking csn of 3 is returned, but with a csn of 5
   * it is not. If SyncNode has no row, the comparison yields NULL and nothing is returned. There
   * is no ORDER BY, so the database decides which rows fill the limit.
   */
  @Query("SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int):
      List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _sql = "SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?"
    try {
      // The index advances after each bind, so destClientId goes to the first placeholder and
      // limit to the second. This matches their order in the SQL.
      var _arg_1_index: Int = 1
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(_arg_1_index++, destClientId)
      _stmt.setInt(_arg_1_index++, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name. getString gives null for SQL NULL, while the numeric and
        // boolean getters give 0 or false.
        val _tmpResultEntity = ContentEntry().apply {
          contentEntryUid = _resultSet.getLong("contentEntryUid")
          title = _resultSet.getString("title")
          description = _resultSet.getString("description")
          entryId = _resultSet.getString("entryId")
          author = _resultSet.getString("author")
          publisher = _resultSet.getString("publisher")
          licenseType = _resultSet.getInt("licenseType")
          licenseName = _resultSet.getString("licenseName")
          licenseUrl = _resultSet.getString("licenseUrl")
          sourceUrl = _resultSet.getString("sourceUrl")
          thumbnailUrl = _resultSet.getString("thumbnailUrl")
          lastModified = _resultSet.getLong("lastModified")
          primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
          languageVariantUid = _resultSet.getLong("languageVariantUid")
          contentFlags = _resultSet.getInt("contentFlags")
          leaf = _resultSet.getBoolean("leaf")
          publik = _resultSet.getBoolean("publik")
          ceInactive = _resultSet.getBoolean("ceInactive")
          contentTypeFlag = _resultSet.getInt("contentTypeFlag")
          contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
          contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
          contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        }
        _result.add(_tmpResultEntity)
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
   * Reads every ContentEntry row with no filter and no limit. The row mapping is the same as in
   * _findLocalUnsentContentEntry. An SQLException surfaces as a RuntimeException, as in the other
   * queries.
   */
  @Query(value = "SELECT * FROM ContentEntry")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntry(): List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _sql = "SELECT * FROM ContentEntry"
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity = ContentEntry().apply {
          contentEntryUid = _resultSet.getLong("contentEntryUid")
          title = _resultSet.getString("title")
          description = _resultSet.getString("description")
          entryId = _resultSet.getString("entryId")
          author = _resultSet.getString("author")
          publisher = _resultSet.getString("publisher")
          licenseType = _resultSet.getInt("licenseType")
          licenseName = _resultSet.getString("licenseName")
          licenseUrl = _resultSet.getString("licenseUrl")
          sourceUrl = _resultSet.getString("sourceUrl")
          thumbnailUrl = _resultSet.getString("thumbnailUrl")
          lastModified = _resultSet.getLong("lastModified")
          primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
          languageVariantUid = _resultSet.getLong("languageVariantUid")
          contentFlags = _resultSet.getInt("contentFlags")
          leaf = _resultSet.getBoolean("leaf")
          publik = _resultSet.getBoolean("publik")
          ceInactive = _resultSet.getBoolean("ceInactive")
          contentTypeFlag = _resultSet.getInt("contentTypeFlag")
          contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
          contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
          contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        }
        _result.add(_tmpResultEntity)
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

  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntry(entities: List<ContentEntry>) {
    val _con = _db.openConnection()
    _insertAdapterContentEntry_upsert.insertList(entities, _con)
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  /**
   * Writes tracking rows through the csn-only upsert. Raising csn for an (epk, clientId) pair
   * removes that entity from later _findLocalUnsentContentEntry results for that client, until its
   * local change sequence number goes above the new csn.
   */
  public override suspend fun _replaceContentEntry_trk(trkEntities: List<ContentEntry_trk>) {
    val _con = _db.openConnection()
    _insertAdapterContentEntry_trk_upsert427522181.insertList(trkEntities, _con)
    // Only ContentEntry_trk is reported as changed here, even though the tracking rows affect
    // which ContentEntry rows the unsent query returns.
    _db.handleTableChanged(listOf("ContentEntry_trk"))
  }

  /**
   * Returns every distinct device id in DeviceSession, each tagged with tableId 42. Unlike the
   * PersonCustomFieldValue query, it applies no permission or ChangeLog condition, so every device
   * with a session is included.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 42 AS tableId \n        FROM DeviceSession \n    ")
  public override fun _findContentEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // Differs from the @Query text only in its trailing whitespace.
    var _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 42 AS tableId \n        FROM DeviceSession"
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity =
            UpdateNotificationSummary().apply {
          // Only deviceId varies between rows. tableId is the constant 42 from the SELECT list,
          // read back as an int.
          deviceId = _resultSet.getInt("deviceId")
          tableId = _resultSet.getInt("tableId")
        }
        _result.add(_tmpResultEntity)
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
