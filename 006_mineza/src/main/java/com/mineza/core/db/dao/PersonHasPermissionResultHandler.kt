/*
 * Reads the first column of the first row as a boolean into the BooleanRef; with no rows the Ref
 * keeps its prior value.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class PersonHasPermissionResultHandler(private val result: Ref.BooleanRef) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
              val _entity = _resultSet.getBoolean(1)
              result.element = _entity
    }

  }
}
