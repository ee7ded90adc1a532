/*
 * Binds the content entry uid as the first query parameter and runs the query without blocking.
 * The rows go to MostRecentContainerAsyncResultLambda, which fills the shared Container holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class MostRecentContainerAsyncStatementLambda(
    private val contentEntryUid: Long,
    private val result: Ref.ObjectRef<Container>,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, contentEntryUid)
    stmt.executeQueryAsyncKmp().useResults(
MostRecentContainerAsyncResultLambda(result)
    )
  }
}
