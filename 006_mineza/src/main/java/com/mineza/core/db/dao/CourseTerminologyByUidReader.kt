/*
 * Returns a ResultSet callback that copies the four CourseTerminology columns of one row into a
 * new entity and places it in the given reference.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal fun courseTerminologyByUidReader(_result: Ref.ObjectRef<com.mineza.lib.db.entities.CourseTerminology>): (ResultSet) -> Unit {
    return { _resultSet: ResultSet ->
        if(_resultSet.next()) {
            val _entity: com.mineza.lib.db.entities.CourseTerminology
            
            
            _entity = com.mineza.lib.db.entities.CourseTerminology()
            _entity.ctUid = _resultSet.getLong("ctUid")
            _entity.ctTitle = _resultSet.getString("ctTitle")
            _entity.ctTerminology = _resultSet.getString("ctTerminology")
            _entity.ctLct = _resultSet.getLong("ctLct")
            _result.element = _entity
        }
    }
}
