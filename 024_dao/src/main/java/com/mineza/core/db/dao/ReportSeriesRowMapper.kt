/*
 * Copies the current row of a result set into a new ReportQueryResult. Columns are read by name,
 * not by position, so the query must return them under exactly these labels, from rqrUid through
 * rqrTimeZone.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readString
import com.mineza.lib.db.entities.ReportQueryResult
import java.sql.ResultSet

// Reads the current row of the captured result set, not of the passed one
internal class ReportSeriesRowMapper(private val resultSet: ResultSet) : Function1<ResultSet, ReportQueryResult> {

    override fun invoke(p1: ResultSet): ReportQueryResult {
        val rqrUid = resultSet.getLong("rqrUid")
        val rqrReportUid = resultSet.getLong("rqrReportUid")
        val rqrLastModified = resultSet.getLong("rqrLastModified")
        val rqrLastValidated = resultSet.getLong("rqrLastValidated")
        // rqrReportSeriesUid is read as an Int, while the other uid and time columns are read as
        // Long.
        val rqrReportSeriesUid = resultSet.getInt("rqrReportSeriesUid")
        // Text columns go through the dbutil readString extension rather than getString, and
        // getDouble yields 0.0 when rqrYAxis is SQL NULL.
        val rqrXAxis = resultSet.readString("rqrXAxis")
        val rqrYAxis = resultSet.getDouble("rqrYAxis")
        val rqrSubgroup = resultSet.readString("rqrSubgroup")
        val rqrTimeZone = resultSet.readString("rqrTimeZone")

        // Every column is read before the entity is created, so a label missing from the query
        // throws an SQLException before any object is built.
        val reportQueryResult = ReportQueryResult()


        reportQueryResult.rqrUid = rqrUid
        reportQueryResult.rqrReportUid = rqrReportUid
        reportQueryResult.rqrLastModified = rqrLastModified
        reportQueryResult.rqrLastValidated = rqrLastValidated
        reportQueryResult.rqrReportSeriesUid = rqrReportSeriesUid
        reportQueryResult.rqrXAxis = rqrXAxis
        reportQueryResult.rqrYAxis = rqrYAxis
        reportQueryResult.rqrSubgroup = rqrSubgroup
        reportQueryResult.rqrTimeZone = rqrTimeZone

        return reportQueryResult
    }
}
