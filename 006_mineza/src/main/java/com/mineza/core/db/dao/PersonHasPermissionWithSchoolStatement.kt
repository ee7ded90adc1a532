/*
 * Binds permission, then person uid, then school uid, an order that differs from the argument
 * order, runs the query, and stores the first row's boolean in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun personHasPermissionWithSchoolStatement(_stmt: PreparedStatement,
    accountPersonUid: Long, permission: Long, schoolUid: Long, result: Ref.BooleanRef) {
  _stmt.setLong(1, permission)
  _stmt.setLong(2, accountPersonUid)
  _stmt.setLong(3, schoolUid)
  val _resultSet = _stmt.executeQueryAsyncKmp()
  _resultSet.useResults(PersonHasPermissionResultHandler(result))
}
