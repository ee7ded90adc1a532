/*
 * Reads Report rows through plain JDBC, implementing each abstract query of
 * ReportDao_KtorHelperLocal by hand. Every method follows one path: open a connection from _db,
 * prepare a fixed SQL string, bind its question-mark parameters in order, map each result row into
 * a new Report, and close result set, statement and connection in finally. Every query wraps its
 * base selection in the same outer filter. A clientId of 0 lets every row through. Otherwise a row
 * passes only if its reportLocalChangeSeqNum exceeds the highest csn in Report_trk for that client
 * and report with rx set, and reportLastChangedBy differs from clientId. No state is shared
 * between calls beyond _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Report

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the connection source _db, so each call is independent and opens and closes its own
 * connection.
 */
class ReportDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
): ReportDao_KtorHelperLocal()  {

    /**
     * Pages through one owner's reports that are not marked inactive, sorted by title ascending.
     * LIMIT and OFFSET sit on the outer query, so they count only rows that passed the clientId
     * filter; for example limit 20, offset 40 returns the third page of 20 matching reports.
     */
    override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long, offset: Int, limit: Int,
            clientId: Int): List<Report> {
        // The list starts empty and is returned unchanged when no row matches.
        var _result_ = mutableListOf<Report>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _stmtIndex = 1
        var _result: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The outer WHERE reads as "? = 0 OR (seq > max AND lastChangedBy != ?)" because AND
            // binds tighter than OR. Example with clientId 5: a report with
            // reportLocalChangeSeqNum 7 whose Report_trk rows for client 5 with rx set have csn 4
            // and 6 passes (7 > 6) unless reportLastChangedBy is 5. With no such tracking rows,
            // COALESCE yields 0, so any sequence number above 0 passes.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = ?  ORDER BY reportTitle ASC) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?)) LIMIT ? OFFSET ?")
            // Placeholders are positional, so these calls must follow the order of the question
            // marks: owner uid, then clientId three times (zero check, tracking lookup,
            // last-changed-by), then limit, then offset. Editing the SQL means re-checking this
            // order.
            _stmt.setLong(_stmtIndex++, loggedInPersonUid)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, limit)
            _stmt.setInt(_stmtIndex++, offset)
            _result = _stmt.executeQuery()
            // Each row becomes a fresh Report filled column by column by name; JDBC getLong and
            // getInt give 0 for SQL NULL, while getString gives null.
            while(_result.next()) {
                _result_.add(Report().apply {
                    this.reportUid = _result.getLong("reportUid")
                    this.reportOwnerUid = _result.getLong("reportOwnerUid")
                    this.chartType = _result.getInt("chartType")
                    this.xAxis = _result.getInt("xAxis")
                    this.yAxis = _result.getInt("yAxis")
                    this.subGroup = _result.getInt("subGroup")
                    this.fromDate = _result.getLong("fromDate")
                    this.toDate = _result.getLong("toDate")
                    this.reportTitle = _result.getString("reportTitle")
                    this.reportInactive = _result.getBoolean("reportInactive")
                    this.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                    this.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                    this.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                })
            }
            
            return _result_
        }catch(_e: SQLException) {
            // The SQLException is printed and rewrapped as an unchecked RuntimeException, so
            // callers get that exception with the original as its cause rather than an empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Closing runs in reverse order of opening, and the safe calls cover the case where
            // openConnection or prepareStatement threw before the later variables were assigned.
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Same as the ascending query except that the inner ORDER BY uses reportTitle DESC; the
     * parameter binding order and the row mapping are identical.
     */
    override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long, offset: Int, limit: Int,
            clientId: Int): List<Report> {
        var _result_ = mutableListOf<Report>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _stmtIndex = 1
        var _result: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = ? ORDER BY reportTitle DESC) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?)) LIMIT ? OFFSET ?")
            _stmt.setLong(_stmtIndex++, loggedInPersonUid)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, limit)
            _stmt.setInt(_stmtIndex++, offset)
            _result = _stmt.executeQuery()
            while(_result.next()) {
                _result_.add(Report().apply {
                    this.reportUid = _result.getLong("reportUid")
                    this.reportOwnerUid = _result.getLong("reportOwnerUid")
                    this.chartType = _result.getInt("chartType")
                    this.xAxis = _result.getInt("xAxis")
                    this.yAxis = _result.getInt("yAxis")
                    this.subGroup = _result.getInt("subGroup")
                    this.fromDate = _result.getLong("fromDate")
                    this.toDate = _result.getLong("toDate")
                    this.reportTitle = _result.getString("reportTitle")
                    this.reportInactive = _result.getBoolean("reportInactive")
                    this.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                    this.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                    this.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                })
            }
            
            return _result_
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Looks up one report by uid. The result is null both when no row has that uid and when the
     * row exists but fails the clientId change filter.
     */
    override suspend fun findByUid(entityUid: Long, clientId: Int): Report? {
        var _result_ = null as Report?
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _stmtIndex = 1
        var _result: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Report WHERE reportUid = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
            _stmt.setLong(_stmtIndex++, entityUid)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _result = _stmt.executeQuery()
            // An if rather than a while: only the first row is read and any further rows are
            // ignored.
            if(_result.next()) {
                _result_ = Report().apply {
                    this.reportUid = _result.getLong("reportUid")
                    this.reportOwnerUid = _result.getLong("reportOwnerUid")
                    this.chartType = _result.getInt("chartType")
                    this.xAxis = _result.getInt("xAxis")
                    this.yAxis = _result.getInt("yAxis")
                    this.subGroup = _result.getInt("subGroup")
                    this.fromDate = _result.getLong("fromDate")
                    this.toDate = _result.getLong("toDate")
                    this.reportTitle = _result.getString("reportTitle")
                    this.reportInactive = _result.getBoolean("reportInactive")
                    this.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                    this.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                    this.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                }
            }
            
            return _result_
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Runs the same lookup and filter as findByUid, but as a plain blocking call, returning the
     * report or null under the same rules.
     */
    override fun findByUidLive(uid: Long, clientId: Int): Report? {
        var _result_ = null as Report?
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _stmtIndex = 1
        var _result: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Report WHERE  reportUid = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
            _stmt.setLong(_stmtIndex++, uid)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _result = _stmt.executeQuery()
            if(_result.next()) {
                _result_ = Report().apply {
                    this.reportUid = _result.getLong("reportUid")
                    this.reportOwnerUid = _result.getLong("reportOwnerUid")
                    this.chartType = _result.getInt("chartType")
                    this.xAxis = _result.getInt("xAxis")
                    this.yAxis = _result.getInt("yAxis")
                    this.subGroup = _result.getInt("subGroup")
                    this.fromDate = _result.getLong("fromDate")
                    this.toDate = _result.getLong("toDate")
                    this.reportTitle = _result.getString("reportTitle")
                    this.reportInactive = _result.getBoolean("reportInactive")
                    this.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                    this.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                    this.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                }
            }
            
            return _result_
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Returns every Report row that passes the clientId filter, with no owner, inactive or paging
     * condition; with clientId 0 this is the whole table.
     */
    override fun findAllLive(clientId: Int): List<Report> {
        var _result_ = mutableListOf<Report>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _stmtIndex = 1
        var _result: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (Select * From Report) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
            // With no owner or paging parameters, only the three clientId placeholders remain,
            // bound here in the order they appear.
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _stmt.setInt(_stmtIndex++, clientId)
            _result = _stmt.executeQuery()
            while(_result.next()) {
                _result_.add(Report().apply {
                    this.reportUid = _result.getLong("reportUid")
                    this.reportOwnerUid = _result.getLong("reportOwnerUid")
                    this.chartType = _result.getInt("chartType")
                    this.xAxis = _result.getInt("xAxis")
                    this.yAxis = _result.getInt("yAxis")
                    this.subGroup = _result.getInt("subGroup")
                    this.fromDate = _result.getLong("fromDate")
                    this.toDate = _result.getLong("toDate")
                    this.reportTitle = _result.getString("reportTitle")
                    this.reportInactive = _result.getBoolean("reportInactive")
                    this.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                    this.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                    this.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                })
            }
            
            return _result_
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _result?.close()
            _stmt?.close()
            _con?.close()
        }
    }

}
