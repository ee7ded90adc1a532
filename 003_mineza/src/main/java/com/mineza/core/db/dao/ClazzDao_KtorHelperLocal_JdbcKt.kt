/*
 * Reads Clazz rows through plain JDBC, sometimes joined with HolidayCalendar, School, ClazzMember
 * and permission tables, and turns each result row into an entity object. Every method runs the
 * same sequence: open a connection from the DoorDatabase, prepare one statement, bind positional
 * parameters, execute, map columns by label, then close the result set, statement and connection
 * in a finally block. Each query wraps its inner SELECT in a derived table and applies a
 * per-client change filter against the matching _trk table; a clientId of 0 lets every row
 * through. Joined entities are attached only when at least one of their columns is non-NULL. Any
 * SQLException is printed and rethrown as a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool

/**
 * Implements the abstract ClazzDao_KtorHelperLocal methods on top of _db. The only state is the
 * _db reference. Each method opens and closes its own connection, so no call depends on an earlier
 * one and nothing stays open between calls.
 */
class ClazzDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase): ClazzDao_KtorHelperLocal() {

    /**
     * Returns the class whose clazzUid equals uid, or null. With clientId 0 this is a plain lookup
     * by key. With a nonzero clientId the class is also returned as null when its
     * clazzLocalChangeSeqNum is not above the highest csn in Clazz_trk for this client and class
     * with rx set, or when clazzLastChangedBy equals clientId. So a null result does not prove the
     * class is absent.
     */
    override fun findByUid(uid: Long, clientId: Int): Clazz? {
        var _result: com.mineza.lib.db.entities.Clazz? = null
        // The ToClose holders start null and are set only once each resource exists. The finally
        // block then closes exactly what was obtained before any exception interrupted the
        // sequence; for example, if prepareStatement throws, only the connection is closed.
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            // A fresh connection is opened per call and closed in finally, so nothing obtained
            // here is held between DAO calls.
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner SELECT is aliased Clazz so that the correlated subquery's Clazz.clazzUid
            // refers to the filtered row. AND binds tighter than OR, so the outer test reads:
            // clientId = 0, or (local seq > tracker max and last changer != clientId). Example:
            // with clientId 5, local seq 12, tracker max 8 and last changed by 3, the test is 12 >
            // 8 and 3 != 5, so the row is kept. With no tracker rows, COALESCE supplies 0, so any
            // positive local seq passes.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Placeholders are numbered in the order the ? marks appear in the SQL. Position 1 is
            // uid; positions 2 to 4 are the zero check, the tracker lookup and the last-changed-by
            // comparison, all fed clientId. Any edit to the query text requires renumbering these
            // calls to match.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // executeQuery returns a result set even when nothing matches. In that case next() is
            // false at once and _result stays null.
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Only the first row is mapped; any further rows are left unread and are discarded
            // when the result set is closed.
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                // Columns are read by label, which works with SELECT * because the labels are the
                // Clazz column names. For SQL NULL, JDBC's numeric and boolean getters return 0,
                // 0.0 or false, and getString returns null. A NULL numeric column therefore
                // reaches the entity as zero.
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                // attendanceAverage is read as a float. A NULL column becomes 0.0f, which the
                // entity cannot tell apart from a real zero average.
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                // The column isClazzActive feeds the entity property clazzActive. This is the one
                // place where a column label and its property name differ, so renaming either side
                // must keep this pairing.
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                // clazzLocalChangeSeqNum is the same column the change filter compared. It is
                // copied into the entity unchanged, so callers can see the value that admitted the
                // row.
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                // All columns are read into locals before the entity is built. The no-argument
                // constructor is then used and every property is assigned, so any default set by
                // the constructor is overwritten.
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            // The stack trace goes to standard error before rethrowing, so a failed query leaves a
            // trace even if the caller later catches and ignores the RuntimeException.
            _e.printStackTrace()
            // Callers receive a RuntimeException whose cause is the original SQLException.
            // Exceptions of other types are not caught here and pass through unwrapped, after the
            // finally block has run.
            throw RuntimeException(_e)
        } finally {
            // Resources close in reverse order of opening: result set, statement, connection. The
            // ?. operator skips any holder still null because its resource was never obtained.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when no row matched uid or when the change filter rejected it.
        return _result
    }

    /**
     * Runs the same query and mapping as findByUid; the SQL differs only in the spelling of the
     * keyword From. It returns one Clazz? value read at call time and registers no listener, so
     * later changes to the row are not reflected in the returned object.
     */
    override fun findByUidLive(uid: Long, clientId: Int): Clazz? {
        var _result: com.mineza.lib.db.entities.Clazz? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Same four-slot binding as findByUid: uid first, then clientId for the zero check,
            // the tracker lookup and the last-changed-by test.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // A class that does not exist and a class rejected by the change filter both leave
            // _result null, so the return value cannot tell them apart.
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Returns the mapped class or null; the connection has already been closed by the finally
        // block when this runs.
        return _result
    }

    /**
     * Looks up a class by exact clazzCode under the same change filter. The override must be
     * suspend because the declaration it overrides is. The body itself has no suspension point,
     * and the JDBC calls run directly on the calling thread.
     */
    override suspend fun findByClazzCode(code: String, clientId: Int): Clazz? {
        var _result: com.mineza.lib.db.entities.Clazz? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // clazzCode is compared with =, so the match follows the database's ordinary string
            // equality. No wildcard or trimming is applied to code.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzCode = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // code fills position 1; clientId fills positions 2 to 4 of the change filter.
            _stmt.setString(1, code)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // If several classes share the same code, only the first row returned is mapped and
            // the rest are ignored.
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            // Inside a suspend function, this RuntimeException reaches the awaiting coroutine the
            // same way as any thrown exception.
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when no class has this code or the change filter rejected every match.
        return _result
    }

    /**
     * Returns every active class that passes the change filter. The result is an empty list, never
     * null, when nothing matches. The SQL is identical to findAll's, and the list is read once at
     * call time rather than kept up to date.
     */
    override fun findAllLive(clientId: Int): List<Clazz> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // CAST(isClazzActive AS INTEGER) = 1 compares the stored flag as an integer, so only
            // rows whose flag converts to 1 are kept. Because this query has no leading
            // placeholder, clientId occupies positions 1 to 3 instead of 2 to 4.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // while(next()) maps every remaining row, one new Clazz per row, in the order the
            // database delivers them.
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                // Each row is appended as its own new object, so entries in the list never share
                // an instance.
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // The MutableList built above is returned through the List type, so callers working with
        // the declared type have no add or remove operations on it.
        return _result
    }

    /**
     * Same query, bindings and mapping as findAllLive. With clientId 0 the result is every active
     * class in the table.
     */
    override fun findAll(clientId: Int): List<Clazz> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Example: of three classes where one has isClazzActive false, clientId 0 returns the
            // two active ones. With clientId 9, an active class whose clazzLastChangedBy is 9 is
            // dropped as well.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Empty list, not null, when no active class passes the filter.
        return _result
    }

    /**
     * Suspend counterpart of findByUid with identical SQL, bindings and mapping. The body contains
     * no suspension point, so the blocking JDBC work runs on whichever thread resumes the
     * coroutine.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): Clazz? {
        var _result: com.mineza.lib.db.entities.Clazz? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Same single-row lookup as findByUid: uid at position 1, clientId at positions 2 to
            // 4.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when the uid matched nothing or the change filter rejected the row.
        return _result
    }

    /**
     * Loads one class with its holiday calendar and school through LEFT JOINs, so the class is
     * still returned when either is missing; the matching nested object is then not set. The
     * change clauses for HolidayCalendar, School and Clazz are ORed, so the row is returned when
     * any one of the three entities passes for clientId.
     */
    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long, clientId: Int):
        ClazzWithHolidayCalendarAndSchool? {
        var _result: com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // HolidayCalendar is matched only on clazzHolidayUMCalendarUid; the school's calendar
            // is not consulted here. When no calendar matches, its columns are NULL. With a
            // nonzero clientId, the comparison umCalendarLocalChangeSeqNum > ... is then unknown,
            // so that clause cannot admit the row and the decision falls to the School and Clazz
            // clauses.
            val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT Clazz.*, HolidayCalendar.*, School.* FROM Clazz \n            LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n            LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n            WHERE Clazz.clazzUid = ?\n) AS ClazzWithHolidayCalendarAndSchool WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // Position 1 is uid. Positions 2 to 10 are three groups of three clientId slots, one
            // group per clause, in the order HolidayCalendar, School, Clazz.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _stmt.setInt(9, clientId)
            _stmt.setInt(10, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = ClazzWithHolidayCalendarAndSchool()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                // Counts how many HolidayCalendar columns came back SQL NULL. wasNull reports only
                // on the most recently read column, so each check must follow its getter
                // immediately, before the next read.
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
                // The calendar is attached unless all 7 of its columns were NULL, which is what an
                // unmatched LEFT JOIN produces. Example: an unmatched calendar gives 7 NULLs, and
                // holidayCalendar keeps whatever value it already had. A matched calendar whose
                // name is NULL gives a count of 1, so the object is filled and umCalendarName is
                // set to null.
                if(!(_holidayCalendar_nullFieldCount >= 7)) {
                    // An existing holidayCalendar instance is reused and overwritten rather than
                    // replaced. The !! accesses below rely on this branch having assigned it when
                    // it was null.
                    if(_retVal.holidayCalendar == null) {
                        _retVal.holidayCalendar = com.mineza.lib.db.entities.HolidayCalendar()
                    }
                    _retVal.holidayCalendar!!.umCalendarUid = tmp_umCalendarUid
                    _retVal.holidayCalendar!!.umCalendarName = tmp_umCalendarName
                    _retVal.holidayCalendar!!.umCalendarCategory = tmp_umCalendarCategory
                    _retVal.holidayCalendar!!.umCalendarActive = tmp_umCalendarActive
                    _retVal.holidayCalendar!!.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                    _retVal.holidayCalendar!!.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                    _retVal.holidayCalendar!!.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                }
                // Same NULL counting for the 20 School columns. getLong and getDouble return 0 for
                // NULL, so only the count, not the values read, tells a missing school from one
                // whose fields are zero.
                var _school_nullFieldCount = 0
                val tmp_schoolUid = _resultSet.getLong("schoolUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolName = _resultSet.getString("schoolName")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolDesc = _resultSet.getString("schoolDesc")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolAddress = _resultSet.getString("schoolAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolGender = _resultSet.getInt("schoolGender")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                // Location values are read as doubles. NULL becomes 0.0 here, and that value is
                // what is stored when the school is attached.
                val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                // 20 must equal the number of School columns read above. Example: if only 19 were
                // read and the threshold stayed 20, a school missing from the join would still be
                // attached, filled with zeros and nulls.
                if(!(_school_nullFieldCount >= 20)) {
                    if(_retVal.school == null) {
                        _retVal.school = com.mineza.lib.db.entities.School()
                    }
                    _retVal.school!!.schoolUid = tmp_schoolUid
                    _retVal.school!!.schoolName = tmp_schoolName
                    _retVal.school!!.schoolDesc = tmp_schoolDesc
                    _retVal.school!!.schoolAddress = tmp_schoolAddress
                    _retVal.school!!.schoolActive = tmp_schoolActive
                    _retVal.school!!.schoolPhoneNumber = tmp_schoolPhoneNumber
                    _retVal.school!!.schoolGender = tmp_schoolGender
                    _retVal.school!!.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
                    _retVal.school!!.schoolFeatures = tmp_schoolFeatures
                    _retVal.school!!.schoolLocationLong = tmp_schoolLocationLong
                    _retVal.school!!.schoolLocationLatt = tmp_schoolLocationLatt
                    _retVal.school!!.schoolEmailAddress = tmp_schoolEmailAddress
                    _retVal.school!!.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
                    _retVal.school!!.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
                    _retVal.school!!.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
                    _retVal.school!!.schoolCode = tmp_schoolCode
                    _retVal.school!!.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
                    _retVal.school!!.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
                    _retVal.school!!.schoolLastChangedBy = tmp_schoolLastChangedBy
                    _retVal.school!!.schoolTimeZone = tmp_schoolTimeZone
                }
                // The row becomes the result only after both nested entities have been resolved.
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when uid matched nothing or all three change clauses rejected the row.
        return _result
    }

    /**
     * Lists active classes of one school that pass the sync filter, empty when nothing matches.
     */
    override suspend fun findAllClazzesBySchool(schoolUid: Long, clientId: Int): List<Clazz> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query keeps rows whose clazzSchoolUid equals schoolUid and whose active
            // flag is 1, and only then applies the change filter. Passing schoolUid 0 selects
            // active classes stored with clazzSchoolUid 0.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // schoolUid fills position 1; clientId fills positions 2 to 4.
            _stmt.setLong(1, schoolUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // All matching rows are collected with no limit, so the list size equals the number of
            // active classes in the school that pass the filter.
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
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
     * Paged, non-suspending variant of findAllClazzesBySchool, using the same inner query and
     * change filter followed by LIMIT and OFFSET.
     */
    override fun findAllClazzesBySchoolLive(
        schoolUid: Long,
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<Clazz> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT and OFFSET apply after the change filter has run. Example: limit 20 and offset
            // 40 skip the first 40 matching rows and return up to the next 20, which is the third
            // page of twenty.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?)) LIMIT ? OFFSET ?")
            _stmtToClose = _stmt
            _stmt.setLong(1, schoolUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // limit is bound before offset because LIMIT precedes OFFSET in the SQL. This is the
            // reverse of the Kotlin parameter order, and swapping these two calls would swap page
            // size and start position.
            _stmt.setInt(5, limit)
            _stmt.setInt(6, offset)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Returns at most limit entries; a page past the last matching row is an empty list.
        return _result
    }

    /**
     * Returns a page of class list items for one person. Classes are reached through the person's
     * group memberships and entity roles, or all classes when the person's admin flag is 1. They
     * are then narrowed by name pattern, school exclusion, a time window and the change filter,
     * and sorted by sortOrder. Each item carries member counts and, when the person belongs to the
     * class, that membership as clazzActiveMember.
     */
    override fun findClazzesWithPermission(
        searchQuery: String,
        personUid: Long,
        excludeSchoolUid: Long,
        sortOrder: Int,
        filter: Int,
        currentTime: Long,
        permission: Long,
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<ClazzWithListDisplayDetails> {
        val _result = mutableListOf<com.mineza.lib.db.entities.ClazzWithListDisplayDetails>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query starts from PersonGroupMember and LEFT JOINs outward: EntityRole by
            // group, Role by a bitmask test, Clazz by admin flag or entity role, then the person's
            // own ClazzMember row. The WHERE requires groupMemberPersonUid to match the person and
            // the class to be active. So a person in no group gets an empty list even when admin,
            // and rows where no class joined are dropped. GROUP BY collapses duplicates arising
            // from several groups reaching the same class.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Clazz.*, ClazzMember.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers,\n        '' AS teacherNames,\n        0 AS lastRecorded\n        FROM \n        PersonGroupMember\n        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  ?) > 0\n        LEFT JOIN Clazz ON \n            CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n            OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) \n            OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid =\n            COALESCE((SELECT ClazzMember.clazzMemberUid FROM ClazzMember\n             WHERE\n             ClazzMember.clazzMemberPersonUid = ?\n             AND ClazzMember.clazzMemberClazzUid = Clazz.clazzUid LIMIT 1), 0)\n        WHERE\n        PersonGroupMember.groupMemberPersonUid = ?\n        AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n        AND Clazz.clazzName like ?\n        AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n        AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n        AND ( ? != 1 OR (? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime))\n        GROUP BY Clazz.clazzUid, ClazzMember.clazzMemberUid\n        ORDER BY CASE ?\n            WHEN 3 THEN Clazz.attendanceAverage\n            ELSE 0\n        END ASC,\n        CASE ?\n            WHEN 1 THEN Clazz.clazzName\n            ELSE ''\n        END ASC,\n        CASE ?\n            WHEN 4 THEN Clazz.attendanceAverage\n            ELSE 0\n        END DESC,\n        CASE ?\n            WHEN 2 THEN clazz.Clazzname\n            ELSE ''\n        END DESC\n    \n) AS ClazzWithListDisplayDetails WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithListDisplayDetails.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithListDisplayDetails.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?)) LIMIT ? OFFSET ?")
            _stmtToClose = _stmt
            // Position 1 is permission, bound as a long. The database ANDs it bitwise with
            // Role.rolePermissions inside the Role join condition.
            _stmt.setLong(1, permission)
            // Positions 2 to 4 all take personUid: the admin lookup in Person, the membership
            // subquery for ClazzMember, and the PersonGroupMember filter. Example: when the Person
            // row has admin 1, every Clazz joins each of the person's group rows, and GROUP BY
            // then keeps one row per class and membership pair.
            _stmt.setLong(2, personUid)
            _stmt.setLong(3, personUid)
            _stmt.setLong(4, personUid)
            // searchQuery is passed to LIKE unchanged, so the caller supplies any % wildcards. '%'
            // matches every name, and a pattern without wildcards matches only names LIKE treats
            // as equal to it.
            _stmt.setString(5, searchQuery)
            // Positions 6 to 8 take excludeSchoolUid. When it is 0, both school clauses are true
            // and nothing is excluded. When it is nonzero, classes of that school are removed, and
            // the third clause also requires clazzSchoolUid 0. Example: excludeSchoolUid 7 keeps a
            // class with clazzSchoolUid 0 and drops classes in school 7 or in any other school.
            _stmt.setLong(6, excludeSchoolUid)
            _stmt.setLong(7, excludeSchoolUid)
            _stmt.setLong(8, excludeSchoolUid)
            // filter 1 keeps only classes with clazzStartTime <= currentTime <= clazzEndTime,
            // since BETWEEN includes both ends. Any other filter value switches the time test off.
            // Example: with start 100 and end 200, currentTime 200 passes and 201 does not.
            _stmt.setInt(9, filter)
            _stmt.setLong(10, currentTime)
            // sortOrder fills all four CASE expressions, and each yields a constant unless its
            // value matches. So 3 sorts by attendanceAverage ascending, 1 by clazzName ascending,
            // 4 by attendanceAverage descending, and 2 by clazzName descending. Any other value
            // leaves every key constant, so no order is imposed.
            _stmt.setInt(11, sortOrder)
            _stmt.setInt(12, sortOrder)
            _stmt.setInt(13, sortOrder)
            _stmt.setInt(14, sortOrder)
            // Positions 15 to 20 are the change filter's clientId slots: ClazzMember clause first,
            // then Clazz. The clauses are ORed, so a class whose own row fails the filter is still
            // returned when the person's membership row passes.
            _stmt.setInt(15, clientId)
            _stmt.setInt(16, clientId)
            _stmt.setInt(17, clientId)
            _stmt.setInt(18, clientId)
            _stmt.setInt(19, clientId)
            _stmt.setInt(20, clientId)
            // limit goes to 21 and offset to 22, following their order in the SQL. The paging
            // applies to the filtered, sorted rows.
            _stmt.setInt(21, limit)
            _stmt.setInt(22, offset)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.ClazzWithListDisplayDetails
                // numStudents and numTeachers come from correlated COUNT subqueries over
                // ClazzMember, using clazzMemberRole 1000 and 1001 respectively. They count every
                // member row with that role in the class, with no test on clazzMemberActive.
                val tmp_numStudents = _resultSet.getInt("numStudents")
                val tmp_numTeachers = _resultSet.getInt("numTeachers")
                // teacherNames and lastRecorded are literal constants in this query, '' and 0.
                // Every item therefore carries an empty string and zero for them.
                val tmp_teacherNames = _resultSet.getString("teacherNames")
                val tmp_lastRecorded = _resultSet.getLong("lastRecorded")
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = ClazzWithListDisplayDetails()
                _retVal.numStudents = tmp_numStudents
                _retVal.numTeachers = tmp_numTeachers
                _retVal.teacherNames = tmp_teacherNames
                _retVal.lastRecorded = tmp_lastRecorded
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                // ClazzMember columns are NULL when the person has no membership in the class. The
                // join's subquery then falls back to COALESCE 0, and nothing matches unless a
                // ClazzMember row has uid 0. When the person has several membership rows in one
                // class, LIMIT 1 in that subquery picks a single one.
                var _clazzActiveMember_nullFieldCount = 0
                val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
                if(_resultSet.wasNull()) {
                    _clazzActiveMember_nullFieldCount++
                }
                // 11 equals the number of ClazzMember columns read above. When all 11 are NULL,
                // clazzActiveMember keeps its prior value, so the person is not a member as far as
                // this item shows.
                if(!(_clazzActiveMember_nullFieldCount >= 11)) {
                    if(_retVal.clazzActiveMember == null) {
                        _retVal.clazzActiveMember = com.mineza.lib.db.entities.ClazzMember()
                    }
                    _retVal.clazzActiveMember!!.clazzMemberUid = tmp_clazzMemberUid
                    _retVal.clazzActiveMember!!.clazzMemberPersonUid = tmp_clazzMemberPersonUid
                    _retVal.clazzActiveMember!!.clazzMemberClazzUid = tmp_clazzMemberClazzUid
                    _retVal.clazzActiveMember!!.clazzMemberDateJoined = tmp_clazzMemberDateJoined
                    _retVal.clazzActiveMember!!.clazzMemberDateLeft = tmp_clazzMemberDateLeft
                    _retVal.clazzActiveMember!!.clazzMemberRole = tmp_clazzMemberRole
                    _retVal.clazzActiveMember!!.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
                    _retVal.clazzActiveMember!!.clazzMemberActive = tmp_clazzMemberActive
                    _retVal.clazzActiveMember!!.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
                    _retVal.clazzActiveMember!!.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
                    _retVal.clazzActiveMember!!.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
                }
                // Each item is appended even when no membership was attached, so the list holds
                // every class row that passed the filters on this page.
                _result.add(_retVal)
            }
        } catch(_e: java.sql.SQLException) {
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
     * Returns active classes whose clazzName equals name exactly, using = rather than LIKE, under
     * the change filter. The result is a list because several classes can share a name; it is
     * empty when none match.
     */
    override fun findByClazzName(name: String, clientId: Int): List<Clazz> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Clazz>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // name fills position 1 and clientId positions 2 to 4. The active flag and the name
            // test both run inside the inner query before the change filter.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzName = ? and CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            _stmt.setString(1, name)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.Clazz
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = Clazz()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Empty list when no active class with that exact name passes the filter.
        return _result
    }

    /**
     * Loads one class with its holiday calendar, its school and two member counts. Joins and
     * change clauses match findByUidWithHolidayCalendarAsync, but the nested objects go into
     * clazzHolidayCalendar and clazzSchool.
     */
    override fun getClazzWithDisplayDetails(clazzUid: Long, clientId: Int): ClazzWithDisplayDetails? {
        var _result: com.mineza.lib.db.entities.ClazzWithDisplayDetails? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The counts are computed in the inner SELECT for the single selected class. Example:
            // a class with 25 ClazzMember rows of role 1000 and 2 of role 1001 yields numStudents
            // 25 and numTeachers 2. COUNT(*) gives 0, not NULL, for a class without members.
            val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT Clazz.*, HolidayCalendar.*, School.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE Clazz.clazzUid = ?\n) AS ClazzWithDisplayDetails WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // clazzUid fills position 1. clientId fills positions 2 to 10, three per clause, in
            // the order HolidayCalendar, School, Clazz.
            _stmt.setLong(1, clazzUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _stmt.setInt(9, clientId)
            _stmt.setInt(10, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.ClazzWithDisplayDetails
                // The counts are read first and mapped to numStudents and numTeachers. COUNT never
                // returns NULL, so getInt's NULL-to-0 conversion does not come into play here.
                val tmp_numStudents = _resultSet.getInt("numStudents")
                val tmp_numTeachers = _resultSet.getInt("numTeachers")
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = ClazzWithDisplayDetails()
                _retVal.numStudents = tmp_numStudents
                _retVal.numTeachers = tmp_numTeachers
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                // Calendar columns are counted for NULL exactly as in
                // findByUidWithHolidayCalendarAsync. The target property here is
                // clazzHolidayCalendar.
                var _clazzHolidayCalendar_nullFieldCount = 0
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                if(_resultSet.wasNull()) {
                    _clazzHolidayCalendar_nullFieldCount++
                }
                // Attach only when fewer than all 7 calendar columns were NULL; an unmatched join
                // leaves clazzHolidayCalendar as it was.
                if(!(_clazzHolidayCalendar_nullFieldCount >= 7)) {
                    if(_retVal.clazzHolidayCalendar == null) {
                        _retVal.clazzHolidayCalendar = com.mineza.lib.db.entities.HolidayCalendar()
                    }
                    _retVal.clazzHolidayCalendar!!.umCalendarUid = tmp_umCalendarUid
                    _retVal.clazzHolidayCalendar!!.umCalendarName = tmp_umCalendarName
                    _retVal.clazzHolidayCalendar!!.umCalendarCategory = tmp_umCalendarCategory
                    _retVal.clazzHolidayCalendar!!.umCalendarActive = tmp_umCalendarActive
                    _retVal.clazzHolidayCalendar!!.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                    _retVal.clazzHolidayCalendar!!.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                    _retVal.clazzHolidayCalendar!!.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                }
                // School columns are counted the same way, and the result is stored in
                // clazzSchool.
                var _clazzSchool_nullFieldCount = 0
                val tmp_schoolUid = _resultSet.getLong("schoolUid")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolName = _resultSet.getString("schoolName")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolDesc = _resultSet.getString("schoolDesc")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolAddress = _resultSet.getString("schoolAddress")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolGender = _resultSet.getInt("schoolGender")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
                if(_resultSet.wasNull()) {
                    _clazzSchool_nullFieldCount++
                }
                // 20 is the School column count read above. A class whose clazzSchoolUid matches
                // no School row produces 20 NULLs, and clazzSchool is then not set.
                if(!(_clazzSchool_nullFieldCount >= 20)) {
                    if(_retVal.clazzSchool == null) {
                        _retVal.clazzSchool = com.mineza.lib.db.entities.School()
                    }
                    _retVal.clazzSchool!!.schoolUid = tmp_schoolUid
                    _retVal.clazzSchool!!.schoolName = tmp_schoolName
                    _retVal.clazzSchool!!.schoolDesc = tmp_schoolDesc
                    _retVal.clazzSchool!!.schoolAddress = tmp_schoolAddress
                    _retVal.clazzSchool!!.schoolActive = tmp_schoolActive
                    _retVal.clazzSchool!!.schoolPhoneNumber = tmp_schoolPhoneNumber
                    _retVal.clazzSchool!!.schoolGender = tmp_schoolGender
                    _retVal.clazzSchool!!.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
                    _retVal.clazzSchool!!.schoolFeatures = tmp_schoolFeatures
                    _retVal.clazzSchool!!.schoolLocationLong = tmp_schoolLocationLong
                    _retVal.clazzSchool!!.schoolLocationLatt = tmp_schoolLocationLatt
                    _retVal.clazzSchool!!.schoolEmailAddress = tmp_schoolEmailAddress
                    _retVal.clazzSchool!!.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
                    _retVal.clazzSchool!!.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
                    _retVal.clazzSchool!!.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
                    _retVal.clazzSchool!!.schoolCode = tmp_schoolCode
                    _retVal.clazzSchool!!.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
                    _retVal.clazzSchool!!.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
                    _retVal.clazzSchool!!.schoolLastChangedBy = tmp_schoolLastChangedBy
                    _retVal.clazzSchool!!.schoolTimeZone = tmp_schoolTimeZone
                }
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when no class has clazzUid or every change clause rejected the row.
        return _result
    }

    /**
     * Lists classes, or only the class given by filterUid, each with its effective holiday
     * calendar: the class's own calendar when set, otherwise its school's. Unlike the other list
     * queries here, there is no isClazzActive condition, so inactive classes are included.
     */
    override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long, clientId: Int):
        List<ClazzWithHolidayCalendarAndSchool> {
        val _result = mutableListOf<com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // HolidayCalendar joins on clazzHolidayUMCalendarUid when that is nonzero. When it is
            // 0 and the class has a school, the join uses that School row's
            // schoolHolidayCalendarUid. Example: a class with calendar 0 in school 7, where school
            // 7 holds schoolHolidayCalendarUid 3, comes back with calendar 3. A class with
            // calendar 0 and school 0 gets no calendar.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Clazz.*, HolidayCalendar.*, School.*\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON ((clazz.clazzHolidayUMCalendarUid != 0 AND HolidayCalendar.umCalendarUid = clazz.clazzHolidayUMCalendarUid)\n         OR clazz.clazzHolidayUMCalendarUid = 0 AND clazz.clazzSchoolUid != 0 AND HolidayCalendar.umCalendarUid = \n            (SELECT schoolHolidayCalendarUid FROM School WHERE schoolUid = clazz.clazzSchoolUid))\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE ? = 0 OR Clazz.clazzUid = ?\n    \n) AS ClazzWithHolidayCalendarAndSchool WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // filterUid fills both slots of ? = 0 OR Clazz.clazzUid = ?. A value of 0 returns
            // every class; any other value returns only rows of the class with that uid.
            _stmt.setLong(1, filterUid)
            _stmt.setLong(2, filterUid)
            // clientId fills positions 3 to 11, three per clause, in the order HolidayCalendar,
            // School, Clazz.
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            _stmt.setInt(8, clientId)
            _stmt.setInt(9, clientId)
            _stmt.setInt(10, clientId)
            _stmt.setInt(11, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // The nested calendar is the effective one chosen by the join. So on the same item,
            // holidayCalendar.umCalendarUid can differ from clazzHolidayUMCalendarUid, which stays
            // 0 when the school's calendar was used.
            while(_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = ClazzWithHolidayCalendarAndSchool()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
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
                // 7 NULL calendar columns means neither the class nor its school supplied a
                // matching calendar, and holidayCalendar is then left as it was.
                if(!(_holidayCalendar_nullFieldCount >= 7)) {
                    if(_retVal.holidayCalendar == null) {
                        _retVal.holidayCalendar = com.mineza.lib.db.entities.HolidayCalendar()
                    }
                    _retVal.holidayCalendar!!.umCalendarUid = tmp_umCalendarUid
                    _retVal.holidayCalendar!!.umCalendarName = tmp_umCalendarName
                    _retVal.holidayCalendar!!.umCalendarCategory = tmp_umCalendarCategory
                    _retVal.holidayCalendar!!.umCalendarActive = tmp_umCalendarActive
                    _retVal.holidayCalendar!!.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                    _retVal.holidayCalendar!!.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                    _retVal.holidayCalendar!!.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                }
                var _school_nullFieldCount = 0
                val tmp_schoolUid = _resultSet.getLong("schoolUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolName = _resultSet.getString("schoolName")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolDesc = _resultSet.getString("schoolDesc")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolAddress = _resultSet.getString("schoolAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolGender = _resultSet.getInt("schoolGender")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                // The School block is the same as in the single-row methods; a class with
                // clazzSchoolUid 0 normally yields 20 NULLs and no school.
                if(!(_school_nullFieldCount >= 20)) {
                    if(_retVal.school == null) {
                        _retVal.school = com.mineza.lib.db.entities.School()
                    }
                    _retVal.school!!.schoolUid = tmp_schoolUid
                    _retVal.school!!.schoolName = tmp_schoolName
                    _retVal.school!!.schoolDesc = tmp_schoolDesc
                    _retVal.school!!.schoolAddress = tmp_schoolAddress
                    _retVal.school!!.schoolActive = tmp_schoolActive
                    _retVal.school!!.schoolPhoneNumber = tmp_schoolPhoneNumber
                    _retVal.school!!.schoolGender = tmp_schoolGender
                    _retVal.school!!.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
                    _retVal.school!!.schoolFeatures = tmp_schoolFeatures
                    _retVal.school!!.schoolLocationLong = tmp_schoolLocationLong
                    _retVal.school!!.schoolLocationLatt = tmp_schoolLocationLatt
                    _retVal.school!!.schoolEmailAddress = tmp_schoolEmailAddress
                    _retVal.school!!.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
                    _retVal.school!!.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
                    _retVal.school!!.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
                    _retVal.school!!.schoolCode = tmp_schoolCode
                    _retVal.school!!.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
                    _retVal.school!!.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
                    _retVal.school!!.schoolLastChangedBy = tmp_schoolLastChangedBy
                    _retVal.school!!.schoolTimeZone = tmp_schoolTimeZone
                }
                // Each row becomes its own list item. Rows are never merged, so duplicate join
                // matches would appear as separate entries.
                _result.add(_retVal)
            }

        } catch(_e: java.sql.SQLException) {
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
     * Loads one class with its school via LEFT JOIN. The row is returned when either the School or
     * the Clazz clause of the change filter passes for clientId.
     */
    override suspend fun getClazzWithSchool(clazzUid: Long, clientId: Int): ClazzWithSchool? {
        var _result: com.mineza.lib.db.entities.ClazzWithSchool? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // With no school row joined, the school columns are NULL. With a nonzero clientId the
            // School clause then cannot pass, and only the Clazz clause can admit the row.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Clazz.*, School.* FROM Clazz LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid WHERE clazz.clazzUid = ?) AS ClazzWithSchool WHERE (( ? = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
            _stmtToClose = _stmt
            // clazzUid fills position 1. clientId fills positions 2 to 7: three for the School
            // clause, then three for the Clazz clause.
            _stmt.setLong(1, clazzUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if (_resultSet.next()) {
                val _retVal: com.mineza.lib.db.entities.ClazzWithSchool
                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                val tmp_clazzName = _resultSet.getString("clazzName")
                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                val tmp_clazzCode = _resultSet.getString("clazzCode")
                _retVal = ClazzWithSchool()
                _retVal.clazzUid = tmp_clazzUid
                _retVal.clazzName = tmp_clazzName
                _retVal.clazzDesc = tmp_clazzDesc
                _retVal.attendanceAverage = tmp_attendanceAverage
                _retVal.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                _retVal.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                _retVal.clazzActive = tmp_isClazzActive
                _retVal.clazzLocationUid = tmp_clazzLocationUid
                _retVal.clazzStartTime = tmp_clazzStartTime
                _retVal.clazzEndTime = tmp_clazzEndTime
                _retVal.clazzFeatures = tmp_clazzFeatures
                _retVal.clazzSchoolUid = tmp_clazzSchoolUid
                _retVal.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                _retVal.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                _retVal.clazzLastChangedBy = tmp_clazzLastChangedBy
                _retVal.clazzTimeZone = tmp_clazzTimeZone
                _retVal.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                _retVal.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                _retVal.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                _retVal.clazzCode = tmp_clazzCode
                // School columns are counted for NULL so that an unmatched LEFT JOIN leaves school
                // unset instead of attaching an object with zero values.
                var _school_nullFieldCount = 0
                val tmp_schoolUid = _resultSet.getLong("schoolUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolName = _resultSet.getString("schoolName")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolDesc = _resultSet.getString("schoolDesc")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolAddress = _resultSet.getString("schoolAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolGender = _resultSet.getInt("schoolGender")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolCode = _resultSet.getString("schoolCode")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
                if(_resultSet.wasNull()) {
                    _school_nullFieldCount++
                }
                // 20 matches the School columns read above. Below 20 NULLs, school is created if
                // needed and every field is overwritten with this row's values.
                if(!(_school_nullFieldCount >= 20)) {
                    if(_retVal.school == null) {
                        _retVal.school = com.mineza.lib.db.entities.School()
                    }
                    _retVal.school!!.schoolUid = tmp_schoolUid
                    _retVal.school!!.schoolName = tmp_schoolName
                    _retVal.school!!.schoolDesc = tmp_schoolDesc
                    _retVal.school!!.schoolAddress = tmp_schoolAddress
                    _retVal.school!!.schoolActive = tmp_schoolActive
                    _retVal.school!!.schoolPhoneNumber = tmp_schoolPhoneNumber
                    _retVal.school!!.schoolGender = tmp_schoolGender
                    _retVal.school!!.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
                    _retVal.school!!.schoolFeatures = tmp_schoolFeatures
                    _retVal.school!!.schoolLocationLong = tmp_schoolLocationLong
                    _retVal.school!!.schoolLocationLatt = tmp_schoolLocationLatt
                    _retVal.school!!.schoolEmailAddress = tmp_schoolEmailAddress
                    _retVal.school!!.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
                    _retVal.school!!.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
                    _retVal.school!!.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
                    _retVal.school!!.schoolCode = tmp_schoolCode
                    _retVal.school!!.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
                    _retVal.school!!.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
                    _retVal.school!!.schoolLastChangedBy = tmp_schoolLastChangedBy
                    _retVal.school!!.schoolTimeZone = tmp_schoolTimeZone
                }
                _result = _retVal
            }

        } catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when no class has clazzUid or both change clauses rejected the row.
        return _result
    }

}
