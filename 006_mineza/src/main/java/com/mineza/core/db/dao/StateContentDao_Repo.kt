/*
 * Wraps a StateContentDao and forwards each override here, the reads, inserts, updates, the
 * active-flag setter and both replicate hooks, to _dao with its arguments unchanged, returning
 * whatever _dao returns. Results, blocking and suspension therefore all come from that inner DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.StateContentEntity

import io.ktor.client.HttpClient

/**
 * Only _dao is called by the methods below; the other constructor values are kept as public
 * properties.
 */
class StateContentDao_Repo (val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: StateContentDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): StateContentDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity> {
    return _dao.findAllStateContentWithStateUid(id)
  }

  override fun findStateContentByKeyAndStateUid(key: String, stateUid: Long): StateContentEntity? {
    return _dao.findStateContentByKeyAndStateUid(key, stateUid)
  }

  /**
   * The three arguments reach _dao in the same order they arrive.
   */
  override fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long,
      updateTime: Long) {
    _dao.setInActiveStateContentByKeyAndUid(isActive, stateUid, updateTime)
  }

  override fun insert(entity: StateContentEntity): Long {
    return _dao.insert(entity)
  }

  /**
   * Suspends until _dao's own insertAsync completes, then returns its Long unchanged.
   */
  override suspend fun insertAsync(entity: StateContentEntity): Long {
    return _dao.insertAsync(entity)
  }

  override fun insertList(entityList: List<StateContentEntity>) {
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<StateContentEntity>) {
    _dao.updateList(entityList)
  }

  override fun update(entity: StateContentEntity) {
    _dao.update(entity)
  }
}
