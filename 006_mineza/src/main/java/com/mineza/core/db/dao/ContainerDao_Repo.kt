/*
 * Presents a ContainerDao whose overrides each pass their arguments unchanged to the wrapped _dao
 * and return its result as is, with no caching, filtering or network step in between. The
 * constructor's other values are stored as public properties, but none of the overrides shown
 * reads them. Suspend overrides stay suspend and blocking ones stay blocking, so each call keeps
 * the threading rules of the _dao method it reaches. Nothing here adds ordering rules between
 * calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry
import io.ktor.client.HttpClient

/**
 * Which storage actually does the work depends only on the _dao given here. Because the class
 * extends ContainerDao, it can stand wherever a ContainerDao is expected.
 */
class ContainerDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContainerDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): ContainerDao() {


    /**
     * The new node id reaches _dao untouched, so any replication rows come from _dao's own query.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    /**
     * Takes no arguments and returns nothing, so callers learn of success only because no
     * exception was thrown.
     */
    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertListAsync(containerList: List<Container>) {
        _dao.insertListAsync(containerList)
    }

    /**
     * A null result from _dao is returned as null and not replaced with a default.
     */
    override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long): Container? {
        return  _dao.getMostRecentDownloadedContainerForContentEntryAsync(contentEntry)
    }

    override fun getMostRecentContainerForContentEntry(contentEntryUid: Long): Container? {
        return _dao.getMostRecentContainerForContentEntry(contentEntryUid)
    }

    override fun findByUid(uid: Long): Container? {
        return _dao.findByUid(uid)
    }

    /**
     * The non-null Long is exactly what _dao reports; this method does not choose a value for a
     * missing uid.
     */
    override suspend fun findSizeByUid(uid: Long): Long {
        return _dao.findSizeByUid(uid)
    }

    override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>): List<Container>? {
        return _dao.findRecentContainerToBeMonitoredWithEntriesUid(contentEntries)
    }

    override suspend fun findContainersForContentEntryUid(contentEntryUid: Long): List<Container>? {
        return _dao.findContainersForContentEntryUid(contentEntryUid)
    }

    /**
     * Returns the very DoorLiveData that _dao builds, so observers see _dao's updates directly.
     */
    override fun hasContainerWithFilesToDownload(contentEntryUid: Long): DoorLiveData<Boolean> {
        return _dao.hasContainerWithFilesToDownload(contentEntryUid)
    }

    override suspend fun findContainerWithFilesByContentEntryUid(contentEntryUid: Long): Container? {
            return  _dao.findContainerWithFilesByContentEntryUid(contentEntryUid)
    }

    override fun findAllPublikContainers(): List<Container> {
        return _dao.findAllPublikContainers()
    }

    override suspend fun findByUidAsync(containerUid: Long): Container? {
            return _dao.findByUidAsync(containerUid)
    }

    /**
     * Blocking counterpart of the async method below. Both pass containerUid and changeTime in the
     * same order.
     */
    override fun updateContainerSizeAndNumEntries(containerUid: Long, changeTime: Long) {
        _dao.updateContainerSizeAndNumEntries(containerUid, changeTime)

    }

    override suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long, changeTime: Long) {
        _dao.updateContainerSizeAndNumEntriesAsync(containerUid, changeTime)
    }

    override fun findLocalAvailabilityByUid(containerUid: Long): Long {
        return _dao.findLocalAvailabilityByUid(containerUid)
    }

    override fun findAllWithId(containerUid: Long): List<Container> {
        return _dao.findAllWithId(containerUid)
    }

    override fun findKhanContainers(): List<ContainerWithContentEntry> {
        return _dao.findKhanContainers()
    }

    override fun deleteByUid(containerUid: Long) {
        _dao.deleteByUid(containerUid)
    }

    override fun updateMimeType(mimeType: String, containerUid: Long) {
        _dao.updateMimeType(mimeType, containerUid)
    }

    override suspend fun getMostRecentContainerForContentEntryAsync(contentEntryUid: Long): Container? {
        return _dao.getMostRecentContainerForContentEntryAsync(contentEntryUid)
    }

    override suspend fun getMostRecentContainerUidForContentEntryAsync(contentEntryUid: Long): Long {
        return _dao.getMostRecentContainerUidForContentEntryAsync(contentEntryUid)
    }

    /**
     * The downloadRequired flag is passed on unchanged, so any filtering of containers that are
     * not downloaded happens in _dao.
     */
    override suspend fun getMostRecentAvailableContainerUidAndMimeType(
        contentEntryUid: Long,
        downloadRequired: Boolean
    ): ContainerUidAndMimeType? {
        return _dao.getMostRecentAvailableContainerUidAndMimeType(contentEntryUid, downloadRequired)
    }

    /**
     * How existing rows are replaced is decided entirely by _dao.
     */
    override fun replaceList(entries: List<Container>) {
        _dao.replaceList(entries)
    }

    override fun insertWithReplace(container: Container)  {
        _dao.insertWithReplace(container)
    }

    override suspend fun getContainerSizeByUid(containerUid: Long): Long {
        return _dao.getContainerSizeByUid(containerUid)
    }

    /**
     * The returned id comes straight from _dao.insert, with no adjustment.
     */
    override fun insert(entity: Container): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: Container): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<Container>) {
        _dao.insertList(entityList)
    }

    /**
     * The list is forwarded as a whole, so handling an empty list is left to _dao.
     */
    override fun updateList(entityList: List<Container>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Container) {
        _dao.update(entity)
    }

}
