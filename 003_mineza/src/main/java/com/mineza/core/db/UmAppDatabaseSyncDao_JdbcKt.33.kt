/*
 * Reads and writes sync data for class work question responses and content entry progress over
 * plain JDBC, using connections from the wrapped DoorDatabase. Two insertion adapters are built
 * once in init and hold the upsert SQL and parameter binding, one for a response and one for its
 * tracking row. The replace methods pass whole lists to those adapters and then report the touched
 * table to the database. Each query method opens a connection, binds parameters by position, maps
 * every result row by column name into a new entity, and closes the result set, statement and
 * connection in reverse order in a finally block. One query picks local responses that a given
 * destination has not yet recorded, while the other two join the same person-permission subquery
 * to find which devices may see the data.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ContentEntryProgress

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC-backed implementation of UmAppDatabaseSyncDao.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upsert adapter for response rows, reused by every call to _replaceClazzWorkQuestionResponse,
   * so its SQL and binding stay fixed for the life of this object.
   */
  private val _insertAdapterClazzWorkQuestionResponse_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionResponse>

  /**
   * Upsert adapter for tracking rows keyed by epk and clientId; only
   * _replaceClazzWorkQuestionResponse_trk uses it.
   */
  private val _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionResponse_trk>

  /**
   * Both adapter fields are vals without initialisers, so they must be assigned here before any
   * method can use them.
   */
  init {
    _insertAdapterClazzWorkQuestionResponse_upsert = object :
        EntityInsertionAdapter<ClazzWorkQuestionResponse>(_db) {
      // Returns the same SQL whatever returnsId is. On a uid clash every other column is
      // overwritten with the incoming value, so the stored row ends up matching the entity. The
      // twelve column names, in order, must line up with the placeholder indexes set in
      // bindPreparedStmtToEntity.
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionResponse(clazzWorkQuestionResponseUid,clazzWorkQuestionResponseClazzWorkUid,clazzWorkQuestionResponseQuestionUid,clazzWorkQuestionResponseText,clazzWorkQuestionResponseOptionSelected,clazzWorkQuestionResponsePersonUid,clazzWorkQuestionResponseClazzMemberUid,clazzWorkQuestionResponseInactive,clazzWorkQuestionResponseDateResponded,clazzWorkQuestionResponseMCSN,clazzWorkQuestionResponseLCSN,clazzWorkQuestionResponseLCB) VALUES(COALESCE(?,nextval('ClazzWorkQuestionResponse_clazzWorkQuestionResponseUid_seq')),?,?,?,?,?,?,?,?,?,?,?) ON CONFLICT (clazzWorkQuestionResponseUid) DO UPDATE SET clazzWorkQuestionResponseClazzWorkUid = excluded.clazzWorkQuestionResponseClazzWorkUid, clazzWorkQuestionResponseQuestionUid = excluded.clazzWorkQuestionResponseQuestionUid, clazzWorkQuestionResponseText = excluded.clazzWorkQuestionResponseText, clazzWorkQuestionResponseOptionSelected = excluded.clazzWorkQuestionResponseOptionSelected, clazzWorkQuestionResponsePersonUid = excluded.clazzWorkQuestionResponsePersonUid, clazzWorkQuestionResponseClazzMemberUid = excluded.clazzWorkQuestionResponseClazzMemberUid, clazzWorkQuestionResponseInactive = excluded.clazzWorkQuestionResponseInactive, clazzWorkQuestionResponseDateResponded = excluded.clazzWorkQuestionResponseDateResponded, clazzWorkQuestionResponseMCSN = excluded.clazzWorkQuestionResponseMCSN, clazzWorkQuestionResponseLCSN = excluded.clazzWorkQuestionResponseLCSN, clazzWorkQuestionResponseLCB = excluded.clazzWorkQuestionResponseLCB"

      // Binds one entity in column order; index 1 is the uid that fills the COALESCE in the first
      // VALUES slot.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ClazzWorkQuestionResponse) {
        stmt.setLong(1, entity.clazzWorkQuestionResponseUid)
        stmt.setLong(2, entity.clazzWorkQuestionResponseClazzWorkUid)
        stmt.setLong(3, entity.clazzWorkQuestionResponseQuestionUid)
        // setString passes the text through as given, so a null text is stored as SQL NULL.
        stmt.setString(4, entity.clazzWorkQuestionResponseText)
        stmt.setLong(5, entity.clazzWorkQuestionResponseOptionSelected)
        stmt.setLong(6, entity.clazzWorkQuestionResponsePersonUid)
        stmt.setLong(7, entity.clazzWorkQuestionResponseClazzMemberUid)
        stmt.setBoolean(8, entity.clazzWorkQuestionResponseInactive)
        stmt.setLong(9, entity.clazzWorkQuestionResponseDateResponded)
        stmt.setLong(10, entity.clazzWorkQuestionResponseMCSN)
        stmt.setLong(11, entity.clazzWorkQuestionResponseLCSN)
        // The last-changed-by value is bound as an int, which matches the getInt read in
        // _findLocalUnsentClazzWorkQuestionResponse.
        stmt.setInt(12, entity.clazzWorkQuestionResponseLCB)
      }
    }

    // Tracking adapter; because its conflict target is (epk, clientId), there is one tracking row
    // per entity and client pair.
    _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181 = object :
        EntityInsertionAdapter<ClazzWorkQuestionResponse_trk>(_db) {
      // On a clash on (epk, clientId) only csn is replaced, and rx and ts keep their stored
      // values. Example: a stored (epk 5, client 2, csn 10, rx true) meeting an incoming (5, 2,
      // 14, rx false) leaves csn 14 with rx still true.
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionResponse_trk(epk,clientId,csn,rx,ts) VALUES(?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      // Binds the five columns in the order of the VALUES list; clientId, csn and ts are ints,
      // while epk is a long.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ClazzWorkQuestionResponse_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.ts)
      }
    }
  }

  /**
   * Selects responses last changed by this node (LCB equal to nodeClientId from SyncNode) whose
   * LCSN is above the csn tracked for destClientId, or above 0 when no tracking row exists.
   * Example: LCSN 7 with a tracked csn of 5 is returned, with a tracked csn of 7 it is not, and
   * with no tracking row any LCSN above 0 qualifies. Storing a tracking row whose csn equals LCSN
   * for that uid and client drops the row from later results. There is no ORDER BY, so the
   * database decides which rows fill the limit.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int,
      limit: Int): List<ClazzWorkQuestionResponse> {
    // Rows are appended in result-set order; an empty result gives an empty list, not null.
    val _result = mutableListOf<ClazzWorkQuestionResponse>()
    // Declared nullable outside try so that the finally block can close whatever was opened before
    // a failure.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This SQL matches the @Query text with the named parameters replaced by positional
      // placeholders, so any edit must be made in both places.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = ?), 0)) LIMIT ?")
      // Index 1 is the clientId inside the tracking subquery and index 2 is the LIMIT; swapping
      // them changes which rows come back.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by name, so their order in the table does not matter; getLong and
        // getInt yield 0, and getBoolean false, when the column is SQL NULL.
        val _tmpClazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val _tmpClazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val _tmpClazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val _tmpClazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val _tmpClazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val _tmpClazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val _tmpClazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val _tmpClazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val _tmpClazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val _tmpClazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val _tmpClazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val _tmpClazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        // A fresh entity is built for each row, so entries in the returned list share no state.
        val _entity = ClazzWorkQuestionResponse().apply {
          this.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
          this.clazzWorkQuestionResponseClazzWorkUid = _tmpClazzWorkQuestionResponseClazzWorkUid
          this.clazzWorkQuestionResponseQuestionUid = _tmpClazzWorkQuestionResponseQuestionUid
          this.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
          this.clazzWorkQuestionResponseOptionSelected = _tmpClazzWorkQuestionResponseOptionSelected
          this.clazzWorkQuestionResponsePersonUid = _tmpClazzWorkQuestionResponsePersonUid
          this.clazzWorkQuestionResponseClazzMemberUid = _tmpClazzWorkQuestionResponseClazzMemberUid
          this.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
          this.clazzWorkQuestionResponseDateResponded = _tmpClazzWorkQuestionResponseDateResponded
          this.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
          this.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
          this.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      // Only SQLException is wrapped in RuntimeException; other exceptions pass out unchanged, and
      // the finally block runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening; the null checks cover a failure before each resource
      // was assigned.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzWorkQuestionResponse(entities:
      List<ClazzWorkQuestionResponse>): Unit {
    // The entities go to insertList as a single list; an empty list is passed through as it is.
    val _adapter = _insertAdapterClazzWorkQuestionResponse_upsert
    // Opens a connection from the database for the adapter to run its statement on.
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Runs only after insertList returns, so an insert that throws does not report the table as
    // changed.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkQuestionResponse_trk(trkEntities: List<ClazzWorkQuestionResponse_trk>): Unit {
    // Uses the tracking adapter, whose SQL was fixed in init.
    val _adapter = _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Reports the tracking table as changed, not the response table.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse_trk"))
  }

  /**
   * Lists, without duplicates, the devices whose session person may see a changed response. A
   * response joins only when a ChangeLog row has chTableId 209 and chEntityPk equal to its uid,
   * and 209 is also returned as tableId. A person qualifies if admin is 1, if they are the
   * response's own person, or if a role held through one of their groups targets that person, a
   * class that person is in, or a school tied to them, with rolePermissions sharing a bit with
   * 33554432.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionResponse ON ChangeLog.chTableId = 209 AND ChangeLog.chEntityPk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  /**
   * Not a suspend function, so it runs the query on the calling thread.
   */
  public override fun _findClazzWorkQuestionResponseNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionResponse ON ChangeLog.chTableId = 209 AND ChangeLog.chEntityPk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      // Each row yields one summary; DISTINCT in the SQL keeps a device and table pair from
      // appearing twice.
      while(_resultSet.next()) {
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
          this.deviceId = _tmpDeviceId
          this.tableId = _tmpTableId
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  /**
   * Returns the progress rows of every person that some person with a session on device clientId
   * may see, using the same permission subquery as the notification query. There is no DISTINCT,
   * so a row appears once for each matching permitted person and session, and one progress row can
   * come back several times.
   */
  @Repository(methodType = 2)
  @Query("\n        SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  /**
   * Declares SQLException, but SQL errors inside are rethrown as RuntimeException by the catch
   * below.
   */
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
      List<ContentEntryProgress> {
    val _result = mutableListOf<ContentEntryProgress>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      // The only parameter is the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Reads the ContentEntryProgress columns by name; ContentEntryProgress.* limits the select
        // to that table's columns, so column names from the joined Person tables cannot clash.
        val _tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        val _tmpContentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        val _tmpContentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        val _tmpContentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        val _tmpContentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        val _tmpContentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        val _tmpContentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        val _tmpContentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        val _tmpContentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        // Each row becomes a new entity, so duplicates from the joins give separate but equal
        // objects.
        val _entity = ContentEntryProgress().apply {
          this.contentEntryProgressUid = _tmpContentEntryProgressUid
          this.contentEntryProgressActive = _tmpContentEntryProgressActive
          this.contentEntryProgressContentEntryUid = _tmpContentEntryProgressContentEntryUid
          this.contentEntryProgressPersonUid = _tmpContentEntryProgressPersonUid
          this.contentEntryProgressProgress = _tmpContentEntryProgressProgress
          this.contentEntryProgressStatusFlag = _tmpContentEntryProgressStatusFlag
          this.contentEntryProgressLocalChangeSeqNum = _tmpContentEntryProgressLocalChangeSeqNum
          this.contentEntryProgressMasterChangeSeqNum = _tmpContentEntryProgressMasterChangeSeqNum
          this.contentEntryProgressLastChangedBy = _tmpContentEntryProgressLastChangedBy
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      // Same wrapping rule as the other queries: the stack trace is printed, then the SQLException
      // is rethrown as a RuntimeException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing follows the same reverse order, with null checks for resources never opened.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }
}
