/*
 * Reads a single ContentJobItem from a JDBC result set and stores it in the Ref given to the
 * constructor, acting as a function value that can be called with a ResultSet. Only the first row
 * is used and any further rows are ignored. If the result set has no rows, the Ref keeps whatever
 * it held before, so a caller that starts it at null sees null when nothing matched. Unlike the
 * queue reader, it makes no wasNull checks.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentJobItem
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Holds the Ref it writes to; the caller keeps the same Ref and reads element once invoke has run.
 */
class FindRootJobItemResultReader(
    private val _result: Ref.ObjectRef<ContentJobItem?>
) : ((ResultSet) -> Unit) {

    override fun invoke(_resultSet: ResultSet) {
        // This is an if rather than a while, so next() is called once and at most one row is read
        // even if the query returns more.
        if(_resultSet.next()) {
            // A NULL in a numeric or boolean column is read as 0 or false, and a NULL text column
            // is read as null, because no wasNull check follows each get.
            val tmp_cjiUid = _resultSet.getLong("cjiUid")
            val tmp_cjiJobUid = _resultSet.getLong("cjiJobUid")
            val tmp_sourceUri = _resultSet.getString("sourceUri")
            val tmp_cjiIsLeaf = _resultSet.getBoolean("cjiIsLeaf")
            val tmp_cjiContentEntryUid = _resultSet.getLong("cjiContentEntryUid")
            val tmp_cjiParentContentEntryUid = _resultSet.getLong("cjiParentContentEntryUid")
            val tmp_cjiContainerUid = _resultSet.getLong("cjiContainerUid")
            val tmp_cjiItemProgress = _resultSet.getLong("cjiItemProgress")
            val tmp_cjiItemTotal = _resultSet.getLong("cjiItemTotal")
            val tmp_cjiRecursiveProgress = _resultSet.getLong("cjiRecursiveProgress")
            val tmp_cjiRecursiveTotal = _resultSet.getLong("cjiRecursiveTotal")
            val tmp_cjiStatus = _resultSet.getInt("cjiStatus")
            val tmp_cjiRecursiveStatus = _resultSet.getInt("cjiRecursiveStatus")
            val tmp_cjiConnectivityNeeded = _resultSet.getBoolean("cjiConnectivityNeeded")
            val tmp_cjiPluginId = _resultSet.getInt("cjiPluginId")
            val tmp_cjiAttemptCount = _resultSet.getInt("cjiAttemptCount")
            val tmp_cjiParentCjiUid = _resultSet.getLong("cjiParentCjiUid")
            val tmp_cjiServerJobId = _resultSet.getLong("cjiServerJobId")
            val tmp_cjiStartTime = _resultSet.getLong("cjiStartTime")
            val tmp_cjiFinishTime = _resultSet.getLong("cjiFinishTime")
            val tmp_cjiUploadSessionUid = _resultSet.getString("cjiUploadSessionUid")
            val tmp_cjiContentDeletedOnCancellation = _resultSet.getBoolean("cjiContentDeletedOnCancellation")
            val tmp_cjiContainerProcessed = _resultSet.getBoolean("cjiContainerProcessed")
            // A new instance replaces the Ref's element on each call that finds a row. The reader
            // keeps no other state, so the same object can be invoked again.
            _result.element = ContentJobItem().apply {
                cjiUid = tmp_cjiUid
                cjiJobUid = tmp_cjiJobUid
                sourceUri = tmp_sourceUri
                cjiIsLeaf = tmp_cjiIsLeaf
                cjiContentEntryUid = tmp_cjiContentEntryUid
                cjiParentContentEntryUid = tmp_cjiParentContentEntryUid
                cjiContainerUid = tmp_cjiContainerUid
                cjiItemProgress = tmp_cjiItemProgress
                cjiItemTotal = tmp_cjiItemTotal
                cjiRecursiveProgress = tmp_cjiRecursiveProgress
                cjiRecursiveTotal = tmp_cjiRecursiveTotal
                cjiStatus = tmp_cjiStatus
                cjiRecursiveStatus = tmp_cjiRecursiveStatus
                cjiConnectivityNeeded = tmp_cjiConnectivityNeeded
                cjiPluginId = tmp_cjiPluginId
                cjiAttemptCount = tmp_cjiAttemptCount
                cjiParentCjiUid = tmp_cjiParentCjiUid
                cjiServerJobId = tmp_cjiServerJobId
                cjiStartTime = tmp_cjiStartTime
                cjiFinishTime = tmp_cjiFinishTime
                cjiUploadSessionUid = tmp_cjiUploadSessionUid
                cjiContentDeletedOnCancellation = tmp_cjiContentDeletedOnCancellation
                cjiContainerProcessed = tmp_cjiContainerProcessed
            }
        }
    }

}
