/*
 * Wraps a ClazzLogDao behind the same abstract type, so any caller that expects a ClazzLogDao can
 * be handed this repository instead. Every overridden method passes its arguments unchanged to
 * _dao and returns that DAO's result as is. Reads, live data, paging factories and writes
 * therefore all behave exactly as the wrapped DAO does. No state is kept between calls, and no
 * call order is needed beyond what _dao itself requires.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.HttpClient

/**
 * Of the constructor values, the methods below read only _dao; the database, repository, HTTP
 * client, client id and endpoint are kept as public properties.
 */
class ClazzLogDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ClazzLogDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ClazzLogDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    /**
     * Returns whatever Long the wrapped DAO's replace yields, without change.
     */
    override fun replace(entity: ClazzLog): Long {
        val _result = _dao.replace(entity)
        return _result
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun findByUid(uid: Long): ClazzLog? {
        val _result = _dao.findByUid(uid)
        return _result
    }

    override suspend fun findByUidAsync(uid: Long): ClazzLog? {
        val _result = _dao.findByUidAsync(uid)
        return _result
    }

    /**
     * The same DoorLiveData object built by _dao is returned, so observers receive the underlying
     * DAO's updates directly.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
        val _result = _dao.findByUidLive(uid)
        return _result
    }

    /**
     * The paging factory is handed through untouched, with the Int keys the DAO defines.
     */
    override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int):
            DoorDataSourceFactory<Int, ClazzLog> {
        val _result = _dao.findByClazzUidAsFactory(clazzUid, excludeStatus)
        return _result
    }

    override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int):
            List<ClazzLog> {
        val _result = _dao.findByClazzUidAsync(clazzUid, excludeStatus)
        return _result
    }

    /**
     * Arguments are forwarded in the same order, so the time range, status filter and limit follow
     * the wrapped DAO's rules.
     */
    override suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long,
            toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        val _result = _dao.findByClazzUidWithinTimeRangeAsync(clazzUid, fromTime, toTime,
                excludeStatusFilter, limit)
        return _result
    }

    override fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long,
             excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        val _result = _dao.findByClazzUidWithinTimeRange(clazzUid, fromTime, toTime,
                excludeStatusFilter, limit)
        return _result
    }

    override fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long,
            statusFilter: Int): DoorLiveData<List<ClazzLog>> {
        val _result = _dao.findByClazzUidWithinTimeRangeLive(clazzUid, fromTime, toTime,
                statusFilter)
        return _result
    }

    override fun clazzHasScheduleLive(clazzUid: Long,
            excludeStatusFilter: Int): DoorLiveData<Boolean> {
        val _result = _dao.clazzHasScheduleLive(clazzUid, excludeStatusFilter)
        return _result
    }

    /**
     * newStatus and timeChanged reach _dao exactly as given.
     */
    override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int, timeChanged: Long) {
        _dao.updateStatusByClazzLogUid(clazzLogUid, newStatus, timeChanged)
    }

    override suspend fun updateAsync(clazzLog: ClazzLog) {
        _dao.updateAsync(clazzLog)
    }

    override fun insert(entity: ClazzLog): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: ClazzLog): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    /**
     * Lists, including an empty one, are passed whole to _dao rather than item by item.
     */
    override fun insertList(entityList: List<ClazzLog>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzLog>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzLog) {
        _dao.update(entity)
    }
}
