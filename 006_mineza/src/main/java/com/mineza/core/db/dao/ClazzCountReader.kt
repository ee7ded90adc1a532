package com.mineza.core.db.dao

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Stores the single count value of the first row, if any, into the shared result.
 */
internal class ClazzCountReader(
    private val liveResult: Ref.IntRef
) : ((ResultSet) -> Unit) {
  override fun invoke(_resultSet: ResultSet) {
    // With no row, the shared value keeps what it held, which is 0 for a fresh IntRef.
    if(_resultSet.next()) {
      val _entity = _resultSet.getInt(1)
      liveResult.element = _entity
    }
  }
}
