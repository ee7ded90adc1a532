/*
 * Reads and writes PersonPicture, PersonPicture_trk and Container rows over JDBC for a sync DAO
 * that is backed by a DoorDatabase. Two insertion adapters are built in init, and each binds
 * entity fields to prepared-statement parameters in column order; the _replace methods hand a list
 * to one of them and then report the touched table to the database. Each query method opens a
 * connection, binds its parameters by position and maps every result row, by column name, into a
 * new entity. Result set, statement and connection are closed in a finally block. A SQLException
 * is printed and wrapped in a RuntimeException, and any throwable is then passed through rethrow.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.PersonPicture_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed sync queries and upserts for person pictures and containers.
public class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for PersonPicture rows, used by _replacePersonPicture. Its makeSql column list
   * and its bind positions 1 to 9 must stay in the same order, because parameters are set by
   * index.
   */
  private val _insertAdapterPersonPicture_upsert: EntityInsertionAdapter<PersonPicture>

  /**
   * Upsert adapter for PersonPicture_trk rows, used by _replacePersonPicture_trk; it binds six
   * columns in the order listed in its makeSql.
   */
  private val _insertAdapterPersonPicture_trk_upsert427522181: EntityInsertionAdapter<PersonPicture_trk>

  /**
   * Both adapters are anonymous subclasses created here. They capture _db and pass false as the
   * second EntityInsertionAdapter constructor argument.
   */
  init {
    this._insertAdapterPersonPicture_upsert = object :
        EntityInsertionAdapter<PersonPicture>(_db, false) {
      // Builds the insert SQL from the table name, the onConflict code supplied by the adapter and
      // the nine column names; unlike the tracker adapter, no extra column name is passed after
      // the list.
      protected override fun makeSql(onConflict: Int): String {
        return ON_CONFLICT_NONE.makeSql("PersonPicture", onConflict,
            listOf("personPictureUid","personPicturePersonUid","personPictureMasterCsn","personPictureLocalCsn","personPictureLastChangedBy","fileSize","picTimestamp","mimeType","personPictureActive"),
            )
      }

      protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: PersonPicture) {
        // JDBC parameter indexes start at 1 and follow the column list in makeSql, so adding or
        // reordering a column needs matching edits in both places.
        stmt.setLong(1, entity.personPictureUid)
        stmt.setLong(2, entity.personPicturePersonUid)
        stmt.setLong(3, entity.personPictureMasterCsn)
        stmt.setLong(4, entity.personPictureLocalCsn)
        // personPictureLastChangedBy and fileSize are bound as Int, while the uid, CSN and
        // timestamp fields are bound as Long; these types match the getters used when rows are
        // read back.
        stmt.setInt(5, entity.personPictureLastChangedBy)
        stmt.setInt(6, entity.fileSize)
        stmt.setLong(7, entity.picTimestamp)
        stmt.setString(8, entity.mimeType)
        stmt.setBoolean(9, entity.personPictureActive)
      }
    }
    this._insertAdapterPersonPicture_trk_upsert427522181 = object :
        EntityInsertionAdapter<PersonPicture_trk>(_db, false) {
      protected override fun makeSql(onConflict: Int): String {
        // Uses the same column order as the binds below, and "pk", one of those columns, is passed
        // as an extra argument.
        return ON_CONFLICT_NONE.makeSql("PersonPicture_trk", onConflict,
            listOf("pk","epk","csn","rx","clientId","time"), "pk")
      }

      protected override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: PersonPicture_trk) {
        // Binds pk, epk, csn, rx, clientId and time at positions 1 to 6; clientId is the only Int
        // among them.
        stmt.setLong(1, entity.pk)
        stmt.setLong(2, entity.epk)
        stmt.setLong(3, entity.csn)
        stmt.setLong(4, entity.rx)
        stmt.setInt(5, entity.clientId)
        stmt.setLong(6, entity.time)
      }
    }
  }

  /**
   * Returns PersonPicture rows whose Person can be seen by a person with a DeviceSession on the
   * given device. A Person_With_Perm row matches if it is an admin, or if it is the picture's own
   * person (the 0 = 0 test always holds). It also matches if it belongs to a group with an
   * EntityRole that points at that person, at a Clazz or school the person is a member of, or at
   * the school of the person's Clazz, and whose Role.rolePermissions has the 1048576 bit set.
   */
  @Query("\n        SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  /**
   * _findMasterUnsentContainer carries the same methodType value.
   */
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture> {
    // The outer catch passes every throwable, including the RuntimeException built below, to
    // rethrow and throws whatever it returns.
    try {
      val _result = mutableListOf<PersonPicture>()
      // Resources are kept in nullable vars, so if a step fails part way the finally block closes
      // only what was actually opened.
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This text is the @Query SQL with :clientId replaced by the single ? bound below; keep
        // the two in step when editing either one.
        val _stmt = _con.prepareStatement("SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Each row becomes a new PersonPicture filled field by field, and an empty result set
        // gives an empty list rather than null.
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          // By the JDBC contract, getString returns null for a SQL NULL, while getLong, getInt and
          // getBoolean return 0 or false, so a NULL numeric column reads as zero.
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
      } catch(_e: SQLException) {
        // The stack trace is printed here before the SQLException is wrapped and thrown on.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Closing runs in the reverse order of opening: result set first, then statement, then
        // connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // Reached only when the query and the mapping both succeeded; the list holds rows in the
      // order the database returned them.
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  /**
   * Selects rows last changed by this node's client id, read from SyncNode, whose
   * personPictureLocalCsn is above the csn stored in PersonPicture_trk for that picture and
   * destClientId. A missing tracker row counts as 0. For example, a picture with local CSN 5 is
   * returned when there is no tracker row or the tracked csn is 3, but not when the tracked csn is
   * 5.
   */
  @Query("SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int):
      List<PersonPicture> {
    try {
      val _result = mutableListOf<PersonPicture>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        // destClientId fills the tracker subquery and limit caps the number of rows returned; the
        // indexes follow the order of the ? marks in the SQL.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Row mapping is the same as in _findMasterUnsentPersonPicture because both queries return
        // every PersonPicture column.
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
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  /**
   * Passes the whole list and a newly opened connection to the upsert adapter, then reports
   * PersonPicture as changed. That report runs only if insertList returns normally.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replacePersonPicture(entities: List<PersonPicture>) {
    _insertAdapterPersonPicture_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonPicture"))
  }

  /**
   * The PostgreSQL clause means that a row clashing on (epk, clientId) keeps its other values and
   * takes the incoming csn from excluded.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePersonPicture_trk(trkEntities: List<PersonPicture_trk>) {
    // Once these tracker rows are stored, the next _findLocalUnsentPersonPicture call for the same
    // clientId compares local CSNs against the new csn values.
    _insertAdapterPersonPicture_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonPicture_trk"))
  }

  /**
   * Lists each distinct device id that has a session for a person allowed to see a PersonPicture
   * with a ChangeLog entry whose chTableId is 50, and pairs it with the constant tableId 50. It
   * uses the same permission subquery as _findMasterUnsentPersonPicture but takes no parameters,
   * so it covers every device instead of one.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM \n        ChangeLog\n        JOIN PersonPicture ON ChangeLog.chTableId = 50 AND ChangeLog.chEntityPk = PersonPicture.personPictureUid\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  /**
   * Unlike the other methods here, this is a plain function, not a suspend one, so it can be
   * called outside a coroutine.
   */
  public override fun _findPersonPictureNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This query has no ? placeholders, so nothing is bound before it runs.
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM \n        ChangeLog\n        JOIN PersonPicture ON ChangeLog.chTableId = 50 AND ChangeLog.chEntityPk = PersonPicture.personPictureUid\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Only the aliased columns deviceId and tableId are read, so those aliases in the SQL must
        // not be renamed.
        while(_resultSet.next()) {
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result.add(_entity)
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
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  /**
   * Returns every Container row with no filter on CSN, client or change tracking, so each call
   * reads the whole table.
   */
  @Query("SELECT * FROM Container")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentContainer(): List<Container> {
    try {
      val _result = mutableListOf<Container>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Container")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          // fileSize is read as Long here, whereas PersonPicture stores fileSize as Int; mimeType
          // and remarks can come back as null.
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
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // Like the other queries, an empty table gives an empty list, and any failure goes through
      // the same wrap-and-rethrow path.
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }
}
