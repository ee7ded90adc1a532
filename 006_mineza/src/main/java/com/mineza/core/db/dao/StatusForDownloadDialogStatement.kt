/*
 * Runs a query keyed on one content entry and hands the result set to the row handler built with
 * the caller's IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun statusForDownloadDialogStatement(stmt: PreparedStatement, contentEntryUid: Long, result: Ref.IntRef) {
        // The same uid fills both placeholders.
        stmt.setLong(1, contentEntryUid)
        stmt.setLong(2, contentEntryUid)
        stmt.executeQueryAsyncKmp().useResults{
            statusForDownloadDialogRow(result,)(it)
        }

}
