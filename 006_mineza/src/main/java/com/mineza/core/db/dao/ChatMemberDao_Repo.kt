/*
 * Implements ChatMemberDao by passing every call, including the replication hooks, straight to
 * _dao and returning its result unchanged. It does no key assignment or timestamping of its own.
 * Any such work depends on the _dao it is given.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ChatMember
import io.ktor.client.HttpClient

/**
 * The constructor takes the database, repository, HTTP client, client id and endpoint alongside
 * _dao.
 */
class ChatMemberDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository,
        val _dao: ChatMemberDao, val _httpClient: HttpClient, val _clientId: Long, 
        val _endpoint: String): ChatMemberDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun insert(entity: ChatMember): Long {
        // The id returned is whatever _dao reports, rather than a uid read back from the entity.
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: ChatMember): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<ChatMember>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ChatMember>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ChatMember) {
        _dao.update(entity)
    }
}
