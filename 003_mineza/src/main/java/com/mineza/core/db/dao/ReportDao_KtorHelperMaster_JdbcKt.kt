/*
 * Reads Report rows over JDBC and turns each row into a Report object for five lookups: one
 * owner's active reports paged and sorted by title in either direction, a single report by uid in
 * a suspend and a plain form, and every report. Each method opens its own connection from _db,
 * prepares a fixed SQL string, binds its parameters by position, copies thirteen columns from each
 * row into a new Report, and finally closes the result set, statement and connection. Nothing is
 * kept between calls except _db. An SQLException is printed and then rethrown wrapped in a
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Report
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC queries for reports on the master side. With a clientId of 0 every matching row is
 * returned; otherwise only rows whose master change sequence number is newer than what the
 * given client has already received, and that the client did not change itself.
 */
class ReportDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase,
) : ReportDao_KtorHelperMaster() {
    /**
     * Returns one page of the owner's reports that are not marked inactive, taken from a subquery
     * ordered by reportTitle ascending. The client filter runs on that subquery's rows, and only
     * then are LIMIT and OFFSET applied. For example, limit 20 and offset 40 skips the first 40
     * rows that pass the filter and returns at most the next 20.
     */
    override fun findAllActiveReportByUserAsc(
        loggedInPersonUid: Long,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<Report> {
        // These holders start as null and are set only once each resource is open. The finally
        // block then closes only what was actually opened. If openConnection throws, all three
        // stay null and nothing is closed.
        var  connToClose: Connection? = null
        var  statementToClose: PreparedStatement? = null
        var  resultSetToClose: ResultSet? = null
        try {
            val result = mutableListOf<Report>()
            val connection = _db.openConnection().also {
                connToClose = it
            }
            // trimMargin removes leading whitespace and the bar only on lines that start with a
            // bar; the other lines keep their indentation, which SQL ignores. The COALESCE falls
            // back to 0 when this client has no Report_trk row with rx set for the report, so any
            // positive reportMasterChangeSeqNum passes. For example, if client 7 has csn 15
            // recorded for report 3, then report 3 at sequence 18 is returned, report 3 at
            // sequence 15 is not, and a row with reportLastChangedBy 7 is never returned to client
            // 7.
            val statement = connection.prepareStatement("""
                        |SELECT * FROM
                        |(SELECT * FROM REPORT
            WHERE NOT reportInactive AND reportOwnerUid = ? 
            ORDER BY reportTitle ASC) AS Report
            WHERE ( ? = 0 
            OR reportMasterChangeSeqNum > COALESCE(
            (SELECT 
            MAX(csn) FROM Report_trk  
            WHERE  clientId = ? 
            AND epk = 
            Report.reportUid 
            AND rx), 0) 
            AND reportLastChangedBy != ?)
            LIMIT ? OFFSET ?
                    """.trimMargin()).also {
                statementToClose = it
            }
            // The six placeholders are bound in the order they appear in the text. clientId fills
            // the second, third and fourth, because the filter tests it three times: against 0, as
            // the Report_trk clientId, and against reportLastChangedBy. Adding a placeholder
            // anywhere shifts every index after it.
            statement.setLong(1, loggedInPersonUid)
            statement.setInt(2, clientId)
            statement.setInt(3, clientId)
            statement.setInt(4, clientId)
            statement.setInt(5, limit)
            statement.setInt(6, offset)
            val resultSet = statement.executeQuery().also {
                resultSetToClose = it
            }
            // Each row is copied into a new Report by column name, so the names must match the
            // table's columns. Under JDBC, a SQL NULL reads as 0 from getLong and getInt, false
            // from getBoolean, and null from getString.
            while(resultSet.next()) {
                val tmpReport = Report()
                tmpReport.reportUid = resultSet.getLong("reportUid")
                tmpReport.reportOwnerUid = resultSet.getLong("reportOwnerUid")
                tmpReport.chartType = resultSet.getInt("chartType")
                tmpReport.xAxis = resultSet.getInt("xAxis")
                tmpReport.yAxis = resultSet.getInt("yAxis")
                tmpReport.subGroup = resultSet.getInt("subGroup")
                tmpReport.fromDate = resultSet.getLong("fromDate")
                tmpReport.toDate = resultSet.getLong("toDate")
                tmpReport.reportTitle = resultSet.getString("reportTitle")
                tmpReport.reportInactive = resultSet.getBoolean("reportInactive")
                tmpReport.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
                tmpReport.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
                tmpReport.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
                result.add(tmpReport)
            }
            // Returns an empty list when the owner has no active reports or when the client has
            // already seen all of them.
            return result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
                // Resources are closed in the reverse order of opening: result set, then
                // statement, then connection.
                if(resultSetToClose != null) {
                    resultSetToClose?.close()
                }
                if(statementToClose != null) {
                    statementToClose?.close()
                }
                if(connToClose != null) {
                    connToClose?.close()
                }
            }
        }

    /**
     * Same as the ascending variant, except that the subquery orders by reportTitle descending.
     * The parameter positions and the client filter are unchanged.
     */
    override fun findAllActiveReportByUserDesc(
        loggedInPersonUid: Long,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<Report> {
        var  connToClose: Connection? = null
        var  statementToClose: PreparedStatement? = null
        var  resultSetToClose: ResultSet? = null
        try {
            val result = mutableListOf<Report>()
            val connection = _db.openConnection().also {
                connToClose = it
            }
            // Only the ORDER BY direction differs from the ascending query. The client filter and
            // LIMIT/OFFSET apply to the subquery's rows in the same way.
            val statement = connection.prepareStatement("""
                        |SELECT * FROM
                        |(SELECT * FROM REPORT
            WHERE NOT reportInactive AND reportOwnerUid = ?
            ORDER BY reportTitle DESC) AS Report
            WHERE ( ? = 0 
            OR reportMasterChangeSeqNum > COALESCE(
            (SELECT 
            MAX(csn) FROM Report_trk  
            WHERE  clientId = ? 
            AND epk = 
            Report.reportUid 
            AND rx), 0) 
            AND reportLastChangedBy != ?)
            LIMIT ? OFFSET ?
                    """.trimMargin()).also {
                statementToClose = it
            }
            // The binding order is the same as in the ascending variant: owner uid, then clientId
            // three times, then limit and offset.
            statement.setLong(1, loggedInPersonUid)
            statement.setInt(2, clientId)
            statement.setInt(3, clientId)
            statement.setInt(4, clientId)
            statement.setInt(5, limit)
            statement.setInt(6, offset)
            val resultSet = statement.executeQuery().also {
                resultSetToClose = it
            }
            while(resultSet.next()) {
                val tmpReport = Report()
                tmpReport.reportUid = resultSet.getLong("reportUid")
                tmpReport.reportOwnerUid = resultSet.getLong("reportOwnerUid")
                tmpReport.chartType = resultSet.getInt("chartType")
                tmpReport.xAxis = resultSet.getInt("xAxis")
                tmpReport.yAxis = resultSet.getInt("yAxis")
                tmpReport.subGroup = resultSet.getInt("subGroup")
                tmpReport.fromDate = resultSet.getLong("fromDate")
                tmpReport.toDate = resultSet.getLong("toDate")
                tmpReport.reportTitle = resultSet.getString("reportTitle")
                tmpReport.reportInactive = resultSet.getBoolean("reportInactive")
                tmpReport.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
                tmpReport.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
                tmpReport.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
                result.add(tmpReport)
            }
            // The list is empty when no rows pass the owner, inactive and client filters.
            return result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
                if(resultSetToClose != null) {
                    resultSetToClose?.close()
                }
                if(statementToClose != null) {
                    statementToClose?.close()
                }
                if(connToClose != null) {
                    connToClose?.close()
                }
            }
        }

    /**
     * Looks up one report by reportUid, subject to the same client filter. This function contains
     * no suspending call, so the JDBC work runs synchronously on whichever thread invokes it.
     */
    override suspend fun findByUid(entityUid: Long, clientId: Int): Report? {
        var  connToClose: Connection? = null
        var  statementToClose: PreparedStatement? = null
        var  resultSetToClose: ResultSet? = null
        try {
            // Stays null when no report has this uid and also when the client filter removes the
            // row. A null result therefore does not say which of the two happened.
            var result: Report? = null
            val connection = _db.openConnection().also {
                connToClose = it
            }
            // The inner query selects by reportUid only and does not check reportInactive, so
            // inactive reports can be returned.
            val statement = connection.prepareStatement("""
                        |SELECT * FROM
                        |(SELECT * FROM Report WHERE reportUid = ?) AS Report
            WHERE ( ? = 0 
            OR reportMasterChangeSeqNum > COALESCE(
            (SELECT 
            MAX(csn) FROM Report_trk  
            WHERE  clientId = ? 
            AND epk = 
            Report.reportUid 
            AND rx), 0) 
            AND reportLastChangedBy != ?)
                    """.trimMargin()).also {
                statementToClose = it
            }
            // There are four placeholders: the uid first, then clientId for each of the three
            // places the filter tests it.
            statement.setLong(1, entityUid)
            statement.setInt(2, clientId)
            statement.setInt(3, clientId)
            statement.setInt(4, clientId)
            val resultSet = statement.executeQuery().also {
                resultSetToClose = it
            }
            // Only the first row is read. Any further rows that match are ignored.
            if(resultSet.next()) {
                val tmpReport = Report()
                tmpReport.reportUid = resultSet.getLong("reportUid")
                tmpReport.reportOwnerUid = resultSet.getLong("reportOwnerUid")
                tmpReport.chartType = resultSet.getInt("chartType")
                tmpReport.xAxis = resultSet.getInt("xAxis")
                tmpReport.yAxis = resultSet.getInt("yAxis")
                tmpReport.subGroup = resultSet.getInt("subGroup")
                tmpReport.fromDate = resultSet.getLong("fromDate")
                tmpReport.toDate = resultSet.getLong("toDate")
                tmpReport.reportTitle = resultSet.getString("reportTitle")
                tmpReport.reportInactive = resultSet.getBoolean("reportInactive")
                tmpReport.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
                tmpReport.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
                tmpReport.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
                result = tmpReport
            }
            // Returns the mapped Report, or null as described at the result variable.
            return result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
                if(resultSetToClose != null) {
                    resultSetToClose?.close()
                }
                if(statementToClose != null) {
                    statementToClose?.close()
                }
                if(connToClose != null) {
                    connToClose?.close()
                }
            }
        }

    /**
     * Runs the same query and mapping as findByUid, but as a plain function that returns the
     * Report or null directly. It also does not exclude inactive reports.
     */
    override fun findByUidLive(uid: Long, clientId: Int): Report? {
        var  connToClose: Connection? = null
        var  statementToClose: PreparedStatement? = null
        var  resultSetToClose: ResultSet? = null
        try {
            // Remains null when the uid is missing or when the client filter removes the row.
            var result: Report? = null
            val connection = _db.openConnection().also {
                connToClose = it
            }
            val statement = connection.prepareStatement("""
                        |SELECT * FROM
                        |(SELECT * From Report WHERE  reportUid = ?) AS Report
            WHERE ( ? = 0 
            OR reportMasterChangeSeqNum > COALESCE(
            (SELECT 
            MAX(csn) FROM Report_trk  
            WHERE  clientId = ? 
            AND epk = 
            Report.reportUid 
            AND rx), 0) 
            AND reportLastChangedBy != ?)
                    """.trimMargin()).also {
                statementToClose = it
            }
            // The uid is bound first, followed by clientId three times, matching the placeholder
            // order in the text.
            statement.setLong(1, uid)
            statement.setInt(2, clientId)
            statement.setInt(3, clientId)
            statement.setInt(4, clientId)
            val resultSet = statement.executeQuery().also {
                resultSetToClose = it
            }
            // As in findByUid, only the first matching row is mapped.
            if(resultSet.next()) {
                val tmpReport = Report()
                tmpReport.reportUid = resultSet.getLong("reportUid")
                tmpReport.reportOwnerUid = resultSet.getLong("reportOwnerUid")
                tmpReport.chartType = resultSet.getInt("chartType")
                tmpReport.xAxis = resultSet.getInt("xAxis")
                tmpReport.yAxis = resultSet.getInt("yAxis")
                tmpReport.subGroup = resultSet.getInt("subGroup")
                tmpReport.fromDate = resultSet.getLong("fromDate")
                tmpReport.toDate = resultSet.getLong("toDate")
                tmpReport.reportTitle = resultSet.getString("reportTitle")
                tmpReport.reportInactive = resultSet.getBoolean("reportInactive")
                tmpReport.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
                tmpReport.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
                tmpReport.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
                result = tmpReport
            }
            return result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
                if(resultSetToClose != null) {
                    resultSetToClose?.close()
                }
                if(statementToClose != null) {
                    statementToClose?.close()
                }
                if(connToClose != null) {
                    connToClose?.close()
                }
            }
        }

    /**
     * Reads the whole Report table without filtering by owner or reportInactive, without an ORDER
     * BY and without paging. With clientId 0 every row is returned; otherwise only rows the client
     * has not yet received and did not change itself.
     */
    override fun findAllLive(clientId: Int): List<Report> {
        var  connToClose: Connection? = null
        var  statementToClose: PreparedStatement? = null
        var  resultSetToClose: ResultSet? = null
        try {
            val result = mutableListOf<Report>()
            val connection = _db.openConnection().also {
                connToClose = it
            }
            // The inner query has no placeholder, so the client filter's three placeholders take
            // indices 1 to 3.
            val statement = connection.prepareStatement("""
                        |SELECT * FROM
                        |(Select * From Report) AS Report
            WHERE ( ? = 0 
            OR reportMasterChangeSeqNum > COALESCE(
            (SELECT 
            MAX(csn) FROM Report_trk  
            WHERE  clientId = ? 
            AND epk = 
            Report.reportUid 
            AND rx), 0) 
            AND reportLastChangedBy != ?)
                    """.trimMargin()).also {
                statementToClose = it
            }
            // All three indices receive the same clientId. They stand for the test against 0, the
            // Report_trk clientId, and the reportLastChangedBy comparison, in that order.
            statement.setInt(1, clientId)
            statement.setInt(2, clientId)
            statement.setInt(3, clientId)
            val resultSet = statement.executeQuery().also {
                resultSetToClose = it
            }
            // Every row that passes the filter is mapped and added in the order the database
            // returns it. Because the query has no ORDER BY, that order is not fixed.
            while(resultSet.next()) {
                val tmpReport = Report()
                tmpReport.reportUid = resultSet.getLong("reportUid")
                tmpReport.reportOwnerUid = resultSet.getLong("reportOwnerUid")
                tmpReport.chartType = resultSet.getInt("chartType")
                tmpReport.xAxis = resultSet.getInt("xAxis")
                tmpReport.yAxis = resultSet.getInt("yAxis")
                tmpReport.subGroup = resultSet.getInt("subGroup")
                tmpReport.fromDate = resultSet.getLong("fromDate")
                tmpReport.toDate = resultSet.getLong("toDate")
                tmpReport.reportTitle = resultSet.getString("reportTitle")
                tmpReport.reportInactive = resultSet.getBoolean("reportInactive")
                tmpReport.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
                tmpReport.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
                tmpReport.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
                result.add(tmpReport)
            }
            // The list is empty when the table has no rows or when the client has already seen all
            // of them.
            return result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
                // Closing follows the same reverse order as the other methods, and it runs whether
                // the query succeeded or threw.
                if(resultSetToClose != null) {
                    resultSetToClose?.close()
                }
                if(statementToClose != null) {
                    statementToClose?.close()
                }
                if(connToClose != null) {
                    connToClose?.close()
                }
            }
        }

}
