/*
 * Reads and writes AgentEntity and ContextXObjectStatementJoin rows and their _trk tracker rows
 * over JDBC for sync work. Query methods open a connection from _db, bind parameters in
 * placeholder order, map each result row by column name into a new object, and close result set,
 * statement and connection in a finally block, wrapping any SQLException in a RuntimeException.
 * Write methods hand whole lists to insertion adapters and then report the touched table name to
 * _db. The local unsent query compares a row's local change sequence with the csn stored in
 * AgentEntity_trk, so writing a tracker row with a higher csn is what stops that row being
 * selected again for that client.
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
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin_trk

import java.sql.SQLException

class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
    /**
     * Every method gets its connection through openConnection on this handle, and the write
     * methods report changed table names back to it through handleTableChanged.
     */
    private val  _db: DoorDatabase

      /**
       * Used only by _replaceAgentEntity, which passes it a fresh connection from _db on each
       * call.
       */
      private val  _insertAdapterAgentEntity_upsert: EntityInsertionAdapter<AgentEntity>

      /**
       * Used only by _replaceAgentEntity_trk to write tracker rows keyed on (epk, clientId).
       */
      private val
          _insertAdapterAgentEntity_trk_upsert427522181:
          EntityInsertionAdapter<AgentEntity_trk>

      /**
       * Used only by _replaceContextXObjectStatementJoin.
       */
      private val
          _insertAdapterContextXObjectStatementJoin_upsert:
          EntityInsertionAdapter<ContextXObjectStatementJoin>

      /**
       * Used only by _replaceContextXObjectStatementJoin_trk.
       */
      private val
          _insertAdapterContextXObjectStatementJoin_trk_upsert427522181:
          EntityInsertionAdapter<ContextXObjectStatementJoin_trk>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceContextXObjectStatementJoin(entities: List<ContextXObjectStatementJoin>):
      Unit {

    // insertList runs before the change report, so if it throws, handleTableChanged is never
    // called for this batch.
    _insertAdapterContextXObjectStatementJoin_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
  }

  /**
   * By the PgOnConflict clause, a second tracker row for the same (epk, clientId) does not add a
   * row but overwrites only csn, keeping one csn mark per entity per client.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceContextXObjectStatementJoin_trk(trkEntities:
      List<ContextXObjectStatementJoin_trk>): Unit {

    _insertAdapterContextXObjectStatementJoin_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ContextXObjectStatementJoin_trk"))
  }

  /**
   * A person qualifies as Person_With_Perm if they are admin, if they are the agent's own Person
   * (the constant 0 = 0 test is always true), or if one of their groups holds an EntityRole
   * matching the person, one of the person's classes or one of the person's schools whose
   * rolePermissions has bit 64 set; for example rolePermissions 65 passes and 128 fails.
   */
  @Query("""
        SELECT AgentEntity.* FROM 
        AgentEntity
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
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
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  override suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity> {
          // The list starts empty, so a device with no matching session yields an empty list
          // rather than null.
          val _result = mutableListOf<AgentEntity>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          // If openConnection throws, _stmt and _resultSet are still null, which is why the
          // finally block uses safe calls.
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT AgentEntity.* FROM 
        AgentEntity
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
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
        WHERE DeviceSession.dsDeviceId = ?""")
      // clientId fills the single ?, which is the DeviceSession.dsDeviceId filter at the end of
      // the query.
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
                  // The outer SELECT has no DISTINCT, so an agent visible to two permitted
                  // persons, or to one person with two sessions on this device, is added to the
                  // list more than once.
                  while(_resultSet.next()) {
            // Columns are read by name, so renaming a column in AgentEntity needs the matching
            // string here changed too; getLong and getInt return 0 for SQL NULL while getString
            // returns null.
            val _tmp_agentUid = _resultSet.getLong("agentUid")
                    val _tmp_agentMbox = _resultSet.getString("agentMbox")
                    val _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
                    val _tmp_agentOpenid = _resultSet.getString("agentOpenid")
                    val _tmp_agentAccountName = _resultSet.getString("agentAccountName")
                    val _tmp_agentHomePage = _resultSet.getString("agentHomePage")
                    val _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
                    val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                    val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                    val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                          val _entity = AgentEntity()
                          _entity.agentUid = _tmp_agentUid
                          _entity.agentMbox = _tmp_agentMbox
                          _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
                          _entity.agentOpenid = _tmp_agentOpenid
                          _entity.agentAccountName = _tmp_agentAccountName
                          _entity.agentHomePage = _tmp_agentHomePage
                          _entity.agentPersonUid = _tmp_agentPersonUid
                          _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
                          _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
                          _entity.statementLastChangedBy = _tmp_statementLastChangedBy
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            // The stack trace is printed and the SQLException is rethrown wrapped, so callers see
            // a RuntimeException, not a checked SQLException.
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              // Resources close in reverse order of opening, and this runs whether the query
              // succeeded or threw.
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          return _result
      }

  /**
   * A row qualifies when it was last changed by this node, i.e. statementLastChangedBy equals
   * SyncNode.nodeClientId, and its local sequence exceeds the csn tracked for destClientId; with
   * local 12 and csn 10 it is returned, with csn 12 it is skipped, and with no tracker row
   * COALESCE gives 0 so any local sequence above 0 is returned. If SyncNode has no row the
   * subquery is NULL, the equality fails and nothing is returned.
   */
  @Query("SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int):
      List<AgentEntity> {
          val _result = mutableListOf<AgentEntity>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?""")
      // The first ? is the clientId inside the AgentEntity_trk subquery and the second is LIMIT,
      // so the binding order must follow their order in the SQL text.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
                  // At most limit rows come back; callers needing every unsent row must call again
                  // after their tracker csn values have moved forward.
                  while(_resultSet.next()) {
            val _tmp_agentUid = _resultSet.getLong("agentUid")
                    val _tmp_agentMbox = _resultSet.getString("agentMbox")
                    val _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
                    val _tmp_agentOpenid = _resultSet.getString("agentOpenid")
                    val _tmp_agentAccountName = _resultSet.getString("agentAccountName")
                    val _tmp_agentHomePage = _resultSet.getString("agentHomePage")
                    val _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
                    val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                    val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                    val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                          val _entity = AgentEntity()
                          _entity.agentUid = _tmp_agentUid
                          _entity.agentMbox = _tmp_agentMbox
                          _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
                          _entity.agentOpenid = _tmp_agentOpenid
                          _entity.agentAccountName = _tmp_agentAccountName
                          _entity.agentHomePage = _tmp_agentHomePage
                          _entity.agentPersonUid = _tmp_agentPersonUid
                          _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
                          _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
                          _entity.statementLastChangedBy = _tmp_statementLastChangedBy
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          return _result
      }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceAgentEntity(entities: List<AgentEntity>): Unit {

    // Same order as the other replace methods: write the list, then report AgentEntity as changed.
    _insertAdapterAgentEntity_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  /**
   * Writing a csn here at or above a row's statementLocalChangeSeqNum removes that row from later
   * _findLocalUnsentAgentEntity results for that clientId.
   */
  override suspend fun _replaceAgentEntity_trk(trkEntities: List<AgentEntity_trk>): Unit {

    _insertAdapterAgentEntity_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity_trk"))
  }

  /**
   * Emits one row per device session of any person allowed, by the same rule as
   * _findMasterUnsentAgentEntity, to see an AgentEntity that has a ChangeLog entry with chTableId
   * 68; the same constant 68 is returned as tableId. DISTINCT collapses repeats, so three changed
   * agents visible through one device give a single (deviceId, 68) row.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 68 as tableId FROM 
        ChangeLog
        JOIN AgentEntity ON ChangeLog.chTableId = 68 AND ChangeLog.chEntityPk = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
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
        """)
  /**
   * Unlike the other queries this method is not suspend and takes no parameter, so it scans every
   * device session rather than one device.
   */
  override fun _findAgentEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
          val _result = mutableListOf<UpdateNotificationSummary>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 68 as tableId FROM 
        ChangeLog
        JOIN AgentEntity ON ChangeLog.chTableId = 68 AND ChangeLog.chEntityPk = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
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
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      // There are no placeholders in this SQL, so nothing is bound before execution.
      _resultSet = _stmt.executeQuery()
                  while(_resultSet.next()) {
            // deviceId and tableId are the column aliases set in the SELECT, so renaming an alias
            // requires changing these strings.
            val _tmp_deviceId = _resultSet.getInt("deviceId")
                    val _tmp_tableId = _resultSet.getInt("tableId")
                          val _entity = UpdateNotificationSummary()
                          _entity.deviceId = _tmp_deviceId
                          _entity.tableId = _tmp_tableId
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            // Errors are handled as in the other queries: printed, then rethrown wrapped in a
            // RuntimeException after the finally block closes what was opened.
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          return _result
      }

}
