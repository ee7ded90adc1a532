/*
 * Reads every row of a report query that takes a single template-flag parameter, turns each row
 * into a Report, and appends it to a list the caller holds. The class is a function over a
 * PreparedStatement, so whoever prepares the statement passes it in, and afterwards reads the rows
 * from the shared holder's element.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Report
import kotlin.jvm.internal.Ref

import java.sql.PreparedStatement

internal class ReportDaoJdbcFindAllActiveReportList(
    private val isTemplate: Boolean,
    private val result: Ref.ObjectRef<MutableList<Report>>,
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // The statement's SQL must take the template flag as its first placeholder, since it is the
    // only value bound here.
    _stmt.setBoolean(1, isTemplate)
    val _resultSet = _stmt.executeQuery()
    // Rows are added in the order the result set returns them; the list is not cleared first, so
    // repeated calls keep appending, and an empty result leaves it as it was.
    _resultSet.useResults { _resultSet ->
      while(_resultSet.next()) {
        val _entity = Report()
        _entity.reportUid = _resultSet.getLong("reportUid")
        _entity.reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        _entity.xAxis = _resultSet.getInt("xAxis")
        _entity.reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
        _entity.fromDate = _resultSet.getLong("fromDate")
        _entity.fromRelTo = _resultSet.getInt("fromRelTo")
        _entity.fromRelOffSet = _resultSet.getInt("fromRelOffSet")
        _entity.fromRelUnit = _resultSet.getInt("fromRelUnit")
        _entity.toDate = _resultSet.getLong("toDate")
        _entity.toRelTo = _resultSet.getInt("toRelTo")
        _entity.toRelOffSet = _resultSet.getInt("toRelOffSet")
        _entity.toRelUnit = _resultSet.getInt("toRelUnit")
        _entity.reportTitle = _resultSet.getString("reportTitle")
        _entity.reportDescription = _resultSet.getString("reportDescription")
        _entity.reportSeries = _resultSet.getString("reportSeries")
        _entity.reportInactive = _resultSet.getBoolean("reportInactive")
        // The column is read as isTemplate but stored in the property named template.
        _entity.template = _resultSet.getBoolean("isTemplate")
        _entity.priority = _resultSet.getInt("priority")
        _entity.reportTitleId = _resultSet.getInt("reportTitleId")
        _entity.reportDescId = _resultSet.getInt("reportDescId")
        _entity.reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        _entity.reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        _entity.reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        _entity.reportLct = _resultSet.getLong("reportLct")
        result.element.add(_entity)
      }
    }
  }
}
