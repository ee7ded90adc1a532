/*
 * Wraps a ScheduleDao so that schedules can be read through it but single ones cannot be changed.
 * Each read, including the paged DataSource.Factory and live list queries, goes unchanged to the
 * wrapped DAO. Single-entity writes and updateScheduleActivated throw IllegalStateException
 * instead of reaching the DAO. The list insert and update methods, sync and async, still go
 * through to it.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Schedule

/**
 * _dao is the ScheduleDao that carries out each forwarded call; the wrapper keeps no state of its
 * own.
 */
class ScheduleDao_DbSyncableReadOnlyWrapper (private val _dao: ScheduleDao): ScheduleDao() {

    /**
     * Throws before touching _dao, so the caller gets no row id and nothing is written.
     */
    override fun insert(entity: Schedule) : Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
;
    override suspend fun updateAsync(entity: Schedule) : Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
;
    override suspend fun updateScheduleActivated(scheduleUid: Long,active: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
;
    override fun findByUid(uid: Long) : Schedule? {
        return _dao.findByUid(uid)
    }
;
    override suspend fun findByUidAsync(uid: Long) : Schedule? {
        return _dao.findByUidAsync(uid)
    }
;
    override fun findAllSchedulesByClazzUid(clazzUid: Long) : DataSource.Factory<Int, Schedule> {
        return _dao.findAllSchedulesByClazzUid(clazzUid)
    }
;
    override fun findAllSchedulesByClazzUidAsList(clazzUid: Long) : List<Schedule> {
        return _dao.findAllSchedulesByClazzUidAsList(clazzUid)
    }
;
    override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long) : DoorLiveData<List<Schedule>> {
        return _dao.findAllSchedulesByClazzUidAsLiveList(clazzUid)
    }
;
    override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long) : List<Schedule> {
        return _dao.findAllSchedulesByClazzUidAsync(clazzUid)
    }
;
    override suspend fun insertAsync(entity: Schedule) : Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
;
    /**
     * Unlike the single-entity writes, list writes reach _dao, so a batch of schedules can still
     * be stored through this wrapper.
     */
    override fun insertList(entityList: List<Schedule>) {
        return _dao.insertList(entityList)
    }
;
    override fun updateList(entityList: List<Schedule>) {
        return _dao.updateList(entityList)
    }
;
    override fun update(entity: Schedule) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
;
    override suspend fun insertListAsync(entityList: List<Schedule>) {
        return _dao.insertListAsync(entityList)
    }
;
    override suspend fun updateListAsync(entityList: List<Schedule>) {
        return _dao.updateListAsync(entityList)
    }
}
