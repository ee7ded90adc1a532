/*
 * Binds uid as query parameter 1, runs the query asynchronously and lets SetLeavingReasonRow store
 * the first matching row. With no match, result keeps its earlier element.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LeavingReason
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref.ObjectRef

suspend fun PreparedStatement.readLeavingReasonByUid(uid: Long, result: ObjectRef<LeavingReason>) {
  setLong(1, uid)
  val rs = executeQueryAsyncKmp()
  rs.useResults(SetLeavingReasonRow(result))
}
