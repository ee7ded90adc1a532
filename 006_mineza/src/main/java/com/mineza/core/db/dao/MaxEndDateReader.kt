/*
 * Copies the first row's first column into result; with no rows it stays unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

public fun MaxEndDateReader(result: Ref.LongRef): (ResultSet) -> Unit = { _resultSet ->
  if(_resultSet.next()) {
    // getLong reads a SQL NULL here as 0.
    val _entity = _resultSet.getLong(1)
    result.element = _entity
  }

}
