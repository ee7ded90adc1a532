/*
 * Reads and writes Clazz rows and their Clazz_trk delivery records over JDBC connections taken
 * from a DoorDatabase, and finds which devices must be told about changed Person rows. Two
 * insertion adapters are built once in init and turn entities into parameterised statements; the
 * _replace methods hand them a freshly opened connection and then announce the changed table. Each
 * query method opens a connection and prepares SQL that uses permission joins or change-number
 * filters. It copies every result row into a new entity and closes the result set, statement and
 * connection in finally. _findLocalUnsentClazz compares a row's local change number with the csn
 * stored in Clazz_trk for the destination, and _replaceClazz_trk is where that csn is written, so
 * recording delivery through it keeps rows from being selected again.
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
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.Clazz_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

// JDBC-backed queries and upserts for the Clazz and Clazz_trk tables.
@Suppress("UNCHECKED_CAST")
class UmAppDatabaseSyncDao_JdbcKt(
    _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Source of every connection used here and the target of table-change notifications after
   * writes; assigned once in init from the constructor parameter of the same name.
   */
  private val _db: DoorDatabase

  /**
   * Upsert adapter for Clazz whose SQL and 18 bound parameters are defined in init; used only by
   * _replaceClazz.
   */
  private val _insertAdapterClazz_upsert: EntityInsertionAdapter<Clazz>

  /**
   * Adapter for Clazz_trk rows that inserts, or on an existing (epk, clientId) pair overwrites
   * only csn; used only by _replaceClazz_trk.
   */
  private val _insertAdapterClazz_trk_upsert427522181: EntityInsertionAdapter<Clazz_trk>

  init {
    // The constructor parameter shadows the property, so the explicit this. assignment is what
    // stores it; both adapters are built here once and reused by every later call.
    this._db = _db
    this._insertAdapterClazz_upsert = object : EntityInsertionAdapter<Clazz>() {
      override fun makeSql() : String{
        // Of the 20 listed columns, clazzMasterChangeSeqNum and clazzLocalChangeSeqNum take
        // nextval from their sequences, so only 18 placeholders are bound and any change numbers
        // already on the entity are not written.
        return "REPLACE INTO Clazz (clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime, clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum, clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, clazzPendingStudentsPersonGroupUid, clazzCode) VALUES(?, ?,?,?,?,?, ?,?,?,?, ?,?, nextval('nodeclientmastercsn_seq'), nextval('nodeclientlocalcsn_seq'), ?,?,?,?, ?,?)"
      }

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz, headerSize:
          Int) {
        // Positions are offset by headerSize; with headerSize 0 the uid binds to parameter 1 and
        // clazzCode to 18, matching the placeholder order in makeSql.
        stmt.setLong(headerSize + 1, entity.clazzUid)
        // A missing string is bound as SQL NULL instead of calling setString.
        if (entity.clazzName == null) stmt.setNull(headerSize + 2, Types.INTEGER) else
            stmt.setString(headerSize + 2, entity.clazzName)
        if (entity.clazzDesc == null) stmt.setNull(headerSize + 3, Types.INTEGER) else
            stmt.setString(headerSize + 3, entity.clazzDesc)
        stmt.setFloat(headerSize + 4, entity.attendanceAverage)
        stmt.setLong(headerSize + 5, entity.clazzHolidayUMCalendarUid)
        stmt.setLong(headerSize + 6, entity.clazzScheuleUMCalendarUid)
        stmt.setBoolean(headerSize + 7, entity.clazzActive)
        stmt.setLong(headerSize + 8, entity.clazzLocationUid)
        stmt.setLong(headerSize + 9, entity.clazzStartTime)
        stmt.setLong(headerSize + 10, entity.clazzEndTime)
        stmt.setLong(headerSize + 11, entity.clazzFeatures)
        stmt.setLong(headerSize + 12, entity.clazzSchoolUid)
        // Parameter 13 is clazzLastChangedBy, the 15th listed column, because the two
        // sequence-filled columns sit before it in VALUES and take no parameter.
        stmt.setInt(headerSize + 13, entity.clazzLastChangedBy)
        if (entity.clazzTimeZone == null) stmt.setNull(headerSize + 14, Types.INTEGER) else
            stmt.setString(headerSize + 14, entity.clazzTimeZone)
        stmt.setLong(headerSize + 15, entity.clazzStudentsPersonGroupUid)
        stmt.setLong(headerSize + 16, entity.clazzTeachersPersonGroupUid)
        stmt.setLong(headerSize + 17, entity.clazzPendingStudentsPersonGroupUid)
        if (entity.clazzCode == null) stmt.setNull(headerSize + 18, Types.INTEGER) else
            stmt.setString(headerSize + 18, entity.clazzCode)
      }
    }
    this._insertAdapterClazz_trk_upsert427522181 = object : EntityInsertionAdapter<Clazz_trk>() {
      override fun makeSql() : String{
        // reqId comes from the changereceiptseq sequence, which leaves five placeholders; on a
        // repeat (epk, clientId) pair only csn is replaced, so the stored row keeps its earlier
        // rx, ts and reqId.
        return "INSERT INTO Clazz_trk (epk, clientId, rx, csn, reqId, ts) VALUES(?, ?, ?, ?, nextval('changereceiptseq'), ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"
      }

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz_trk, headerSize:
          Int) {
        // Bind order epk, clientId, rx, csn, ts follows the placeholders and skips reqId.
        stmt.setLong(headerSize + 1, entity.epk)
        stmt.setInt(headerSize + 2, entity.clientId)
        stmt.setBoolean(headerSize + 3, entity.rx)
        stmt.setLong(headerSize + 4, entity.csn)
        stmt.setLong(headerSize + 5, entity.ts)
      }
    }
  }

  /**
   * Returns one summary per distinct device whose session belongs to a person allowed to see some
   * Person row recorded in ChangeLog under table id 9; tableId is always 9. A person qualifies if
   * admin or if they are the changed person, since the (0 = 0) test is always true. A role held
   * through a group also qualifies when it targets that person (9), a class they belong to (6), or
   * their school or their class's school (164), and has bit 64 set. For example, rolePermissions
   * 65 passes while 63 does not.
   */
  @Query("\n" +
      "        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM \n" +
      "        ChangeLog\n" +
      "        JOIN Person ON ChangeLog.chTableId = 9 AND ChangeLog.chEntityPk = Person.personUid\n" +
      "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
      "            ( \n" +
      "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
      "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
      "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
      "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
      "            WHERE\n" +
      "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
      "             0 \n" +
      "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
      "            OR\n" +
      "            (\n" +
      "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
      "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
      "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
      "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
      "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
      "                FROM Clazz\n" +
      "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
      "            ))\n" +
      "            ) \n" +
      "            AND (Role.rolePermissions & \n" +
      "         64 ) > 0) )\n" +
      "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // The SQL repeats the annotation's query and takes no parameters.
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM \n" +
          "        ChangeLog\n" +
          "        JOIN Person ON ChangeLog.chTableId = 9 AND ChangeLog.chEntityPk = Person.personUid\n" +
          "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
          "            ( \n" +
          "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
          "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
          "            WHERE\n" +
          "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
          "             0 \n" +
          "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
          "            OR\n" +
          "            (\n" +
          "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
          "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
          "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
          "                FROM Clazz\n" +
          "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
          "            ))\n" +
          "            ) \n" +
          "            AND (Role.rolePermissions & \n" +
          "         64 ) > 0) )\n" +
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Columns are read by label; getInt yields 0 for a SQL NULL.
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      // Only SQLException is wrapped, after its trace is printed, so callers receive an unchecked
      // RuntimeException; other exceptions pass through unchanged, and finally runs in both cases.
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      // Closed in reverse order of opening; the ?. operator skips any resource that was never
      // created because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // An empty ChangeLog or no qualifying sessions gives an empty list, not null.
    return _result
  }

  /**
   * Returns every Clazz visible to a person who has a DeviceSession on device clientId. A person
   * passes when admin, or when a role held through one of their groups targets the class itself
   * (6) or its school (164) and has permission bit 1; rolePermissions 3 passes and 2 fails. The
   * outer select has no DISTINCT, so a class can appear once for each matching person and session
   * pair.
   */
  @Query("\n" +
      "        SELECT Clazz.* FROM\n" +
      "        Clazz\n" +
      "        JOIN Person ON Person.personUid IN  (\n" +
      "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
      "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
      "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
      "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
      "            WHERE \n" +
      "            CAST(Person.admin AS INTEGER) = 1\n" +
      "            OR \n" +
      "            (\n" +
      "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
      "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
      "            )\n" +
      "            AND\n" +
      "            (Role.rolePermissions &  \n" +
      "         1 ) > 0))\n" +
      "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
      "        WHERE DeviceSession.dsDeviceId = :clientId\n" +
      "    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      _stmt = _con.prepareStatement("SELECT Clazz.* FROM\n" +
          "        Clazz\n" +
          "        JOIN Person ON Person.personUid IN  (\n" +
          "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
          "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
          "            WHERE \n" +
          "            CAST(Person.admin AS INTEGER) = 1\n" +
          "            OR \n" +
          "            (\n" +
          "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
          "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
          "            )\n" +
          "            AND\n" +
          "            (Role.rolePermissions &  \n" +
          "         1 ) > 0))\n" +
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
          "        WHERE DeviceSession.dsDeviceId = ?")
      // The single ? takes the place of :clientId in the annotation's query.
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Each column of Clazz.* is copied by name into a new Clazz; getLong, getInt and getFloat
        // give 0 and getBoolean gives false for SQL NULL, while getString keeps null.
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        val _tmpClazzName = _resultSet.getString("clazzName")
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        val _tmpAttendanceAverage = _resultSet.getFloat("attendanceAverage")
        val _tmpClazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val _tmpClazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        // The column is isClazzActive but the property it fills is clazzActive.
        val _tmpClazzActive = _resultSet.getBoolean("isClazzActive")
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        // Reads do carry the sequence-filled change numbers back onto the entity, unlike the
        // upsert adapter, which never writes them.
        val _tmpClazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val _tmpClazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val _tmpClazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val _tmpClazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val _tmpClazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = _tmpClazzUid
        _entity.clazzName = _tmpClazzName
        _entity.clazzDesc = _tmpClazzDesc
        _entity.attendanceAverage = _tmpAttendanceAverage
        _entity.clazzHolidayUMCalendarUid = _tmpClazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = _tmpClazzScheuleUMCalendarUid
        _entity.clazzActive = _tmpClazzActive
        _entity.clazzLocationUid = _tmpClazzLocationUid
        _entity.clazzStartTime = _tmpClazzStartTime
        _entity.clazzEndTime = _tmpClazzEndTime
        _entity.clazzFeatures = _tmpClazzFeatures
        _entity.clazzSchoolUid = _tmpClazzSchoolUid
        _entity.clazzMasterChangeSeqNum = _tmpClazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = _tmpClazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = _tmpClazzLastChangedBy
        _entity.clazzTimeZone = _tmpClazzTimeZone
        _entity.clazzStudentsPersonGroupUid = _tmpClazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = _tmpClazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentsPersonGroupUid
        _entity.clazzCode = _tmpClazzCode
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      // Same wrapping and cleanup as _findPersonNotifyOnUpdate_0.
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Selects up to limit Clazz rows last changed by this node (SyncNode.nodeClientId) whose local
   * change number is above the csn tracked for destClientId. COALESCE treats an untracked row as
   * csn 0. For example, local number 12 with tracked csn 10 is returned, while tracked csn 12 is
   * not. If SyncNode has no row, the comparison is against NULL and nothing is returned.
   */
  @Query("SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?")
      // Bind order matches the placeholders: destClientId for the tracking subquery, then limit.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Same column-to-property copy as _findMasterUnsentClazz, only with shorter local names.
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        val _tmpClazzName = _resultSet.getString("clazzName")
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        val _tmpAttendanceAvg = _resultSet.getFloat("attendanceAverage")
        val _tmpClazzHolidayUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val _tmpClazzScheduleUmcalUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val _tmpIsClazzActive = _resultSet.getBoolean("isClazzActive")
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val _tmpClazzMasterCsn = _resultSet.getLong("clazzMasterChangeSeqNum")
        val _tmpClazzLocalCsn = _resultSet.getLong("clazzLocalChangeSeqNum")
        val _tmpClazzLcb = _resultSet.getInt("clazzLastChangedBy")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzStudentPgUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val _tmpClazzTeacherPgUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val _tmpClazzPendingStudentPgUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = _tmpClazzUid
        _entity.clazzName = _tmpClazzName
        _entity.clazzDesc = _tmpClazzDesc
        _entity.attendanceAverage = _tmpAttendanceAvg
        _entity.clazzHolidayUMCalendarUid = _tmpClazzHolidayUid
        _entity.clazzScheuleUMCalendarUid = _tmpClazzScheduleUmcalUid
        _entity.clazzActive = _tmpIsClazzActive
        _entity.clazzLocationUid = _tmpClazzLocationUid
        _entity.clazzStartTime = _tmpClazzStartTime
        _entity.clazzEndTime = _tmpClazzEndTime
        _entity.clazzFeatures = _tmpClazzFeatures
        _entity.clazzSchoolUid = _tmpClazzSchoolUid
        _entity.clazzMasterChangeSeqNum = _tmpClazzMasterCsn
        _entity.clazzLocalChangeSeqNum = _tmpClazzLocalCsn
        _entity.clazzLastChangedBy = _tmpClazzLcb
        _entity.clazzTimeZone = _tmpClazzTimeZone
        _entity.clazzStudentsPersonGroupUid = _tmpClazzStudentPgUid
        _entity.clazzTeachersPersonGroupUid = _tmpClazzTeacherPgUid
        _entity.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentPgUid
        _entity.clazzCode = _tmpClazzCode
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Writes the whole list through the Clazz adapter on a new connection, then tells the database
   * the Clazz table changed. The notice comes only after insertList returns, so an exception while
   * writing skips it.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazz(entities: List<Clazz>) {
    val _con = this._db.openConnection()
    _insertAdapterClazz_upsert.insertList(entities, _con)
    this._db.handleTableChanged(listOf("Clazz"))
  }

  /**
   * Records delivery, because each Clazz_trk row's csn becomes what _findLocalUnsentClazz compares
   * against. After csn 12 is stored for (clazzUid, clientId), that class is not selected again for
   * that client until its local change number passes 12.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazz_trk(trkEntities: List<Clazz_trk>) {
    val _con = this._db.openConnection()
    _insertAdapterClazz_trk_upsert427522181.insertList(trkEntities, _con)
    // Only Clazz_trk is reported as changed here; Clazz itself is not.
    this._db.handleTableChanged(listOf("Clazz_trk"))
  }
}
