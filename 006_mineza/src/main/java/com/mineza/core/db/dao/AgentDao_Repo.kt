/*
 * Implements AgentDao by forwarding each query, insert, update and replication call to the wrapped
 * _dao and returning its result unchanged, so callers get the same behaviour as from _dao itself.
 * The database, repository, HTTP client, client id and endpoint given to the constructor are kept
 * as fields, but none of these methods reads them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.AgentEntity

import io.ktor.client.HttpClient

class AgentDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: AgentDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String) : AgentDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    override fun getAgentByAnyId(openId: String?, mbox: String?, account: String?, homepage: String?,
            sha1: String?): AgentEntity? {
        val _result = _dao.getAgentByAnyId(openId, mbox, account, homepage, sha1)
        return _result
    }

    /**
     * The endpoint passed on is the caller's argument, not the _endpoint field.
     */
    override suspend fun getAgentFromPersonUsername(endpoint: String, username: String): AgentEntity? {
        return _dao.getAgentFromPersonUsername(endpoint, username)
    }

    /**
     * The returned Long comes straight from _dao.insert.
     */
    override fun insert(entity: AgentEntity): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: AgentEntity): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<AgentEntity>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<AgentEntity>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: AgentEntity) {
        _dao.update(entity)
    }
}
