/*
 * Wraps another ContainerDao and sends each call either straight to it or to an
 * IllegalStateException. Queries, along with the list writes (insertListAsync,
 * insertListAndReturnIds, replaceList, insertList, updateList), run on the wrapped DAO with their
 * arguments and results unchanged. Single-entity writes, deletes and the size, file-size and
 * mime-type update queries throw at once, without touching the wrapped DAO. The wrapper keeps no
 * state besides the wrapped DAO, so call order only matters as far as the wrapped DAO cares.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry
import java.sql.SQLException

/**
 * The wrapped DAO is held privately and does all real database work. This class only chooses, per
 * method, whether to forward the call or throw.
 */
class ContainerDao_DbSyncableReadOnlyWrapper(private val _dao: ContainerDao): ContainerDao() {

    override suspend fun insertListAsync(containerList: List<Container>) {
        _dao.insertListAsync(containerList)
    }

    /**
     * The id array comes straight from the wrapped DAO; this wrapper does not build or check it.
     */
    override fun insertListAndReturnIds(containerList: List<Container>): kotlin.Array<kotlin.Long> {
        return _dao.insertListAndReturnIds(containerList)
    }

    override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long): Container? {
        return _dao.getMostRecentDownloadedContainerForContentEntryAsync(contentEntry)
    }

    override fun getMostRecentContainerForContentEntry(contentEntry: Long): Container? {
        return _dao.getMostRecentContainerForContentEntry(contentEntry)
    }

    override fun getMostRecentContainerForContentEntryLive(contentEntry: Long): DoorLiveData<Container?> {
        return _dao.getMostRecentContainerForContentEntryLive(contentEntry)
    }

    override fun getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid: Long): Long {
        return _dao.getFileSizeOfMostRecentContainerForContentEntry(contentEntryUid)
    }

    override fun findByUid(uid: Long): Container? {
        return _dao.findByUid(uid)
    }

    @Throws(SQLException::class)
    override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>): List<Container> {
        return _dao.findRecentContainerToBeMonitoredWithEntriesUid(contentEntries)
    }

    @Throws(SQLException::class)
    override suspend fun findFilesByContentEntryUid(contentEntryUid: Long): List<Container> {
        return _dao.findFilesByContentEntryUid(contentEntryUid)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findAllPublikContainers(): List<Container> {
        return _dao.findAllPublikContainers()
    }

    override suspend fun findByUidAsync(containerUid: Long): Container? {
        return _dao.findByUidAsync(containerUid)
    }

    /**
     * This throws before the wrapped DAO is reached, so no size or entry count is recalculated or
     * written. The suspend and all-containers variants below behave the same way.
     */
    override fun updateContainerSizeAndNumEntries(containerUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun updateFileSizeForAllContainers() {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findLocalAvailabilityByUid(containerUid: Long): Long {
        return _dao.findLocalAvailabilityByUid(containerUid)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findAllWithId(containerUid: Long): List<Container> {
        return _dao.findAllWithId(containerUid)
    }

    @Throws(InterruptedException::class, SQLException::class)
    override fun findKhanContainers(): List<ContainerWithContentEntry> {
        return _dao.findKhanContainers()
    }

    /**
     * Deletion is refused in the same way, so the container row stays in place.
     */
    override fun deleteByUid(containerUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun updateMimeType(mimeType: String, containerUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    @Throws(SQLException::class)
    override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long): Container? {
        return _dao.getMostRecentContainerForContentEntryAsync(contentEntry)
    }

    override suspend fun getMostRecentContaineUidAndMimeType(contentEntry: Long): ContainerUidAndMimeType? {
        return _dao.getMostRecentContaineUidAndMimeType(contentEntry)
    }

    /**
     * The whole list goes to the wrapped DAO as is. This contrasts with insertWithReplace below,
     * which throws for a single container.
     */
    override fun replaceList(entries: List<Container>) {
        _dao.replaceList(entries)
    }

    override fun insertWithReplace(container: Container) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Callers get an exception instead of a row id. The async variant below also throws, just from
     * inside the coroutine.
     */
    override fun insert(entity: Container): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Container): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts and updates are forwarded, while the single-entity insert and update throw.
     * Callers holding one container must wrap it in a list to reach the wrapped DAO.
     */
    override fun insertList(entityList: List<Container>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Container>) {
        _dao.updateList(entityList)
    }

    /**
     * This throws even though updateList above forwards the same kind of change for many
     * containers.
     */
    override fun update(entity: Container) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
