/*
 * Binds the entry uid to the statement's single parameter and runs the query. It then lets
 * FindEntryWithLanguageResultReader put the first row into the caller's holder, which stays
 * unchanged when no row matches.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("KotlinRedundantDiagnosticSuppress", "NAME_SHADOWING") 
internal class FindEntryWithLanguageStatement(
    private val entryUuid: Long,
    private val result: Ref.ObjectRef<ContentEntryWithLanguage?>
) {
    suspend operator fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, this.entryUuid)
        stmt.executeQueryAsyncKmp().useResults(FindEntryWithLanguageResultReader(result))
    }
}
