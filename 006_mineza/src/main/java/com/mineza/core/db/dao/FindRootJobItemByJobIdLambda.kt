/*
 * Runs the root-item lookup synchronously: binds jobUid to placeholder 1, executes the query and
 * lets FindRootJobItemByJobIdResultLambda write any matched item into the shared result holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentJobItem

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class FindRootJobItemByJobIdLambda(private val jobUid: Long,private val
        result: Ref.ObjectRef<ContentJobItem?>): Function1<PreparedStatement, Unit> {
  public override fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1,jobUid)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(FindRootJobItemByJobIdResultLambda(result))
  }
}
