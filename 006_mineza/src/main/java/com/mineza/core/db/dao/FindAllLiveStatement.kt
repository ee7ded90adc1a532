/*
 * Runs an already prepared class query and passes its result set to FindAllLiveClazzRows, which
 * fills the caller's list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Clazz
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun findAllLiveStatement(liveResult: Ref.ObjectRef<MutableList<Clazz>>,
    _stmt: PreparedStatement): Unit {
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(FindAllLiveClazzRows(liveResult))
}
