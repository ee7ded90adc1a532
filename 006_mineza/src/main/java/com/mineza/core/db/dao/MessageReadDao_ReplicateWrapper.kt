/*
 * Wraps another MessageReadDao and prepares entities before each write, then passes the call on.
 * Inserts give any entity whose messageReadUid is 0 a new key from the root database's primary key
 * manager. Inserts and updates also set messageReadLct from systemTimeInMillis(). Replication
 * calls pass straight through unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.MessageRead

internal class MessageReadDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: MessageReadDao): MessageReadDao() {

    override suspend fun replicateOnNewNodeChats(newNodeId: Long) {
        _dao.replicateOnNewNodeChats(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Changes the caller's entity in place and returns its uid, not the delegate's return value.
     * The result is the existing uid when it is nonzero, or the newly generated key when it was 0.
     */
    override fun insert(entity: MessageRead): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if((entity.messageReadUid == 0L)) {
            val _newPk = _pkManager.nextId(129)
            entity.messageReadUid = _newPk
        }
        entity.messageReadLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.messageReadUid
    }

    override suspend fun insertAsync(entity: MessageRead): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if((entity.messageReadUid == 0L)) {
            // Same as insert, but suspends while the key manager hands out the next id.
            val _newPk = _pkManager.nextIdAsync(129)
            entity.messageReadUid = _newPk
        }
        entity.messageReadLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.messageReadUid
    }

    override fun insertList(entityList: List<MessageRead>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if((it.messageReadUid == 0L)) {
                val _newPk = _pkManager.nextId(129)
                it.messageReadUid = _newPk
                _generatedPks += _newPk
            }
            // The time is read once per item inside the loop, so entities in one list can end up
            // with different messageReadLct values.
            it.messageReadLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Updates never assign keys; only the messageReadLct stamp changes before delegating.
     */
    override fun updateList(entityList: List<MessageRead>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.messageReadLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: MessageRead) {
        entity.messageReadLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
