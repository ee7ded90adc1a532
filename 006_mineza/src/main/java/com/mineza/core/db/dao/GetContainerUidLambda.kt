/*
 * Suspending lookup that binds uid to placeholder 1, runs the query asynchronously and lets
 * GetContainerUidResultLambda store the first value in the shared LongRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class GetContainerUidLambda(private val uid: Long,private val
        result: Ref.LongRef) {
  public suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1,uid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults(GetContainerUidResultLambda(result))
  }
}
