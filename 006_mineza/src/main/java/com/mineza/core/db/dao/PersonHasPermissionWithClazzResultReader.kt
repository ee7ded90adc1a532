/*
 * Reads column 1 of the first row as a boolean into the shared reference, and an empty result
 * leaves its prior value untouched.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class PersonHasPermissionWithClazzResultReader(private val result: Ref.BooleanRef) : (ResultSet)->Unit {
  override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      val _entity = _resultSet.getBoolean(1)!!
      result.element = _entity
    }
  }
}
