/*
 * Wraps another ChatMemberDao and passes every call to it, while preparing ChatMember rows on the
 * way in. Inserts fill chatMemberUid from the root database's primary key manager when it is 0,
 * then set chatMemberLct to the current time. Updates only set chatMemberLct. The replication
 * hooks pass straight through.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ChatMember

/**
 * Callers must go through this wrapper rather than _dao for keys and timestamps to be filled in.
 */
class ChatMemberDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: ChatMemberDao): ChatMemberDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun insert(entity: ChatMember): Long {
        // The key manager is looked up from the root of _db on each call rather than being kept in
        // a field.
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        // Only 0 counts as unset, so an entity arriving with uid 42 keeps 42.
        if(entity.chatMemberUid == 0L){
            entity.chatMemberUid  = _pkManager.nextId(128)
        }
        // This overwrites any time the caller set, and happens on every insert.
        entity.chatMemberLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity, not _dao's result, so the caller gets the new or
        // preset key.
        return entity.chatMemberUid
    }

    override suspend fun insertAsync(entity: ChatMember): Long {
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        if(entity.chatMemberUid == 0L){
            entity.chatMemberUid  = _pkManager.nextIdAsync(128)
        }
        entity.chatMemberLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.chatMemberUid
    }

    override fun insertList(entityList: List<ChatMember>) {
        val _generatedPks = mutableListOf<Long>()
        val _pkManager = (getDoorPrimaryKeyManager(_db.getRootDatabase()))
        for(_entity in entityList) {
            if(_entity.chatMemberUid == 0L){
                val _newUid = _pkManager.nextId(128)
                _entity.chatMemberUid  = _newUid
                _generatedPks += _newUid
            }
            // Each entity gets its own clock read, so times within one list can differ.
            _entity.chatMemberLct = systemTimeInMillis()
        }
        // Entities are changed in place, so the caller's objects carry the new uids afterwards.
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ChatMember>) {
        val _generatedPks = mutableListOf<Long>()
        for(_entity in entityList) {
            _entity.chatMemberLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: ChatMember) {
        entity.chatMemberLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
