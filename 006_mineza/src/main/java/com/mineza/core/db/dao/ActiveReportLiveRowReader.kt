/*
 * Turns each row of a report query result into a Report entity and adds it to a list held in a
 * shared Ref.ObjectRef, which the caller reads once the call returns. ActiveReportLiveQuery binds
 * the template flag, runs its statement and hands the ResultSet to this reader through useResults,
 * which is why the class is itself a (ResultSet) -> Unit function. Each row is read column by
 * column into locals, copied into a fresh Report, and only then appended.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

// Maps every row to a Report and appends it to the live result list
internal class ActiveReportLiveRowReader(private val liveResult: Ref.ObjectRef<MutableList<Report>>) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // next() moves the cursor forward and returns false after the last row, so an empty result
        // leaves the list untouched and a three-row result adds three Reports in cursor order;
        // nothing here clears the list first.
        while(_resultSet.next()) {
            // Columns are looked up by label, so the SELECT must expose these exact names; their
            // position does not matter, and a label missing from the result makes JDBC throw
            // SQLException.
            val alias0_reportUid = _resultSet.getLong("reportUid")
            val alias0_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
            val alias0_xAxis = _resultSet.getInt("xAxis")
            val alias0_reportDateRangeSelection = _resultSet.getInt("reportDateRangeSelection")
            val alias0_fromDate = _resultSet.getLong("fromDate")
            val alias0_fromRelTo = _resultSet.getInt("fromRelTo")
            val alias0_fromRelOffSet = _resultSet.getInt("fromRelOffSet")
            val alias0_fromRelUnit = _resultSet.getInt("fromRelUnit")
            val alias0_toDate = _resultSet.getLong("toDate")
            val alias0_toRelTo = _resultSet.getInt("toRelTo")
            val alias0_toRelOffSet = _resultSet.getInt("toRelOffSet")
            val alias0_toRelUnit = _resultSet.getInt("toRelUnit")
            // getString returns null for SQL NULL, whereas getLong and getInt give 0 and
            // getBoolean gives false, so a NULL in a numeric or flag column reads the same as a
            // stored zero or false.
            val alias0_reportTitle = _resultSet.getString("reportTitle")
            val alias0_reportDescription = _resultSet.getString("reportDescription")
            val alias0_reportSeries = _resultSet.getString("reportSeries")
            val alias0_reportInactive = _resultSet.getBoolean("reportInactive")
            val alias0_isTemplate = _resultSet.getBoolean("isTemplate")
            val alias0_priority = _resultSet.getInt("priority")
            val alias0_reportTitleId = _resultSet.getInt("reportTitleId")
            val alias0_reportDescId = _resultSet.getInt("reportDescId")
            val alias0_reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
            val alias0_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
            val alias0_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
            val alias0_reportLct = _resultSet.getLong("reportLct")
            val _entity = Report()
            _entity.reportUid = alias0_reportUid
            _entity.reportOwnerUid = alias0_reportOwnerUid
            _entity.xAxis = alias0_xAxis
            _entity.reportDateRangeSelection = alias0_reportDateRangeSelection
            _entity.fromDate = alias0_fromDate
            _entity.fromRelTo = alias0_fromRelTo
            _entity.fromRelOffSet = alias0_fromRelOffSet
            _entity.fromRelUnit = alias0_fromRelUnit
            _entity.toDate = alias0_toDate
            _entity.toRelTo = alias0_toRelTo
            _entity.toRelOffSet = alias0_toRelOffSet
            _entity.toRelUnit = alias0_toRelUnit
            _entity.reportTitle = alias0_reportTitle
            _entity.reportDescription = alias0_reportDescription
            _entity.reportSeries = alias0_reportSeries
            _entity.reportInactive = alias0_reportInactive
            _entity.isTemplate = alias0_isTemplate
            _entity.priority = alias0_priority
            _entity.reportTitleId = alias0_reportTitleId
            _entity.reportDescId = alias0_reportDescId
            _entity.reportMasterChangeSeqNum = alias0_reportMasterChangeSeqNum
            _entity.reportLocalChangeSeqNum = alias0_reportLocalChangeSeqNum
            _entity.reportLastChangedBy = alias0_reportLastChangedBy
            _entity.reportLct = alias0_reportLct
            liveResult.element.add(_entity)
        }
    }
}
