/*
 * Wraps a StateDao so callers can use it through the StateDao type. Each override passes its
 * arguments, unchanged and in the same order, to the wrapped _dao and returns that DAO's result as
 * it is. Suspend overrides suspend for as long as the wrapped call does, and blocking ones block
 * the same way, so any threading rules come from _dao.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.StateEntity

import io.ktor.client.HttpClient

/**
 * The wrapped DAO is _dao; the other constructor values are only stored here as public properties.
 */
class StateDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: StateDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): StateDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * Null arguments reach _dao as null, and a null result from _dao goes straight back to the
     * caller.
     */
    override fun findByStateId(
        id: String?,
        agentUid: Long,
        activityId: String?,
        registration: String?
    ): StateEntity? {
        val _result = _dao.findByStateId(id,agentUid,activityId,registration)
        return _result
    }

    override fun findStateIdByAgentAndActivity(
        agentUid: Long,
        activityId: String,
        registration: String,
        since: String
    ): List<StateEntity> {
        val _result = _dao.findStateIdByAgentAndActivity(agentUid,activityId,registration,since)
        return _result
    }

    override fun updateStateToInActive(
        agentUid: Long,
        activityId: String,
        registration: String,
        isActive: Boolean,
        updateTime: Long
    ) {
        _dao.updateStateToInActive(agentUid,activityId,registration,isActive,updateTime)
    }

    override fun setStateInActive(
        stateId: String,
        agentUid: Long,
        activityId: String,
        registration: String,
        isActive: Boolean,
        updateTime: Long
    ) {
        _dao.setStateInActive(stateId,agentUid,activityId,registration,isActive,updateTime)
    }

    /**
     * The Long that _dao.insert produces is passed back unchanged, with no remapping.
     */
    override fun insert(entity: StateEntity): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: StateEntity): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<StateEntity>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<StateEntity>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: StateEntity) {
        _dao.update(entity)
    }

}
