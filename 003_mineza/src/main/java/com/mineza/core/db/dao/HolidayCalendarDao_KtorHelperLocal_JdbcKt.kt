/*
 * Runs holiday-calendar queries through plain JDBC against the database behind _db and turns each
 * row into a HolidayCalendar or HolidayCalendarWithNumEntries object. Every method follows the
 * same sequence: open a connection, prepare the SQL, bind the placeholders in order, execute, copy
 * columns into a fresh entity, and close the result set, statement and connection in a finally
 * block. Each query wraps its base select in a derived table and applies one shared filter based
 * on the HolidayCalendar_trk table and the caller's clientId. The list methods collect every row,
 * and the uid lookups keep only the first row. Nothing is shared between calls except _db, and any
 * SQLException reaches callers wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

/**
 * JDBC queries that return only calendars the given client has not yet received
 * (a clientId of 0 returns all matching rows).
 */
class HolidayCalendarDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase,
) : HolidayCalendarDao_KtorHelperLocal() {

    /**
     * Returns one page of active calendars with umCalendarCategory 1, each carrying a count of its
     * active holidays. For example, limit 20 and offset 40 skip the first 40 rows that pass the
     * filter and return up to the next 20. The result is empty when nothing matches or the offset
     * is past the last row.
     */
    override fun findAllHolidaysWithEntriesCount(
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<HolidayCalendarWithNumEntries> {
        val _result = mutableListOf<HolidayCalendarWithNumEntries>()
        // These holders start as null and are set only after each resource is obtained, so finally
        // closes just what was actually opened. If openConnection throws, all three stay null and
        // nothing is closed.
        var _conToClose: java.sql.Connection? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        try {
            // The inner select counts Holiday rows that point at the calendar and have holActive =
            // 1. CAST(... AS INTEGER) = 1 lets the boolean columns be compared as numbers. The
            // outer filter keeps a row when clientId is 0, or when both of these hold: its local
            // change sequence number is above the highest csn tracked for this client and uid
            // among tracker rows where rx holds, and the client was not the last one to change it.
            // Example for client 9: with a tracked max of 5, a row at seq 7 last changed by 3 is
            // returned, and a row at seq 5 is not. With no tracker row, COALESCE gives 0, so a row
            // at seq 1 passes.
            val _sql =
                "SELECT * FROM (\n" + 
                        "SELECT HolidayCalendar.* ,\n" + 
                        "            (SELECT COUNT(*) FROM Holiday \n" + 		   
                        "               WHERE holHolidayCalendarUid = HolidayCalendar.umCalendarUid \n" +
                        "               AND CAST(holActive AS INTEGER) = 1) AS numEntries \n" + 		   
                        "             FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND \n" + 		   
                        "             umCalendarCategory = 1\n" + 
                        ") AS HolidayCalendarWithNumEntries WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" + 
                               "MAX(csn) FROM HolidayCalendar_trk  \n" + 
                               "WHERE  clientId = ? \n" + 
                               "AND epk = \n" + 
                               "HolidayCalendarWithNumEntries.umCalendarUid \n" + 
                               "AND rx), 0) \n" + 
                               "AND umCalendarLastChangedBy != ?)) LIMIT ? OFFSET ?"
            
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt1 = _con.prepareStatement(_sql)
            _stmtToClose = _stmt1
            // JDBC numbers placeholders by their position in the SQL text. clientId fills the
            // first three: the zero check, the tracker lookup and the last-changed-by comparison.
            // Limit and offset follow. Any change to the SQL must keep this numbering in step.
            _stmt1.setInt(1, clientId)
            _stmt1.setInt(2, clientId)
            _stmt1.setInt(3, clientId)
            _stmt1.setInt(4, limit)
            _stmt1.setInt(5, offset)
            val _resultSet = _stmt1.executeQuery()
            _resultSetToClose = _resultSet
            // Columns are read by name, so the column order from SELECT * does not matter.
            // numEntries is the alias given to the count subquery, and the other columns come from
            // HolidayCalendar.*.
            while(_resultSet.next()) {
                val tmp_numEntries = _resultSet.getInt("numEntries")
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                // getBoolean reads the stored active flag directly, without the integer cast used
                // in the WHERE clause.
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                val _entity = HolidayCalendarWithNumEntries()
                _entity.numEntries = tmp_numEntries
                _entity.umCalendarUid = tmp_umCalendarUid
                _entity.umCalendarName = tmp_umCalendarName
                _entity.umCalendarCategory = tmp_umCalendarCategory
                _entity.umCalendarActive = tmp_umCalendarActive
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result += _entity
            }
            
        }catch(_e: java.sql.SQLException) {
            // The exception is printed and then wrapped, so callers receive an unchecked
            // RuntimeException carrying the SQLException as its cause.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in the reverse of the order they were opened: result set, then
            // statement, then connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // An empty list is returned when no rows passed the filter. Exceptions leave through the
        // catch block and never reach this line.
        return _result
    }


    /**
     * Applies the same category-1, active-only selection and client filter as the paged query, but
     * without the holiday count and without LIMIT or OFFSET. Every matching row is returned in one
     * list, which is empty when none match.
     */
    override fun findAllHolidaysLiveData(clientId: Int): List<HolidayCalendar> {
        val _result = mutableListOf<HolidayCalendar>()
        var _conToClose: java.sql.Connection? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        try {
            // The derived table is aliased HolidayCalendar, so the correlated tracker subquery's
            // HolidayCalendar.umCalendarUid refers to the row being filtered.
            val _sql =
                "SELECT * FROM (SELECT * FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND umCalendarCategory = 1) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" + 
                        "MAX(csn) FROM HolidayCalendar_trk  \n" + 
                        "WHERE  clientId = ? \n" + 
                        "AND epk = \n" + 
                        "HolidayCalendar.umCalendarUid \n" + 
                        "AND rx), 0) \n" + 
                        "AND umCalendarLastChangedBy != ?))"
            
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt1 = _con.prepareStatement(_sql)
            _stmtToClose = _stmt1
            // All three placeholders in this query are clientId, in the same roles as in the paged
            // query.
            _stmt1.setInt(1, clientId)
            _stmt1.setInt(2, clientId)
            _stmt1.setInt(3, clientId)
            val _resultSet = _stmt1.executeQuery()
            _resultSetToClose = _resultSet
            // Each row becomes a new HolidayCalendar, with every column copied in the same way as
            // in the paged query.
            while(_resultSet.next()) {
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                val _entity = HolidayCalendar()
                _entity.umCalendarUid = tmp_umCalendarUid
                _entity.umCalendarName = tmp_umCalendarName
                _entity.umCalendarCategory = tmp_umCalendarCategory
                _entity.umCalendarActive = tmp_umCalendarActive
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result += _entity
            }
            
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }


    /**
     * Looks up one calendar by uid, but only if it is active and passes the client filter. Null
     * means any of three things: the uid is absent, the calendar is inactive, or the client has
     * already received its current change.
     */
    override fun findByUidLive(uid: Long, clientId: Int): HolidayCalendar? {
        var _result: HolidayCalendar? = null
        var _conToClose: java.sql.Connection? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        try {
            // The uid placeholder sits in the inner select, so it comes before the three clientId
            // placeholders of the filter.
            val _sql =
                "SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ? AND CAST(umCalendarActive AS INTEGER) = 1) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" + 
                        "MAX(csn) FROM HolidayCalendar_trk  \n" + 
                        "WHERE  clientId = ? \n" + 
                        "AND epk = \n" + 
                        "HolidayCalendar.umCalendarUid \n" + 
                        "AND rx), 0) \n" + 
                        "AND umCalendarLastChangedBy != ?))"
            
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt1 = _con.prepareStatement(_sql)
            _stmtToClose = _stmt1
            // setLong matches the Long uid. The next three bindings fill the clientId slots in the
            // order they appear in the SQL.
            _stmt1.setLong(1, uid)
            _stmt1.setInt(2, clientId)
            _stmt1.setInt(3, clientId)
            _stmt1.setInt(4, clientId)
            val _resultSet = _stmt1.executeQuery()
            _resultSetToClose = _resultSet
            // The method uses if instead of while, so it builds at most one entity. If several
            // rows were returned, only the first would be read.
            if(_resultSet.next()) {
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                val _entity = HolidayCalendar()
                _entity.umCalendarUid = tmp_umCalendarUid
                _entity.umCalendarName = tmp_umCalendarName
                _entity.umCalendarCategory = tmp_umCalendarCategory
                _entity.umCalendarActive = tmp_umCalendarActive
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result = _entity
            }
            
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Null when the cursor had no first row.
        return _result
    }


    /**
     * Looks up one calendar by uid with the same client filter as findByUidLive, but without the
     * active check, so inactive calendars are returned too. It returns null when the uid is absent
     * or the row is filtered out for the client.
     */
    override suspend fun findByUid(uid: Long, clientId: Int): HolidayCalendar? {
        var _result: HolidayCalendar? = null
        var _conToClose: java.sql.Connection? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        try {
            // This query has no umCalendarActive condition, which is the only difference from the
            // query in findByUidLive.
            val _sql =
                "SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" + 
                        "MAX(csn) FROM HolidayCalendar_trk  \n" + 
                        "WHERE  clientId = ? \n" + 
                        "AND epk = \n" + 
                        "HolidayCalendar.umCalendarUid \n" + 
                        "AND rx), 0) \n" + 
                        "AND umCalendarLastChangedBy != ?))"
            
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt1 = _con.prepareStatement(_sql)
            _stmtToClose = _stmt1
            // The uid goes first and clientId fills the remaining three placeholders, matching the
            // text order of the SQL.
            _stmt1.setLong(1, uid)
            _stmt1.setInt(2, clientId)
            _stmt1.setInt(3, clientId)
            _stmt1.setInt(4, clientId)
            val _resultSet = _stmt1.executeQuery()
            _resultSetToClose = _resultSet
            if(_resultSet.next()) {
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                val _entity = HolidayCalendar()
                _entity.umCalendarUid = tmp_umCalendarUid
                _entity.umCalendarName = tmp_umCalendarName
                _entity.umCalendarCategory = tmp_umCalendarCategory
                _entity.umCalendarActive = tmp_umCalendarActive
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result = _entity
            }
            
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }


    /**
     * Runs the same SQL with the same bindings as findByUid, so for the same uid and clientId it
     * returns the same result, or null when no row qualifies.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): HolidayCalendar? {
        var _result: HolidayCalendar? = null
        var _conToClose: java.sql.Connection? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        try {
            val _sql =
                "SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \n" + 
                        "MAX(csn) FROM HolidayCalendar_trk  \n" + 
                        "WHERE  clientId = ? \n" + 
                        "AND epk = \n" + 
                        "HolidayCalendar.umCalendarUid \n" + 
                        "AND rx), 0) \n" + 
                        "AND umCalendarLastChangedBy != ?))"
            
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt1 = _con.prepareStatement(_sql)
            _stmtToClose = _stmt1
            _stmt1.setLong(1, uid)
            _stmt1.setInt(2, clientId)
            _stmt1.setInt(3, clientId)
            _stmt1.setInt(4, clientId)
            val _resultSet = _stmt1.executeQuery()
            _resultSetToClose = _resultSet
            // At most one row is mapped. The fields copied here match those read in the other
            // single-row lookups.
            if(_resultSet.next()) {
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                val _entity = HolidayCalendar()
                _entity.umCalendarUid = tmp_umCalendarUid
                _entity.umCalendarName = tmp_umCalendarName
                _entity.umCalendarCategory = tmp_umCalendarCategory
                _entity.umCalendarActive = tmp_umCalendarActive
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result = _entity
            }
            
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

}
