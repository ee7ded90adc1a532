/*
 * Fetches one page of a person's active reports, filtered by template flag and title pattern and
 * ordered by priority, then optionally by title. The SQL is prepared through the database wrapper
 * and its parameters are bound by position. Each row is mapped to a Report, and the collected list
 * is returned once the statement is finished. It applies the same filter as getLength, which
 * counts the rows this query pages through.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Report

internal suspend fun ReportDao_JdbcKt.getData(
    personUid: Long,
    isTemplate: Boolean,
    searchBit: String,
    sortOrder: Int,
    limit: Int,
    offset: Int,
): List<Report> {
    // A sortOrder of 1 makes the first CASE yield the title, so titles sort ascending within each
    // priority, and 2 sorts them descending through the second CASE. Any other value turns both
    // CASE expressions into a constant empty string, so only priority orders the rows.
    val _sql =
        "SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            ) LIMIT ? OFFSET ? "
    val _stmtConfig = PreparedStatementConfig(_sql,
        postgreSql = "SELECT * FROM (SELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            ) LIMIT ? OFFSET ? \n")
    val _result = ArrayList<Report>()
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1, personUid)
        _stmt.setBoolean(2, isTemplate)
        // searchBit goes into LIKE unchanged, so the caller adds any wildcards, for example
        // "%sales%" to match a title containing sales.
        _stmt.setString(3, searchBit)
        // sortOrder is bound twice because each CASE has its own placeholder; dropping either
        // binding leaves a parameter unset.
        _stmt.setInt(4, sortOrder)
        _stmt.setInt(5, sortOrder)
        // With limit 20 and offset 40 the query returns rows 41 to 60 of the ordered set.
        _stmt.setInt(6, limit)
        _stmt.setInt(7, offset)
        val _resultSet = _stmt.executeQueryAsyncKmp()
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
                _entity.template = _resultSet.getBoolean("isTemplate")
                _entity.priority = _resultSet.getInt("priority")
                _entity.reportTitleId = _resultSet.getInt("reportTitleId")
                _entity.reportDescId = _resultSet.getInt("reportDescId")
                _entity.reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                _entity.reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                _entity.reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                _entity.reportLct = _resultSet.getLong("reportLct")
                _result.add(_entity)
            }
        }
    }

    // The mutable buffer is returned as a read-only List; an empty page yields an empty list.
    return _result.toList()
}
