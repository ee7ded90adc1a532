/*
 * Reads and writes LearnerGroup rows and the tracker tables Site_trk and LearnerGroup_trk over
 * JDBC connections opened from the DoorDatabase. Three insertion adapters hold the SQL and the
 * parameter binding for bulk writes. Each _replace method passes its list and a newly opened
 * connection to the matching adapter, then reports the changed table through handleTableChanged.
 * Each query method opens a connection, binds parameters, copies every result row field by field
 * into a new entity, and closes the result set, statement and connection in finally.
 * _findLocalUnsentLearnerGroup compares a group's CSN with the tracker csn for the destination
 * client, so writing LearnerGroup_trk rows changes what that query returns on its next call.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroup_trk
import com.mineza.lib.db.entities.Site_trk
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed implementation of the sync DAO.
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class UmAppDatabaseSyncDao_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Upserts Site_trk rows. nullif(?, 0) sends a pk of 0 as NULL rather than 0. ON CONFLICT on
   * (epk, clientId) needs a unique index or constraint on that pair, and a repeat pair updates
   * only csn while pk, rx and ts keep their stored values. Example: a stored row (epk 5, clientId
   * 2, csn 10) plus an insert of (5, 2, csn 15) leaves a single row with csn 15.
   */
  private val _insertAdapterSite_trk_upsert427522181: EntityInsertionAdapter<Site_trk> =
      object : EntityInsertionAdapter<Site_trk>() {
    // returnsId is ignored, so callers get the same SQL whether or not they want generated ids.
    override fun makeSql(returnsId: Boolean): String = """INSERT INTO Site_trk (pk,epk,clientId,csn,rx,ts) VALUES (nullif(?, 0),?,?,?,?,?) 
 ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"""

    // The bind indexes follow the column list in makeSql, and index 1 is the pk that nullif wraps.
    // Reordering columns on only one side would write values into the wrong columns.
    protected override fun makePreparedStatement(entity: Site_trk, stmt: PreparedStatement) {
      stmt.setLong(1, entity.pk)
      stmt.setLong(2, entity.epk)
      stmt.setInt(3, entity.clientId)
      stmt.setLong(4, entity.csn)
      stmt.setBoolean(5, entity.rx)
      stmt.setLong(6, entity.ts)
    }
  }

  /**
   * REPLACE INTO removes any row with the same key and inserts the new one, so every column is
   * overwritten by the incoming entity and nothing is merged.
   */
  private val _insertAdapterLearnerGroup_upsert: EntityInsertionAdapter<LearnerGroup> =
      object : EntityInsertionAdapter<LearnerGroup>() {
    override fun makeSql(returnsId: Boolean): String = """REPLACE INTO LearnerGroup (learnerGroupUid,learnerGroupName,learnerGroupDescription,learnerGroupActive,learnerGroupMCSN,learnerGroupCSN,learnerGroupLCB) VALUES (?,?,?,?,?,?,?)"""

    // The seven binds follow the column order in makeSql, and learnerGroupLCB is bound as an int
    // while the uid and both CSNs are bound as longs.
    protected override fun makePreparedStatement(entity: LearnerGroup, stmt: PreparedStatement) {
      stmt.setLong(1, entity.learnerGroupUid)
      stmt.setString(2, entity.learnerGroupName)
      stmt.setString(3, entity.learnerGroupDescription)
      val _tmp_learnerGroupActive = entity.learnerGroupActive
      stmt.setBoolean(4, _tmp_learnerGroupActive)
      stmt.setLong(5, entity.learnerGroupMCSN)
      stmt.setLong(6, entity.learnerGroupCSN)
      stmt.setInt(7, entity.learnerGroupLCB)
    }
  }

  /**
   * Same upsert as the Site_trk adapter, applied to LearnerGroup_trk: pk 0 becomes NULL and a
   * repeat (epk, clientId) pair updates only csn.
   */
  private val _insertAdapterLearnerGroup_trk_upsert427522181: EntityInsertionAdapter<LearnerGroup_trk> =
      object : EntityInsertionAdapter<LearnerGroup_trk>() {
    override fun makeSql(returnsId: Boolean): String = """INSERT INTO LearnerGroup_trk (pk,epk,clientId,csn,rx,ts) VALUES (nullif(?, 0),?,?,?,?,?) 
 ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"""

    // Bind order matches the column list, with pk first so that nullif applies to it.
    protected override fun makePreparedStatement(entity: LearnerGroup_trk, stmt: PreparedStatement) {
      stmt.setLong(1, entity.pk)
      stmt.setLong(2, entity.epk)
      stmt.setInt(3, entity.clientId)
      stmt.setLong(4, entity.csn)
      stmt.setBoolean(5, entity.rx)
      stmt.setLong(6, entity.ts)
    }
  }

  /**
   * Writes the whole list through the upsert adapter, then notifies listeners of Site_trk. If
   * insertList throws, handleTableChanged is not reached and no notification is sent.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSite_trk(trkEntities: List<Site_trk>) {
    val _adapter = _insertAdapterSite_trk_upsert427522181
    val _conn = _db.openConnection()
    _adapter.insertList(trkEntities,_conn)
    _db.handleTableChanged(listOf("Site_trk"))
  }

  /**
   * Finds groups with a member person for whom some permitted person has a DeviceSession on
   * clientId. A person counts as permitted when admin casts to 1, or when they are the member
   * themself, because (0 = 0) is always true. They also count when their groups hold an EntityRole
   * whose role has bit 64 set in rolePermissions and whose scope matches the member's own uid,
   * classes or schools under the listed erTableId values. There is no DISTINCT, so a group appears
   * once per matching member, permitted person and session.
   */
  @Query("\n        SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentLearnerGroup(clientId: Int):
      List<LearnerGroup> {
    val _retVal = mutableListOf<LearnerGroup>()
    // Declared nullable outside try so that finally can close whatever was opened before a
    // failure.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The SQL repeats the @Query text with :clientId replaced by ?, so an edit to one must be
      // made to the other.
      _stmt = _con.prepareStatement("SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmt.setInt(1,clientId)
      _resultSet = _stmt.executeQuery()
      // Columns are read by name. getLong, getInt and getBoolean return 0 or false for SQL NULL,
      // while getString returns null, so a NULL name stays null but a NULL CSN becomes 0.
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
      // With no matching rows this returns an empty list, never null.
      return _retVal
    }
    catch(_e: SQLException) {
      // The SQLException is printed and then rethrown wrapped in RuntimeException, so callers see
      // an unchecked exception and nothing is swallowed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Closing runs in reverse order of opening, and the safe calls skip any resource that was
      // never created because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Picks groups whose learnerGroupLCB equals SyncNode.nodeClientId and whose CSN exceeds the
   * tracker csn for destClientId, using 0 when no tracker row exists. Example: CSN 12 with tracker
   * csn 10 is returned, tracker csn 12 excludes it, and CSN 0 with no tracker row is excluded
   * because 0 > 0 is false. An empty SyncNode compares against NULL and matches nothing. LIMIT has
   * no ORDER BY, so which rows fill the limit is not fixed.
   */
  @Query("SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentLearnerGroup(destClientId: Int, limit: Int):
      List<LearnerGroup> {
    val _retVal = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Placeholder order is destClientId first, then limit, matching the two binds that follow.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?")
      _stmt.setInt(1,destClientId)
      _stmt.setInt(2,limit)
      _resultSet = _stmt.executeQuery()
      // Same name-based mapping as _findMasterUnsentLearnerGroup: NULL numeric columns come back
      // as 0 or false.
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
      // Returns at most limit entities, or an empty list when nothing is newer than the tracker.
      return _retVal
    }
    catch(_e: SQLException) {
      // Any SQL failure surfaces as a RuntimeException after the stack trace is printed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Resources are closed even when the query or mapping throws.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Every listed group fully replaces the stored row with the same key, then LearnerGroup
   * listeners are notified.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceLearnerGroup(entities: List<LearnerGroup>) {
    val _adapter = _insertAdapterLearnerGroup_upsert
    val _conn = _db.openConnection()
    _adapter.insertList(entities,_conn)
    _db.handleTableChanged(listOf("LearnerGroup"))
  }

  /**
   * Storing a tracker row whose csn equals a group's learnerGroupCSN makes
   * _findLocalUnsentLearnerGroup skip that group for that clientId until its CSN rises above the
   * stored value.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceLearnerGroup_trk(trkEntities: List<LearnerGroup_trk>) {
    val _adapter = _insertAdapterLearnerGroup_trk_upsert427522181
    val _conn = _db.openConnection()
    _adapter.insertList(trkEntities,_conn)
    // Notification follows the write, so listeners see the new tracker values only after
    // insertList has returned.
    _db.handleTableChanged(listOf("LearnerGroup_trk"))
  }

  /**
   * For each ChangeLog row with chTableId 301 that points at a LearnerGroup, finds the devices of
   * persons holding the same permission as in _findMasterUnsentLearnerGroup over that group's
   * members. DISTINCT collapses repeats to one row per device, and tableId is the constant 301 on
   * every row. The query does not filter ChangeLog further. The method is not suspending and runs
   * the query on the calling thread.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroup ON ChangeLog.chTableId = 301 AND ChangeLog.chEntityPk = LearnerGroup.learnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findLearnerGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This string must stay in step with the @Query text above; it has no parameters to bind.
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroup ON ChangeLog.chTableId = 301 AND ChangeLog.chEntityPk = LearnerGroup.learnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // The aliases deviceId and tableId from the SELECT are the column names read here, so
        // renaming an alias breaks this lookup.
        val _result_deviceId = _resultSet.getInt("deviceId")
        val _result_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _result_deviceId
        _entity.tableId = _result_tableId
        _retVal.add(_entity)
      }
      // Empty when no ChangeLog row joins through to a device.
      return _retVal
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      // Rethrown as RuntimeException, as in the other query methods.
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      // The connection closes last, after the statement and result set that depend on it.
      _con?.close()
    }
  }
}
