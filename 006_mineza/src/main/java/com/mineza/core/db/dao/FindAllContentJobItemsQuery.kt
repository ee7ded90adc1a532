/*
 * Runs a prepared query over ContentJobItem rows and turns each row into a ContentJobItem,
 * appending them in result-set order to a list supplied by the caller. Every column written by
 * ContentJobItemInsertAdapter is read back here by name, so the select must expose all 23 columns
 * under those exact names or the lookup throws. Values are first read into locals and then copied
 * onto a freshly constructed entity.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

/**
 * Binds no parameters, so the statement must already be complete. Matching rows are added to
 * result, whose existing contents stay, and when no rows match the list is left as it was.
 */
suspend fun findAllContentJobItemsQuery(_stmt:PreparedStatement, result: MutableList<ContentJobItem>) {
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Under standard JDBC, a SQL NULL reads as 0 from getLong or getInt, as false from
            // getBoolean, and as null from getString. A null numeric or boolean column is
            // therefore indistinguishable from a stored 0 or false.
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
            // getInt already yields an Int, so the trailing toInt leaves the value unchanged.
            val tmp_cjiStatus = _resultSet.getInt("cjiStatus").toInt()
            val tmp_cjiRecursiveStatus = _resultSet.getInt("cjiRecursiveStatus").toInt()
            val tmp_cjiConnectivityNeeded = _resultSet.getBoolean("cjiConnectivityNeeded")
            val tmp_cjiPluginId = _resultSet.getInt("cjiPluginId").toInt()
            val tmp_cjiAttemptCount = _resultSet.getInt("cjiAttemptCount").toInt()
            val tmp_cjiParentCjiUid = _resultSet.getLong("cjiParentCjiUid")
            val tmp_cjiServerJobId = _resultSet.getLong("cjiServerJobId")
            val tmp_cjiStartTime = _resultSet.getLong("cjiStartTime")
            val tmp_cjiFinishTime = _resultSet.getLong("cjiFinishTime")
            // cjiUploadSessionUid and sourceUri are the only columns read as strings and can carry
            // null through to the entity.
            val tmp_cjiUploadSessionUid = _resultSet.getString("cjiUploadSessionUid")
            val tmp_cjiContentDeletedOnCancellation = _resultSet.getBoolean("cjiContentDeletedOnCancellation")
            val tmp_cjiContainerProcessed = _resultSet.getBoolean("cjiContainerProcessed")
            // The entity is built with its no-argument constructor and then filled field by field.
            // Any property not assigned below keeps whatever default that constructor gives it.
            val _entity = ContentJobItem()
            _entity.cjiUid = tmp_cjiUid
            _entity.cjiJobUid = tmp_cjiJobUid
            _entity.sourceUri = tmp_sourceUri
            _entity.cjiIsLeaf = tmp_cjiIsLeaf
            _entity.cjiContentEntryUid = tmp_cjiContentEntryUid
            _entity.cjiParentContentEntryUid = tmp_cjiParentContentEntryUid
            _entity.cjiContainerUid = tmp_cjiContainerUid
            _entity.cjiItemProgress = tmp_cjiItemProgress
            _entity.cjiItemTotal = tmp_cjiItemTotal
            _entity.cjiRecursiveProgress = tmp_cjiRecursiveProgress
            _entity.cjiRecursiveTotal = tmp_cjiRecursiveTotal
            _entity.cjiStatus = tmp_cjiStatus
            _entity.cjiRecursiveStatus = tmp_cjiRecursiveStatus
            _entity.cjiConnectivityNeeded = tmp_cjiConnectivityNeeded
            _entity.cjiPluginId = tmp_cjiPluginId
            _entity.cjiAttemptCount = tmp_cjiAttemptCount
            _entity.cjiParentCjiUid = tmp_cjiParentCjiUid
            _entity.cjiServerJobId = tmp_cjiServerJobId
            _entity.cjiStartTime = tmp_cjiStartTime
            _entity.cjiFinishTime = tmp_cjiFinishTime
            _entity.cjiUploadSessionUid = tmp_cjiUploadSessionUid
            _entity.cjiContentDeletedOnCancellation = tmp_cjiContentDeletedOnCancellation
            _entity.cjiContainerProcessed = tmp_cjiContainerProcessed
            // Each row produces a new entity, so the list holds independent objects and repeated
            // rows appear as separate entries.
            result += _entity
        }
    }
}
