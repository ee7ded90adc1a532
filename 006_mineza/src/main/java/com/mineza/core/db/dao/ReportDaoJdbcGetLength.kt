/*
 * Counts a person's active reports that match the template flag and title pattern. It uses the
 * same filtered subquery as getData but without LIMIT and OFFSET, so the result is the total that
 * the pages are drawn from.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

internal suspend fun ReportDao_JdbcKt.getLength(
    personUid: Long,
    isTemplate: Boolean,
    searchBit: String,
    sortOrder: Int,
): Int {
    val _sql =
        "SELECT COUNT(*) FROM (SELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            ) "
    val _stmtConfig = PreparedStatementConfig(_sql,
        postgreSql = "SELECT COUNT(*) FROM (SELECT * FROM REPORT WHERE NOT reportInactive \n        AND reportOwnerUid = ?\n        AND isTemplate = ?\n        AND reportTitle LIKE ?\n        ORDER BY priority, CASE(?)\n            WHEN 1 THEN Report.reportTitle\n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Report.reportTitle\n            ELSE ''\n        END DESC\n            ) \n")
    var _result: Int = 0
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1, personUid)
        _stmt.setBoolean(2, isTemplate)
        _stmt.setString(3, searchBit)
        // The subquery keeps the same ORDER BY placeholders, so sortOrder must still be bound
        // twice even though ordering does not change the count.
        _stmt.setInt(4, sortOrder)
        _stmt.setInt(5, sortOrder)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults { _resultSet ->
            if(_resultSet.next()) {
                val _retVal = _resultSet.getInt(1)
                _result = _retVal
            }
        }
    }

    return _result
}
