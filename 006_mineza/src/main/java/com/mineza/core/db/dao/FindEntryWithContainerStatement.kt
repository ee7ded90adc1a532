/*
 * Binds the entry uid to the statement's only parameter and runs the query. It then passes the
 * results to FindEntryWithContainerResultReader, which writes into the holder that
 * FindEntryWithContainerLive later returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("KotlinRedundantDiagnosticSuppress", "NAME_SHADOWING") 
internal class FindEntryWithContainerStatement(
    private val entryUuid: Long,
    private val liveResult: Ref.ObjectRef<ContentEntryWithMostRecentContainer?>
) {
    suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, this.entryUuid)
        stmt.executeQueryAsyncKmp().useResults(FindEntryWithContainerResultReader(liveResult))
    }
}
