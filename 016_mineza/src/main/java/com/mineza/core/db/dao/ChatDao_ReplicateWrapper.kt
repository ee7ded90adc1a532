/*
 * Wraps a ChatDao, passing queries and replication calls straight through to the wrapped instance
 * while preparing entities before each write. Inserts fill a zero chatUid from the primary key
 * manager of the root database. Every insert and update sets chatLct to the current system time
 * before the wrapped DAO runs.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Chat
import com.mineza.lib.db.entities.ChatWithLatestMessageAndCount

class ChatDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: ChatDao): ChatDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange()  {
        _dao.replicateOnChange()
    }

    override fun findAllChatsForUser(searchBit: String, personUid: Long): DataSource.Factory<Int, ChatWithLatestMessageAndCount>  {
        return _dao.findAllChatsForUser(searchBit,personUid)
    }

    override suspend fun getTitleChat(chatUid: Long, personUid: Long): String  {
        return _dao.getTitleChat(chatUid,personUid)
    }

    override suspend fun getChatByOtherPerson(otherPersonUid: Long, loggedInPersonUid: Long): Chat?  {
        return _dao.getChatByOtherPerson(otherPersonUid,loggedInPersonUid)
    }

    override fun insert(entity: Chat): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        // A chatUid of 0 means no key yet; a nonzero key is kept, so callers that set their own
        // key keep it.
        if(entity.chatUid == 0L) {
            val _newPk = _pkManager.nextId(127)
            entity.chatUid = _newPk
        }
        // Set after the key is assigned, so the stored row carries the time of this write.
        entity.chatLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the key the entity now holds, whether generated or supplied; the passed entity
        // is modified in place.
        return entity.chatUid

    }

    override suspend fun insertAsync(entity: Chat): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if(entity.chatUid == 0L) {
            // Suspending counterpart of nextId, called with the same argument as in insert.
            val _newPk = _pkManager.nextIdAsync(127)
            entity.chatUid = _newPk
        }
        entity.chatLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.chatUid

    }

    override fun insertList(entityList: List<Chat>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        // Each entity with chatUid 0 gets its own new key, so a list with keys [0, 42, 0] gets two
        // new keys and keeps 42. The time is read once per entity, so values can differ across the
        // list.
        entityList.forEach {
            if(it.chatUid == 0L) {
                val _newPk = _pkManager.nextId(127)
                it.chatUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.chatLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Chat>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates assign no keys; only chatLct is refreshed before delegating.
            it.chatLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: Chat) {
        entity.chatLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
