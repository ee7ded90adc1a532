/*
 * Turns every row of a container query into a Container entity and appends each one to the list
 * held by the shared reference.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import kotlin.jvm.internal.Ref

/**
 * The cast below treats the reference's read-only List type as a MutableList, which needs this
 * suppression.
 */
@Suppress("UNCHECKED_CAST")
class FindRecentContainerToBeMonitoredResultSet(
    private val result: Ref.ObjectRef<List<Container>>
) : (java.sql.ResultSet) -> Unit {
    override fun invoke(_resultSet: java.sql.ResultSet) {
        // Rows are appended in the order the query returns them; an empty result adds nothing and
        // leaves the list as the caller supplied it.
        while(_resultSet.next()) {
            // Columns are read by label, so the query must select every one of these names or the
            // JDBC getter throws an SQLException.
            val entity = Container().apply {
        containerUid = _resultSet.getLong("containerUid")
        cntLocalCsn = _resultSet.getLong("cntLocalCsn")
        cntMasterCsn = _resultSet.getLong("cntMasterCsn")
        cntLastModBy = _resultSet.getInt("cntLastModBy")
        cntLct = _resultSet.getLong("cntLct")
        fileSize = _resultSet.getLong("fileSize")
        containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        cntLastModified = _resultSet.getLong("cntLastModified")
        mimeType = _resultSet.getString("mimeType")
        remarks = _resultSet.getString("remarks")
        mobileOptimized = _resultSet.getBoolean("mobileOptimized")
        cntNumEntries = _resultSet.getInt("cntNumEntries")
        }
            // The caller supplies a mutable list to collect the rows into
            (result.element as MutableList<Container>).add(entity)
        }
    }
}
