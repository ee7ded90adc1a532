/*
 * Binds nodeId as the only parameter, runs the query through the suspending executeQueryAsyncKmp,
 * and lets FindSystemAccountResults put the first row, if any, into _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindSystemAccountStatement(private val nodeId: Long,
    private val _result: Ref.ObjectRef<Person?>) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(_stmt: PreparedStatement) {
    _stmt.setLong(1, nodeId)
    _stmt.executeQueryAsyncKmp().useResults(FindSystemAccountResults(_result))
  }
}
