/*
 * Runs a query with uid as its first parameter. It stores the first column of the first row, read
 * as a boolean, in _result; when there is no row, _result is left unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class IsPersonAdminStatement(val uid: Long, val _result: Ref.BooleanRef): (PreparedStatement) -> Unit{
  override fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, uid)
    _stmt.executeQuery().useResults { _resultSet ->
        if(_resultSet.next()) {
            val _entity = _resultSet.getBoolean(1)
            _result.element = _entity
        }
    }
  }
}
