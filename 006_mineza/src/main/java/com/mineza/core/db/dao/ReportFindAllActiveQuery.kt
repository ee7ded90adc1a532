/*
 * Fills a caller-supplied list with Report rows from an already prepared query, after binding the
 * owner, template flag, search text, sort order, limit and offset. The SQL is prepared elsewhere,
 * so the seven bind positions here must match its placeholders in order. Results go into
 * liveResult.element instead of a return value. Rows are appended and nothing is cleared first, so
 * the caller reads the list once the suspend call completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun getActiveReportData (
    stmt: PreparedStatement,
    personUid: Long,
    isTemplate: Boolean,
    searchBit: String?,
    sortOrder: Int,
    limit: Int,
    offset: Int,
    liveResult: Ref.ObjectRef<MutableList<Report>>
) {
    // JDBC positions are 1-based, and binding a position the statement does not have throws
    // SQLException.
    stmt.setLong(1, personUid)
    stmt.setBoolean(2, isTemplate)
    stmt.setString(3, searchBit)
    // sortOrder is bound twice: the query uses it in two places
    stmt.setInt(4, sortOrder)
    stmt.setInt(5, sortOrder)
    stmt.setInt(6, limit)
    stmt.setInt(7, offset)

    // useResults hands the result set to this loop, and a query with no rows leaves the list
    // exactly as it was.
    stmt.executeQueryAsyncKmp().useResults { _result ->

        while(_result.next()) {
            val entity = Report()

                // Columns are read by name, so their order in the SELECT does not matter, but each
                // name must exist in it. A SQL NULL reads back as 0 or false from the numeric and
                // boolean getters and as null from getString.
                entity.reportUid = _result.getLong("reportUid")
                entity.reportOwnerUid = _result.getLong("reportOwnerUid")
                entity.xAxis = _result.getInt("xAxis")
                entity.reportDateRangeSelection = _result.getInt("reportDateRangeSelection")
                entity.fromDate = _result.getLong("fromDate")
                entity.fromRelTo = _result.getInt("fromRelTo")
                entity.fromRelOffSet = _result.getInt("fromRelOffSet")
                entity.fromRelUnit = _result.getInt("fromRelUnit")
                entity.toDate = _result.getLong("toDate")
                entity.toRelTo = _result.getInt("toRelTo")
                entity.toRelOffSet = _result.getInt("toRelOffSet")
                entity.toRelUnit = _result.getInt("toRelUnit")
                entity.reportTitle = _result.getString("reportTitle")
                entity.reportDescription = _result.getString("reportDescription")
                entity.reportSeries = _result.getString("reportSeries")
                entity.reportInactive = _result.getBoolean("reportInactive")
                entity.isTemplate = _result.getBoolean("isTemplate")
                entity.priority = _result.getInt("priority")
                entity.reportTitleId = _result.getInt("reportTitleId")
                entity.reportDescId = _result.getInt("reportDescId")
                entity.reportMasterChangeSeqNum = _result.getLong("reportMasterChangeSeqNum")
                entity.reportLocalChangeSeqNum = _result.getLong("reportLocalChangeSeqNum")
                entity.reportLastChangedBy = _result.getInt("reportLastChangedBy")
                entity.reportLct = _result.getLong("reportLct")
                liveResult.element.add(entity)

        }
    }

}
