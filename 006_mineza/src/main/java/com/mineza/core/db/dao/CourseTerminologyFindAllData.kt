/*
 * Runs the paged query through the async prepared-statement helper, binds limit and offset, and
 * maps each returned row into a CourseTerminology, keeping the database's order.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseTerminology

// Loads one page of course terminology, ordered by title.
suspend fun CourseTerminologyDao_JdbcKt.findAllCourseTerminologyData(limit: Int, offset: Int): List<CourseTerminology> {
    val _result = mutableListOf<CourseTerminology>()
    // The inner query sorts and the outer select applies LIMIT and OFFSET; the two SQL texts
    // differ only by a trailing newline.
    val _stmtConfig = PreparedStatementConfig("SELECT * FROM (\n        SELECT *\n         FROM CourseTerminology\n     ORDER BY ctTitle   \n    ) LIMIT ? OFFSET ? ",
        postgreSql = "SELECT * FROM (\n        SELECT *\n         FROM CourseTerminology\n     ORDER BY ctTitle   \n    ) LIMIT ? OFFSET ? \n")
    _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt  ->
        _stmt.setInt(1, limit)
        _stmt.setInt(2, offset)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            while(_resultSet.next()) {
                val _entity = CourseTerminology()
                _entity.ctUid = _resultSet.getLong("ctUid")
                _entity.ctTitle = _resultSet.getString("ctTitle")
                _entity.ctTerminology = _resultSet.getString("ctTerminology")
                _entity.ctLct = _resultSet.getLong("ctLct")
                _result.add(_entity)
            }
        }
    }
    // An empty table or an offset past the end gives an empty list.
    return _result.toList()
}
