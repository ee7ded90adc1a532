/*
 * Binds the class code to the first placeholder, runs the prepared query and lets
 * FindByClazzCodeClazzRow store the first matching row into result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun findByClazzCodeStatement(code: String,
    result: Ref.ObjectRef<Clazz?>, _stmt: PreparedStatement): Unit {
  _stmt.setString(1, code)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(FindByClazzCodeClazzRow(result))
}
