/*
 * Implements ChatDao by forwarding each call to the wrapped _dao with the same arguments and
 * returning its result unchanged. The other constructor values are kept only as properties.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Chat
import com.mineza.lib.db.entities.ChatWithLatestMessageAndCount

import io.ktor.client.HttpClient

/**
 * Because this subclasses ChatDao, it can be used wherever a ChatDao is expected. _dao must be a
 * different instance, since passing this object as its own _dao would make every call recurse.
 */
class ChatDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: ChatDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): ChatDao() {

    /**
     * _dao decides what is replicated for newNodeId.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long)  {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange()  {
        return _dao.replicateOnChange()
    }


    /**
     * The caller gets the same paging factory that _dao builds, and searchBit is not changed.
     */
    override fun findAllChatsForUser(searchBit: String, personUid: Long): DoorDataSourceFactory<Int, ChatWithLatestMessageAndCount> {
        val _result = _dao.findAllChatsForUser(searchBit, personUid)
        return _result
    }


    override suspend fun getTitleChat(chatUid: Long, personUid: Long): String? {
        val _result = _dao.getTitleChat(chatUid, personUid)
        return _result
    }


    /**
     * A null from _dao reaches the caller as null.
     */
    override suspend fun getChatByOtherPerson(otherPersonUid: Long, loggedInPersonUid: Long): Chat? {
        val _result = _dao.getChatByOtherPerson(otherPersonUid, loggedInPersonUid)
        return _result
    }

    /**
     * Returns the row id produced by _dao.
     */
    override fun insert(entity: Chat): Long  {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: Chat): Long  {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<Chat>)  {
        val _result = _dao.insertList(entityList)
        return _result
    }

    override fun updateList(entityList: List<Chat>)  {
        val _result = _dao.updateList(entityList)
        return _result
    }

    override fun update(entity: Chat)  {
        val _result = _dao.update(entity)
        return _result
    }
}
