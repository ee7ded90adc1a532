/*
 * Returns a callback that runs an already prepared statement with blocking executeQuery and maps
 * every row to CourseTerminology; it binds nothing, so any parameters must be set before it runs.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement

internal fun courseTerminologyListStatement(_result: MutableList<com.mineza.lib.db.entities.CourseTerminology>):  (PreparedStatement) -> kotlin.Unit {
    return { _stmt ->
        _stmt.executeQuery().useResults { _resultSet ->
            while(_resultSet.next()) {
                val _entity: com.mineza.lib.db.entities.CourseTerminology
                
                
                _entity = com.mineza.lib.db.entities.CourseTerminology()
                _entity.ctUid = _resultSet.getLong("ctUid")
                _entity.ctTitle = _resultSet.getString("ctTitle")
                _entity.ctTerminology = _resultSet.getString("ctTerminology")
                _entity.ctLct = _resultSet.getLong("ctLct")
                // Appends, so entries already in the caller's list are kept.
                _result.add(_entity)
            }
        }
    }
}
