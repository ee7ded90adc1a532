/*
 * Blocking statement callback that runs the already-prepared query with executeQuery and passes
 * the result set to PersonResultSetReader, sharing the caller's Person holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Person

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class PersonStatementRunner(
  private val _result: Ref.ObjectRef<Person>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(PersonResultSetReader(_result))
  }
}
