/*
 * Wraps a MessageReadDao so that each overridden call, the suspending replicate and insert methods
 * included, goes straight to the wrapped _dao with the same arguments and returns its result as
 * is.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.MessageRead

import io.ktor.client.HttpClient

/**
 * Holds a database, repository, HTTP client, client id and endpoint next to _dao, but the
 * overrides below read only _dao.
 */
class MessageReadDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: MessageReadDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : MessageReadDao() {

    /**
     * Suspends for as long as the wrapped call does, since it runs in the caller's coroutine.
     */
    override suspend fun replicateOnNewNodeChats(newNodeId: Long) {
        return _dao.replicateOnNewNodeChats(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    override fun insert(entity: MessageRead): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: MessageRead): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<MessageRead>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<MessageRead>) {
        return _dao.updateList(entityList)
    }

    override fun update(entity: MessageRead) {
        return _dao.update(entity)
    }


}
