/*
 * Runs the prepared statement without binding any parameters and hands its rows to
 * GetAllPersonResults, which appends each one as a Person to the list held in _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class GetAllPersonStatement(
  private val _result: Ref.ObjectRef<List<Person>>) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    _stmt.executeQuery().useResults(GetAllPersonResults(_result))
  }
}
