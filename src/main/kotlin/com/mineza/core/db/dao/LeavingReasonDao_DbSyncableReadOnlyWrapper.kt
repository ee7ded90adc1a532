/*
 * Keeps one reference, the DAO given at construction, and answers every call either by delegating
 * to it unchanged or by throwing without touching it. The four methods that throw share one
 * message, so a caller cannot tell them apart by it.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel

/**
 * Wraps a LeavingReasonDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes throw an IllegalStateException.
 */
class LeavingReasonDao_DbSyncableReadOnlyWrapper(private val _dao: LeavingReasonDao) : LeavingReasonDao() {

    override fun findAllReasons(): DataSource.Factory<Int, LeavingReason> {
        return _dao.findAllReasons()
    }

    override fun findAllReasonsLive(): List<LeavingReason> {
        return _dao.findAllReasonsLive()
    }

    override suspend fun findByUidAsync(uid: Long): LeavingReason? {
        return _dao.findByUidAsync(uid)
    }

    override fun findByUidList(uidList: List<Long>): List<Long> {
        return _dao.findByUidList(uidList)
    }

    override fun findByUidLive(uid: Long): DoorLiveData<LeavingReason?> {
        // Returns the wrapped DAO's DoorLiveData object itself, not a new one, so observers see
        // whatever it emits.
        return _dao.findByUidLive(uid)
    }

    override suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel> {
        return _dao.getReasonsFromUids(uidList)
    }

    override fun replaceList(entityList: List<LeavingReason>) {
        // replaceList is a list write and so passes through.
        _dao.replaceList(entityList)
    }

    override suspend fun updateAsync(entity: LeavingReason): Int {
        // Throws before any call to _dao, so no row is written and no count is returned.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: LeavingReason): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: LeavingReason): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<LeavingReason>) {
        // A one-element list still reaches the wrapped DAO, although insert of the same entity
        // throws.
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<LeavingReason>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: LeavingReason) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
