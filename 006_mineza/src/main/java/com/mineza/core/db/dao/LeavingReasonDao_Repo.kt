/*
 * Implements LeavingReasonDao by passing each call, with its arguments unchanged, to the wrapped
 * _dao and returning that DAO's result directly. Results and side effects come from _dao, and this
 * layer keeps no state or call order of its own.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel

import io.ktor.client.HttpClient

/**
 * The constructor keeps the database, repository, HTTP client, client id and endpoint as public
 * properties beside the DAO that does the work.
 */
class LeavingReasonDao_Repo(val _db: DoorDatabase,
                           val _repo: DoorDatabaseRepository,
                           val _dao: LeavingReasonDao,
                           val _httpClient: HttpClient,
                           val _clientId: Long,
                           val _endpoint: String)
    : LeavingReasonDao() {

    /**
     * Replication runs only in _dao, and nothing is added here for the new node id.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * The paging factory from _dao is returned as is, so paging behaviour is whatever _dao
     * defines.
     */
    override fun findAllReasons(): DoorDataSourceFactory<Int, LeavingReason> {
        return _dao.findAllReasons()
    }

    /**
     * Despite the Live name, this returns a plain List from _dao, not a DoorLiveData.
     */
    override fun findAllReasonsLive(): List<LeavingReason> {
        return _dao.findAllReasonsLive()
    }

    override suspend fun findByUidAsync(uid: Long): LeavingReason? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Returns a list of Long values from _dao, not LeavingReason entities.
     */
    override suspend fun findByUidList(uidList: List<Long>): List<Long> {
        return _dao.findByUidList(uidList)
    }

    override fun findByUidLive(uid: Long): DoorLiveData<LeavingReason?> {
        return _dao.findByUidLive(uid)
    }

    override suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel> {
        return _dao.getReasonsFromUids(uidList)
    }

    override suspend fun replaceList(entityList: List<LeavingReason>) {
        _dao.replaceList(entityList)
    }

    override suspend fun updateAsync(entity: LeavingReason): Int {
        return _dao.updateAsync(entity)
    }

    /**
     * The Long returned by _dao.insert is handed back unchanged.
     */
    override fun insert(entity: LeavingReason): Long {
        return _dao.insert(entity)
    }

    override suspend fun insertAsync(entity: LeavingReason): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<LeavingReason>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<LeavingReason>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: LeavingReason){
        _dao.update(entity)
    }

}
