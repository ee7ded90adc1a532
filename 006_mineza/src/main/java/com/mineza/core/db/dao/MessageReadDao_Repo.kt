/*
 * Forwards every call unchanged to the wrapped _dao, so writes and replication behave exactly as
 * the delegate's do. None of these methods make an HTTP request.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.MessageRead

import io.ktor.client.HttpClient

internal class MessageReadDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: MessageReadDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): MessageReadDao() {

    override suspend fun replicateOnNewNodeChats(newNodeId: Long) {
        _dao.replicateOnNewNodeChats(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Returns the delegate's result directly, so key assignment and timestamping depend entirely
     * on what _dao does.
     */
    override fun insert(entity: MessageRead): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: MessageRead): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<MessageRead>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<MessageRead>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: MessageRead) {
        _dao.update(entity)
    }

}
