/*
 * Wraps a StateDao so that lookups and the bulk list writes pass straight to the wrapped DAO,
 * while each single-entity write and both deactivation updates throw IllegalStateException instead
 * of touching the database. Callers holding this wrapper can therefore read states and apply
 * batches, but any single insert, update or deactivation fails at call time.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity

class StateDao_DbSyncableReadOnlyWrapper(private val _dao: StateDao) : StateDao() {
    override fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?): StateEntity? {
        return _dao.findByStateId(id,agentUid,activityId,registration)
    }

    override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String): List<StateEntity> {
        return _dao.findStateIdByAgentAndActivity(agentUid, activityId,registration, since)
    }

    /**
     * Both deactivation methods throw before any query runs, so no rows change.
     */
    override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String, isActive: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: StateEntity): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: StateEntity): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert and insertAsync, batch inserts and updates delegate unchanged to the wrapped
     * DAO.
     */
    override fun insertList(entityList: List<StateEntity>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<StateEntity>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: StateEntity) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
}
