package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity

/**
 * Wrapper around a StateContentDao for a syncable entity that must not be modified through this
 * DAO. Queries, insertList and updateList are passed to the wrapped DAO; single entity inserts and
 * updates throw an IllegalStateException.
 */
class StateContentDao_DbSyncableReadOnlyWrapper(private val _dao: StateContentDao): StateContentDao() {

    /**
     * Reads pass to the wrapped DAO unchanged.
     */
    override fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity> {
        return _dao.findAllStateContentWithStateUid(id)
    }


    override fun findStateContentByKeyAndStateUid(key: String, stateUid: Long): StateContentEntity? {
        return _dao.findStateContentByKeyAndStateUid(key, stateUid)
    }


    /**
     * Throws even though this only changes one flag, so active state cannot be set through this
     * wrapper.
     */
    override fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: StateContentEntity): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: StateContentEntity): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List inserts and updates pass straight through and are the only write path on this wrapper.
     */
    override fun insertList(entityList: List<StateContentEntity>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<StateContentEntity>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: StateContentEntity) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
