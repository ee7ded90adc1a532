/*
 * Wraps a StateDao so that writes get bookkeeping before they reach the delegate, while queries
 * and replication calls pass straight through. Before any insert, a StateEntity whose stateUid is
 * 0 gets a key from the root database's primary key manager. Every insert and update also sets
 * stateLct to the current system time. Only then is _dao called, so the delegate always receives
 * keyed, stamped entities.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.StateEntity

/**
 * _db is used only to reach the root database's key manager; _dao does all reads and writes.
 */
class StateDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: StateDao) : StateDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun findByStateId(id: String?, agentUid: Long, activityId: String?,
      registration: String?): StateEntity? = _dao.findByStateId(id,agentUid,activityId,registration)

  override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String,
      since: String): List<StateEntity> = _dao.findStateIdByAgentAndActivity(agentUid,activityId,registration,since)

  override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean,
      updateTime: Long): Unit = _dao.updateStateToInActive(agentUid,activityId,registration,isActive,updateTime)

  override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String,
      isActive: Boolean, updateTime: Long): Unit =
      _dao.setStateInActive(stateId,agentUid,activityId,registration,isActive,updateTime)

  override fun insert(entity: StateEntity): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    // Only 0 triggers generation, so a caller-supplied key is kept: stateUid 0 becomes
    // nextId(70)'s value, while stateUid 5 stays 5.
    if(entity.stateUid == 0L) {
      val _newPk = _pkManager.nextId(70)
      entity.stateUid = _newPk
    }
    // Set on every insert, even when the caller supplied the key.
    entity.stateLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the entity's key, not _dao.insert's result, so the caller sees a generated key.
    return entity.stateUid
  }

  override suspend fun insertAsync(entity: StateEntity): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    if(entity.stateUid == 0L) {
      // Same key rule as insert, but the key comes from the suspending nextIdAsync.
      val _newPk = _pkManager.nextIdAsync(70)
      entity.stateUid = _newPk
    }
    entity.stateLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.stateUid
  }

  override fun insertList(entityList: List<StateEntity>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.stateUid == 0L) {
        val _newPk = _pkManager.nextId(70)
        it.stateUid = _newPk
        _generatedPks.add(_newPk)
      }
      // Each entity gets its own systemTimeInMillis call, so stamps within one list can differ.
      it.stateLct = systemTimeInMillis()
    }

    // The whole list goes to _dao in one call, only after every entity is keyed and stamped.
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<StateEntity>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      // Updates refresh stateLct but never assign keys, so a stateUid of 0 is passed on unchanged.
      it.stateLct = systemTimeInMillis()
    }

    _dao.updateList(entityList)
  }

  override fun update(entity: StateEntity) {
    entity.stateLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
