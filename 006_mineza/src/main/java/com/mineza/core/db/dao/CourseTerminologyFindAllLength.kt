/*
 * Counts the rows that the title-ordered paged query can return by wrapping the same inner select
 * in COUNT(*), so callers can size pages alongside findAllCourseTerminologyData.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

// Counts all rows of the paged course terminology query.
suspend fun CourseTerminologyDao_JdbcKt.findAllCourseTerminologyLength(): Int {
     // Stays 0 if the query returns no row.
     var _result: kotlin.Int = 0
     val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT *\n         FROM CourseTerminology\n     ORDER BY ctTitle   \n    ) ",
         postgreSql = "SELECT COUNT(*) FROM (\n        SELECT *\n         FROM CourseTerminology\n     ORDER BY ctTitle   \n    ) \n")
     _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt  ->
        _stmt.executeQueryAsyncKmp().useResults {  _resultSet ->
            if(_resultSet.next()) {
                val _entity: kotlin.Int
                // Reads by column index because COUNT(*) has no column name here.
                _entity = _resultSet.getInt(1)
                _result = _entity
            }
        }
    }
     return _result
}
