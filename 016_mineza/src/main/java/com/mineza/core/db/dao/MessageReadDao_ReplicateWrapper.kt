/*
 * Wraps a MessageReadDao and prepares entities before each write. The insert methods give any
 * entity whose messageReadUid is 0 a new key from the root database's primary key manager, and
 * every insert and update method stamps messageReadLct with the current time. The two replicate
 * methods pass straight through to the wrapped DAO. The fields are set on the caller's own objects
 * before the wrapped DAO runs.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.MessageRead

// Assigns missing primary keys and last-change times before passing calls on to the wrapped DAO.
class MessageReadDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: MessageReadDao) : MessageReadDao() {

    override suspend fun replicateOnNewNodeChats(newNodeId: Long) {
        return _dao.replicateOnNewNodeChats(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    /**
     * Returns the uid stored on the entity, not a value from the wrapped insert. An entity with
     * uid 0 gets a fresh id from nextId(129), and the caller receives that id; a nonzero uid such
     * as 42 is kept and returned unchanged.
     */
    override  fun insert(entity: MessageRead): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.messageReadUid == 0L) {
            val _newPk = _pkManager.nextId(129)
            entity.messageReadUid = _newPk
        }
        entity.messageReadLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.messageReadUid
    }

    /**
     * Matches insert but uses nextIdAsync, so key generation can suspend.
     */
    override suspend fun insertAsync(entity: MessageRead): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.messageReadUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(129)
            entity.messageReadUid = _newPk
        }
        entity.messageReadLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.messageReadUid
    }

    override fun insertList(entityList: List<MessageRead>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _replicatePkList = mutableListOf<Long>()
        // The clock is read once per entity, so timestamps within one list can differ.
        entityList.forEach{
            if(it.messageReadUid == 0L) {
                val _newPk = _pkManager.nextId(129)
                it.messageReadUid = _newPk
                _replicatePkList += _newPk
            }
            it.messageReadLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Updates never assign keys; only the last-change time is refreshed.
     */
    override fun updateList(entityList: List<MessageRead>) {
        val _replicatePkList = mutableListOf<Long>()
        entityList.forEach{
            it.messageReadLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override  fun update(entity: MessageRead) {
        entity.messageReadLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
