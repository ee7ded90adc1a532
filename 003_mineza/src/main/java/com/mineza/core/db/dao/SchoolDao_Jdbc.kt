/*
 * Implements School storage and lookup over plain JDBC. Each read method except the paged search
 * opens its own connection from the shared database object, prepares a fixed SQL string and binds
 * parameters by position. It then copies the columns by name into new entity objects, and closes
 * the result set, statement and connection in a finally block. Inserts go through the insertion
 * adapter field, which builds the INSERT text for the current database type and binds the twenty
 * School columns; updates bind the same columns by hand against an UPDATE keyed on schoolUid.
 * Every insert and update method that finishes without an exception then passes the School table
 * name to handleTableChanged. SQL failures are printed and rethrown wrapped in RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Holds only the database wrapper, which supplies a fresh connection to each call and whose type
 * code selects the insert SQL; no connection is kept in a field between calls.
 */
public class SchoolDao_JdbcKt(
    public val _db: DoorDatabase
) : SchoolDao() {
  /**
   * Shared by insert, insertAsync and insertList; the type code is passed to the adapter once,
   * when it is built, but makeSql reads it again on every call.
   */
  public val _insertAdapterSchool_: EntityInsertionAdapter<School> = object :
      EntityInsertionAdapter<School>(_db.getJdbcDbType()) {
    // Builds the INSERT text in three pieces: the fixed column list, a first placeholder that
    // depends on the type code, and the remaining placeholders plus an optional RETURNING clause.
    override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      // The order of this column list fixes the parameter order that bindPreparedStmtToEntity must
      // follow index by index.
      sb.append("INSERT INTO School (schoolUid, schoolName,\n        schoolDesc, schoolAddress, schoolActive, schoolPhoneNumber, schoolGender,\n        schoolHolidayCalendarUid, schoolFeatures, schoolLocationLong, schoolLocationLatt,\n        schoolEmailAddress, schoolTeachersPersonGroupUid, schoolStudentsPersonGroupUid,\n        schoolPendingStudentsPersonGroupUid, schoolCode, schoolMasterChangeSeqNum,\n        schoolLocalChangeSeqNum, schoolLastChangedBy, schoolTimeZone)\n    VALUES (")
      // For type 2 the uid slot becomes COALESCE(?, nextval('School_schoolUid_seq')), so a null
      // bound there takes the next sequence value while any other uid is kept; every other type
      // gets a bare placeholder.
      sb.append(when(_db.getJdbcDbType()) {
        2 -> "COALESCE(?,nextval('School_schoolUid_seq'))"
        else -> "?"
      })
      // Nineteen more placeholders follow the first, twenty in all, matching bind indices 1 to 20;
      // adding a column means changing the column list, this count and the binder together.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     ")
      // RETURNING is appended only when both conditions hold: e.g. type 2 with returnsId true ends
      // the text with RETURNING schoolUid, while type 2 with false, or any other type, ends after
      // the closing parenthesis.
      if(_db.getJdbcDbType() == 2 && returnsId) {
        sb.append(" RETURNING schoolUid ")
      }

      sb.append(' ')
      return sb.toString()
    }

    // Writes one School into a statement built from makeSql; indices 2 to 20 copy fields straight
    // across with no null handling of their own.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School) {
      // A uid of 0 is bound as null so the database assigns one
      if(entity.schoolUid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.schoolUid)
      }

      stmt.setString(2, entity.schoolName)
      stmt.setString(3, entity.schoolDesc)
      stmt.setString(4, entity.schoolAddress)
      stmt.setBoolean(5, entity.schoolActive)
      stmt.setString(6, entity.schoolPhoneNumber)
      stmt.setInt(7, entity.schoolGender)
      stmt.setLong(8, entity.schoolHolidayCalendarUid)
      stmt.setLong(9, entity.schoolFeatures)
      stmt.setDouble(10, entity.schoolLocationLong)
      stmt.setDouble(11, entity.schoolLocationLatt)
      stmt.setString(12, entity.schoolEmailAddress)
      stmt.setLong(13, entity.schoolTeachersPersonGroupUid)
      stmt.setLong(14, entity.schoolStudentsPersonGroupUid)
      stmt.setLong(15, entity.schoolPendingStudentsPersonGroupUid)
      stmt.setString(16, entity.schoolCode)
      stmt.setLong(17, entity.schoolMasterChangeSeqNum)
      stmt.setLong(18, entity.schoolLocalChangeSeqNum)
      stmt.setInt(19, entity.schoolLastChangedBy)
      stmt.setString(20, entity.schoolTimeZone)
    }
  }

  /**
   * Returns the School with this uid only when its schoolActive flag is set, so a missing row and
   * an inactive row both give null.
   */
  public override suspend fun findByUidAsync(schoolUid: Long): School? {
    var _retVal: School? = null
    var __cntxConnection: Connection? = null
    var __cntxStmt: PreparedStatement? = null
    var __cntxResultSet: ResultSet? = null
    try {
      __cntxConnection = _db.openConnection()
      // The flag is cast to an integer and compared with 1, so the filter works the same whichever
      // form the column stores its boolean in.
      val __cntxStmt0 = __cntxConnection.prepareStatement("SELECT * FROM School WHERE schoolUid = ? AND CAST(schoolActive AS INTEGER) = 1")
      __cntxStmt = __cntxStmt0
      __cntxStmt.setLong(1, schoolUid)
      val __cntxResultSet0 = __cntxStmt.executeQuery()
      __cntxResultSet = __cntxResultSet0
      // An if rather than a loop: at most one entity is built even if several rows match.
      if(__cntxResultSet.next()) {
        // Columns are looked up by name, so a name missing from the result set raises
        // SQLException, which the catch below wraps.
        val tmp_schoolUid = __cntxResultSet.getLong("schoolUid")
        val tmp_schoolName = __cntxResultSet.getString("schoolName")
        val tmp_schoolDesc = __cntxResultSet.getString("schoolDesc")
        val tmp_schoolAddress = __cntxResultSet.getString("schoolAddress")
        // These getters are not followed by wasNull checks, so SQL NULL arrives as 0, false or
        // null depending on the getter.
        val tmp_schoolActive = __cntxResultSet.getBoolean("schoolActive")
        val tmp_schoolPhoneNumber = __cntxResultSet.getString("schoolPhoneNumber")
        val tmp_schoolGender = __cntxResultSet.getInt("schoolGender")
        val tmp_schoolHolidayCalendarUid = __cntxResultSet.getLong("schoolHolidayCalendarUid")
        val tmp_schoolFeatures = __cntxResultSet.getLong("schoolFeatures")
        val tmp_schoolLocationLong = __cntxResultSet.getDouble("schoolLocationLong")
        val tmp_schoolLocationLatt = __cntxResultSet.getDouble("schoolLocationLatt")
        val tmp_schoolEmailAddress = __cntxResultSet.getString("schoolEmailAddress")
        val tmp_schoolTeachersPersonGroupUid = __cntxResultSet.getLong("schoolTeachersPersonGroupUid")
        val tmp_schoolStudentsPersonGroupUid = __cntxResultSet.getLong("schoolStudentsPersonGroupUid")
        val tmp_schoolPendingStudentsPersonGroupUid = __cntxResultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = __cntxResultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = __cntxResultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = __cntxResultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = __cntxResultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = __cntxResultSet.getString("schoolTimeZone")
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
        _retVal = _entity
      }
    }catch(_sqlEx: SQLException) {
      // The caller sees an unchecked RuntimeException whose cause is the SQLException; the finally
      // block still runs and closes what was opened.
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      // Closed in reverse order of opening; the ?. skips any resource that was never created
      // because an earlier step threw.
      __cntxResultSet?.close()
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    // Still null here if the query returned no row.
    return _retVal
  }

  /**
   * Unlike findByUidAsync, no schoolActive filter is applied, so inactive schools are returned
   * too, with their calendar attached when one matches.
   */
  public override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
    var _retVal: SchoolWithHolidayCalendar? = null
    var __cntxConnection: Connection? = null
    var __cntxStmt: PreparedStatement? = null
    var __cntxResultSet: ResultSet? = null
    try {
      __cntxConnection = _db.openConnection()
      // The LEFT JOIN keeps the school row when no calendar has umCalendarUid equal to
      // schoolHolidayCalendarUid; the calendar columns then come back NULL.
      val __cntxStmt0 = __cntxConnection.prepareStatement("SELECT School.*, HolidayCalendar.* FROM School \n            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid\n            WHERE School.schoolUid = ?")
      __cntxStmt = __cntxStmt0
      __cntxStmt.setLong(1, uid)
      val __cntxResultSet0 = __cntxStmt.executeQuery()
      __cntxResultSet = __cntxResultSet0
      if(__cntxResultSet.next()) {
        val tmp_schoolUid = __cntxResultSet.getLong("schoolUid")
        val tmp_schoolName = __cntxResultSet.getString("schoolName")
        val tmp_schoolDesc = __cntxResultSet.getString("schoolDesc")
        val tmp_schoolAddress = __cntxResultSet.getString("schoolAddress")
        val tmp_schoolActive = __cntxResultSet.getBoolean("schoolActive")
        val tmp_schoolPhoneNumber = __cntxResultSet.getString("schoolPhoneNumber")
        val tmp_schoolGender = __cntxResultSet.getInt("schoolGender")
        val tmp_schoolHolidayCalendarUid = __cntxResultSet.getLong("schoolHolidayCalendarUid")
        val tmp_schoolFeatures = __cntxResultSet.getLong("schoolFeatures")
        val tmp_schoolLocationLong = __cntxResultSet.getDouble("schoolLocationLong")
        val tmp_schoolLocationLatt = __cntxResultSet.getDouble("schoolLocationLatt")
        val tmp_schoolEmailAddress = __cntxResultSet.getString("schoolEmailAddress")
        val tmp_schoolTeachersPersonGroupUid = __cntxResultSet.getLong("schoolTeachersPersonGroupUid")
        val tmp_schoolStudentsPersonGroupUid = __cntxResultSet.getLong("schoolStudentsPersonGroupUid")
        val tmp_schoolPendingStudentsPersonGroupUid = __cntxResultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = __cntxResultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = __cntxResultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = __cntxResultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = __cntxResultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = __cntxResultSet.getString("schoolTimeZone")
        // The school columns are copied just as in findByUidAsync; this result type also carries
        // the nullable holidayCalendar filled in below.
        val _entity = SchoolWithHolidayCalendar()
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
        // The calendar is only attached when the join returned at least one non-null column
        var _holidayCalendar_nullFieldCount = 0
        // wasNull must be called right after each getter, because getLong and getInt return 0 for
        // NULL and cannot show the difference on their own.
        val tmp_umCalendarUid = __cntxResultSet.getLong("umCalendarUid")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarName = __cntxResultSet.getString("umCalendarName")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarCategory = __cntxResultSet.getInt("umCalendarCategory")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarActive = __cntxResultSet.getBoolean("umCalendarActive")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarMasterChangeSeqNum = __cntxResultSet.getLong("umCalendarMasterChangeSeqNum")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLocalChangeSeqNum = __cntxResultSet.getLong("umCalendarLocalChangeSeqNum")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLastChangedBy = __cntxResultSet.getInt("umCalendarLastChangedBy")
        if(__cntxResultSet.wasNull()) _holidayCalendar_nullFieldCount++
        if(_holidayCalendar_nullFieldCount < 7) {
          // A new HolidayCalendar is created only when the field is still null; the !! accesses
          // below rely on this assignment.
          if(_entity.holidayCalendar == null) {
            _entity.holidayCalendar = HolidayCalendar()
          }

          _entity.holidayCalendar!!.umCalendarUid = tmp_umCalendarUid
          _entity.holidayCalendar!!.umCalendarName = tmp_umCalendarName
          _entity.holidayCalendar!!.umCalendarCategory = tmp_umCalendarCategory
          _entity.holidayCalendar!!.umCalendarActive = tmp_umCalendarActive
          _entity.holidayCalendar!!.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _entity.holidayCalendar!!.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _entity.holidayCalendar!!.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        }

        _retVal = _entity
      }
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      __cntxResultSet?.close()
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    return _retVal
  }

  /**
   * Matches schoolCode exactly and, unlike findByUidAsync, does not filter on schoolActive; with
   * several matches only the first row returned is mapped, and no ORDER BY fixes which one that
   * is.
   */
  public override suspend fun findBySchoolCode(code: String): School? {
    var _retVal: School? = null
    var __cntxConnection: Connection? = null
    var __cntxStmt: PreparedStatement? = null
    var __cntxResultSet: ResultSet? = null
    try {
      __cntxConnection = _db.openConnection()
      val __cntxStmt0 = __cntxConnection.prepareStatement("SELECT * FROM School WHERE schoolCode = ?")
      __cntxStmt = __cntxStmt0
      __cntxStmt.setString(1, code)
      val __cntxResultSet0 = __cntxStmt.executeQuery()
      __cntxResultSet = __cntxResultSet0
      if(__cntxResultSet.next()) {
        val tmp_schoolUid = __cntxResultSet.getLong("schoolUid")
        val tmp_schoolName = __cntxResultSet.getString("schoolName")
        val tmp_schoolDesc = __cntxResultSet.getString("schoolDesc")
        val tmp_schoolAddress = __cntxResultSet.getString("schoolAddress")
        val tmp_schoolActive = __cntxResultSet.getBoolean("schoolActive")
        val tmp_schoolPhoneNumber = __cntxResultSet.getString("schoolPhoneNumber")
        val tmp_schoolGender = __cntxResultSet.getInt("schoolGender")
        val tmp_schoolHolidayCalendarUid = __cntxResultSet.getLong("schoolHolidayCalendarUid")
        val tmp_schoolFeatures = __cntxResultSet.getLong("schoolFeatures")
        val tmp_schoolLocationLong = __cntxResultSet.getDouble("schoolLocationLong")
        val tmp_schoolLocationLatt = __cntxResultSet.getDouble("schoolLocationLatt")
        val tmp_schoolEmailAddress = __cntxResultSet.getString("schoolEmailAddress")
        val tmp_schoolTeachersPersonGroupUid = __cntxResultSet.getLong("schoolTeachersPersonGroupUid")
        val tmp_schoolStudentsPersonGroupUid = __cntxResultSet.getLong("schoolStudentsPersonGroupUid")
        val tmp_schoolPendingStudentsPersonGroupUid = __cntxResultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = __cntxResultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = __cntxResultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = __cntxResultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = __cntxResultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = __cntxResultSet.getString("schoolTimeZone")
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
        _retVal = _entity
      }
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      __cntxResultSet?.close()
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    return _retVal
  }

  /**
   * Answers whether the person may act on the school, either through the admin flag or through a
   * group role on that school that carries any of the requested permission bits.
   */
  public override suspend fun personHasPermissionWithSchool(
    accountPersonUid: Long,
    schoolUid: Long,
    permission: Long,
  ): Boolean {
    var _retVal: Boolean = false
    var __cntxConnection: Connection? = null
    var __cntxStmt: PreparedStatement? = null
    var __cntxResultSet: ResultSet? = null
    try {
      __cntxConnection = _db.openConnection()
      // Parameters in order: school uid, person uid tested against the subquery, permission mask.
      // The role test needs only one shared bit: mask 6 against rolePermissions 2 gives 6 & 2 = 2
      // > 0, a pass, while rolePermissions 8 gives 0, a fail. An admin flag of 1 passes without
      // any role.
      val __cntxStmt0 = __cntxConnection.prepareStatement("SELECT EXISTS(SELECT 1 FROM School WHERE School.schoolUid = ? AND ? IN (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         ? ) > 0)))")
      __cntxStmt = __cntxStmt0
      __cntxStmt.setLong(1, schoolUid)
      __cntxStmt.setLong(2, accountPersonUid)
      __cntxStmt.setLong(3, permission)
      val __cntxResultSet0 = __cntxStmt.executeQuery()
      __cntxResultSet = __cntxResultSet0
      // EXISTS yields a single unaliased column, hence the read by index 1; the default false
      // stays only if no row comes back.
      if(__cntxResultSet.next()) {
        val _tmpResult_ = __cntxResultSet.getBoolean(1)
        _retVal = _tmpResult_
      }
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      __cntxResultSet?.close()
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    return _retVal
  }

  /**
   * Runs no query itself: it returns a DoorDataSourceJdbc factory that carries makeQuery, which
   * builds one page's SQL and parameters, and makeObjectList, which maps that page's rows.
   */
  public override fun findAllActiveSchoolWithMemberCountAndLocationName(
    searchBit: String,
    personUid: Long,
    permission: Long,
    sortOrder: Int,
  ): DataSource.Factory<Int, SchoolWithMemberCountAndLocation> {
    // The table list names every table the query reads, including Person through the admin
    // subquery and SchoolMember and Clazz through the count subqueries.
    val _retVal = object : DoorDataSourceJdbc.Factory<Int, SchoolWithMemberCountAndLocation>(_db,
        listOf("SchoolMember", "Clazz", "PersonGroupMember", "EntityRole", "Role", "School", "Person")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Rows start from the person's PersonGroupMember rows. Every school is joined if the
        // person's admin flag is 1; otherwise only schools with an EntityRole of erTableId 164
        // whose Role matches the mask. GROUP BY schoolUid folds the repeated school rows that
        // several groups or roles produce. numStudents counts active members with role 1003,
        // numTeachers those with 1004, clazzCount active Clazz rows, and locationName is always
        // the empty string.
        val _sql = "\n        SELECT School.*, \n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1003) as numStudents,\n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1004) as numTeachers, \n            '' as locationName,\n            (SELECT COUNT(*) FROM Clazz WHERE Clazz.clazzSchoolUid = School.schoolUid AND CAST(Clazz.isClazzActive AS INTEGER) = 1 ) as clazzCount\n        FROM \n            PersonGroupMember\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & ?) > 0\n            LEFT JOIN School ON \n                CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n                OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = School.schoolUid AND Role.roleUid IS NOT NULL)\n        WHERE\n            PersonGroupMember.groupMemberPersonUid = ?\n            AND CAST(schoolActive AS INTEGER) = 1\n            AND schoolName LIKE ?\n        GROUP BY School.schoolUid\n        ORDER BY CASE(?)\n            WHEN 1 THEN School.schoolName\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN School.schoolName\n            ELSE ''\n        END DESC LIMIT ? OFFSET ?"
        // The first list fills placeholders in text order: permission, personUid for the admin
        // check, personUid for the group filter, searchBit, then sortOrder twice; LIMIT and OFFSET
        // come last, from the second list. searchBit goes into LIKE unchanged, so any % wildcards
        // come from the caller. sortOrder 1 sorts by name ascending, 2 descending, and any other
        // value turns both keys into '' so no name order applies.
        return Triple(_sql, listOf(permission, personUid, personUid, searchBit, sortOrder, sortOrder), listOf(limit, offset))
      }

      // Maps every row of the page in result order; the last four columns are read by the aliases
      // set in makeQuery, so renaming an alias there breaks the lookup here.
      protected override fun makeObjectList(resultSet: ResultSet): List<SchoolWithMemberCountAndLocation> {
        val _liveResult = mutableListOf<SchoolWithMemberCountAndLocation>()
        while(resultSet.next()) {
          _liveResult += SchoolWithMemberCountAndLocation().apply {
            schoolUid = resultSet.getLong("schoolUid")
            schoolName = resultSet.getString("schoolName")
            schoolDesc = resultSet.getString("schoolDesc")
            schoolAddress = resultSet.getString("schoolAddress")
            schoolActive = resultSet.getBoolean("schoolActive")
            schoolPhoneNumber = resultSet.getString("schoolPhoneNumber")
            schoolGender = resultSet.getInt("schoolGender")
            schoolHolidayCalendarUid = resultSet.getLong("schoolHolidayCalendarUid")
            schoolFeatures = resultSet.getLong("schoolFeatures")
            schoolLocationLong = resultSet.getDouble("schoolLocationLong")
            schoolLocationLatt = resultSet.getDouble("schoolLocationLatt")
            schoolEmailAddress = resultSet.getString("schoolEmailAddress")
            schoolTeachersPersonGroupUid = resultSet.getLong("schoolTeachersPersonGroupUid")
            schoolStudentsPersonGroupUid = resultSet.getLong("schoolStudentsPersonGroupUid")
            schoolPendingStudentsPersonGroupUid = resultSet.getLong("schoolPendingStudentsPersonGroupUid")
            schoolCode = resultSet.getString("schoolCode")
            schoolMasterChangeSeqNum = resultSet.getLong("schoolMasterChangeSeqNum")
            schoolLocalChangeSeqNum = resultSet.getLong("schoolLocalChangeSeqNum")
            schoolLastChangedBy = resultSet.getInt("schoolLastChangedBy")
            schoolTimeZone = resultSet.getString("schoolTimeZone")
            numStudents = resultSet.getInt("numStudents")
            numTeachers = resultSet.getInt("numTeachers")
            locationName = resultSet.getString("locationName")
            clazzCount = resultSet.getInt("clazzCount")
          }
        }
        return _liveResult
      }
    }
    return _retVal
  }

  /**
   * Overwrites all nineteen non-key columns of the row whose schoolUid matches and returns the
   * affected row count, which is 0 when no such row exists.
   */
  public override suspend fun updateAsync(entity: School): Int {
    var _retVal: Int = 0
    var __cntxConnection: Connection? = null
    var __cntxStmt: Statement? = null
    try {
      __cntxConnection = _db.openConnection()
      // The uid is bound last, at index 20, because it sits in the WHERE clause after the nineteen
      // SET placeholders.
      val __cntxPStmt = __cntxConnection.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolTimeZone = ? WHERE schoolUid = ?")
      __cntxStmt = __cntxPStmt
      __cntxPStmt.setString(1, entity.schoolName)
      __cntxPStmt.setString(2, entity.schoolDesc)
      __cntxPStmt.setString(3, entity.schoolAddress)
      __cntxPStmt.setBoolean(4, entity.schoolActive)
      __cntxPStmt.setString(5, entity.schoolPhoneNumber)
      __cntxPStmt.setInt(6, entity.schoolGender)
      __cntxPStmt.setLong(7, entity.schoolHolidayCalendarUid)
      __cntxPStmt.setLong(8, entity.schoolFeatures)
      __cntxPStmt.setDouble(9, entity.schoolLocationLong)
      __cntxPStmt.setDouble(10, entity.schoolLocationLatt)
      __cntxPStmt.setString(11, entity.schoolEmailAddress)
      __cntxPStmt.setLong(12, entity.schoolTeachersPersonGroupUid)
      __cntxPStmt.setLong(13, entity.schoolStudentsPersonGroupUid)
      __cntxPStmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
      __cntxPStmt.setString(15, entity.schoolCode)
      __cntxPStmt.setLong(16, entity.schoolMasterChangeSeqNum)
      __cntxPStmt.setLong(17, entity.schoolLocalChangeSeqNum)
      __cntxPStmt.setInt(18, entity.schoolLastChangedBy)
      __cntxPStmt.setString(19, entity.schoolTimeZone)
      __cntxPStmt.setLong(20, entity.schoolUid)
      _retVal+=__cntxPStmt.executeUpdate()
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      // No result set is opened by an update, so only the statement and connection need closing.
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    // Reached only when no exception was thrown, so a failed update never reports the table as
    // changed.
    _db.handleTableChanged(listOf("School"))
    return _retVal
  }

  /**
   * Hands a fresh connection and the entity to the shared adapter and returns the id it produces;
   * the adapter's makeSql adds RETURNING schoolUid only for type 2 when an id is asked for.
   */
  public override fun insert(entity: School): Long {
    val _adapter = _insertAdapterSchool_
    val _connection = this._db.openConnection()
    val _retVal = _adapter.insertAndReturnId(entity, _connection)
    _db.handleTableChanged(listOf("School"))
    return _retVal
  }

  /**
   * Takes the same steps as insert, through the same adapter, and reports the same table change.
   */
  public override suspend fun insertAsync(entity: School): Long {
    val _adapter = _insertAdapterSchool_
    val _connection = this._db.openConnection()
    val _retVal = _adapter.insertAndReturnId(entity, _connection)
    _db.handleTableChanged(listOf("School"))
    return _retVal
  }

  /**
   * Sends the whole list over one connection to the adapter's insertList; no ids come back, so
   * uids the database assigns to entities with uid 0 are not reported to the caller.
   */
  public override fun insertList(entityList: List<School>) {
    val _adapter = _insertAdapterSchool_
    val _connection = this._db.openConnection()
    _adapter.insertList(entityList, _connection)
    _db.handleTableChanged(listOf("School"))
  }

  /**
   * Runs one UPDATE per entity on a single prepared statement inside one transaction, rebinding
   * all twenty parameters before each execution. An empty list commits nothing and still reports
   * the table as changed.
   */
  public override fun updateList(entityList: List<School>) {
    var __cntxConnection: Connection? = null
    var __cntxStmt: Statement? = null
    try {
      __cntxConnection = _db.openConnection()
      val __cntxPStmt = __cntxConnection.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolTimeZone = ? WHERE schoolUid = ?")
      __cntxStmt = __cntxPStmt
      // With autoCommit off, none of the updates is committed until the commit call after the
      // loop.
      __cntxConnection.autoCommit = false
      entityList.forEach { entity ->
        __cntxPStmt.setString(1, entity.schoolName)
        __cntxPStmt.setString(2, entity.schoolDesc)
        __cntxPStmt.setString(3, entity.schoolAddress)
        __cntxPStmt.setBoolean(4, entity.schoolActive)
        __cntxPStmt.setString(5, entity.schoolPhoneNumber)
        __cntxPStmt.setInt(6, entity.schoolGender)
        __cntxPStmt.setLong(7, entity.schoolHolidayCalendarUid)
        __cntxPStmt.setLong(8, entity.schoolFeatures)
        __cntxPStmt.setDouble(9, entity.schoolLocationLong)
        __cntxPStmt.setDouble(10, entity.schoolLocationLatt)
        __cntxPStmt.setString(11, entity.schoolEmailAddress)
        __cntxPStmt.setLong(12, entity.schoolTeachersPersonGroupUid)
        __cntxPStmt.setLong(13, entity.schoolStudentsPersonGroupUid)
        __cntxPStmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
        __cntxPStmt.setString(15, entity.schoolCode)
        __cntxPStmt.setLong(16, entity.schoolMasterChangeSeqNum)
        __cntxPStmt.setLong(17, entity.schoolLocalChangeSeqNum)
        __cntxPStmt.setInt(18, entity.schoolLastChangedBy)
        __cntxPStmt.setString(19, entity.schoolTimeZone)
        __cntxPStmt.setLong(20, entity.schoolUid)
        // Per-entity row counts are discarded, so an entity whose uid matches no row is passed
        // over without any error.
        __cntxPStmt.executeUpdate()
      }

      // Reached only after every entity's update ran; an SQLException earlier jumps to the catch
      // block, so this commit never runs.
      __cntxConnection.commit()
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    _db.handleTableChanged(listOf("School"))
  }

  /**
   * Runs the same UPDATE as updateAsync but discards the row count, so a uid with no matching row
   * goes unnoticed by the caller.
   */
  public override fun update(entity: School) {
    var __cntxConnection: Connection? = null
    var __cntxStmt: Statement? = null
    try {
      __cntxConnection = _db.openConnection()
      val __cntxPStmt = __cntxConnection.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolTimeZone = ? WHERE schoolUid = ?")
      __cntxStmt = __cntxPStmt
      __cntxPStmt.setString(1, entity.schoolName)
      __cntxPStmt.setString(2, entity.schoolDesc)
      __cntxPStmt.setString(3, entity.schoolAddress)
      __cntxPStmt.setBoolean(4, entity.schoolActive)
      __cntxPStmt.setString(5, entity.schoolPhoneNumber)
      __cntxPStmt.setInt(6, entity.schoolGender)
      __cntxPStmt.setLong(7, entity.schoolHolidayCalendarUid)
      __cntxPStmt.setLong(8, entity.schoolFeatures)
      __cntxPStmt.setDouble(9, entity.schoolLocationLong)
      __cntxPStmt.setDouble(10, entity.schoolLocationLatt)
      __cntxPStmt.setString(11, entity.schoolEmailAddress)
      __cntxPStmt.setLong(12, entity.schoolTeachersPersonGroupUid)
      __cntxPStmt.setLong(13, entity.schoolStudentsPersonGroupUid)
      __cntxPStmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
      __cntxPStmt.setString(15, entity.schoolCode)
      __cntxPStmt.setLong(16, entity.schoolMasterChangeSeqNum)
      __cntxPStmt.setLong(17, entity.schoolLocalChangeSeqNum)
      __cntxPStmt.setInt(18, entity.schoolLastChangedBy)
      __cntxPStmt.setString(19, entity.schoolTimeZone)
      __cntxPStmt.setLong(20, entity.schoolUid)
      __cntxPStmt.executeUpdate()
    }catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    }finally {
      __cntxStmt?.close()
      __cntxConnection?.close()
    }
    // Like the other writes, this report is skipped whenever the catch block rethrows.
    _db.handleTableChanged(listOf("School"))
  }
}
