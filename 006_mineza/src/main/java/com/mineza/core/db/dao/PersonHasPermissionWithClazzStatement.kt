/*
 * Binds a permission, a class uid and a person uid in that order, then runs the query
 * asynchronously. PersonHasPermissionWithClazzResultReader stores the boolean answer in the
 * caller's BooleanRef, and if no row comes back the ref keeps its earlier value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class PersonHasPermissionWithClazzStatement(
  private val permission: Long,
  private val clazzUid: Long,
  private val accountPersonUid: Long,
  private val result: Ref.BooleanRef) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, permission)
    _stmt.setLong(2, clazzUid)
    _stmt.setLong(3, accountPersonUid)
    _stmt.executeQueryAsyncKmp().useResults(PersonHasPermissionWithClazzResultReader(result))
  }
}
