/*
 * Declares the persistence operations for ContentEntryStatus rows on top of BaseDao. These are
 * lookups by content entry uid, progress and download status updates, a bulk delete, and a query
 * returning DoorLiveData.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ContentEntryStatus

/**
 * The ContentEntryStatusDao queries; ContentEntryStatusDao_JdbcKt runs them on JDBC.
 */
abstract class ContentEntryStatusDao : BaseDao<ContentEntryStatus> {

    abstract suspend fun deleteAllAsync()

    abstract suspend fun findByUidAsync(contentEntryUid: Long): ContentEntryStatus?

    abstract fun updateLeafBytesDownloaded(contentEntryUid: Long, bytesDownloadSoFar: Long)

    /**
     * The blocking and suspending forms take the same arguments, so the caller chooses one by
     * whether it runs in a coroutine.
     */
    abstract fun updateDownloadStatus(contentEntryUid: Long, downloadStatus: Int)

    abstract suspend fun updateDownloadStatusAsync(contentEntryUid: Long, downloadStatus: Int)

    abstract fun findAllInvalidated(): List<ContentEntryStatus>

    /**
     * The nullable element type lets an observer receive no row for the given uid.
     */
    abstract fun findContentEntryStatusByUid(parentUid: Long): DoorLiveData<ContentEntryStatus?>

    abstract fun insertOrAbort(statusList: List<ContentEntryStatus>)

    abstract fun deleteByContentEntryUid(cesUid: Long)

}
