/*
 * Turns each row of a report query into a new Report, copying twenty-four columns by name into its
 * fields. Reading by label rather than by index means column order in the SELECT does not matter,
 * but every label below must exist in the result, or JDBC throws an SQLException.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.mapRows
import com.mineza.model.db.entities.Report
import java.sql.ResultSet

object ReportResultSetMapper {
    /**
     * The lambda's parameter is ignored; each getter reads the current row of resultSet.
     */
    operator fun invoke(resultSet: ResultSet): List<Report> = resultSet.mapRows { _ ->
        Report().also {
            it.reportUid = resultSet.getLong("reportUid")
            it.reportOwnerUid = resultSet.getLong("reportOwnerUid")
            it.xAxis = resultSet.getInt("xAxis")
            it.reportDateRangeSelection = resultSet.getInt("reportDateRangeSelection")
            it.fromDate = resultSet.getLong("fromDate")
            it.fromRelTo = resultSet.getInt("fromRelTo")
            it.fromRelOffSet = resultSet.getInt("fromRelOffSet")
            it.fromRelUnit = resultSet.getInt("fromRelUnit")
            it.toDate = resultSet.getLong("toDate")
            it.toRelTo = resultSet.getInt("toRelTo")
            it.toRelOffSet = resultSet.getInt("toRelOffSet")
            it.toRelUnit = resultSet.getInt("toRelUnit")
            // getString may give null for a NULL column, while getInt, getLong and getBoolean give
            // 0 or false, so the numeric and flag fields cannot tell NULL apart from zero.
            it.reportTitle = resultSet.getString("reportTitle")
            it.reportDescription = resultSet.getString("reportDescription")
            it.reportSeries = resultSet.getString("reportSeries")
            it.reportInactive = resultSet.getBoolean("reportInactive")
            it.isTemplate = resultSet.getBoolean("isTemplate")
            it.priority = resultSet.getInt("priority")
            it.reportTitleId = resultSet.getInt("reportTitleId")
            it.reportDescId = resultSet.getInt("reportDescId")
            it.reportMasterChangeSeqNum = resultSet.getLong("reportMasterChangeSeqNum")
            it.reportLocalChangeSeqNum = resultSet.getLong("reportLocalChangeSeqNum")
            it.reportLastChangedBy = resultSet.getInt("reportLastChangedBy")
            it.reportLct = resultSet.getLong("reportLct")
        }
    }

}
