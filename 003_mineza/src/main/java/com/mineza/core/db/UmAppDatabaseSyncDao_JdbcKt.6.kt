/*
 * Reads and writes ClazzMember sync data over JDBC, using connections from the shared
 * DoorDatabase. Two insertion adapters are built in init: each holds its upsert SQL and binds an
 * entity's fields by position. The replace methods pass whole lists to these adapters and then
 * tell the database which table changed. Each query method opens a connection, runs one prepared
 * statement, maps rows by column name into new objects and closes the result, statement and
 * connection in finally. The local-unsent query compares each row's local change sequence number
 * with the csn in ClazzMember_trk, so a tracking row whose csn has caught up keeps that row out of
 * later results.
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
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC implementation of the sync DAO: change notification lookups for Clazz, and
// reading / upserting ClazzMember rows together with their tracking rows.
public class UmAppDatabaseSyncDao_JdbcKt(
  __db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Every connection the class uses comes from here, and the replace methods report table changes
   * to it after writing.
   */
  private val __db: DoorDatabase

  /**
   * Used only by _replaceClazzMember; its SQL lists eleven columns, and bindPreparedStmtToEntity
   * fills the matching eleven placeholders.
   */
  private val insertAdapterClazzMemberUpsert: EntityInsertionAdapter<ClazzMember>

  /**
   * Used only by _replaceClazzMember_trk; the conflict target (epk, clientId) allows one tracking
   * row per entity uid and client.
   */
  private val insertAdapterClazzMemberTrkUpsert: EntityInsertionAdapter<ClazzMember_trk>

  init {
    this.__db = __db
    this.insertAdapterClazzMemberUpsert = object : EntityInsertionAdapter<ClazzMember>(__db) {
      // The onConflict argument is ignored because the strategy is fixed in the text. nullif(?, 0)
      // turns a uid of 0 into NULL so the database generates the key: a ClazzMember with
      // clazzMemberUid 0 gets a new uid, while uid 42 replaces the row keyed 42.
      public override fun makeSql(onConflict: OnConflictStrategy): String = """
          |REPLACE INTO  ClazzMember(clazzMemberUid, clazzMemberPersonUid, clazzMemberClazzUid, clazzMemberDateJoined, clazzMemberDateLeft, clazzMemberRole, clazzMemberAttendancePercentage, clazzMemberActive, clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum, clazzMemberLastChangedBy) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)
          """.trimMargin()
      // Indexes 1 to 11 follow the column order in makeSql, so a column added there needs a bind
      // here at the same position.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzMember) {
        stmt.setLong(1, entity.clazzMemberUid)
        stmt.setLong(2, entity.clazzMemberPersonUid)
        stmt.setLong(3, entity.clazzMemberClazzUid)
        stmt.setLong(4, entity.clazzMemberDateJoined)
        stmt.setLong(5, entity.clazzMemberDateLeft)
        stmt.setInt(6, entity.clazzMemberRole)
        stmt.setFloat(7, entity.clazzMemberAttendancePercentage)
        stmt.setBoolean(8, entity.clazzMemberActive)
        stmt.setLong(9, entity.clazzMemberLocalChangeSeqNum)
        stmt.setLong(10, entity.clazzMemberMasterChangeSeqNum)
        stmt.setInt(11, entity.clazzMemberLastChangedBy)
      }
    }
    this.insertAdapterClazzMemberTrkUpsert = object : EntityInsertionAdapter<ClazzMember_trk>(__db)
        {
      // On a clash of (epk, clientId) only csn is overwritten, so pk, rx, ts and rch of the
      // existing tracking row stay as they were.
      public override fun makeSql(onConflict: OnConflictStrategy): String = """
          |REPLACE INTO  ClazzMember_trk(pk, epk, clientId, rx, csn, ts, rch) VALUES(nullif(?, 0),?,?,?,?,?,?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn
          """.trimMargin()
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzMember_trk) {
        // pk goes through the same nullif(?, 0), so a pk of 0 gets a generated key.
        stmt.setInt(1, entity.pk)
        stmt.setLong(2, entity.epk)
        stmt.setInt(3, entity.clientId)
        stmt.setBoolean(4, entity.rx)
        stmt.setLong(5, entity.csn)
        stmt.setLong(6, entity.ts)
        stmt.setBoolean(7, entity.rch)
      }
    }
  }

  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 6 as tableId FROM 
        ChangeLog
        JOIN Clazz ON ChangeLog.chTableId = 6 AND Clazz.clazzUid = ChangeLog.chEntityPk
        JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
          1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        """)
  /**
   * Returns one (deviceId, 6) pair for each device with a session whose person qualifies for some
   * ChangeLog row with table id 6 that matches an existing Clazz uid. The person qualifies by
   * being an admin or by holding, through a group, an EntityRole with table id 6 on that Clazz uid
   * or table id 164 on its clazzSchoolUid, where the role's permissions have bit 1 set. With three
   * change rows for one clazz visible to device 5, DISTINCT yields a single (5, 6).
   */
  public override fun _findClazzNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      // This text repeats the @Query value above and is what actually runs, so any edit must be
      // made in both places.
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 6 as tableId FROM 
      |        ChangeLog
      |        JOIN Clazz ON ChangeLog.chTableId = 6 AND Clazz.clazzUid = ChangeLog.chEntityPk
      |        JOIN Person ON Person.personUid IN (
      |            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
      |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
      |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
      |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
      |            WHERE 
      |            CAST(Person.admin AS INTEGER) = 1
      |            OR 
      |            (
      |            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
      |            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
      |            )
      |            AND
      |            (Role.rolePermissions &  
      |          1 ) > 0))
      |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
      """.trimMargin())
      _result = _stmt.executeQuery()
      // If no ChangeLog row matches, the loop never runs and an empty list is returned.
      while(_result.next()) {
        val _entity = UpdateNotificationSummary()
        val _tmpDeviceId = _result.getInt("deviceId")
        _entity.deviceId = _tmpDeviceId
        // tableId is the literal 6 from the SELECT list, so every summary from this method carries
        // 6.
        val _tmpTableId = _result.getInt("tableId")
        _entity.tableId = _tmpTableId
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  @Repository(methodType=2)
  @Query(value = """
        SELECT ClazzMember.* FROM
            ClazzMember
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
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
            WHERE DeviceSession.dsDeviceId = :clientId
    """)
  /**
   * Selects ClazzMember rows for which some person with a DeviceSession on device clientId
   * qualifies. That person qualifies by being an admin or the member's own person; the 0 = 0 test
   * is always true, so the ownership check applies. Otherwise the person needs a role with bit 64
   * set on the member's person (table id 9), on a clazz the member belongs to (6) or on the
   * member's school, either directly or through a clazz (164). The outer SELECT has no DISTINCT,
   * so a member appears once per matching person and session pair.
   */
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember> {
    val _retVal = mutableListOf<ClazzMember>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT ClazzMember.* FROM
      |            ClazzMember
      |            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
      |            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
      |                ( 
      |            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
      |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
      |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
      |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
      |            WHERE
      |            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
      |             0 
      |            = 0) AND (Person_Perm.personUid = Person.personUid))
      |            OR
      |            (
      |            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
      |            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
      |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
      |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
      |                SELECT DISTINCT Clazz.clazzSchoolUid 
      |                FROM Clazz
      |                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
      |            ))
      |            ) 
      |            AND (Role.rolePermissions & 
      |         64 ) > 0) )
      |            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
      |            WHERE DeviceSession.dsDeviceId = ?
      """.trimMargin())
      // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      _result = _stmt.executeQuery()
      // Columns are read by name, so the column order that ClazzMember.* returns does not matter.
      while(_result.next()) {
        val _entity = ClazzMember()
        // By JDBC rules a SQL NULL reads as 0 for getLong, getInt and getFloat, and as false for
        // getBoolean, so missing values arrive as those defaults.
        val _tmpClazzMemberUid = _result.getLong("clazzMemberUid")
        _entity.clazzMemberUid = _tmpClazzMemberUid
        val _tmpClazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
        _entity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        val _tmpClazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
        _entity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        val _tmpClazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
        _entity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        val _tmpClazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
        _entity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        val _tmpClazzMemberRole = _result.getInt("clazzMemberRole")
        _entity.clazzMemberRole = _tmpClazzMemberRole
        val _tmpClazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
        _entity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        val _tmpClazzMemberActive = _result.getBoolean("clazzMemberActive")
        _entity.clazzMemberActive = _tmpClazzMemberActive
        val _tmpClazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
        _entity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        val _tmpClazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
        _entity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        val _tmpClazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
        _entity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  /**
   * Returns rows last changed by this node, that is where clazzMemberLastChangedBy equals
   * SyncNode.nodeClientId. A row is included only if its local change sequence number exceeds the
   * csn tracked for destClientId, and a missing tracking row counts as 0. A row with
   * clazzMemberLocalChangeSeqNum 7 and tracked csn 5 is returned, but once csn reaches 7 it is
   * not. At most limit rows come back.
   */
  @Repository(methodType=1)
  @Query(value = "SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int): List<ClazzMember> {
    val _retVal = mutableListOf<ClazzMember>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?
      """.trimMargin())
      // destClientId binds first because its placeholder is in the correlated subquery, which
      // comes before LIMIT in the text.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      // The same column-by-name mapping as _findMasterUnsentClazzMember, so a field added to
      // ClazzMember needs a matching read in both loops.
      while(_result.next()) {
        val _entity = ClazzMember()
        val _tmpClazzMemberUid = _result.getLong("clazzMemberUid")
        _entity.clazzMemberUid = _tmpClazzMemberUid
        val _tmpClazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
        _entity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        val _tmpClazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
        _entity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        val _tmpClazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
        _entity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        val _tmpClazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
        _entity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        val _tmpClazzMemberRole = _result.getInt("clazzMemberRole")
        _entity.clazzMemberRole = _tmpClazzMemberRole
        val _tmpClazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
        _entity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        val _tmpClazzMemberActive = _result.getBoolean("clazzMemberActive")
        _entity.clazzMemberActive = _tmpClazzMemberActive
        val _tmpClazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
        _entity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        val _tmpClazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
        _entity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        val _tmpClazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
        _entity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  /**
   * Every entity in the list goes through the REPLACE statement, so an existing uid is overwritten
   * in full and a uid of 0 is inserted with a generated key.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzMember(entities: List<ClazzMember>): Unit {
    insertAdapterClazzMemberUpsert.insertList(entities, __db.openConnection())
    // The table-change notice comes after insertList returns, so anything reacting to ClazzMember
    // changes runs after the rows are written.
    __db.handleTableChanged(tableNames = listOf("ClazzMember"))
  }

  /**
   * The annotation's clause is the same text embedded in the adapter's SQL, so the two must change
   * together.
   */
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzMember_trk(trkEntities: List<ClazzMember_trk>): Unit {
    // Each tracking entity is bound by insertAdapterClazzMemberTrkUpsert on a connection opened
    // for this call.
    insertAdapterClazzMemberTrkUpsert.insertList(trkEntities, __db.openConnection())
    // Only ClazzMember_trk is reported here; writing tracking rows does not signal a change to
    // ClazzMember itself.
    __db.handleTableChanged(tableNames = listOf("ClazzMember_trk"))
  }
}
