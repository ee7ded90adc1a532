/*
 * Reads column 1 of the first result row as an Int and stores it in the shared IntRef.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("CAST_NEVER_SUCCEEDS", "RedundantCompanionReference")
class CountResultSetReader(private val _liveResult: Ref.IntRef) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // With no rows, the ref keeps its previous value.
        if(_resultSet.next()) {
            val _entity: Int
            _entity = _resultSet.getInt(1)
            _liveResult.element = _entity
        }
    }
}
