/*
 * Runs the statement with executeQuery and passes the ResultSet to AddLeavingReasonRow through
 * useResults. Every row is appended to the caller's list, which is not cleared first.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.LeavingReason
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref.ObjectRef

class QueryAllLeavingReasons(private val result: ObjectRef<MutableList<LeavingReason>>) : (PreparedStatement) -> Unit {
  override fun invoke(stmt: PreparedStatement) {
    val resultSet = stmt.executeQuery()
    resultSet.useResults(AddLeavingReasonRow(result))
  }
}
