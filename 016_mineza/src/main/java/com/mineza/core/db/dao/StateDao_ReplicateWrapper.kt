/*
 * Wraps a StateDao and passes queries, updates and replication calls straight to it. Before each
 * insert, the wrapper gives a stateUid of 0 a key from the root database's primary key manager.
 * Before each insert or update, it sets stateLct to the current time. Callers get back entities
 * that were changed in place.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.StateEntity

/**
 * _db is only used to reach the root database's primary key manager.
 */
class StateDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: StateDao): StateDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long)  {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange()  {
        _dao.replicateOnChange()
    }

    override fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?): StateEntity? {
        return _dao.findByStateId(id, agentUid, activityId, registration)
    }

    override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String): List<StateEntity> {
        return _dao.findStateIdByAgentAndActivity(agentUid, activityId, registration, since)
    }

    override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean, updateTime: Long) {
        return _dao.updateStateToInActive(agentUid, activityId, registration, isActive, updateTime)
    }

    override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String, isActive: Boolean, updateTime: Long) {
        return _dao.setStateInActive(stateId, agentUid, activityId, registration, isActive, updateTime)
    }
    

    /**
     * A stateUid of 0 gets a new key from nextId(70). Any nonzero uid is kept, so a caller-chosen
     * key of 42 is inserted and returned as 42.
     */
    override fun insert(entity: StateEntity): Long  {
        val _doorPrimaryKeyManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.stateUid == 0L) {
            entity.stateUid = _doorPrimaryKeyManager.nextId(70)
        }
        // Each insert overwrites any stateLct the caller set.
        entity.stateLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity, which may have been assigned just above, and not the
        // result of _dao.insert.
        return entity.stateUid
    }

    override suspend fun insertAsync(entity: StateEntity): Long  {
        val _doorPrimaryKeyManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.stateUid == 0L) {
            // Suspends for key generation through nextIdAsync instead of calling nextId.
            entity.stateUid = _doorPrimaryKeyManager.nextIdAsync(70)
        }
        entity.stateLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.stateUid
    }

    override fun insertList(entityList: List<StateEntity>) {
        val _doorPrimaryKeyManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // Keys and timestamps are set one entity at a time, so stateLct values in one list can
        // differ. Then the whole list goes to the DAO in one call.
        entityList.forEach { entity ->
            if(entity.stateUid == 0L) {
                entity.stateUid = _doorPrimaryKeyManager.nextId(70)
                _generatedPks += entity.stateUid  
            }
            entity.stateLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<StateEntity>) {
        val _generatedPks = mutableListOf<Long>()
        // Updates keep each entity's existing stateUid and only refresh stateLct.
        entityList.forEach { entity ->
            entity.stateLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: StateEntity)  {
        // This overwrites the caller's stateLct before the update is passed on.
        entity.stateLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
