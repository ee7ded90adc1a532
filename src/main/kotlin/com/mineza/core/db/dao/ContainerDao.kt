/*
 * Declares the Container reads and writes as abstract members, on top of the insert, insertAsync,
 * insertList, update and updateList methods it inherits from BaseDao<Container>, which the HTTP
 * routes call directly. The lookup of the most recent container for a content entry comes in
 * blocking, suspend and DoorLiveData forms. The routes do not call these read queries on this
 * class. They call same-named queries on ContainerDao_KtorHelper, which take an extra client node
 * id.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry

/**
 * The ContainerDao queries, as ContainerDao_DbSyncableReadOnlyWrapper passes them on;
 * ContainerDao_JdbcKt implements them.
 */
abstract class ContainerDao : BaseDao<Container> {

    abstract suspend fun insertListAsync(containerList: List<Container>)

    /**
     * Blocking form of insertListAsync that also hands back an Array<Long> to the caller.
     */
    abstract fun insertListAndReturnIds(containerList: List<Container>): Array<Long>

    abstract suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long): Container?

    abstract fun getMostRecentContainerForContentEntry(contentEntry: Long): Container?

    abstract fun getMostRecentContainerForContentEntryLive(contentEntry: Long): DoorLiveData<Container?>

    abstract fun getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid: Long): Long

    abstract fun findByUid(uid: Long): Container?

    abstract suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>): List<Container>

    abstract suspend fun findFilesByContentEntryUid(contentEntryUid: Long): List<Container>

    abstract fun findAllPublikContainers(): List<Container>

    abstract suspend fun findByUidAsync(containerUid: Long): Container?

    abstract fun updateContainerSizeAndNumEntries(containerUid: Long)

    abstract suspend fun updateFileSizeForAllContainers()

    abstract fun findLocalAvailabilityByUid(containerUid: Long): Long

    abstract fun findAllWithId(containerUid: Long): List<Container>

    abstract fun findKhanContainers(): List<ContainerWithContentEntry>

    abstract fun deleteByUid(containerUid: Long)

    /**
     * The new mime type comes before the container uid, so callers must pass the two arguments in
     * that order.
     */
    abstract fun updateMimeType(mimeType: String, containerUid: Long)

    abstract suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long): Container?

    abstract suspend fun getMostRecentContaineUidAndMimeType(contentEntry: Long): ContainerUidAndMimeType?

    abstract fun replaceList(entries: List<Container>)

    abstract fun insertWithReplace(container: Container)

    abstract suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long)

}
