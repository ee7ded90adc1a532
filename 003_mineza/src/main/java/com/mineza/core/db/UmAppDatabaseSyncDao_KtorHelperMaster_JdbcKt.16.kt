package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync helper queries. Each method opens its own connection, reads
 * every row into a list and closes the connection before returning, so no database resource
 * outlives a call.
 */
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
  /**
   * Returns up to `limit` entries changed on this node that `destClientId` has not yet
   * acknowledged. The outer filter then drops rows that `clientId` already holds or last changed
   * itself.
   */
  public override suspend fun _findLocalUnsentXLangMapEntry(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<XLangMapEntry> = try {
    val _result = mutableListOf<XLangMapEntry>()
    // These start as null so that a failure partway through closes only what was already opened.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Bind order: 1 = destClientId, 2 = limit, 3 to 5 = clientId.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM " + 
          "(SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND " + 
          "(XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND " + 
          "clientId = ?), 0)) LIMIT ?) AS XLangMapEntry WHERE " + 
          "(( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \n" + 
          "MAX(csn) FROM XLangMapEntry_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "XLangMapEntry.statementLangMapUid \n" + 
          "AND rx), 0) \n" + 
          "AND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      // The inner query keeps only rows last changed by this node's own nodeClientId. If SyncNode
      // has no row, that comparison is NULL and nothing is returned. A row with no tracker entry
      // for destClientId counts as csn 0, so any positive local csn makes it unsent.
      _stmt.setInt(1, destClientId)
      // LIMIT is applied before the outer clientId filter. The list can therefore hold fewer than
      // `limit` rows even when more qualifying rows exist.
      _stmt.setInt(2, limit)
      // With clientId 0 the `? = 0` short-circuits, and every row from the inner query is
      // returned. Otherwise a row passes only if its master csn is above the highest received (rx)
      // tracker csn for clientId, with a missing csn counted as 0. Its last changer must also
      // differ from clientId.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so the column order of `SELECT *` does not matter. JDBC getInt,
      // getLong and getDouble give 0 for SQL NULL, getBoolean gives false, and getString gives
      // null.
      while(_resultSet.next()) {
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmp_valueLangMap = _resultSet.getString("valueLangMap")
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _entity = XLangMapEntry()
        _entity.statementLangMapUid = _tmp_statementLangMapUid
        _entity.verbLangMapUid = _tmp_verbLangMapUid
        _entity.objectLangMapUid = _tmp_objectLangMapUid
        _entity.languageLangMapUid = _tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = _tmp_languageVariantLangMapUid
        _entity.valueLangMap = _tmp_valueLangMap
        _entity.statementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmp_statementLangMapLcb
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // A SQLException is wrapped in a RuntimeException after the stack trace is printed. The
      // finally block still runs first, so the resources are closed before the exception
      // propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening: result set, statement, connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Returns the schools visible to a person who has a DeviceSession on device `clientId` and has
   * not yet been received by that client. No LIMIT is applied, so every match is returned in one
   * call.
   */
  public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> = try {
    val _result = mutableListOf<School>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A person qualifies for a school if the admin flag, cast to an integer, equals 1. A person
      // also qualifies through a role on EntityRole table id 164 for that school whose permissions
      // include bit 536870912 (1 shl 29). The LEFT JOINs let an admin with no group or role still
      // match. For anyone else, a NULL rolePermissions makes the bit test fail.
      val _stmt = _con.prepareStatement("SELECT * FROM " + 
          "(SELECT School.* FROM\n" + 
          "        School\n" + 
          "        JOIN Person ON Person.personUid IN \n" + 
          "            (\n" + 
          "            SELECT DISTINCT Person.PersonUid FROM Person\n" + 
          "            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n" + 
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" + 
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" + 
          "            WHERE \n" + 
          "            CAST(Person.admin AS INTEGER) = 1\n" + 
          "            OR \n" + 
          "            (EntityRole.ertableId = 164 AND \n" + 
          "            EntityRole.erEntityUid = School.schoolUid AND\n" + 
          "            (Role.rolePermissions &  \n" + 
          "         536870912 ) > 0))\n" + 
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" + 
          "        WHERE DeviceSession.dsDeviceId = ?) AS School WHERE " + 
          "(( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM School_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "School.schoolUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four parameters are clientId. It serves both as the device id matched against
      // dsDeviceId and as the client id in the tracker filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // No DISTINCT is applied over the outer joins. A school therefore appears once for each
      // qualifying person and session pair on the device, and the list can contain duplicates.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolUid = _resultSet.getLong("schoolUid")
        val _tmp_schoolName = _resultSet.getString("schoolName")
        val _tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val _tmp_schoolAddress = _resultSet.getString("schoolAddress")
        val _tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        val _tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        val _tmp_schoolGender = _resultSet.getInt("schoolGender")
        val _tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        val _tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        val _tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        val _tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        val _tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        val _tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        val _tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        val _tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val _tmp_schoolCode = _resultSet.getString("schoolCode")
        val _tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val _tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val _tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val _tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        val _entity = School()
        _entity.schoolUid = _tmp_schoolUid
        _entity.schoolName = _tmp_schoolName
        _entity.schoolDesc = _tmp_schoolDesc
        _entity.schoolAddress = _tmp_schoolAddress
        _entity.schoolActive = _tmp_schoolActive
        _entity.schoolPhoneNumber = _tmp_schoolPhoneNumber
        _entity.schoolGender = _tmp_schoolGender
        _entity.schoolHolidayCalendarUid = _tmp_schoolHolidayCalendarUid
        _entity.schoolFeatures = _tmp_schoolFeatures
        _entity.schoolLocationLong = _tmp_schoolLocationLong
        _entity.schoolLocationLatt = _tmp_schoolLocationLatt
        _entity.schoolEmailAddress = _tmp_schoolEmailAddress
        _entity.schoolTeachersPersonGroupUid = _tmp_schoolTeachersPersonGroupUid
        _entity.schoolStudentsPersonGroupUid = _tmp_schoolStudentsPersonGroupUid
        _entity.schoolPendingStudentsPersonGroupUid = _tmp_schoolPendingStudentsPersonGroupUid
        _entity.schoolCode = _tmp_schoolCode
        _entity.schoolMasterChangeSeqNum = _tmp_schoolMasterChangeSeqNum
        _entity.schoolLocalChangeSeqNum = _tmp_schoolLocalChangeSeqNum
        _entity.schoolLastChangedBy = _tmp_schoolLastChangedBy
        _entity.schoolTimeZone = _tmp_schoolTimeZone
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Same shape as _findLocalUnsentXLangMapEntry, applied to School with the
   * schoolLocalChangeSeqNum and schoolLastChangedBy columns.
   */
  public override suspend fun _findLocalUnsentSchool(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<School> = try {
    val _result = mutableListOf<School>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM " + 
          "(SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND " + 
          "(School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND " + 
          "clientId = ?), 0)) LIMIT ?) AS School WHERE " + 
          "(( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM School_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "School.schoolUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Bind order: 1 = destClientId for the inner tracker lookup, 2 = limit, 3 to 5 = clientId
      // for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolUid = _resultSet.getLong("schoolUid")
        val _tmp_schoolName = _resultSet.getString("schoolName")
        val _tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val _tmp_schoolAddress = _resultSet.getString("schoolAddress")
        val _tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        val _tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        val _tmp_schoolGender = _resultSet.getInt("schoolGender")
        val _tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        val _tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        val _tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        val _tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        val _tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        val _tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        val _tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        val _tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val _tmp_schoolCode = _resultSet.getString("schoolCode")
        val _tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val _tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val _tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val _tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        val _entity = School()
        _entity.schoolUid = _tmp_schoolUid
        _entity.schoolName = _tmp_schoolName
        _entity.schoolDesc = _tmp_schoolDesc
        _entity.schoolAddress = _tmp_schoolAddress
        _entity.schoolActive = _tmp_schoolActive
        _entity.schoolPhoneNumber = _tmp_schoolPhoneNumber
        _entity.schoolGender = _tmp_schoolGender
        _entity.schoolHolidayCalendarUid = _tmp_schoolHolidayCalendarUid
        _entity.schoolFeatures = _tmp_schoolFeatures
        _entity.schoolLocationLong = _tmp_schoolLocationLong
        _entity.schoolLocationLatt = _tmp_schoolLocationLatt
        _entity.schoolEmailAddress = _tmp_schoolEmailAddress
        _entity.schoolTeachersPersonGroupUid = _tmp_schoolTeachersPersonGroupUid
        _entity.schoolStudentsPersonGroupUid = _tmp_schoolStudentsPersonGroupUid
        _entity.schoolPendingStudentsPersonGroupUid = _tmp_schoolPendingStudentsPersonGroupUid
        _entity.schoolCode = _tmp_schoolCode
        _entity.schoolMasterChangeSeqNum = _tmp_schoolMasterChangeSeqNum
        _entity.schoolLocalChangeSeqNum = _tmp_schoolLocalChangeSeqNum
        _entity.schoolLastChangedBy = _tmp_schoolLastChangedBy
        _entity.schoolTimeZone = _tmp_schoolTimeZone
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }

  /**
   * Returns SchoolMember rows visible to a person with a DeviceSession on device `clientId`,
   * filtered by the received tracker rows for that client as in the other queries.
   */
  public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> = try {
    val _result = mutableListOf<SchoolMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The constant `0 = 0` is always true, so any person qualifies for their own membership
      // rows. Other people need the admin flag, or a role with permission bit 64 in one of these
      // places: on the member on table id 9, on a clazz the member belongs to on table id 6, or on
      // a school on table id 164. That school can be one the member belongs to, or one whose clazz
      // the member attends.
      val _stmt = _con.prepareStatement("SELECT * FROM " + 
          "(SELECT SchoolMember.* FROM\n" + 
          "            SchoolMember\n" + 
          "            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n" + 
          "            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" + 
          "                ( \n" + 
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
          "            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n" + 
          "            WHERE DeviceSession.dsDeviceId = ?) AS SchoolMember WHERE " + 
          "(( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \n" + 
          "MAX(csn) FROM SchoolMember_trk  \n" + 
          "WHERE  clientId = ? \n" + 
          "AND epk = \n" + 
          "SchoolMember.schoolMemberUid \n" + 
          "AND rx), 0) \n" + 
          "AND schoolMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four parameters are clientId, used as device id, as the zero check and as the tracker
      // client id. The same duplicate rows as in _findMasterUnsentSchool can occur when several
      // qualifying people or sessions match.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmp_schoolMemberMasterChangeSeqNum =
            _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        val _entity = SchoolMember()
        _entity.schoolMemberUid = _tmp_schoolMemberUid
        _entity.schoolMemberPersonUid = _tmp_schoolMemberPersonUid
        _entity.schoolMemberSchoolUid = _tmp_schoolMemberSchoolUid
        _entity.schoolMemberJoinDate = _tmp_schoolMemberJoinDate
        _entity.schoolMemberLeftDate = _tmp_schoolMemberLeftDate
        _entity.schoolMemberRole = _tmp_schoolMemberRole
        _entity.schoolMemberActive = _tmp_schoolMemberActive
        _entity.schoolMemberLocalChangeSeqNum = _tmp_schoolMemberLocalChangeSeqNum
        _entity.schoolMemberMasterChangeSeqNum = _tmp_schoolMemberMasterChangeSeqNum
        _entity.schoolMemberLastChangedBy = _tmp_schoolMemberLastChangedBy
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
    _result
  } catch (thrown: Throwable) {
    throw rethrow<RuntimeException>(thrown)
  }
}
