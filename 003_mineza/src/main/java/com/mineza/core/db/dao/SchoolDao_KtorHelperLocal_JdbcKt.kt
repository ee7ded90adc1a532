/*
 * Reads School rows from the local database over plain JDBC for the Ktor helper DAO. Each method
 * takes a connection from `_db`, prepares one SQL string and binds its `?` placeholders by
 * position. It maps the columns of the first row, or of every row, onto `School` or a derived
 * entity, and closes the result set, statement and connection in `finally`. Every query wraps an
 * inner select in an outer filter. With `clientId` 0 every row passes; otherwise a row passes only
 * if its local change sequence number exceeds the highest `csn` in the matching `_trk` table for
 * that client, entity and `rx`, and that client was not its last changer. Any `SQLException` is
 * printed and rethrown as a `RuntimeException`.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides `_db`. Each call opens and closes its own connection, so calls do not
 * share statements or result sets and need no ordering between them.
 */
class SchoolDao_KtorHelperLocal_JdbcKt(
  val _db: DoorDatabase
) : SchoolDao_KtorHelperLocal() {
  /**
   * Returns the active school with this uid if it passes the change-tracking filter for
   * `clientId`, else null.
   */
  override suspend fun findByUidAsync(schoolUid: Long, clientId: Int): School? {
    var _result: School? = null
    // Kept nullable outside `try` so `finally` closes only what was actually opened, even when
    // `openConnection` or `prepareStatement` throws part way through.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so the outer filter reads `? = 0 OR (seq > maxCsn AND
      // lastChangedBy != ?)`. Example: with clientId 5, a tracker max csn of 10,
      // schoolLocalChangeSeqNum 12 and schoolLastChangedBy 3, the row is returned. If
      // schoolLastChangedBy were 5, or the seq were 10, the result would be null. COALESCE turns
      // "no tracker rows" into 0, so any seq above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM School WHERE schoolUid = ? AND CAST(schoolActive AS INTEGER) = 1) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM School_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "School.schoolUid \n" +
          "AND rx), 0) \n" +
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Indexes follow the placeholder order in the SQL: the uid first, then clientId for the `? =
      // 0` test, the tracker `clientId = ?` and the `LastChangedBy != ?` check.
      _stmt.setLong(1, schoolUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped; an empty result leaves `_result` null.
      if(_resultSet.next()) {
        val tmp_schoolUid = _resultSet.getLong("schoolUid")
        val tmp_schoolName = _resultSet.getString("schoolName")
        val tmp_schoolDesc = _resultSet.getString("schoolDesc")
        val tmp_schoolAddress = _resultSet.getString("schoolAddress")
        // A NULL `schoolActive` would read as false, and NULL numeric columns as 0, since no
        // `wasNull` check is made for School fields.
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        // Fields are assigned one by one after construction, so the `School` constructor must be
        // callable with no arguments.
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
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Callers see an unchecked exception wrapping the SQL error; `finally` still runs before it
      // propagates.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Loads a school by uid together with its holiday calendar through a LEFT JOIN. There is no
   * `schoolActive` check here, so inactive schools are returned too.
   */
  override suspend fun findByUidWithHolidayCalendarAsync(uid: Long, clientId: Int):
      SchoolWithHolidayCalendar? {
    var _result: SchoolWithHolidayCalendar? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The two tracking clauses are joined by OR, so the row comes back if either the calendar or
      // the school has changes unseen by this client. With no calendar,
      // `umCalendarLocalChangeSeqNum` is NULL, the comparison is not true, and only the school
      // clause decides. With clientId 0 the first clause alone passes every row.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "SELECT School.*, HolidayCalendar.* FROM School \n" +
          "            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid\n" +
          "            WHERE School.schoolUid = ?\n" +
          ") AS SchoolWithHolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM HolidayCalendar_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "SchoolWithHolidayCalendar.umCalendarUid \n" +
          "AND rx), 0) \n" +
          "AND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM School_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "SchoolWithHolidayCalendar.schoolUid \n" +
          "AND rx), 0) \n" +
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Seven placeholders: the uid, then clientId three times for the calendar clause and three
      // times for the school clause.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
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
        // Counts the calendar columns that came back as SQL NULL. `getLong`/`getInt`/`getBoolean`
        // return 0 or false for NULL, so `wasNull()` after each read is the only way to tell a
        // missing joined row from real zero values.
        var _holidayCalendar_nullFieldCount = 0
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
            // `wasNull()` refers to the most recent getter, so each check must follow its own read
            // directly.
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
            if(_resultSet.wasNull()){
                _holidayCalendar_nullFieldCount++
            }
        // Only attach the joined calendar when at least one of its columns is non-null
        if(_holidayCalendar_nullFieldCount < 7) {
            // A `HolidayCalendar` is created only if the entity does not already carry one; the
            // seven values are then copied in. Columns that were NULL in a partly filled row
            // arrive as 0, false or null.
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
        // As with the other single-row lookups, only the first row is used, and a missing school
        // yields null.
        _result = _entity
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
   * Looks a school up by its code under the same tracking filter. Unlike `findByUidAsync` it does
   * not require `schoolActive`, and if several schools share a code only the first row the
   * database returns is mapped.
   */
  override suspend fun findBySchoolCode(code: String, clientId: Int): School? {
    var _result: School? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM School WHERE schoolCode = ?) AS School WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM School_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "School.schoolUid \n" +
          "AND rx), 0) \n" +
          "AND schoolLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The code is bound as a string with `=` rather than LIKE, so it must match exactly as the
      // database compares strings.
      _stmt.setString(1, code)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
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
        _result = _entity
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
   * Lists active schools the person may see, with member and class counts, paged by
   * `limit`/`offset`. This method is not `suspend`, unlike the lookups above, so it blocks its
   * caller for the whole query.
   */
  override
      fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String, personUid: Long,
      permission: Long, sortOrder: Int, offset: Int, limit: Int, clientId: Int):
      List<SchoolWithMemberCountAndLocation> {
    var _result: MutableList<SchoolWithMemberCountAndLocation> =
        mutableListOf<SchoolWithMemberCountAndLocation>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The query starts from the person's `PersonGroupMember` rows, so a person in no group gets
      // an empty list even as admin. Role joins only when `rolePermissions & permission` is
      // non-zero. School joins either for every school when the person's `admin` is 1, or through
      // an `EntityRole` with `erTableId` 164 on that school. GROUP BY collapses duplicates from
      // several groups. `numStudents` and `numTeachers` count active `SchoolMember` rows with role
      // 1003 and 1004. `clazzCount` counts active `Clazz` rows. `locationName` is a SQL literal,
      // not a column.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT School.*, \n" +
          "            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n" +
          "            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n" +
          "            AND SchoolMember.schoolMemberRole = 1003) as numStudents,\n" +
          "            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n" +
          "            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n" +
          "            AND SchoolMember.schoolMemberRole = 1004) as numTeachers, \n" +
          "            '' as locationName,\n" +
          "            (SELECT COUNT(*) FROM Clazz WHERE Clazz.clazzSchoolUid = School.schoolUid AND CAST(Clazz.isClazzActive AS INTEGER) = 1 ) as clazzCount\n" +
          "        FROM \n" +
          "            PersonGroupMember\n" +
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & ?) > 0\n" +
          "            LEFT JOIN School ON \n" +
          "                CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n" +
          "                OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = School.schoolUid AND Role.roleUid IS NOT NULL)\n" +
          "        WHERE\n" +
          "            PersonGroupMember.groupMemberPersonUid = ?\n" +
          "            AND CAST(schoolActive AS INTEGER) = 1\n" +
          "            AND schoolName LIKE ?\n" +
          "        GROUP BY School.schoolUid\n" +
          "        ORDER BY CASE(?)\n" +
          "            WHEN 1 THEN School.schoolName\n" +
          "            ELSE ''\n" +
          "        END ASC,\n" +
          "        CASE(?)\n" +
          "            WHEN 2 THEN School.schoolName\n" +
          "            ELSE ''\n" +
          "        END DESC\n" +
          ") AS SchoolWithMemberCountAndLocation WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM School_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "SchoolWithMemberCountAndLocation.schoolUid \n" +
          "AND rx), 0) \n" +
          "AND schoolLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Binding order matches the placeholders: `permission` for the role mask, then `personUid`
      // twice (admin subquery, then the member WHERE), `searchBit`, then `sortOrder` twice for the
      // two CASE keys, then `clientId` three times, then `limit` and `offset`.
      _stmt.setLong(1, permission)
      _stmt.setLong(2, personUid)
      _stmt.setLong(3, personUid)
      // `searchBit` goes straight into LIKE, so any wildcards must be in the value passed in, for
      // example `%north%`; without them the name must match whole.
      _stmt.setString(4, searchBit)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every row becomes one entity in query order; with no rows the method returns the empty
      // list created above rather than null.
      while(_resultSet.next()) {
        // The computed columns from the inner select are read first, then the School columns
        // copied in by `School.*`.
        val tmp_numStudents = _resultSet.getInt("numStudents")
        val tmp_numTeachers = _resultSet.getInt("numTeachers")
        val tmp_locationName = _resultSet.getString("locationName")
        val tmp_clazzCount = _resultSet.getInt("clazzCount")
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        val _entity = SchoolWithMemberCountAndLocation()
        _entity.numStudents = tmp_numStudents
        _entity.numTeachers = tmp_numTeachers
        _entity.locationName = tmp_locationName
        _entity.clazzCount = tmp_clazzCount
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
    } catch(_e: SQLException) {
      // Same failure path as the lookups: the error is printed and rethrown unchecked, and partial
      // results collected so far are discarded.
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
