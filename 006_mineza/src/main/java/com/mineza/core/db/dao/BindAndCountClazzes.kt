/*
 * Binds the school uid to the count query's only placeholder, runs the query, and lets
 * ClazzCountReader store the count in the shared IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal suspend fun bindAndCountClazzes(_stmt: PreparedStatement, schoolUid: Long,
    liveResult: Ref.IntRef): Unit {
  _stmt.setLong(1, schoolUid)
  val _result = _stmt.executeQueryAsyncKmp()
  _result.useResults(ClazzCountReader(liveResult))
}
