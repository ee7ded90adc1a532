/*
 * Binds the content entry uid as the first parameter and runs the query on the calling thread.
 * MostRecentContainerResultLambda then fills the shared Container holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Container
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class MostRecentContainerStatementLambda(
    private val contentEntryUid: Long,
    private val result: Ref.ObjectRef<Container>,
) : (PreparedStatement) -> Unit {
  override fun invoke(stmt: PreparedStatement) {
    stmt.setLong(1, contentEntryUid)
    stmt.executeQuery().useResults(
  MostRecentContainerResultLambda(result)
    )
  }
}
