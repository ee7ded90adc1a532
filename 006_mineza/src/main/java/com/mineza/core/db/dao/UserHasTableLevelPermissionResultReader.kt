/*
 * Reads the first column of the first row as a boolean into _result; when there are no rows,
 * _result keeps its prior value.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class UserHasTableLevelPermissionResultReader(
    private val _result: Ref.BooleanRef
) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        if(_resultSet.next()) {
            val _entity = _resultSet.getBoolean(1)
            _result.element = _entity
        }
    }
}
