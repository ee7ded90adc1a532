/*
 * Runs a prepared query bound to a content job uid and a row limit, and appends one
 * ContentJobItemAndContentJob per returned row to the list held in the caller's Ref. The caller
 * reads the result from that Ref once the suspend call returns. Each row is split into two
 * embedded entities: the item columns and the job columns are each read with wasNull checks, and
 * an entity is filled only if at least one of its columns was non-null. The list is not cleared
 * first, so new rows are added after whatever it already holds.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJob
import com.mineza.lib.db.entities.ContentJobItem
import com.mineza.lib.db.entities.ContentJobItemAndContentJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Suspends while the query runs. _stmt is only bound and executed here, and the statement itself
 * is not closed, so preparing and closing it are left to the caller.
 */
suspend fun findNextItemsInQueueBlock(
    _stmt: PreparedStatement,
    contentJobUid: Long,
    limit: Int,
    _result: Ref.ObjectRef<MutableList<ContentJobItemAndContentJob>>,
) {
    // JDBC placeholder indexes start at 1, so the SQL must take the job uid as its first parameter
    // and the limit as its second; swapping them would bind the limit as the uid.
    _stmt.setLong(1, contentJobUid)
    _stmt.setInt(2, limit)

    // The while loop walks every row the query returns, so a query with no rows leaves the list
    // untouched.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // A fresh wrapper is made for each row, so inside this apply the names contentJobItem
            // and contentJob refer to that wrapper's properties.
            _result.element.add(ContentJobItemAndContentJob().apply {
                // Counts how many of the 23 item columns came back NULL; a count of 23 means every
                // one of them was NULL.
                var _contentJobItem_nullFieldCount = 0
                // Primitive getters return 0 or false for SQL NULL, so wasNull must be called
                // right after each get, before the next read, to tell a real 0 from a missing
                // value.
                val tmp_cjiUid = _resultSet.getLong("cjiUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiJobUid = _resultSet.getLong("cjiJobUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_sourceUri = _resultSet.getString("sourceUri")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiIsLeaf = _resultSet.getBoolean("cjiIsLeaf")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiContentEntryUid = _resultSet.getLong("cjiContentEntryUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiParentContentEntryUid = _resultSet.getLong("cjiParentContentEntryUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiContainerUid = _resultSet.getLong("cjiContainerUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiItemProgress = _resultSet.getLong("cjiItemProgress")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiItemTotal = _resultSet.getLong("cjiItemTotal")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiRecursiveProgress = _resultSet.getLong("cjiRecursiveProgress")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiRecursiveTotal = _resultSet.getLong("cjiRecursiveTotal")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiStatus = _resultSet.getInt("cjiStatus")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiRecursiveStatus = _resultSet.getInt("cjiRecursiveStatus")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiConnectivityNeeded = _resultSet.getBoolean("cjiConnectivityNeeded")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiPluginId = _resultSet.getInt("cjiPluginId")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiAttemptCount = _resultSet.getInt("cjiAttemptCount")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiParentCjiUid = _resultSet.getLong("cjiParentCjiUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiServerJobId = _resultSet.getLong("cjiServerJobId")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiStartTime = _resultSet.getLong("cjiStartTime")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiFinishTime = _resultSet.getLong("cjiFinishTime")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiUploadSessionUid = _resultSet.getString("cjiUploadSessionUid")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiContentDeletedOnCancellation = _resultSet.getBoolean("cjiContentDeletedOnCancellation")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                val tmp_cjiContainerProcessed = _resultSet.getBoolean("cjiContainerProcessed")
                if(_resultSet.wasNull())
                    ++_contentJobItem_nullFieldCount
                // The embedded entity is only created when at least one of its columns is non-null
                if(_contentJobItem_nullFieldCount < 23) {
                    // A count of 22 or fewer means at least one column had a value. For example, a
                    // row where only cjiUid is set gives 22, so the item is built with 0, false or
                    // null in its other fields. Any instance the wrapper already holds is reused;
                    // otherwise a new one is created.
                    if(contentJobItem == null) {
                        contentJobItem = ContentJobItem()
                    }
                    contentJobItem!!.apply {
                        // Every field is copied even when its own column was NULL, so those fields
                        // get the getter's default rather than keeping the entity's initial value.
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
                // The same scheme is applied to the seven job columns. This counter is separate,
                // so one entity being entirely NULL does not affect whether the other is built.
                var _contentJob_nullFieldCount = 0
                val tmp_cjUid = _resultSet.getLong("cjUid")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_toUri = _resultSet.getString("toUri")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_cjProgress = _resultSet.getLong("cjProgress")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_cjTotal = _resultSet.getLong("cjTotal")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_cjNotificationTitle = _resultSet.getString("cjNotificationTitle")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_cjIsMeteredAllowed = _resultSet.getBoolean("cjIsMeteredAllowed")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                val tmp_params = _resultSet.getString("params")
                if(_resultSet.wasNull())
                    ++_contentJob_nullFieldCount
                // Only a row where all seven job columns are NULL reaches 7 and leaves contentJob
                // unfilled. For example, an item row whose job columns are all NULL yields a
                // wrapper with contentJobItem set and contentJob left as the wrapper holds it.
                if(_contentJob_nullFieldCount < 7) {
                    if(contentJob == null) {
                        contentJob = ContentJob()
                    }
                    contentJob!!.apply {
                        cjUid = tmp_cjUid
                        toUri = tmp_toUri
                        cjProgress = tmp_cjProgress
                        cjTotal = tmp_cjTotal
                        cjNotificationTitle = tmp_cjNotificationTitle
                        cjIsMeteredAllowed = tmp_cjIsMeteredAllowed
                        params = tmp_params
                    }
                }
            })
        }
    }
}
