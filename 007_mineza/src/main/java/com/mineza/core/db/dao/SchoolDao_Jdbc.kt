/*
 * Maps the School table to and from entity objects over plain JDBC to fulfil the SchoolDao
 * contract. Each read opens a connection from _db, binds parameters to a prepared statement,
 * copies the first result row column by column into a new entity, and closes the result set,
 * statement and connection in a finally block. Inserts go through one shared insertion adapter,
 * which builds the INSERT text and binds entity fields. Updates use hand-written UPDATE statements
 * keyed on schoolUid. Each successful write then calls handleTableChanged with the School table
 * name, so listeners hear only of completed changes, and SQL errors are printed and rethrown
 * wrapped in RuntimeException.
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

/**
 * All database access goes through _db. It supplies connections, the database type that shapes the
 * insert SQL, and the change notification called after writes. Apart from the insert adapter built
 * from _db, the class keeps no state of its own.
 */
class SchoolDao_JdbcKt(
        val _db: DoorDatabase
) : SchoolDao() {

    /**
     * Returns the school with the given uid only when its schoolActive column casts to 1, so an
     * inactive school and a missing uid both yield null. The CAST makes the test compare integers
     * however the column stores the flag.
     */
    public override suspend fun findByUidAsync(schoolUid: Long): School? {
        var _result: School? = null
        // Each nullable holder is set right after its resource is created, so the finally block
        // closes only what was actually opened. If openConnection throws, all three holders stay
        // null and nothing is closed.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM School WHERE schoolUid = ? AND CAST(schoolActive AS INTEGER) = 1")
            _stmtToClose = _stmt
            _stmt.setLong(1, schoolUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only the first row is read, and any further rows are ignored. With no row, _result
            // stays null.
            if(_resultSet.next()) {
                // Columns are read by name, so the column order of SELECT * does not matter. The
                // primitive getters return 0, 0.0 or false for SQL NULL, so a null numeric or
                // boolean column becomes that default on the entity, while string columns keep
                // null.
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
                val tmp_schoolLct = _resultSet.getLong("schoolLct")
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
                _entity.schoolLct = tmp_schoolLct
                _entity.schoolTimeZone = tmp_schoolTimeZone
                _result = _entity
            }
        } catch(_e: SQLException) {
            // Only SQLException is wrapped, and the finally block still closes resources before
            // the RuntimeException leaves the method. Other exceptions pass through unwrapped.
            _e.printStackTrace()
            throw RuntimeException(_e)

        } finally {
                // Resources are closed in the reverse order of opening: the result set, then the
                // statement, then the connection.
                if(_resultSetToClose != null) _resultSetToClose.close()
                if(_stmtToClose != null) _stmtToClose.close()
                if(_conToClose != null) _conToClose.close()
        }
        return _result
    }

    /**
     * This query has no schoolActive filter, unlike findByUidAsync, so inactive schools are
     * returned too. The LEFT JOIN keeps the school row when no calendar matches
     * schoolHolidayCalendarUid; in that case every HolidayCalendar column comes back as SQL NULL.
     */
    public override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
        var _result: SchoolWithHolidayCalendar? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Both tables are selected with *, but the calendar columns carry their own umCalendar
            // names, so reading by name below does not confuse them with School columns.
            val _stmt = _con.prepareStatement("SELECT School.*, HolidayCalendar.* FROM School \n            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid\n            WHERE School.schoolUid = ?")
            _stmtToClose = _stmt
            _stmt.setLong(1, uid)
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
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val tmp_schoolLct = _resultSet.getLong("schoolLct")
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
                _entity.schoolLct = tmp_schoolLct
                _entity.schoolTimeZone = tmp_schoolTimeZone
                // Counts how many of the eight calendar columns were SQL NULL. wasNull must be
                // checked right after each getter, because getLong, getInt and getBoolean return 0
                // or false for NULL, and the value alone cannot tell a missing calendar from a
                // real zero.
                var _holidayCalendar_nullFieldCount = 0
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
                if(_resultSet.wasNull()) {
                    _holidayCalendar_nullFieldCount++
                }

                // Builds the nested calendar unless all eight columns were NULL. For example, a
                // school whose schoolHolidayCalendarUid matches no calendar gives a count of 8, so
                // holidayCalendar is left as the entity holds it. A matched calendar with only
                // umCalendarName null gives 7, so the calendar is filled in with a null name.
                if(_holidayCalendar_nullFieldCount < 8) {
                    // If the entity already holds a calendar object, that object is reused and
                    // overwritten; otherwise a new one is created before the field copies.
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
                    _entity.holidayCalendar!!.umCalendarLct = tmp_umCalendarLct
                }
                _result = _entity
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)

        } finally {
                if(_resultSetToClose != null) _resultSetToClose.close()
                if(_stmtToClose != null) _stmtToClose.close()
                if(_conToClose != null) _conToClose.close()
        }
        return _result
    }

    /**
     * Matches schoolCode exactly, with no active filter. If several rows share a code, only the
     * first row the database returns is used; no match yields null.
     */
    public override suspend fun findBySchoolCode(code: String): School? {
        var _result: School? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM School WHERE schoolCode = ?")
            _stmtToClose = _stmt
            _stmt.setString(1, code)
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
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                val tmp_schoolLct = _resultSet.getLong("schoolLct")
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
                _entity.schoolLct = tmp_schoolLct
                _entity.schoolTimeZone = tmp_schoolTimeZone
                _result = _entity
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)

        } finally {
                if(_resultSetToClose != null) _resultSetToClose.close()
                if(_stmtToClose != null) _stmtToClose.close()
                if(_conToClose != null) _conToClose.close()
        }
        return _result
    }

    /**
     * Returns true when the school row exists and the person is either an admin or in a group
     * holding a role on this school whose permission bits overlap the requested mask. The LEFT
     * JOINs keep a person who belongs to no group, so the admin test still reaches them even
     * though their role columns are NULL.
     */
    public override suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long, permission: Long): Boolean {
        var _result: Boolean = false
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Placeholders are bound in textual order: schoolUid, then the person uid tested with
            // IN, then the permission mask. The role branch needs an EntityRole row with table id
            // 164 pointing at this school's uid, plus a nonzero bitwise AND of
            // Role.rolePermissions with the mask. For example, rolePermissions 6 (binary 110) with
            // mask 4 gives 4 and passes, while mask 1 gives 0 and fails. Because the admin test is
            // ORed in, an admin passes for any school that exists.
            val _stmt = _con.prepareStatement("SELECT EXISTS(SELECT 1 FROM School WHERE School.schoolUid = ? AND ? IN (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         ? ) > 0)))")
            _stmtToClose = _stmt
            _stmt.setLong(1, schoolUid)
            _stmt.setLong(2, accountPersonUid)
            _stmt.setLong(3, permission)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if(_resultSet.next()) {
                // EXISTS yields a single 0 or 1 column, read here by index as a boolean. _result
                // starts false, so an empty result also means no permission.
                val _entity = _resultSet.getBoolean(1)
                _result  = _entity
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)

        } finally {
                if(_resultSetToClose != null) _resultSetToClose.close()
                if(_stmtToClose != null) _stmtToClose.close()
                if(_conToClose != null) _conToClose.close()
        }
        return _result
    }

    public override fun findAllActiveSchoolWithMemberCountAndLocationName(
        searchBit: String,
        personUid: Long,
        permission: Long,
        sortOrder: Int
    ): DataSource.Factory<Int,SchoolWithMemberCountAndLocation> {
        val _result: DataSource.Factory<Int,SchoolWithMemberCountAndLocation> = DoorDataSourceJdbc.Factory()
        return _result
    }


    /**
     * This adapter is shared by insert, insertAsync and insertList, and is created once per DAO
     * with the database type. Its makeSql and bindPreparedStmtToEntity must agree on the order of
     * the 21 columns.
     */
    val _insertAdapterSchool_ = object : EntityInsertionAdapter<School>(_db.jdbcDbType) {
        // Builds the INSERT text for the given returnsId. For database type 2, the uid placeholder
        // becomes COALESCE(?, nextval('School_schoolUid_seq')), so a NULL uid draws the next value
        // of that sequence. When returnsId is also true, RETURNING schoolUid is appended so the
        // key comes back from the insert. For other types, the uid is a plain placeholder and
        // nothing is appended.
        override fun makeSql(returnsId: Boolean): String =
                """INSERT INTO School (schoolUid, schoolName,
        schoolDesc, schoolAddress, schoolActive, schoolPhoneNumber, schoolGender,
        schoolHolidayCalendarUid, schoolFeatures, schoolLocationLong, schoolLocationLatt,
        schoolEmailAddress, schoolTeachersPersonGroupUid, schoolStudentsPersonGroupUid,
        schoolPendingStudentsPersonGroupUid, schoolCode, schoolMasterChangeSeqNum,
        schoolLocalChangeSeqNum, schoolLastChangedBy, schoolLct, schoolTimeZone)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('School_schoolUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,
        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING schoolUid " else ""} """

        // Binds parameters 1 to 21 in the same order as the column list in makeSql. Moving a
        // column in one without the other shifts every later value into the wrong column.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School) {
                // A uid of 0 is taken as not yet assigned and bound as SQL NULL, which the
                // COALESCE on type 2 turns into a sequence value; any other uid is inserted as
                // given. For example, uid 0 goes in as NULL, while uid 42 is stored as 42.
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
                stmt.setLong(20, entity.schoolLct)
                stmt.setString(21, entity.schoolTimeZone)
         }
    }

    /**
     * Rewrites every column except schoolUid on the row whose uid matches the entity. It returns
     * the number of rows changed, so 0 means no row had that uid.
     */
    public override suspend fun updateAsync(entity: School): Int {
        var _result = 0
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            // schoolUid is bound last, as parameter 21, because its WHERE placeholder follows the
            // 20 SET placeholders.
            _stmt = _con.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolLct = ?, schoolTimeZone = ? WHERE schoolUid = ?")
            _stmt.setString(1, entity.schoolName)
            _stmt.setString(2, entity.schoolDesc)
            _stmt.setString(3, entity.schoolAddress)
            _stmt.setBoolean(4, entity.schoolActive)
            _stmt.setString(5, entity.schoolPhoneNumber)
            _stmt.setInt(6, entity.schoolGender)
            _stmt.setLong(7, entity.schoolHolidayCalendarUid)
            _stmt.setLong(8, entity.schoolFeatures)
            _stmt.setDouble(9, entity.schoolLocationLong)
            _stmt.setDouble(10, entity.schoolLocationLatt)
            _stmt.setString(11, entity.schoolEmailAddress)
            _stmt.setLong(12, entity.schoolTeachersPersonGroupUid)
            _stmt.setLong(13, entity.schoolStudentsPersonGroupUid)
            _stmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
            _stmt.setString(15, entity.schoolCode)
            _stmt.setLong(16, entity.schoolMasterChangeSeqNum)
            _stmt.setLong(17, entity.schoolLocalChangeSeqNum)
            _stmt.setInt(18, entity.schoolLastChangedBy)
            _stmt.setLong(19, entity.schoolLct)
            _stmt.setString(20, entity.schoolTimeZone)
            _stmt.setLong(21, entity.schoolUid)
            _result += _stmt.executeUpdate()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                if(_stmt != null) { _stmt.close() }
                if(_con != null) {_con.close() }
        }
        // This line runs only after a successful update, because a failure throws before reaching
        // it. Listeners are notified even when 0 rows matched.
        _db.handleTableChanged(listOf("School"))

        return _result
    }

    /**
     * Hands the entity and a freshly opened connection to the adapter, then returns the id that
     * insertAndReturnId reports. The change notification follows the insert.
     */
    public override fun insert(entity: School): Long {
        val _adapter = _insertAdapterSchool_
        val _con = _db.openConnection()
        val _retVal = _adapter.insertAndReturnId(entity, _con)
        _db.handleTableChanged(listOf("School"))
        return _retVal
    }

    /**
     * Takes the same path as insert. The body makes the same blocking JDBC calls, so being a
     * suspend function changes only how callers invoke it.
     */
    public override suspend fun insertAsync(entity: School): Long {
        val _adapter = _insertAdapterSchool_
        val _con = _db.openConnection()
        val _retVal = _adapter.insertAndReturnId(entity, _con)
        _db.handleTableChanged(listOf("School"))
        return _retVal
    }

    /**
     * Passes the whole list to the adapter on one connection and sends a single change
     * notification after all rows, rather than one per entity.
     */
    public override fun insertList(entityList: List<School>) {
        val _adapter = _insertAdapterSchool_
        val _con = _db.openConnection()
        _adapter.insertList(entityList, _con)
        _db.handleTableChanged(listOf("School"))
    }

        /**
         * Applies the same UPDATE as update to each entity in list order, on one connection and
         * one prepared statement, rebinding all 21 parameters for every entity.
         */
        override fun updateList(entityList: List<School>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolLct = ?, schoolTimeZone = ? WHERE schoolUid = ?")
            // With auto-commit off, the row updates form one transaction that is committed after
            // the loop, so the changes become visible together. An empty list runs no updates but
            // still commits and notifies.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setString(1, _entity.schoolName)
                _stmt.setString(2, _entity.schoolDesc)
                _stmt.setString(3, _entity.schoolAddress)
                _stmt.setBoolean(4, _entity.schoolActive)
                _stmt.setString(5, _entity.schoolPhoneNumber)
                _stmt.setInt(6, _entity.schoolGender)
                _stmt.setLong(7, _entity.schoolHolidayCalendarUid)
                _stmt.setLong(8, _entity.schoolFeatures)
                _stmt.setDouble(9, _entity.schoolLocationLong)
                _stmt.setDouble(10, _entity.schoolLocationLatt)
                _stmt.setString(11, _entity.schoolEmailAddress)
                _stmt.setLong(12, _entity.schoolTeachersPersonGroupUid)
                _stmt.setLong(13, _entity.schoolStudentsPersonGroupUid)
                _stmt.setLong(14, _entity.schoolPendingStudentsPersonGroupUid)
                _stmt.setString(15, _entity.schoolCode)
                _stmt.setLong(16, _entity.schoolMasterChangeSeqNum)
                _stmt.setLong(17, _entity.schoolLocalChangeSeqNum)
                _stmt.setInt(18, _entity.schoolLastChangedBy)
                _stmt.setLong(19, _entity.schoolLct)
                _stmt.setString(20, _entity.schoolTimeZone)
                _stmt.setLong(21, _entity.schoolUid)
                // Each row runs as its own executeUpdate, and the per-row counts are not
                // collected. An entity whose uid matches no row is passed over without any signal.
                _stmt.executeUpdate()
            }
            // The commit is reached only after every row in the loop succeeded. An SQLException
            // inside the loop skips it and goes straight to the catch.
            _con.commit()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                if(_stmt != null) { _stmt.close() }
                if(_con != null) {_con.close() }
        }
        // One notification covers the whole list, and it is reached only after the commit
        // succeeded.
        _db.handleTableChanged(listOf("School"))
    }

    /**
     * Synchronous form of updateAsync, with the same SQL and binding order. The count of updated
     * rows is discarded.
     */
    override fun update(entity: School) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE School SET schoolName = ?, schoolDesc = ?, schoolAddress = ?, schoolActive = ?, schoolPhoneNumber = ?, schoolGender = ?, schoolHolidayCalendarUid = ?, schoolFeatures = ?, schoolLocationLong = ?, schoolLocationLatt = ?, schoolEmailAddress = ?, schoolTeachersPersonGroupUid = ?, schoolStudentsPersonGroupUid = ?, schoolPendingStudentsPersonGroupUid = ?, schoolCode = ?, schoolMasterChangeSeqNum = ?, schoolLocalChangeSeqNum = ?, schoolLastChangedBy = ?, schoolLct = ?, schoolTimeZone = ? WHERE schoolUid = ?")
            _stmt.setString(1, entity.schoolName)
            _stmt.setString(2, entity.schoolDesc)
            _stmt.setString(3, entity.schoolAddress)
            _stmt.setBoolean(4, entity.schoolActive)
            _stmt.setString(5, entity.schoolPhoneNumber)
            _stmt.setInt(6, entity.schoolGender)
            _stmt.setLong(7, entity.schoolHolidayCalendarUid)
            _stmt.setLong(8, entity.schoolFeatures)
            _stmt.setDouble(9, entity.schoolLocationLong)
            _stmt.setDouble(10, entity.schoolLocationLatt)
            _stmt.setString(11, entity.schoolEmailAddress)
            _stmt.setLong(12, entity.schoolTeachersPersonGroupUid)
            _stmt.setLong(13, entity.schoolStudentsPersonGroupUid)
            _stmt.setLong(14, entity.schoolPendingStudentsPersonGroupUid)
            _stmt.setString(15, entity.schoolCode)
            _stmt.setLong(16, entity.schoolMasterChangeSeqNum)
            _stmt.setLong(17, entity.schoolLocalChangeSeqNum)
            _stmt.setInt(18, entity.schoolLastChangedBy)
            _stmt.setLong(19, entity.schoolLct)
            _stmt.setString(20, entity.schoolTimeZone)
            _stmt.setLong(21, entity.schoolUid)
            _stmt.executeUpdate()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
                if(_stmt != null) { _stmt.close() }
                if(_con != null) {_con.close() }
        }
        _db.handleTableChanged(listOf("School"))
    }
}
