/*
 * Wraps a ScheduleDao so callers get the same schedule queries and writes. Each overridden method
 * passes its arguments straight to the wrapped _dao and returns its result unchanged. No state is
 * kept between calls and no call order is needed; the database, repository, HTTP client, client id
 * and endpoint are only held as properties.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Schedule

import io.ktor.client.HttpClient

/**
 * Extends ScheduleDao so it can stand in wherever one is expected, while the delegate _dao does
 * the actual work.
 */
class ScheduleDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ScheduleDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): ScheduleDao(){

    /**
     * Both replication hooks delegate as they are, so replication for a new node or after a change
     * runs just as _dao does it.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun insert(entity: Schedule): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun updateAsync(entity: Schedule): Int {
        val _result = _dao.updateAsync(entity)
        return _result
    }

    override suspend fun updateScheduleActivated(scheduleUid: Long, active: Boolean, changeTime: Long) {
        _dao.updateScheduleActivated(scheduleUid, active, changeTime)
    }

    override fun findByUid(uid: Long): Schedule? {
        val _result = _dao.findByUid(uid)
        return _result
    }

    override suspend fun findByUidAsync(uid: Long): Schedule? {
        val _result = _dao.findByUidAsync(uid)
        return _result
    }

    /**
     * The paging factory comes from _dao itself, so paging follows _dao's data source.
     */
    override fun findAllSchedulesByClazzUid(clazzUid: Long):
            DoorDataSourceFactory<Int, Schedule>  {
        val _result = _dao.findAllSchedulesByClazzUid(clazzUid)
        return _result
    }

    override fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule> {
        val _result = _dao.findAllSchedulesByClazzUidAsList(clazzUid)
        return _result
    }

    /**
     * Observers receive _dao's own live data object, so they see whatever updates _dao publishes
     * for that clazzUid.
     */
    override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long):
            DoorLiveData<List<Schedule>>  {
        val _result = _dao.findAllSchedulesByClazzUidAsLiveList(clazzUid)
        return _result
    }

    override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {
        val _result = _dao.findAllSchedulesByClazzUidAsync(clazzUid)
        return _result
    }

    override suspend fun insertAsync(entity: Schedule): Long {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<Schedule>) {
    // The return passes back Unit because insertList declares no result; updateList and update
    // below work the same way.
    return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Schedule>) {
    return _dao.updateList(entityList)
    }

    override fun update(entity: Schedule) {
    return _dao.update(entity)
    }

    override suspend fun insertListAsync(entityList: List<Schedule>) {
    _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<Schedule>) {
    _dao.updateListAsync(entityList)
    }
}
