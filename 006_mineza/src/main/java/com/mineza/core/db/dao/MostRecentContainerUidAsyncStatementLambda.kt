/*
 * Binds the content entry uid as the first parameter and runs the query without blocking.
 * MostRecentContainerUidResultLambda then puts one long into the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class MostRecentContainerUidAsyncStatementLambda(
    private val contentEntryUid: Long,
    private val result: Ref.LongRef,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, contentEntryUid)
    stmt.executeQueryAsyncKmp().useResults(
MostRecentContainerUidResultLambda(result)
    )
  }
}
