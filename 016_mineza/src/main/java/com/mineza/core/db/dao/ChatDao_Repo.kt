/*
 * Makes a ChatDao that sends each shown call on to the wrapped _dao with the same arguments and
 * returns its result unchanged, so paging queries, lookups, inserts, updates and replication hooks
 * behave exactly as in the underlying DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Chat
import com.mineza.lib.db.entities.ChatWithLatestMessageAndCount
import io.ktor.client.HttpClient

class ChatDao_Repo(
		val _db: RoomDatabase,
		val _repo: DoorDatabaseRepository, val _dao: ChatDao,
		val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String)
			: ChatDao() {

	/**
	 * Both replication hooks only pass through, so node and change handling happen in _dao.
	 */
	override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
	}

	override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
	}

	/**
	 * The paging factory comes from _dao as is, so filtering by searchBit and personUid and the
	 * page loading happen there.
	 */
	override fun findAllChatsForUser(searchBit: String, personUid: Long): DataSource.Factory<Int, ChatWithLatestMessageAndCount> {
		val _result = _dao.findAllChatsForUser(searchBit, personUid)
		return _result
	}

	override suspend fun getTitleChat(chatUid: Long, personUid: Long): String {
		val _result = _dao.getTitleChat(chatUid, personUid)
		return _result
	}

	/**
	 * A null result from _dao reaches the caller unchanged.
	 */
	override suspend fun getChatByOtherPerson(otherPersonUid: Long, loggedInPersonUid: Long): Chat? {
		val _result = _dao.getChatByOtherPerson(otherPersonUid, loggedInPersonUid)
		return _result
	}

	override fun insert(entity: Chat): Long {
		val _result = _dao.insert(entity)
		return _result
	}

	override suspend fun insertAsync(entity: Chat): Long {
		val _result = _dao.insertAsync(entity)
		return _result
	}

	override fun insertList(entityList: List<Chat>) {
		_dao.insertList(entityList)
	}

	override fun updateList(entityList: List<Chat>) {
		_dao.updateList(entityList)
	}

	override fun update(entity: Chat) {
		_dao.update(entity)
	}
}
