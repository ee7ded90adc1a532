/*
 * Binds a content entry uid and a flag, runs the query in a suspending call, and lets
 * GetMostRecentAvailableResultSet set the shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import kotlin.jvm.internal.Ref

class GetMostRecentAvailableStatement(
    private val contentEntryUid: Long,
    private val downloadRequired: Boolean,
    private val result: Ref.ObjectRef<ContainerUidAndMimeType?>
) : suspend (java.sql.PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: java.sql.PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)
        // The order must match the placeholders: the entry uid fills the first and the flag fills
        // the second.
        _stmt.setBoolean(2, downloadRequired)
        val rs = _stmt.executeQueryAsyncKmp()
        rs.useResults(GetMostRecentAvailableResultSet(result))
    }

}
