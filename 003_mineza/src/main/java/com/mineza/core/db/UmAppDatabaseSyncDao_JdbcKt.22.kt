/*
 * Moves School rows and their per-destination tracking rows through JDBC on the DoorDatabase held
 * in _db. It also finds which devices or records a sync step should act on. Two insertion adapters
 * built in init hold the SQL and parameter binding for School and School_trk writes; the _replace
 * methods pass each list to one of them and then report the touched table to _db.
 * _findLocalUnsentSchool reads School rows whose local change number is above the csn stored in
 * School_trk for a destination, so writing a higher csn through _replaceSchool_trk removes rows
 * from its next result. Each query method opens its own connection, maps rows by column name and
 * closes result set, statement and connection in finally.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.School_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

/**
 * Implements the abstract UmAppDatabaseSyncDao against _db; every method here gets its connection
 * from _db.openConnection() per call.
 */
public class UmAppDatabaseSyncDao_JdbcKt(
  public override val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Writes whole School rows; set once in init and reused by _replaceSchool on every call.
   */
  private val _insertAdapterSchool_upsert: EntityInsertionAdapter<School>

  /**
   * Writes School_trk rows for _replaceSchool_trk; its SQL changes only csn when the (epk,
   * clientId) pair already exists.
   */
  private val _insertAdapterSchool_trk_upsert427522181: EntityInsertionAdapter<School_trk>

  /**
   * Both adapters must be assigned here because the fields are non-null vals with no initializer.
   */
  init {
    this._insertAdapterSchool_upsert = object : UpsertEntityInsertionAdapter<School>() {
      // REPLACE INTO removes any row that clashes on a unique key and inserts the new one, so
      // every column is rewritten from the entity, not merged. The twenty placeholders follow the
      // column list order, which bindPreparedStmtToEntity must match index for index.
      public override fun makeSql(returnsId: Boolean): String = "REPLACE INTO School (schoolUid,schoolName,schoolDesc,schoolAddress,schoolActive,schoolPhoneNumber,schoolGender,schoolHolidayCalendarUid,schoolFeatures,schoolLocationLong,schoolLocationLatt,schoolEmailAddress,schoolTeachersPersonGroupUid,schoolStudentsPersonGroupUid,schoolPendingStudentsPersonGroupUid,schoolCode,schoolMasterChangeSeqNum,schoolLocalChangeSeqNum,schoolLastChangedBy,schoolTimeZone) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds School fields to placeholders 1 to 20. Nullable strings go through setNull with
      // VARCHAR, so a null value stores SQL NULL, while primitive fields are bound directly.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School) {
        stmt.setLong(1, entity.schoolUid)
        if (entity.schoolName == null) {
          stmt.setNull(2, Types.VARCHAR)
        } else {
          stmt.setString(2, entity.schoolName)
        }

        if (entity.schoolDesc == null) {
          stmt.setNull(3, Types.VARCHAR)
        } else {
          stmt.setString(3, entity.schoolDesc)
        }

        if (entity.schoolAddress == null) {
          stmt.setNull(4, Types.VARCHAR)
        } else {
          stmt.setString(4, entity.schoolAddress)
        }

        // schoolActive is index 5. Reordering these calls without changing the column list in
        // makeSql would put values in the wrong columns.
        stmt.setBoolean(5, entity.schoolActive)
        if (entity.schoolPhoneNumber == null) {
          stmt.setNull(6, Types.VARCHAR)
        } else {
          stmt.setString(6, entity.schoolPhoneNumber)
        }

        stmt.setInt(7, entity.schoolGender)
        stmt.setLong(8, entity.schoolHolidayCalendarUid)
        stmt.setLong(9, entity.schoolFeatures)
        // Longitude goes to index 10 and latitude to 11, matching schoolLocationLong then
        // schoolLocationLatt in the column list.
        stmt.setDouble(10, entity.schoolLocationLong)
        stmt.setDouble(11, entity.schoolLocationLatt)
        if (entity.schoolEmailAddress == null) {
          stmt.setNull(12, Types.VARCHAR)
        } else {
          stmt.setString(12, entity.schoolEmailAddress)
        }

        stmt.setLong(13, entity.schoolTeachersPersonGroupUid)
        stmt.setLong(14, entity.schoolStudentsPersonGroupUid)
        stmt.setLong(15, entity.schoolPendingStudentsPersonGroupUid)
        if (entity.schoolCode == null) {
          stmt.setNull(16, Types.VARCHAR)
        } else {
          stmt.setString(16, entity.schoolCode)
        }

        // Both change sequence numbers are written as held on the entity; _findLocalUnsentSchool
        // later compares schoolLocalChangeSeqNum against School_trk.csn.
        stmt.setLong(17, entity.schoolMasterChangeSeqNum)
        stmt.setLong(18, entity.schoolLocalChangeSeqNum)
        stmt.setInt(19, entity.schoolLastChangedBy)
        if (entity.schoolTimeZone == null) {
          stmt.setNull(20, Types.VARCHAR)
        } else {
          stmt.setString(20, entity.schoolTimeZone)
        }
      }
    }
    this._insertAdapterSchool_trk_upsert427522181 = object : UpsertEntityInsertionAdapter<School_trk>() {
      // On an (epk, clientId) clash, only csn takes the new value, and rx and pending keep what
      // the existing row holds. Upserting csn = 12 for a pair stored with csn = 10 and pending =
      // true leaves pending true and sets csn to 12.
      public override fun makeSql(returnsId: Boolean): String = "INSERT INTO School_trk (epk,clientId,csn,rx,pending) VALUES (?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      // Binds the five School_trk fields in the same order as the column list.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setLong(3, entity.csn)
        stmt.setLong(4, entity.rx)
        stmt.setBoolean(5, entity.pending)
      }
    }
  }

  /**
   * Returns up to limit School rows last changed by this node whose schoolLocalChangeSeqNum is
   * above the csn recorded for destClientId. A missing tracker row counts as csn 0. A row with seq
   * 12 is returned when csn is 10, is not returned when csn is 12, and is returned when no tracker
   * row exists, since 12 > 0. If SyncNode has no row, the equality test against NULL is never true
   * and the result is empty.
   */
  @Query("SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int): List<School> {
    val _result = mutableListOf<School>()
    // Held as nullable vars outside try so finally can close whatever was opened before a failure.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Parameter 1 is destClientId for the tracker lookup and parameter 2 is limit, in the order
      // the ? marks appear.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = ?), 0)) LIMIT ?")!!
      _stmtToClose.setInt(1, destClientId)
      _stmtToClose.setInt(2, limit)
      _resultSetToClose = _stmtToClose.executeQuery()!!
      // Each row becomes a fresh School filled column by column. For SQL NULL, getString yields
      // null, getLong, getInt and getDouble yield 0, and getBoolean yields false.
      while (_resultSetToClose.next()) {
        val _entity = School()
        _entity.schoolUid = _resultSetToClose.getLong("schoolUid")
        _entity.schoolName = _resultSetToClose.getString("schoolName")
        _entity.schoolDesc = _resultSetToClose.getString("schoolDesc")
        _entity.schoolAddress = _resultSetToClose.getString("schoolAddress")
        _entity.schoolActive = _resultSetToClose.getBoolean("schoolActive")
        _entity.schoolPhoneNumber = _resultSetToClose.getString("schoolPhoneNumber")
        _entity.schoolGender = _resultSetToClose.getInt("schoolGender")
        _entity.schoolHolidayCalendarUid = _resultSetToClose.getLong("schoolHolidayCalendarUid")
        _entity.schoolFeatures = _resultSetToClose.getLong("schoolFeatures")
        _entity.schoolLocationLong = _resultSetToClose.getDouble("schoolLocationLong")
        _entity.schoolLocationLatt = _resultSetToClose.getDouble("schoolLocationLatt")
        _entity.schoolEmailAddress = _resultSetToClose.getString("schoolEmailAddress")
        _entity.schoolTeachersPersonGroupUid =
            _resultSetToClose.getLong("schoolTeachersPersonGroupUid")
        _entity.schoolStudentsPersonGroupUid =
            _resultSetToClose.getLong("schoolStudentsPersonGroupUid")
        _entity.schoolPendingStudentsPersonGroupUid =
            _resultSetToClose.getLong("schoolPendingStudentsPersonGroupUid")
        _entity.schoolCode = _resultSetToClose.getString("schoolCode")
        _entity.schoolMasterChangeSeqNum = _resultSetToClose.getLong("schoolMasterChangeSeqNum")
        _entity.schoolLocalChangeSeqNum = _resultSetToClose.getLong("schoolLocalChangeSeqNum")
        _entity.schoolLastChangedBy = _resultSetToClose.getInt("schoolLastChangedBy")
        _entity.schoolTimeZone = _resultSetToClose.getString("schoolTimeZone")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening; a null reference means that step was never reached.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceSchool(entities: List<School>) {
    // Writes the whole list through the REPLACE adapter on a connection opened from _db for this
    // call.
    _insertAdapterSchool_upsert.insertList(entities, _db.openConnection())
    // Runs only after insertList returns; an exception from the write skips this notification.
    _db.handleTableChanged(listOf("School"))
  }

  /**
   * The PgOnConflict clause carries the same ON CONFLICT text that the School_trk adapter's SQL
   * uses.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSchool_trk(trkEntities: List<School_trk>) {
    // Recording a csn here for a destination raises the threshold _findLocalUnsentSchool compares
    // against, so School rows at or below it stop being returned for that destination.
    _insertAdapterSchool_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("School_trk"))
  }

  /**
   * Lists each device to notify about School changes. ChangeLog rows with chTableId 164 are joined
   * to School by primary key, then to every person who is admin or holds a role on that school
   * whose rolePermissions include the bit 536870912, then to those persons' DeviceSession rows.
   * LEFT JOINs keep admins who belong to no group. DISTINCT collapses repeats, so two change rows
   * reaching the same device yield one result, and tableId is always the constant 164.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 164 AS tableId FROM\n        ChangeLog \n        JOIN School ON ChangeLog.chTableId = 164 AND ChangeLog.chEntityPk = School.schoolUid\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  public override fun _findSchoolNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Takes no parameters; the statement text matches the @Query text without its leading
      // newline.
      _stmtToClose = _conToClose.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 164 AS tableId FROM\n        ChangeLog \n        JOIN School ON ChangeLog.chTableId = 164 AND ChangeLog.chEntityPk = School.schoolUid\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")!!
      _resultSetToClose = _stmtToClose.executeQuery()!!
      while (_resultSetToClose.next()) {
        // Only deviceId and tableId are set on each summary.
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _resultSetToClose.getInt("deviceId")
        _entity.tableId = _resultSetToClose.getInt("tableId")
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
  }

  /**
   * Returns SchoolMember rows that a person with a DeviceSession on device clientId may see. That
   * person qualifies if they are admin, or if they are the member's own person, since the 0 = 0
   * term is always true. They also qualify if one of their roles has the bit 64 and is scoped to
   * the member's person (erTableId 9), a clazz the member belongs to (6), a school the member
   * belongs to (164), or the school of such a clazz (164). The outer select has no DISTINCT, so a
   * row is returned once per matching permitted person and session.
   */
  @Query("\n            SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> {
    val _result = mutableListOf<SchoolMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      _stmtToClose = _conToClose.prepareStatement("SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?")!!
      // clientId is compared with DeviceSession.dsDeviceId and is the only parameter in the
      // statement.
      _stmtToClose.setInt(1, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()!!
      // Every SchoolMember column is read by name from SchoolMember.*; join and left dates come
      // back as longs, and as 0 when NULL.
      while (_resultSetToClose.next()) {
        val _entity = SchoolMember()
        _entity.schoolMemberUid = _resultSetToClose.getLong("schoolMemberUid")
        _entity.schoolMemberPersonUid = _resultSetToClose.getLong("schoolMemberPersonUid")
        _entity.schoolMemberSchoolUid = _resultSetToClose.getLong("schoolMemberSchoolUid")
        _entity.schoolMemberJoinDate = _resultSetToClose.getLong("schoolMemberJoinDate")
        _entity.schoolMemberLeftDate = _resultSetToClose.getLong("schoolMemberLeftDate")
        _entity.schoolMemberRole = _resultSetToClose.getInt("schoolMemberRole")
        _entity.schoolMemberActive = _resultSetToClose.getBoolean("schoolMemberActive")
        _entity.schoolMemberLocalChangeSeqNum =
            _resultSetToClose.getLong("schoolMemberLocalChangeSeqNum")
        _entity.schoolMemberMasterChangeSeqNum =
            _resultSetToClose.getLong("schoolMemberMasterChangeSeqNum")
        _entity.schoolMemberLastChangedBy = _resultSetToClose.getInt("schoolMemberLastChangedBy")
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
  }
}
