/*
 * Appends column 1 of every row to the shared list, and no rows means no change. The caller must
 * first place a mutable list in the reference, or the cast fails.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class SelectDelegatablePermissionsResultReader(private val result: Ref.ObjectRef<List<Long>>) : (ResultSet)->Unit {
  override fun invoke(_resultSet: ResultSet) {
    while(_resultSet.next()) {
      val _entity = _resultSet.getLong(1)!!
      (result.element as MutableList<Long>).add(_entity)
    }
  }
}
