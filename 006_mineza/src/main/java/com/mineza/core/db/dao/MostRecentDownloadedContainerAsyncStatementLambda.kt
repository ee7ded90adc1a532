/*
 * Binds contentEntry as the first parameter and runs the query without blocking. The rows go to
 * MostRecentDownloadedContainerResultLambda, which stores the first row as a Container in the
 * shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class MostRecentDownloadedContainerAsyncStatementLambda(
    private val contentEntry: Long,
    private val result: Ref.ObjectRef<Container>,
) : suspend (PreparedStatement) -> Unit {
  override suspend fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, contentEntry)
    stmt.executeQueryAsyncKmp().useResults(
MostRecentDownloadedContainerResultLambda(result)
    )
  }
}
