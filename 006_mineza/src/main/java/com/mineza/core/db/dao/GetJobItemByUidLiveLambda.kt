/*
 * Suspending single-item fetch: binds uid to placeholder 1, runs the query asynchronously and
 * hands rows to GetJobItemByUidLiveResultLambda, which fills liveResult with the first matching
 * ContentJobItem.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJobItem

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class GetJobItemByUidLiveLambda(private val uid: Long,private val
        liveResult: Ref.ObjectRef<ContentJobItem?>) {
  public suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1,uid)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults(GetJobItemByUidLiveResultLambda(liveResult))
  }
}
