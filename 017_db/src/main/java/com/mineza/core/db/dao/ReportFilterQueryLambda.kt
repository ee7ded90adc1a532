/*
 * Binds seven query parameters in a fixed order, runs the query asynchronously and maps each row
 * to a Report through ReportResultSetMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.database.statement.ext.executeQueryAsyncKmp
import com.mineza.model.db.entities.Report
import java.sql.PreparedStatement

class ReportFilterQueryLambda(private val uid: Long,
                              private val reportSeries: Boolean,
                              private val searchBit: String?,
                              private val sortOrder: Int,
                              private val firstResult: Int,
                              private val lastResult: Int) {
    suspend operator fun invoke(stmt: PreparedStatement): List<Report> {
        // Placeholder indexes are positional, so the prepared SQL must declare exactly these seven
        // in this order; reordering either side shifts values into the wrong slots.
        stmt.setLong(1, uid)
        stmt.setBoolean(2, reportSeries)
        // searchBit may be null and is handed to setString as it is.
        stmt.setString(3, searchBit)
        // the sort order fills two placeholders
        stmt.setInt(4, sortOrder)
        stmt.setInt(5, sortOrder)
        stmt.setInt(6, firstResult)
        stmt.setInt(7, lastResult)
        return stmt.executeQueryAsyncKmp().useResults { ReportResultSetMapper.invoke(it) }
    }
}
