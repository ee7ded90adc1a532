/*
 * Wraps a ContainerDao and forwards every container query and write made through it to the wrapped
 * _dao, passing the arguments unchanged. Whatever that call returns is handed straight back,
 * whether rows, a null, a size, an id or LiveData. Because the class extends ContainerDao, callers
 * can use it anywhere a ContainerDao is expected. It keeps no state between calls, and no method
 * has to be called before another.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerUidAndMimeType
import com.mineza.lib.db.entities.ContainerWithContentEntry

import io.ktor.client.HttpClient

/**
 * Each override below delegates to the DAO held in _dao, so any behaviour change has to be made in
 * that DAO rather than here.
 */
class ContainerDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContainerDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ContainerDao() {
  /**
   * newNodeId is passed through unchanged, so any replication work is done by the wrapped DAO.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    return _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    return _dao.replicateOnChange()
  }

  override suspend fun insertListAsync(containerList: List<Container>) {
    return _dao.insertListAsync(containerList)
  }

  /**
   * A null result from the wrapped DAO, for example when it finds no matching container, is
   * returned as null without a fallback.
   */
  override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long):
      Container? {
    return _dao.getMostRecentDownloadedContainerForContentEntryAsync(contentEntry)
  }

  override fun getMostRecentContainerForContentEntry(contentEntryUid: Long): Container? {
    return _dao.getMostRecentContainerForContentEntry(contentEntryUid)
  }

  override fun findByUid(uid: Long): Container? {
    return _dao.findByUid(uid)
  }

  /**
   * The size is the wrapped DAO's value unchanged, with no caching or conversion here.
   */
  override suspend fun findSizeByUid(uid: Long): Long {
    return _dao.findSizeByUid(uid)
  }

  override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>):
      List<Container> {
    return _dao.findRecentContainerToBeMonitoredWithEntriesUid(contentEntries)
  }

  override suspend fun findContainersForContentEntryUid(contentEntryUid: Long): List<Container> {
    return _dao.findContainersForContentEntryUid(contentEntryUid)
  }

  /**
   * The LiveData object comes straight from the wrapped DAO, so observers receive whatever updates
   * that DAO emits.
   */
  override fun hasContainerWithFilesToDownload(contentEntryUid: Long): LiveData<Boolean> {
    return _dao.hasContainerWithFilesToDownload(contentEntryUid)
  }

  override suspend fun findContainerWithFilesByContentEntryUid(contentEntryUid: Long): Container? {
    return _dao.findContainerWithFilesByContentEntryUid(contentEntryUid)
  }

  override fun findAllPublikContainers(): List<Container> {
    return _dao.findAllPublikContainers()
  }

  override suspend fun findByUidAsync(containerUid: Long): Container? {
    return _dao.findByUidAsync(containerUid)
  }

  /**
   * containerUid and changeTime keep their order when forwarded, so swapping them at the call site
   * would not be caught here.
   */
  override suspend fun updateContainerSizeAndNumEntriesAsync(containerUid: Long,
      changeTime: Long) {
    return _dao.updateContainerSizeAndNumEntriesAsync(containerUid, changeTime)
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
    return _dao.deleteByUid(containerUid)
  }

  /**
   * The argument order is mimeType first and then containerUid, and the wrapped DAO receives them
   * in that same order.
   */
  override fun updateMimeType(mimeType: String, containerUid: Long) {
    return _dao.updateMimeType(mimeType, containerUid)
  }

  override suspend fun getMostRecentContainerForContentEntryAsync(contentEntryUid: Long):
      Container? {
    return _dao.getMostRecentContainerForContentEntryAsync(contentEntryUid)
  }

  override suspend fun getMostRecentContainerUidForContentEntryAsync(contentEntryUid: Long): Long {
    return _dao.getMostRecentContainerUidForContentEntryAsync(contentEntryUid)
  }

  /**
   * downloadRequired is forwarded unchanged, so the wrapped DAO alone decides how it narrows the
   * result.
   */
  override suspend fun getMostRecentAvailableContainerUidAndMimeType(contentEntryUid: Long,
      downloadRequired: Boolean): ContainerUidAndMimeType? {
    return _dao.getMostRecentAvailableContainerUidAndMimeType(contentEntryUid, downloadRequired)
  }

  override fun replaceList(entries: List<Container>) {
    return _dao.replaceList(entries)
  }

  override fun insertWithReplace(container: Container) {
    return _dao.insertWithReplace(container)
  }

  override suspend fun getContainerSizeByUid(containerUid: Long): Long {
    return _dao.getContainerSizeByUid(containerUid)
  }

  /**
   * The Long returned is exactly what _dao.insert returns, so any generated key comes from the
   * wrapped DAO.
   */
  override fun insert(entity: Container): Long {
    return _dao.insert(entity)
  }

  override suspend fun insertAsync(entity: Container): Long {
    return _dao.insertAsync(entity)
  }

  override fun insertList(entityList: List<Container>) {
    return _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<Container>) {
    return _dao.updateList(entityList)
  }

  /**
   * Updates, like the inserts above, are written through the wrapped DAO with no extra step taken
   * here.
   */
  override fun update(entity: Container) {
    return _dao.update(entity)
  }
}
