/*
 * Implements the sync DAO over plain JDBC through the DoorDatabase given to the constructor, for
 * XLangMapEntry rows, their XLangMapEntry_trk tracker rows and School rows. Each read method opens
 * a connection, prepares a fixed SQL string, binds any parameters in placeholder order, builds one
 * new entity per result row by column name, and closes the result set, statement and connection in
 * its finally block. The two write methods pass a list to one of two EntityInsertionAdapter
 * fields, which hold the upsert SQL and the parameter binding, then report the changed table name
 * to _db. The only state kept between calls is _db and those two adapters.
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
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC implementation of the sync DAO queries for XLangMapEntry, XLangMapEntry_trk and School.
@Suppress("unused", "LocalVariableName", "PropertyName")
class UmAppDatabaseSyncDao_JdbcKt(
  private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {
  /**
   * Adapter used by _replaceXLangMapEntry; REPLACE INTO swaps out any existing row that clashes on
   * a key, so the same entity can be written again without a constraint error.
   */
  private val _insertAdapterXLangMapEntry_upsert: EntityInsertionAdapter<XLangMapEntry> =
      object : EntityInsertionAdapter<XLangMapEntry>() {
    public override val sql: String =
        "REPLACE INTO XLangMapEntry (statementLangMapUid, verbLangMapUid, objectLangMapUid, languageLangMapUid, languageVariantLangMapUid, valueLangMap, statementLangMapMasterCsn, statementLangMapLocalCsn, statementLangMapLcb) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"

    public override fun bind(
      stmt: PreparedStatement,
      entity: XLangMapEntry,
    ) {
      // Parameter indexes follow the column order in sql above, so a column added to or moved in
      // that list needs the same change here, or values land in the wrong columns.
      stmt.setLong(1, entity.statementLangMapUid)
      stmt.setLong(2, entity.verbLangMapUid)
      stmt.setLong(3, entity.objectLangMapUid)
      stmt.setLong(4, entity.languageLangMapUid)
      stmt.setLong(5, entity.languageVariantLangMapUid)
      stmt.setString(6, entity.valueLangMap)
      stmt.setInt(7, entity.statementLangMapMasterCsn)
      stmt.setInt(8, entity.statementLangMapLocalCsn)
      stmt.setInt(9, entity.statementLangMapLcb)
    }
  }

  /**
   * Adapter used by _replaceXLangMapEntry_trk; its SQL matches the PgOnConflict clause declared on
   * that method.
   */
  private val _insertAdapterXLangMapEntry_trk_upsert427522181:
      EntityInsertionAdapter<XLangMapEntry_trk> = object :
      EntityInsertionAdapter<XLangMapEntry_trk>() {
    // On a clash of (epk, clientId) only csn is overwritten, and rx and reqId keep their stored
    // values: a stored row (epk 10, clientId 2, csn 3, rx true) followed by an insert of (10, 2,
    // 7, false) leaves csn 7 and rx true.
    public override val sql: String =
        "INSERT INTO XLangMapEntry_trk (epk, clientId, csn, rx, reqId) VALUES (?, ?, ?, ?, ?)  ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn "

    public override fun bind(
      stmt: PreparedStatement,
      entity: XLangMapEntry_trk,
    ) {
      // The entity's pk is bound to the epk column.
      stmt.setLong(1, entity.pk)
      stmt.setInt(2, entity.clientId)
      stmt.setInt(3, entity.csn)
      stmt.setBoolean(4, entity.rx)
      stmt.setInt(5, entity.reqId)
    }
  }

  /**
   * Returns every XLangMapEntry row with no filter and no limit, so the list grows with the table.
   */
  @Query("SELECT * FROM XLangMapEntry")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentXLangMapEntry(): List<XLangMapEntry> {
    // The outer try sends any Throwable, including the RuntimeException thrown by the inner catch,
    // through rethrow, and throws whatever that returns.
    try {
      val _result: MutableList<XLangMapEntry> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        // The locals declared above hold each resource as soon as it is opened, so finally can
        // close exactly those that were opened if a later step fails.
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM XLangMapEntry
            """.trimMargin())
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Values are read by column name, so the order of columns in the SELECT does not matter;
        // for a SQL NULL, getLong and getInt give 0 and getString gives null, as JDBC defines.
        while(_resultSet.next()) {
          val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
          val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          val tmp_valueLangMap = _resultSet.getString("valueLangMap")
          val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          val _entity = XLangMapEntry()
          _entity.statementLangMapUid = tmp_statementLangMapUid
          _entity.verbLangMapUid = tmp_verbLangMapUid
          _entity.objectLangMapUid = tmp_objectLangMapUid
          _entity.languageLangMapUid = tmp_languageLangMapUid
          _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
          _entity.valueLangMap = tmp_valueLangMap
          _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
          _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
          _entity.statementLangMapLcb = tmp_statementLangMapLcb
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        // The SQLException is printed and then wrapped, so callers see a RuntimeException rather
        // than the checked type.
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        // Resources close in the reverse of the order they were opened, and the null-safe calls
        // skip any that were never reached.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  /**
   * Selects rows last changed by this node whose local change number is above the one last
   * recorded for destClientId. With statementLangMapLocalCsn 5 and a tracker csn of 3, the row is
   * returned; with a tracker csn of 5 it is not. With no tracker row COALESCE gives 0, so only
   * rows whose local csn is above 0 pass.
   */
  @Query("""SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int):
      List<XLangMapEntry> {
    try {
      val _result: MutableList<XLangMapEntry> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = ?), 0)) LIMIT ?
            """.trimMargin())
        _stmtToClose = _stmt
        // Binding order follows the placeholders: destClientId for the tracker subquery first,
        // then limit.
        _stmt.setInt(1, destClientId)
        // LIMIT caps how many rows one call returns, so a caller needing every pending row has to
        // call again after recording what was sent.
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
          val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          val tmp_valueLangMap = _resultSet.getString("valueLangMap")
          val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          val _entity = XLangMapEntry()
          _entity.statementLangMapUid = tmp_statementLangMapUid
          _entity.verbLangMapUid = tmp_verbLangMapUid
          _entity.objectLangMapUid = tmp_objectLangMapUid
          _entity.languageLangMapUid = tmp_languageLangMapUid
          _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
          _entity.valueLangMap = tmp_valueLangMap
          _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
          _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
          _entity.statementLangMapLcb = tmp_statementLangMapLcb
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  /**
   * Uses the REPLACE INTO adapter on the connection from _db, then names XLangMapEntry to
   * handleTableChanged once for the whole list; an empty list still triggers that call.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceXLangMapEntry(entities: List<XLangMapEntry>): Unit {
    _insertAdapterXLangMapEntry_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("""ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn""")
  public override suspend fun _replaceXLangMapEntry_trk(trkEntities: List<XLangMapEntry_trk>): Unit
      {
    // Each tracker entity goes through the ON CONFLICT upsert, so sending the same (pk, clientId)
    // twice keeps one row that holds the later csn.
    _insertAdapterXLangMapEntry_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    // Only XLangMapEntry_trk is named here, not XLangMapEntry, because only the tracker table was
    // written.
    _db.handleTableChanged(listOf("XLangMapEntry_trk"))
  }

  /**
   * Yields one summary per distinct DeviceSession.dsDeviceId, each with the constant 74 as
   * tableId, so every device that has a session is listed no matter which rows changed.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 74 AS tableId 
        FROM DeviceSession""")
  /**
   * Unlike the other reads this method is not suspend and takes no parameters; it uses the same
   * open, read and close pattern.
   */
  public override fun _findXLangMapEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result: MutableList<UpdateNotificationSummary> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 74 AS tableId 
            |        FROM DeviceSession
            """.trimMargin())
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // deviceId and tableId are read by their SQL aliases, so renaming an alias in the query
        // breaks this mapping.
        while(_resultSet.next()) {
          val tmp_deviceId = _resultSet.getInt("deviceId")
          val tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = tmp_deviceId
          _entity.tableId = tmp_tableId
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  /**
   * A person qualifies when Person.admin is 1, or when a role given to one of their groups is on
   * ertableId 164 for this school's schoolUid with a permission value that shares a bit with the
   * constant after the bitwise AND. The LEFT JOINs keep admins who belong to no group. Rows come
   * back per School, qualifying Person and matching DeviceSession, so a school can appear more
   * than once when several such people have sessions on the device.
   */
  @Query("""
        SELECT School.* FROM
        School
        JOIN Person ON Person.personUid IN 
            (
            SELECT DISTINCT Person.PersonUid FROM Person
            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (EntityRole.ertableId = 164 AND 
            EntityRole.erEntityUid = School.schoolUid AND
            (Role.rolePermissions &  
         536870912 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  /**
   * The subquery refers to School.schoolUid, so the role test is evaluated for each school row and
   * not once for the whole query.
   */
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> {
    try {
      val _result: MutableList<School> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT School.* FROM
            |        School
            |        JOIN Person ON Person.personUid IN 
            |            (
            |            SELECT DISTINCT Person.PersonUid FROM Person
            |            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid
            |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            |            WHERE 
            |            CAST(Person.admin AS INTEGER) = 1
            |            OR 
            |            (EntityRole.ertableId = 164 AND 
            |            EntityRole.erEntityUid = School.schoolUid AND
            |            (Role.rolePermissions &  
            |         536870912 ) > 0))
            |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
            |        WHERE DeviceSession.dsDeviceId = ?
            """.trimMargin())
        _stmtToClose = _stmt
        // clientId is matched against DeviceSession.dsDeviceId, which ties the results to people
        // with a session on that device.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Columns are copied one to one into School; a NULL in the double columns comes back as
        // 0.0 and in schoolActive as false, as JDBC defines for getDouble and getBoolean.
        while(_resultSet.next()) {
          val tmp_schoolUid = _resultSet.getLong("schoolUid")
          val tmp_schoolName = _resultSet.getString("schoolName")
          val tmp_schoolDesc = _resultSet.getString("schoolDesc")
          val tmp_schoolAddress = _resultSet.getString("schoolAddress")
          val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
          val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
          val tmp_schoolGender = _resultSet.getInt("schoolGender")
          val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
          val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
          val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
          val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
          val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
          val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
          val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
          val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
          val tmp_schoolCode = _resultSet.getString("schoolCode")
          val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
          val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
          val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
          val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
          // A fresh School is built per row and filled field by field, so a column added to School
          // and left out here stays at the default it gets from School().
          val _entity = School()
          _entity.schoolUid = tmp_schoolUid
          _entity.schoolName = tmp_schoolName
          _entity.schoolDesc = tmp_schoolDesc
          _entity.schoolAddress = tmp_schoolAddress
          _entity.schoolActive = tmp_schoolActive
          _entity.schoolPhoneNumber = tmp_schoolPhoneNumber
          _entity.schoolGender = tmp_schoolGender
          _entity.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          _entity.schoolFeatures = tmp_schoolFeatures
          _entity.schoolLocationLong = tmp_schoolLocationLong
          _entity.schoolLocationLatt = tmp_schoolLocationLatt
          _entity.schoolEmailAddress = tmp_schoolEmailAddress
          _entity.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          _entity.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          _entity.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          _entity.schoolCode = tmp_schoolCode
          _entity.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          _entity.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          _entity.schoolLastChangedBy = tmp_schoolLastChangedBy
          _entity.schoolTimeZone = tmp_schoolTimeZone
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

}
