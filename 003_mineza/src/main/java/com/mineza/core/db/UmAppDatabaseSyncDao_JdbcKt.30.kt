/*
 * Converts ClazzWorkQuestion and ClazzWorkQuestionOption rows, and their _trk tracking rows,
 * between JDBC statements and entity objects. Four insertion adapters each hold one fixed REPLACE
 * statement and bind entity fields by position. Each _replace method passes a list to one adapter
 * over a connection from _db, then tells _db which table changed. The three query methods each
 * open their own connection, run one statement, map every row into a new object, and close the
 * result set, statement and connection in finally. Two queries keep only people who have admin set
 * or a group role granting mask 8388608 on the class or its school; the third compares local
 * change numbers with tracked csn values.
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
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Types

// JDBC implementation of UmAppDatabaseSyncDao.
class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Adapter used by _replaceClazzWorkQuestion. Its eleven placeholders are filled only by
   * position, so the column list in makeSql and the setter indices in bindPreparedStmtToEntity
   * must be changed together or values land in the wrong columns.
   */
  private val _insertAdapterClazzWorkQuestion_upsert: EntityInsertionAdapter<ClazzWorkQuestion> =
      object : EntityInsertionAdapter<ClazzWorkQuestion>() {
    override fun makeSql(upsert: Boolean): String = "REPLACE INTO ClazzWorkQuestion (  clazzWorkQuestionUid, clazzWorkQuestionClazzWorkUid, clazzWorkQuestionIndex, clazzWorkQuestionText, clazzWorkQuestionMCSN, clazzWorkQuestionLCSN, clazzWorkQuestionLCB, clazzWorkQuestionType, clazzWorkQuestionHint, clazzWorkQuestionRequired, clazzWorkQuestionActive ) VALUES  ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )"

    // Each nullable property goes through also/?:. also returns its non-null receiver, so only a
    // null property reaches setNull, which gets the java.sql.Types code that matches the setter.
    // For example, a question with a null hint gets setNull(9, VARCHAR), while a hint "x" gets
    // setString(9, "x").
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestion) {
      entity.clazzWorkQuestionUid?.also{stmt.setLong(1, it)} ?: stmt.setNull(1, Types.BIGINT)
      entity.clazzWorkQuestionClazzWorkUid?.also{stmt.setLong(2, it)} ?:
          stmt.setNull(2, Types.BIGINT)
      entity.clazzWorkQuestionIndex?.also{stmt.setInt(3, it)} ?: stmt.setNull(3, Types.INTEGER)
      entity.clazzWorkQuestionText?.also{stmt.setString(4, it)} ?: stmt.setNull(4, Types.VARCHAR)
      // Property and column names differ here: the fifth placeholder is column
      // clazzWorkQuestionMCSN. A rename on either side must keep this index.
      entity.clazzWorkQuestionMasterChangeSeqNum?.also{stmt.setLong(5, it)} ?:
          stmt.setNull(5, Types.BIGINT)
      entity.clazzWorkQuestionLocalChangeSeqNum?.also{stmt.setLong(6, it)} ?:
          stmt.setNull(6, Types.BIGINT)
      entity.clazzWorkQuestionLastChangedBy?.also{stmt.setInt(7, it)} ?: stmt.setNull(7,
          Types.INTEGER)
      entity.clazzWorkQuestionType?.also{stmt.setInt(8, it)} ?: stmt.setNull(8, Types.INTEGER)
      entity.clazzWorkQuestionHint?.also{stmt.setString(9, it)} ?: stmt.setNull(9, Types.VARCHAR)
      // Booleans use setBoolean, and a null flag is sent as SQL NULL typed BOOLEAN, not as false.
      entity.clazzWorkQuestionRequired?.also{stmt.setBoolean(10, it)} ?: stmt.setNull(10,
          Types.BOOLEAN)
      entity.clazzWorkQuestionActive?.also{stmt.setBoolean(11, it)} ?: stmt.setNull(11,
          Types.BOOLEAN)
    }
  }

  /**
   * Adapter for ClazzWorkQuestion tracking rows. No property is null-checked, so there is no
   * setNull branch. The seven values follow the column order pk1, pk2, epk, clientId, csn, rx, ts.
   */
  private val _insertAdapterClazzWorkQuestion_trk_upsert:
      EntityInsertionAdapter<ClazzWorkQuestion_trk> = object :
      EntityInsertionAdapter<ClazzWorkQuestion_trk>() {
    // The ON CONFLICT clause repeats the PgOnConflict text on _replaceClazzWorkQuestion_trk. It
    // names (epk, clientId) as the conflict key and sets csn from the incoming row.
    override fun makeSql(upsert: Boolean): String = "REPLACE INTO ClazzWorkQuestion_trk (  pk1, pk2, epk, clientId, csn, rx, ts ) VALUES  ( ?, ?, ?, ?, ?, ?, ? ) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestion_trk) {
      stmt.setLong(1, entity.pk1)
      stmt.setLong(2, entity.pk2)
      stmt.setLong(3, entity.epk)
      stmt.setInt(4, entity.clientId)
      stmt.setLong(5, entity.csn)
      stmt.setInt(6, entity.rx)
      stmt.setLong(7, entity.ts)
    }
  }

  /**
   * Adapter used by _replaceClazzWorkQuestionOption. It follows the same positional rule as the
   * question adapter, with seven columns ending in clazzWorkQuestionOptionActive.
   */
  private val _insertAdapterClazzWorkQuestionOption_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionOption> = object :
      EntityInsertionAdapter<ClazzWorkQuestionOption>() {
    override fun makeSql(upsert: Boolean): String = "REPLACE INTO ClazzWorkQuestionOption (  clazzWorkQuestionOptionUid, clazzWorkQuestionOptionText, clazzWorkQuestionOptionQuestionUid, clazzWorkQuestionOptionMasterChangeSeqNum, clazzWorkQuestionOptionLocalChangeSeqNum, clazzWorkQuestionOptionLastChangedBy, clazzWorkQuestionOptionActive ) VALUES  ( ?, ?, ?, ?, ?, ?, ? )"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionOption)
        {
      // A null uid, text or question uid is written as typed SQL NULL, not as 0 or an empty
      // string. For example, an option with text null binds setNull(2, VARCHAR).
      entity.clazzWorkQuestionOptionUid?.also{stmt.setLong(1, it)} ?: stmt.setNull(1, Types.BIGINT)
      entity.clazzWorkQuestionOptionText?.also{stmt.setString(2, it)} ?: stmt.setNull(2, Types.VARCHAR)
      entity.clazzWorkQuestionOptionQuestionUid?.also{stmt.setLong(3, it)} ?:
          stmt.setNull(3, Types.BIGINT)
      entity.clazzWorkQuestionOptionMasterChangeSeqNum?.also{stmt.setLong(4, it)} ?:
          stmt.setNull(4, Types.BIGINT)
      entity.clazzWorkQuestionOptionLocalChangeSeqNum?.also{stmt.setLong(5, it)} ?:
          stmt.setNull(5, Types.BIGINT)
      entity.clazzWorkQuestionOptionLastChangedBy?.also{stmt.setInt(6, it)} ?: stmt.setNull(6,
          Types.INTEGER)
      entity.clazzWorkQuestionOptionActive?.also{stmt.setBoolean(7, it)} ?: stmt.setNull(7,
          Types.BOOLEAN)
    }
  }

  /**
   * Adapter for ClazzWorkQuestionOption tracking rows. It has the same seven-column layout and
   * conflict clause as the question tracking adapter.
   */
  private val _insertAdapterClazzWorkQuestionOption_trk_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionOption_trk> = object :
      EntityInsertionAdapter<ClazzWorkQuestionOption_trk>() {
    override fun makeSql(upsert: Boolean): String = "REPLACE INTO ClazzWorkQuestionOption_trk (  pk1, pk2, epk, clientId, csn, rx, ts ) VALUES  ( ?, ?, ?, ?, ?, ?, ? ) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ClazzWorkQuestionOption_trk) {
      stmt.setLong(1, entity.pk1)
      stmt.setLong(2, entity.pk2)
      stmt.setLong(3, entity.epk)
      stmt.setInt(4, entity.clientId)
      stmt.setLong(5, entity.csn)
      stmt.setInt(6, entity.rx)
      stmt.setLong(7, entity.ts)
    }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend 
      /**
       * Writes the whole list through the adapter, then notifies _db that ClazzWorkQuestion
       * changed. If insertList throws, the notification is never sent. It is sent whenever
       * insertList returns, even for an empty list.
       */
      fun _replaceClazzWorkQuestion(entities: List<ClazzWorkQuestion>): Unit {
    _insertAdapterClazzWorkQuestion_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkQuestion_trk(trkEntities: List<ClazzWorkQuestion_trk>):
      Unit {
    // Stores tracking rows for questions, then reports ClazzWorkQuestion_trk as changed. The write
    // and notification follow the same order as the entity write.
    _insertAdapterClazzWorkQuestion_trk_upsert.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion_trk"))
  }

  @Query("""
            SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 202 AS tableId FROM 
            ChangeLog
            JOIN ClazzWorkQuestion ON ChangeLog.chTableId = 202 AND ClazzWorkQuestion.clazzWorkQuestionUid = ChangeLog.chEntityPk
            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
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
         8388608 ) > 0))
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid""")
  /**
   * Finds the devices whose people may see a changed question. ChangeLog rows with chTableId 202
   * join to the question, then to ClazzWork and Clazz. A person qualifies if admin casts to 1, or
   * if a role reached through group membership applies to the class (ertableId 6) or its school
   * (ertableId 164) and has any bit of 8388608 set. Each DeviceSession of a qualifying person then
   * yields a device id.
   */
  public override fun _findClazzWorkQuestionNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    // These holders start as null, so finally closes only the resources that were opened before a
    // failure.
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      // trimIndent only strips the shared leading whitespace. The SQL text itself must stay
      // identical to the @Query text.
      val _stmt = _connection.prepareStatement("""
          SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 202 AS tableId FROM 
                      ChangeLog
                      JOIN ClazzWorkQuestion ON ChangeLog.chTableId = 202 AND ClazzWorkQuestion.clazzWorkQuestionUid = ChangeLog.chEntityPk
                      JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
                      JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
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
                   8388608 ) > 0))
                      JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
          """.trimIndent())
      _sqlStatement_0 = _stmt
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      // DISTINCT means a device appears once, however many logged changes or qualifying people
      // lead to it. tableId is always 202. An empty ChangeLog gives an empty list.
      while(_resultSet.next()) {
        val _result = UpdateNotificationSummary()
        // getInt returns 0 for an SQL NULL under JDBC, so a missing dsDeviceId would show up as
        // device 0.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        _result.deviceId = _tmp_deviceId
        val _tmp_tableId = _resultSet.getInt("tableId")
        _result.tableId = _tmp_tableId
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      // Any SQLException from opening, preparing, executing or reading is printed, then rethrown
      // wrapped in RuntimeException. Callers therefore see RuntimeException, not SQLException, for
      // those steps.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening: result set, statement, then connection.
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  @Query("""
        SELECT ClazzWorkQuestionOption.* FROM
        ClazzWorkQuestionOption
        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid
        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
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
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend 
      /**
       * Returns every option on a question in a class that a person tied to device clientId may
       * see. The rules are the same as the notify query, and change numbers are not compared at
       * all. Without DISTINCT, an option appears once per matching Person and DeviceSession pair.
       * For example, two sessions of one permitted person on this device return each option twice.
       */
      fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int): List<ClazzWorkQuestionOption> {
    val _retVal = mutableListOf<ClazzWorkQuestionOption>()
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      val _stmt = _connection.prepareStatement("""
          SELECT ClazzWorkQuestionOption.* FROM
                  ClazzWorkQuestionOption
                  JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid
                  JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
                  JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
                  JOIN Person ON Person.personUid IN  (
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
                   8388608 ) > 0))
                  JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
                  WHERE DeviceSession.dsDeviceId = ?
          """.trimIndent())
      _sqlStatement_0 = _stmt
      // clientId is the only placeholder, in the final WHERE on DeviceSession.dsDeviceId. An
      // unknown device matches no session and gives an empty list.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      while(_resultSet.next()) {
        val _result = ClazzWorkQuestionOption()
        // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so nullable numeric
        // and flag columns come back as 0/false rather than null. getString keeps null for the
        // text.
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        _result.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        _result.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
        val _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        _result.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        _result.clazzWorkQuestionOptionMasterChangeSeqNum =
            _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        _result.clazzWorkQuestionOptionLocalChangeSeqNum =
            _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        _result.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        _result.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend 
      /**
       * Selects options last changed by this node whose local change number is greater than the
       * csn tracked for destClientId. A missing tracking row counts as 0. For example, LCSN 7 with
       * tracked csn 5 is returned, LCSN 7 with csn 7 is not, and LCSN 3 with no row is returned.
       * If SyncNode is empty, the scalar subquery yields NULL, no row matches, and the list is
       * empty.
       */
      fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int,
      limit: Int): List<ClazzWorkQuestionOption> {
    val _retVal = mutableListOf<ClazzWorkQuestionOption>()
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      val _stmt = _connection.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = ?), 0)) LIMIT ?")
      _sqlStatement_0 = _stmt
      // Placeholders are bound in text order: destClientId fills the one inside the csn subquery,
      // and limit fills the LIMIT. Swapping the two indices would filter by the wrong client.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      // At most limit rows are mapped. Their order is not fixed because the statement has no ORDER
      // BY.
      while(_resultSet.next()) {
        val _result = ClazzWorkQuestionOption()
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        _result.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        _result.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
        val _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        _result.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        _result.clazzWorkQuestionOptionMasterChangeSeqNum =
            _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        _result.clazzWorkQuestionOptionLocalChangeSeqNum =
            _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        _result.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        _result.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend 
      /**
       * Writes options through the option adapter, then reports ClazzWorkQuestionOption as
       * changed. A throw from insertList skips the notification.
       */
      fun _replaceClazzWorkQuestionOption(entities: List<ClazzWorkQuestionOption>): Unit {
    _insertAdapterClazzWorkQuestionOption_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend 
      /**
       * Stores option tracking rows, then reports ClazzWorkQuestionOption_trk as changed. The csn
       * values written here are what _findLocalUnsentClazzWorkQuestionOption compares against for
       * each clientId.
       */
      fun _replaceClazzWorkQuestionOption_trk(trkEntities: List<ClazzWorkQuestionOption_trk>): Unit {
    _insertAdapterClazzWorkQuestionOption_trk_upsert.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption_trk"))
  }
}
