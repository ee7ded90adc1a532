/*
 * Implements ContextXObjectStatementJoinDao by forwarding every call unchanged to the _dao it was
 * built with and returning that dao's result. None of _db, _repo, _httpClient, _clientId or
 * _endpoint is read by any method shown, and the class makes no HTTP call itself. Unlike the
 * replicate wrapper, insert here returns whatever _dao.insert returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContextXObjectStatementJoin

import io.ktor.client.HttpClient

@Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION_MAPPING")
class ContextXObjectStatementJoinDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContextXObjectStatementJoinDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ContextXObjectStatementJoinDao() {

  override suspend fun replicateOnNewNode(newNodeId: Long) {
    return _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    return _dao.replicateOnChange()
  }

  override
      fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long):
      com.mineza.lib.db.entities.ContextXObjectStatementJoin? {
    return _dao.findByStatementAndObjectUid(statementUid, objectUid)
  }

  /**
   * A zero uid reaches _dao unchanged; any key or timestamp assignment is left to _dao.
   */
  override fun insert(entity: ContextXObjectStatementJoin) : Long { 
    return _dao.insert(entity)
  }

  override suspend fun insertAsync(entity: ContextXObjectStatementJoin) : Long { 
    return _dao.insertAsync(entity)
  }

  override fun insertList(entityList: List<ContextXObjectStatementJoin>) { 
    return _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<ContextXObjectStatementJoin>) { 
    return _dao.updateList(entityList)
  }

  override fun update(entity: ContextXObjectStatementJoin) { 
    return _dao.update(entity)
  }

}
