/*
 * Builds a ContentJobItem from the current result set by reading every column by name, for callers
 * such as ContentJobItemByUidQuery that expect at most one row. Because lookups are by name, the
 * SELECT may list columns in any order, but it must include all 23 names used here or the JDBC
 * getter throws.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.ResultSet

/**
 * Being a function object, it can be passed wherever a (ResultSet) -> ContentJobItem? is expected.
 */
internal object ContentJobItemRowMapper: (ResultSet) -> ContentJobItem? {
    override fun invoke(result: ResultSet): ContentJobItem? {
        // null is handed to mapNextRow as the fallback, matching the nullable return type, and the
        // block runs for the row that is read.
        return result.mapNextRow(null) {
            ContentJobItem().apply {
                // Per JDBC, getLong, getInt and getBoolean yield 0 or false for SQL NULL, so a
                // NULL column here becomes 0 in the entity rather than null.
                cjiUid = result.getLong("cjiUid")
                cjiJobUid = result.getLong("cjiJobUid")
                // getString returns null for SQL NULL, so sourceUri can come back null.
                sourceUri = result.getString("sourceUri")
                cjiIsLeaf = result.getBoolean("cjiIsLeaf")
                cjiContentEntryUid = result.getLong("cjiContentEntryUid")
                cjiParentContentEntryUid = result.getLong("cjiParentContentEntryUid")
                cjiContainerUid = result.getLong("cjiContainerUid")
                cjiItemProgress = result.getLong("cjiItemProgress")
                cjiItemTotal = result.getLong("cjiItemTotal")
                cjiRecursiveProgress = result.getLong("cjiRecursiveProgress")
                cjiRecursiveTotal = result.getLong("cjiRecursiveTotal")
                cjiStatus = result.getInt("cjiStatus")
                cjiRecursiveStatus = result.getInt("cjiRecursiveStatus")
                cjiConnectivityNeeded = result.getBoolean("cjiConnectivityNeeded")
                cjiPluginId = result.getInt("cjiPluginId")
                cjiAttemptCount = result.getInt("cjiAttemptCount")
                cjiParentCjiUid = result.getLong("cjiParentCjiUid")
                cjiServerJobId = result.getLong("cjiServerJobId")
                cjiStartTime = result.getLong("cjiStartTime")
                cjiFinishTime = result.getLong("cjiFinishTime")
                cjiUploadSessionUid = result.getString("cjiUploadSessionUid")
                cjiContentDeletedOnCancellation = result.getBoolean("cjiContentDeletedOnCancellation")
                cjiContainerProcessed = result.getBoolean("cjiContainerProcessed")
            }
        }
    }
}
