/*
 * Implements StateDao by calling _dao with the same arguments and returning its result unchanged,
 * in every method shown. The database, repository, HTTP client, client id and endpoint are held as
 * properties, but these methods make no HTTP calls. No key is generated and stateLct is not set
 * here, so any such handling depends on what _dao is.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.StateEntity

import io.ktor.client.HttpClient

class StateDao_Repo(val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository, val _dao: StateDao, val
    _httpClient: HttpClient, val _clientId: Long, val _endpoint: String) : StateDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun findByStateId(id: String?, agentUid: Long, activityId: String?,
      registration: String?): StateEntity? {
    // Reads come only from the local _dao; a null result is returned as null, with no remote
    // lookup.
    val _result = _dao.findByStateId(id,agentUid,activityId,registration)
    return _result
  }

  override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String,
      since: String): List<StateEntity> {
    val _result = _dao.findStateIdByAgentAndActivity(agentUid,activityId,registration,since)
    return _result
  }

  override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean,
      updateTime: Long) {
    // isActive and updateTime are passed through as given; this class does not fill in the time.
    _dao.updateStateToInActive(agentUid,activityId,registration,isActive,updateTime)
  }

  override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String,
      isActive: Boolean, updateTime: Long) {
    _dao.setStateInActive(stateId,agentUid,activityId,registration,isActive,updateTime)
  }

  override fun insert(entity: StateEntity): Long {
    // Returns _dao.insert's value directly, and the entity reaches _dao exactly as the caller left
    // it.
    val _result = _dao.insert(entity)
    return _result
  }

  override suspend fun insertAsync(entity: StateEntity): Long {
    val _result = _dao.insertAsync(entity)
    return _result
  }

  override fun insertList(entityList: List<StateEntity>) {

    // The list is handed over as given, empty or not, with no per-entity work.
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<StateEntity>) {

    _dao.updateList(entityList)
  }

  override fun update(entity: StateEntity) {

    _dao.update(entity)
  }
}
