/*
 * Wraps a ChatMemberDao so that each insert and update first stamps chatMemberLct with the current
 * system time, and inserts give a uid of 0 a new key from the root database's key manager before
 * delegating. The replication calls pass straight through. Entities are changed in place, so
 * callers see the assigned uid and timestamp.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ChatMember

/**
 * Provides a subclass of com.mineza.core.db.dao.ChatMemberDao
 * that wraps all insert/update methods with methods to set the last changed times.
 */
class ChatMemberDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: ChatMemberDao):
    ChatMemberDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun insert(entity: ChatMember): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    // A uid of 0 marks a new row, and any nonzero uid is kept as given.
    if(entity.chatMemberUid == 0L) {
      val _newPk = _pkManager.nextId(128)
      entity.chatMemberUid = _newPk
    }
    entity.chatMemberLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the uid held on the entity, not a value from the wrapped insert.
    return entity.chatMemberUid
  }

  override suspend fun insertAsync(entity: ChatMember): Long  {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.chatMemberUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(128)
      entity.chatMemberUid = _newPk
    }
    entity.chatMemberLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.chatMemberUid
  }

  override fun insertList(entityList: List<ChatMember>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.chatMemberUid == 0L) {
        val _newPk = _pkManager.nextId(128)
        it.chatMemberUid = _newPk
        _generatedPks += _newPk
      }
      // The time is read once per entity, so stamps within one list may differ.
      it.chatMemberLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<ChatMember>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.chatMemberLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  override fun update(entity: ChatMember) {
    // No key is assigned here, so the entity's existing uid goes through unchanged.
    entity.chatMemberLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
