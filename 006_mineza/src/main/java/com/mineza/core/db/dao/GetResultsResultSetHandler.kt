/*
 * Turns every row of a report query result into a Report and appends it to a list held in a shared
 * reference. GetResultsStatement passes this handler to useResults. The handler checks which
 * columns are present once, through columnIndexMap. It then reads each known column by name for
 * every row, and uses a default when the query did not select that column. The reference must
 * already hold a mutable list before invoke runs, because rows are added to that list through a
 * cast and no new list is assigned.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.columnIndexMap
import com.mineza.lib.db.entities.Report

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The result reference is written only by appending, so its element must already be a
 * MutableList<Report> when invoke is called.
 */
internal class GetResultsResultSetHandler(
    private val result: Ref.ObjectRef<List<Report>>,
) : (ResultSet) -> Unit {
    /**
     * Consumes the result set to its end and produces one Report per row, in row order; an empty
     * result set leaves the list as it was.
     */
    override fun invoke(_resultSet: ResultSet): Unit {
        // Columns missing from the query result fall back to default values
        val _columnIndexMap = _resultSet.columnIndexMap()
        // Each next() moves to the following row, and the loop stops once it returns false.
        while (_resultSet.next()) {
            val _entity = Report()
            // Example: a query that selects only reportUid and reportTitle yields Reports with
            // those two fields read, while every other numeric field is 0, both booleans are false
            // and the other strings are null.
            val tmp_reportUid = if (_columnIndexMap.containsKey("reportUid")) {
                // Through JDBC, getLong and getInt also return 0 for a SQL NULL in a selected
                // column, so a NULL value and an absent column give the same number.
                _resultSet.getLong("reportUid")
            } else 0L
            val tmp_reportOwnerUid = if (_columnIndexMap.containsKey("reportOwnerUid")) {
                _resultSet.getLong("reportOwnerUid")
            } else 0L
            val tmp_xAxis = if (_columnIndexMap.containsKey("xAxis")) {
                _resultSet.getInt("xAxis")
            } else 0
            val tmp_reportDateRangeSelection = if
                    (_columnIndexMap.containsKey("reportDateRangeSelection")) {
                _resultSet.getInt("reportDateRangeSelection")
            } else 0
            val tmp_fromDate = if (_columnIndexMap.containsKey("fromDate")) {
                _resultSet.getLong("fromDate")
            } else 0L
            val tmp_fromRelTo = if (_columnIndexMap.containsKey("fromRelTo")) {
                _resultSet.getInt("fromRelTo")
            } else 0
            val tmp_fromRelOffSet = if (_columnIndexMap.containsKey("fromRelOffSet")) {
                _resultSet.getInt("fromRelOffSet")
            } else 0
            val tmp_fromRelUnit = if (_columnIndexMap.containsKey("fromRelUnit")) {
                _resultSet.getInt("fromRelUnit")
            } else 0
            val tmp_toDate = if (_columnIndexMap.containsKey("toDate")) {
                _resultSet.getLong("toDate")
            } else 0L
            val tmp_toRelTo = if (_columnIndexMap.containsKey("toRelTo")) {
                _resultSet.getInt("toRelTo")
            } else 0
            val tmp_toRelOffSet = if (_columnIndexMap.containsKey("toRelOffSet")) {
                _resultSet.getInt("toRelOffSet")
            } else 0
            val tmp_toRelUnit = if (_columnIndexMap.containsKey("toRelUnit")) {
                _resultSet.getInt("toRelUnit")
            } else 0
            // getString returns null for a SQL NULL, so for string fields a missing column and a
            // NULL value both give null.
            val tmp_reportTitle = if (_columnIndexMap.containsKey("reportTitle")) {
                _resultSet.getString("reportTitle")
            } else null
            val tmp_reportDescription = if (_columnIndexMap.containsKey("reportDescription")) {
                _resultSet.getString("reportDescription")
            } else null
            val tmp_reportSeries = if (_columnIndexMap.containsKey("reportSeries")) {
                _resultSet.getString("reportSeries")
            } else null
            val tmp_reportInactive = if (_columnIndexMap.containsKey("reportInactive")) {
                // JDBC getBoolean returns false for SQL NULL, which matches the default used for
                // an absent column.
                _resultSet.getBoolean("reportInactive")
            } else false
            val tmp_isTemplate = if (_columnIndexMap.containsKey("isTemplate")) {
                _resultSet.getBoolean("isTemplate")
            } else false
            val tmp_priority = if (_columnIndexMap.containsKey("priority")) {
                _resultSet.getInt("priority")
            } else 0
            val tmp_reportTitleId = if (_columnIndexMap.containsKey("reportTitleId")) {
                _resultSet.getInt("reportTitleId")
            } else 0
            val tmp_reportDescId = if (_columnIndexMap.containsKey("reportDescId")) {
                _resultSet.getInt("reportDescId")
            } else 0
            val tmp_reportMasterChangeSeqNum = if
                    (_columnIndexMap.containsKey("reportMasterChangeSeqNum")) {
                _resultSet.getLong("reportMasterChangeSeqNum")
            } else 0L
            val tmp_reportLocalChangeSeqNum = if
                    (_columnIndexMap.containsKey("reportLocalChangeSeqNum")) {
                _resultSet.getLong("reportLocalChangeSeqNum")
            } else 0L
            val tmp_reportLastChangedBy = if (_columnIndexMap.containsKey("reportLastChangedBy")) {
                _resultSet.getInt("reportLastChangedBy")
            } else 0
            val tmp_reportLct = if (_columnIndexMap.containsKey("reportLct")) {
                _resultSet.getLong("reportLct")
            } else 0L
            // All values for the row are read before any is assigned; the entity is then filled
            // field by field and appended to the shared list at the end of the row.
            _entity.reportUid = tmp_reportUid
            _entity.reportOwnerUid = tmp_reportOwnerUid
            _entity.xAxis = tmp_xAxis
            _entity.reportDateRangeSelection = tmp_reportDateRangeSelection
            _entity.fromDate = tmp_fromDate
            _entity.fromRelTo = tmp_fromRelTo
            _entity.fromRelOffSet = tmp_fromRelOffSet
            _entity.fromRelUnit = tmp_fromRelUnit
            _entity.toDate = tmp_toDate
            _entity.toRelTo = tmp_toRelTo
            _entity.toRelOffSet = tmp_toRelOffSet
            _entity.toRelUnit = tmp_toRelUnit
            _entity.reportTitle = tmp_reportTitle
            _entity.reportDescription = tmp_reportDescription
            _entity.reportSeries = tmp_reportSeries
            _entity.reportInactive = tmp_reportInactive
            _entity.isTemplate = tmp_isTemplate
            _entity.priority = tmp_priority
            _entity.reportTitleId = tmp_reportTitleId
            _entity.reportDescId = tmp_reportDescId
            _entity.reportMasterChangeSeqNum = tmp_reportMasterChangeSeqNum
            _entity.reportLocalChangeSeqNum = tmp_reportLocalChangeSeqNum
            _entity.reportLastChangedBy = tmp_reportLastChangedBy
            _entity.reportLct = tmp_reportLct
            (result.element as MutableList<Report>).add(_entity)
        }
    }
}
