/*
 * Binds the class uid and then the person uid, runs the query asynchronously and collects each
 * returned value into the caller's list through SelectDelegatablePermissionsResultReader. Because
 * that reader appends, results build up if the same reference is reused.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class SelectDelegatablePermissionsStatement(
  private val clazzUid: Long,
  private val accountPersonUid: Long,
  private val result: Ref.ObjectRef<List<Long>>) {
  suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, clazzUid)
    _stmt.setLong(2, accountPersonUid)
    _stmt.executeQueryAsyncKmp().useResults(SelectDelegatablePermissionsResultReader(result))
  }
}
