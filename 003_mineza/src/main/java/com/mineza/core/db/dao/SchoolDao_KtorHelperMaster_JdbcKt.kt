/*
 * Reads School rows over JDBC for lookups that take a sync client into account. Each method opens
 * a connection from the DoorDatabase, binds positional parameters to a fixed SQL string, copies
 * result-set columns by name into entity objects, and closes the result set, statement and
 * connection in a finally block. Every query wraps its inner select in an outer filter. For a
 * nonzero clientId, that filter keeps only rows whose master change sequence number is above the
 * highest csn in the client's tracker table for that entity, and that the client did not change
 * last. No state is shared between calls except the database held in _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Implements the abstract SchoolDao_KtorHelperMaster lookups against _db with plain JDBC. Every
 * method opens and closes its own connection, so an instance holds no connection between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS","USELESS_CAST")
class SchoolDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : SchoolDao_KtorHelperMaster() {

  /**
   * Returns the first active School with the given uid that passes the clientId change filter, or
   * null when none does. With clientId 0 the outer filter is true for every row, so only the uid
   * and schoolActive = 1 tests apply.
   */
  suspend override fun findByUidAsync(schoolUid: Long, clientId: Int): School? {
    var _result_ : com.mineza.lib.db.entities.School? = null
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    var _con_ : java.sql.Connection? = null
    try {
        _con_ = _db.openConnection()
        // The outer WHERE parses as "? = 0 OR (seq > max AND lastChangedBy != ?)" because AND
        // binds tighter than OR. Example with clientId 5: schoolMasterChangeSeqNum 12, MAX(csn) 10
        // among School_trk rows for client 5 and this uid where rx holds, and schoolLastChangedBy
        // 3 keeps the row. MAX(csn) 12 or schoolLastChangedBy 5 drops it. With no tracker rows
        // COALESCE yields 0, so any positive sequence number passes.
        _stmt_ = _con_!!.prepareStatement("SELECT * FROM (SELECT * FROM School WHERE schoolUid = ? AND CAST(schoolActive AS INTEGER) = 1) AS School WHERE (( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
        // Placeholders are numbered in the order they appear in the SQL text, and the same
        // clientId fills all three remaining ones. Any edit to the SQL means renumbering these
        // calls.
        _stmt_!!.setLong(1, schoolUid)
        _stmt_!!.setInt(2, clientId)
        _stmt_!!.setInt(3, clientId)
        _stmt_!!.setInt(4, clientId)

        _resultSet_ = _stmt_!!.executeQuery()
        // Only the first row is read and any further rows are ignored. For SQL NULL, getLong,
        // getInt and getDouble give 0 and getBoolean gives false, so numeric fields never come
        // back null.
        if(_resultSet_!!.next()) {
            val tmp_schoolUid = _resultSet_!!.getLong("schoolUid")
            val tmp_schoolName = _resultSet_!!.getString("schoolName")
            val tmp_schoolDesc = _resultSet_!!.getString("schoolDesc")
            val tmp_schoolAddress = _resultSet_!!.getString("schoolAddress")
            val tmp_schoolActive = _resultSet_!!.getBoolean("schoolActive")
            val tmp_schoolPhoneNumber = _resultSet_!!.getString("schoolPhoneNumber")
            val tmp_schoolGender = _resultSet_!!.getInt("schoolGender")
            val tmp_schoolHolidayCalendarUid = _resultSet_!!.getLong("schoolHolidayCalendarUid")
            val tmp_schoolFeatures = _resultSet_!!.getLong("schoolFeatures")
            val tmp_schoolLocationLong = _resultSet_!!.getDouble("schoolLocationLong")
            val tmp_schoolLocationLatt = _resultSet_!!.getDouble("schoolLocationLatt")
            val tmp_schoolEmailAddress = _resultSet_!!.getString("schoolEmailAddress")
            val tmp_schoolTeachersPersonGroupUid = _resultSet_!!.getLong("schoolTeachersPersonGroupUid")
            val tmp_schoolStudentsPersonGroupUid = _resultSet_!!.getLong("schoolStudentsPersonGroupUid")
            val tmp_schoolPendingStudentsPersonGroupUid = _resultSet_!!.getLong("schoolPendingStudentsPersonGroupUid")
            val tmp_schoolCode = _resultSet_!!.getString("schoolCode")
            val tmp_schoolMasterChangeSeqNum = _resultSet_!!.getLong("schoolMasterChangeSeqNum")
            val tmp_schoolLocalChangeSeqNum = _resultSet_!!.getLong("schoolLocalChangeSeqNum")
            val tmp_schoolLastChangedBy = _resultSet_!!.getInt("schoolLastChangedBy")
            val tmp_schoolTimeZone = _resultSet_!!.getString("schoolTimeZone")
            // A fresh School is built and each column is assigned explicitly. Any field not listed
            // here keeps whatever value School() gives it.
            val _retVal_ = com.mineza.lib.db.entities.School()
            _retVal_.schoolUid = tmp_schoolUid
            _retVal_.schoolName = tmp_schoolName
            _retVal_.schoolDesc = tmp_schoolDesc
            _retVal_.schoolAddress = tmp_schoolAddress
            _retVal_.schoolActive = tmp_schoolActive
            _retVal_.schoolPhoneNumber = tmp_schoolPhoneNumber
            _retVal_.schoolGender = tmp_schoolGender
            _retVal_.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
            _retVal_.schoolFeatures = tmp_schoolFeatures
            _retVal_.schoolLocationLong = tmp_schoolLocationLong
            _retVal_.schoolLocationLatt = tmp_schoolLocationLatt
            _retVal_.schoolEmailAddress = tmp_schoolEmailAddress
            _retVal_.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
            _retVal_.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
            _retVal_.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
            _retVal_.schoolCode = tmp_schoolCode
            _retVal_.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
            _retVal_.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
            _retVal_.schoolLastChangedBy = tmp_schoolLastChangedBy
            _retVal_.schoolTimeZone = tmp_schoolTimeZone
            _result_ = _retVal_

        }
    }catch(_e: java.sql.SQLException) {
        // A SQLException from opening, preparing, executing or reading is printed and rethrown
        // unchecked, so callers see a RuntimeException whose cause is the SQLException. Other
        // exceptions pass through unwrapped.
        _e.printStackTrace()
        throw RuntimeException(_e)
    }finally {
        // Closing runs whether the query succeeded or threw, in reverse order of opening. The ?.
        // calls skip whatever was never created; for example, only the connection is closed when
        // prepareStatement failed.
        _resultSet_?.close()
        _stmt_?.close()
        _con_?.close()
    }



    return _result_
  }

  /**
   * Returns the School with the given uid, active or not, together with its HolidayCalendar when
   * one joins. Returns null when no row passes the change filter.
   */
  suspend override fun findByUidWithHolidayCalendarAsync(uid: Long, clientId: Int): SchoolWithHolidayCalendar? {
    var _result_ : com.mineza.lib.db.entities.SchoolWithHolidayCalendar? = null
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    var _con_ : java.sql.Connection? = null
    try {
        _con_ = _db.openConnection()
        // The LEFT JOIN keeps the school when no calendar matches, leaving every calendar column
        // NULL. The outer filter is two clientId tests joined by OR, so the row passes if either
        // the calendar or the school changed past the client's last csn for it. With no joined
        // calendar, umCalendarMasterChangeSeqNum is NULL, that comparison is not true, and the
        // school test alone decides.
        _stmt_ = _con_!!.prepareStatement("SELECT * FROM (\nSELECT School.*, HolidayCalendar.* FROM School \n            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid\n            WHERE School.schoolUid = ?\n) AS SchoolWithHolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolWithHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolWithHolidayCalendar.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
        // Parameter 1 is the uid, 2 to 4 feed the calendar test, and 5 to 7 feed the school test,
        // all with the same clientId.
        _stmt_!!.setLong(1, uid)
        _stmt_!!.setInt(2, clientId)
        _stmt_!!.setInt(3, clientId)
        _stmt_!!.setInt(4, clientId)
        _stmt_!!.setInt(5, clientId)
        _stmt_!!.setInt(6, clientId)
        _stmt_!!.setInt(7, clientId)

        _resultSet_ = _stmt_!!.executeQuery()
        if(_resultSet_!!.next()) {
            val tmp_schoolUid = _resultSet_!!.getLong("schoolUid")
            val tmp_schoolName = _resultSet_!!.getString("schoolName")
            val tmp_schoolDesc = _resultSet_!!.getString("schoolDesc")
            val tmp_schoolAddress = _resultSet_!!.getString("schoolAddress")
            val tmp_schoolActive = _resultSet_!!.getBoolean("schoolActive")
            val tmp_schoolPhoneNumber = _resultSet_!!.getString("schoolPhoneNumber")
            val tmp_schoolGender = _resultSet_!!.getInt("schoolGender")
            val tmp_schoolHolidayCalendarUid = _resultSet_!!.getLong("schoolHolidayCalendarUid")
            val tmp_schoolFeatures = _resultSet_!!.getLong("schoolFeatures")
            val tmp_schoolLocationLong = _resultSet_!!.getDouble("schoolLocationLong")
            val tmp_schoolLocationLatt = _resultSet_!!.getDouble("schoolLocationLatt")
            val tmp_schoolEmailAddress = _resultSet_!!.getString("schoolEmailAddress")
            val tmp_schoolTeachersPersonGroupUid = _resultSet_!!.getLong("schoolTeachersPersonGroupUid")
            val tmp_schoolStudentsPersonGroupUid = _resultSet_!!.getLong("schoolStudentsPersonGroupUid")
            val tmp_schoolPendingStudentsPersonGroupUid = _resultSet_!!.getLong("schoolPendingStudentsPersonGroupUid")
            val tmp_schoolCode = _resultSet_!!.getString("schoolCode")
            val tmp_schoolMasterChangeSeqNum = _resultSet_!!.getLong("schoolMasterChangeSeqNum")
            val tmp_schoolLocalChangeSeqNum = _resultSet_!!.getLong("schoolLocalChangeSeqNum")
            val tmp_schoolLastChangedBy = _resultSet_!!.getInt("schoolLastChangedBy")
            val tmp_schoolTimeZone = _resultSet_!!.getString("schoolTimeZone")
            // The school columns are copied exactly as for a plain School. The calendar is handled
            // separately below.
            val _retVal_ = com.mineza.lib.db.entities.SchoolWithHolidayCalendar()
            _retVal_.schoolUid = tmp_schoolUid
            _retVal_.schoolName = tmp_schoolName
            _retVal_.schoolDesc = tmp_schoolDesc
            _retVal_.schoolAddress = tmp_schoolAddress
            _retVal_.schoolActive = tmp_schoolActive
            _retVal_.schoolPhoneNumber = tmp_schoolPhoneNumber
            _retVal_.schoolGender = tmp_schoolGender
            _retVal_.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
            _retVal_.schoolFeatures = tmp_schoolFeatures
            _retVal_.schoolLocationLong = tmp_schoolLocationLong
            _retVal_.schoolLocationLatt = tmp_schoolLocationLatt
            _retVal_.schoolEmailAddress = tmp_schoolEmailAddress
            _retVal_.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
            _retVal_.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
            _retVal_.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
            _retVal_.schoolCode = tmp_schoolCode
            _retVal_.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
            _retVal_.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
            _retVal_.schoolLastChangedBy = tmp_schoolLastChangedBy
            _retVal_.schoolTimeZone = tmp_schoolTimeZone
            // Counts how many of the seven HolidayCalendar columns are SQL NULL, to tell an
            // unmatched LEFT JOIN from a real calendar.
            var _nullFieldCount_computeSchoolWithHolidayCalendar:Int = 0;
            val holidayCalendar_umCalendarUid = _resultSet_!!.getLong("umCalendarUid")
            // wasNull refers to the last column read, so each check must directly follow its
            // getter. getLong alone returns 0 for NULL and could not tell a missing calendar from
            // a uid of 0.
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarName = _resultSet_!!.getString("umCalendarName")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarCategory = _resultSet_!!.getInt("umCalendarCategory")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarActive = _resultSet_!!.getBoolean("umCalendarActive")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarMasterChangeSeqNum = _resultSet_!!.getLong("umCalendarMasterChangeSeqNum")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarLocalChangeSeqNum = _resultSet_!!.getLong("umCalendarLocalChangeSeqNum")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            val holidayCalendar_umCalendarLastChangedBy = _resultSet_!!.getInt("umCalendarLastChangedBy")
            if(_resultSet_!!.wasNull()) {
                _nullFieldCount_computeSchoolWithHolidayCalendar++
            }
            // The calendar is left unset only when all seven columns are NULL, giving a count of
            // 7. A count of 6 or less, such as a calendar whose umCalendarName alone is NULL,
            // still builds a HolidayCalendar and copies every value, with NULL numbers as 0.
            if(_nullFieldCount_computeSchoolWithHolidayCalendar < 7) {
                // The calendar object is created only if holidayCalendar is still null, so an
                // existing object is filled in rather than replaced.
                if(_retVal_.holidayCalendar == null) {
                    _retVal_.holidayCalendar = com.mineza.lib.db.entities.HolidayCalendar()
                }
                _retVal_.holidayCalendar!!.umCalendarUid = holidayCalendar_umCalendarUid
                _retVal_.holidayCalendar!!.umCalendarName = holidayCalendar_umCalendarName
                _retVal_.holidayCalendar!!.umCalendarCategory = holidayCalendar_umCalendarCategory
                _retVal_.holidayCalendar!!.umCalendarActive = holidayCalendar_umCalendarActive
                _retVal_.holidayCalendar!!.umCalendarMasterChangeSeqNum = holidayCalendar_umCalendarMasterChangeSeqNum
                _retVal_.holidayCalendar!!.umCalendarLocalChangeSeqNum = holidayCalendar_umCalendarLocalChangeSeqNum
                _retVal_.holidayCalendar!!.umCalendarLastChangedBy = holidayCalendar_umCalendarLastChangedBy
            }
            // The school is returned whether or not a calendar was attached, so callers must check
            // holidayCalendar for null.
            _result_ = _retVal_

        }
    }catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }finally {
        _resultSet_?.close()
        _stmt_?.close()
        _con_?.close()
    }



    // Null means either that no School has that uid or that it failed the clientId filter. Callers
    // cannot tell which.
    return _result_
  }

  /**
   * Looks up a school by schoolCode with no schoolActive test, so inactive schools can be
   * returned. The same clientId filter as findByUidAsync applies, and only the first matching row
   * is mapped. The query has no ORDER BY, so if several schools share a code, which one comes
   * first is not fixed.
   */
  suspend override fun findBySchoolCode(code: String, clientId: Int): School? {
    var _result_ : com.mineza.lib.db.entities.School? = null
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    var _con_ : java.sql.Connection? = null
    try {
        _con_ = _db.openConnection()
        _stmt_ = _con_!!.prepareStatement("SELECT * FROM (SELECT * FROM School WHERE schoolCode = ?) AS School WHERE (( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?))")
        // The code is compared with =, not LIKE, so no wildcard matching takes place.
        _stmt_!!.setString(1, code)
        _stmt_!!.setInt(2, clientId)
        _stmt_!!.setInt(3, clientId)
        _stmt_!!.setInt(4, clientId)

        _resultSet_ = _stmt_!!.executeQuery()
        if(_resultSet_!!.next()) {
            val tmp_schoolUid = _resultSet_!!.getLong("schoolUid")
            val tmp_schoolName = _resultSet_!!.getString("schoolName")
            val tmp_schoolDesc = _resultSet_!!.getString("schoolDesc")
            val tmp_schoolAddress = _resultSet_!!.getString("schoolAddress")
            val tmp_schoolActive = _resultSet_!!.getBoolean("schoolActive")
            val tmp_schoolPhoneNumber = _resultSet_!!.getString("schoolPhoneNumber")
            val tmp_schoolGender = _resultSet_!!.getInt("schoolGender")
            val tmp_schoolHolidayCalendarUid = _resultSet_!!.getLong("schoolHolidayCalendarUid")
            val tmp_schoolFeatures = _resultSet_!!.getLong("schoolFeatures")
            val tmp_schoolLocationLong = _resultSet_!!.getDouble("schoolLocationLong")
            val tmp_schoolLocationLatt = _resultSet_!!.getDouble("schoolLocationLatt")
            val tmp_schoolEmailAddress = _resultSet_!!.getString("schoolEmailAddress")
            val tmp_schoolTeachersPersonGroupUid = _resultSet_!!.getLong("schoolTeachersPersonGroupUid")
            val tmp_schoolStudentsPersonGroupUid = _resultSet_!!.getLong("schoolStudentsPersonGroupUid")
            val tmp_schoolPendingStudentsPersonGroupUid = _resultSet_!!.getLong("schoolPendingStudentsPersonGroupUid")
            val tmp_schoolCode = _resultSet_!!.getString("schoolCode")
            val tmp_schoolMasterChangeSeqNum = _resultSet_!!.getLong("schoolMasterChangeSeqNum")
            val tmp_schoolLocalChangeSeqNum = _resultSet_!!.getLong("schoolLocalChangeSeqNum")
            val tmp_schoolLastChangedBy = _resultSet_!!.getInt("schoolLastChangedBy")
            val tmp_schoolTimeZone = _resultSet_!!.getString("schoolTimeZone")
            val _retVal_ = com.mineza.lib.db.entities.School()
            _retVal_.schoolUid = tmp_schoolUid
            _retVal_.schoolName = tmp_schoolName
            _retVal_.schoolDesc = tmp_schoolDesc
            _retVal_.schoolAddress = tmp_schoolAddress
            _retVal_.schoolActive = tmp_schoolActive
            _retVal_.schoolPhoneNumber = tmp_schoolPhoneNumber
            _retVal_.schoolGender = tmp_schoolGender
            _retVal_.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
            _retVal_.schoolFeatures = tmp_schoolFeatures
            _retVal_.schoolLocationLong = tmp_schoolLocationLong
            _retVal_.schoolLocationLatt = tmp_schoolLocationLatt
            _retVal_.schoolEmailAddress = tmp_schoolEmailAddress
            _retVal_.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
            _retVal_.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
            _retVal_.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
            _retVal_.schoolCode = tmp_schoolCode
            _retVal_.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
            _retVal_.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
            _retVal_.schoolLastChangedBy = tmp_schoolLastChangedBy
            _retVal_.schoolTimeZone = tmp_schoolTimeZone
            _result_ = _retVal_

        }
    }catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }finally {
        _resultSet_?.close()
        _stmt_?.close()
        _con_?.close()
    }



    return _result_
  }

  /**
   * Returns one page of active schools that the person may see, with member and class counts, or
   * an empty list when none match. Unlike the other three lookups it is not a suspend function and
   * runs entirely on the caller's thread.
   */
  override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
      personUid: Long, permission: Long, sortOrder: Int, offset: Int, limit: Int,
      clientId: Int): List<SchoolWithMemberCountAndLocation> {
    val _result_ = mutableListOf<SchoolWithMemberCountAndLocation>()
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    var _con_ : java.sql.Connection? = null
    try {
        _con_ = _db.openConnection()
        // A school joins a PersonGroupMember row in two ways. If the person's Person.admin casts
        // to 1, every school joins. Otherwise it joins when an EntityRole for that group has
        // erTableId 164, erEntityUid equal to the school, and a Role whose rolePermissions share a
        // bit with permission. Example: permission 4 with rolePermissions 6 gives 6 & 4 = 4 > 0,
        // so the role counts. rolePermissions 3 gives 0, Role stays NULL and the school does not
        // join. GROUP BY schoolUid merges a school reached through several groups into one row.
        _stmt_ = _con_!!.prepareStatement("SELECT * FROM (\n\n        SELECT School.*, \n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1003) as numStudents,\n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1004) as numTeachers, \n            '' as locationName,\n            (SELECT COUNT(*) FROM Clazz WHERE Clazz.clazzSchoolUid = School.schoolUid AND CAST(Clazz.isClazzActive AS INTEGER) = 1 ) as clazzCount\n        FROM \n            PersonGroupMember\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & ?) > 0\n            LEFT JOIN School ON \n                CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n                OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = School.schoolUid AND Role.roleUid IS NOT NULL)\n        WHERE\n            PersonGroupMember.groupMemberPersonUid = ?\n            AND CAST(schoolActive AS INTEGER) = 1\n            AND schoolName LIKE ?\n        GROUP BY School.schoolUid\n        ORDER BY CASE(?)\n            WHEN 1 THEN School.schoolName\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN School.schoolName\n            ELSE ''\n        END DESC\n) AS SchoolWithMemberCountAndLocation WHERE (( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolWithMemberCountAndLocation.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?)) LIMIT ? OFFSET ?")
        // Parameters follow the SQL text in this order: permission for the Role join, personUid
        // for the admin subquery and for the group member test, searchBit, sortOrder twice, and
        // clientId three times. Limit then comes before offset, the reverse of the method's
        // argument order.
        _stmt_!!.setLong(1, permission)
        _stmt_!!.setLong(2, personUid)
        // The WHERE needs at least one PersonGroupMember row for personUid, so a person with none
        // gets an empty list even as admin. Rows left unjoined have a NULL schoolActive and are
        // dropped by the schoolActive test.
        _stmt_!!.setLong(3, personUid)
        // searchBit is used unchanged as the LIKE pattern, so the caller must add any % wildcards.
        // "abc" alone matches only the name abc, not names containing it.
        _stmt_!!.setString(4, searchBit)
        // sortOrder 1 sorts by schoolName ascending and 2 sorts descending. For any other value
        // both CASE expressions yield '', and the query imposes no order.
        _stmt_!!.setInt(5, sortOrder)
        _stmt_!!.setInt(6, sortOrder)
        _stmt_!!.setInt(7, clientId)
        _stmt_!!.setInt(8, clientId)
        _stmt_!!.setInt(9, clientId)
        // LIMIT and OFFSET apply to the outer query, after the clientId filter, so a page counts
        // only rows that passed it. For example, limit 20 with offset 40 gives rows 41 to 60 of
        // the filtered set.
        _stmt_!!.setInt(10, limit)
        _stmt_!!.setInt(11, offset)

        _resultSet_ = _stmt_!!.executeQuery()
        // Every row is mapped. The extra columns come first: numStudents and numTeachers count
        // active SchoolMember rows with schoolMemberRole 1003 and 1004, clazzCount counts active
        // Clazz rows, and locationName is always the empty string from the query.
        while(_resultSet_!!.next()) {
            val tmp_numStudents = _resultSet_!!.getInt("numStudents")
            val tmp_numTeachers = _resultSet_!!.getInt("numTeachers")
            val tmp_locationName = _resultSet_!!.getString("locationName")
            val tmp_clazzCount = _resultSet_!!.getInt("clazzCount")
            val tmp_schoolUid = _resultSet_!!.getLong("schoolUid")
            val tmp_schoolName = _resultSet_!!.getString("schoolName")
            val tmp_schoolDesc = _resultSet_!!.getString("schoolDesc")
            val tmp_schoolAddress = _resultSet_!!.getString("schoolAddress")
            val tmp_schoolActive = _resultSet_!!.getBoolean("schoolActive")
            val tmp_schoolPhoneNumber = _resultSet_!!.getString("schoolPhoneNumber")
            val tmp_schoolGender = _resultSet_!!.getInt("schoolGender")
            val tmp_schoolHolidayCalendarUid = _resultSet_!!.getLong("schoolHolidayCalendarUid")
            val tmp_schoolFeatures = _resultSet_!!.getLong("schoolFeatures")
            val tmp_schoolLocationLong = _resultSet_!!.getDouble("schoolLocationLong")
            val tmp_schoolLocationLatt = _resultSet_!!.getDouble("schoolLocationLatt")
            val tmp_schoolEmailAddress = _resultSet_!!.getString("schoolEmailAddress")
            val tmp_schoolTeachersPersonGroupUid = _resultSet_!!.getLong("schoolTeachersPersonGroupUid")
            val tmp_schoolStudentsPersonGroupUid = _resultSet_!!.getLong("schoolStudentsPersonGroupUid")
            val tmp_schoolPendingStudentsPersonGroupUid = _resultSet_!!.getLong("schoolPendingStudentsPersonGroupUid")
            val tmp_schoolCode = _resultSet_!!.getString("schoolCode")
            val tmp_schoolMasterChangeSeqNum = _resultSet_!!.getLong("schoolMasterChangeSeqNum")
            val tmp_schoolLocalChangeSeqNum = _resultSet_!!.getLong("schoolLocalChangeSeqNum")
            val tmp_schoolLastChangedBy = _resultSet_!!.getInt("schoolLastChangedBy")
            val tmp_schoolTimeZone = _resultSet_!!.getString("schoolTimeZone")
            val _retVal_ = com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation()
            _retVal_.numStudents = tmp_numStudents
            _retVal_.numTeachers = tmp_numTeachers
            _retVal_.locationName = tmp_locationName
            _retVal_.clazzCount = tmp_clazzCount
            _retVal_.schoolUid = tmp_schoolUid
            _retVal_.schoolName = tmp_schoolName
            _retVal_.schoolDesc = tmp_schoolDesc
            _retVal_.schoolAddress = tmp_schoolAddress
            _retVal_.schoolActive = tmp_schoolActive
            _retVal_.schoolPhoneNumber = tmp_schoolPhoneNumber
            _retVal_.schoolGender = tmp_schoolGender
            _retVal_.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
            _retVal_.schoolFeatures = tmp_schoolFeatures
            _retVal_.schoolLocationLong = tmp_schoolLocationLong
            _retVal_.schoolLocationLatt = tmp_schoolLocationLatt
            _retVal_.schoolEmailAddress = tmp_schoolEmailAddress
            _retVal_.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
            _retVal_.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
            _retVal_.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
            _retVal_.schoolCode = tmp_schoolCode
            _retVal_.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
            _retVal_.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
            _retVal_.schoolLastChangedBy = tmp_schoolLastChangedBy
            _retVal_.schoolTimeZone = tmp_schoolTimeZone
            // Rows are appended in result-set order, so the list keeps whatever order the query
            // produced.
            _result_.add(_retVal_)
        }
    }catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    }finally {
        _resultSet_?.close()
        _stmt_?.close()
        _con_?.close()
    }



    // The list exists before the query runs, but a failure throws instead of reaching this line.
    // Callers therefore get either the full page or an exception, never a partial list.
    return _result_
  }
}
