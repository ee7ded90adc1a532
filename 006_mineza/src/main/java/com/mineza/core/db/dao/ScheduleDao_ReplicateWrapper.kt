/*
 * Wraps a ScheduleDao so that writes fill in bookkeeping fields before they are passed on. Inserts
 * give any Schedule whose scheduleUid is 0 a key from the root database's primary key manager.
 * Inserts and updates stamp scheduleLastChangedTime with the current time. Reads, replication
 * calls and updateScheduleActivated go straight to _dao. Entities are changed in place, so callers
 * see the assigned key and time afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Schedule

/**
 * _db is used only to reach the root database's primary key manager; _dao does the actual storage.
 */
class ScheduleDao_ReplicateWrapper(
        private val _db: DoorDatabase,
        private val _dao: ScheduleDao
) : ScheduleDao() {


    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId = newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }


    /**
     * Returns the entity's own scheduleUid rather than _dao.insert's result. A Schedule with uid 0
     * gets a fresh key, while one with uid 42 keeps 42, and 42 is returned.
     */
    override fun insert(entity: Schedule): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // Only a zero uid counts as unset, so a nonzero key chosen by the caller is kept as is.
        if(entity.scheduleUid == 0L) {
            val _newPk = _pkManager.nextId(21)
            entity.scheduleUid = _newPk
        }
        // Set after key assignment and before the delegate call, so the stored row carries the
        // time of this write.
        entity.scheduleLastChangedTime = systemTimeInMillis()
        _dao.insert(entity)
        return entity.scheduleUid
    }


    /**
     * Overwrites any change time the caller set. The count from _dao is returned unchanged.
     */
    override suspend fun updateAsync(entity: Schedule): Int {
        entity.scheduleLastChangedTime = systemTimeInMillis()
        return _dao.updateAsync(entity)
    }


    /**
     * Unlike the other writes, the change time here comes from the caller and no clock is read.
     */
    override suspend fun updateScheduleActivated(scheduleUid: Long, active: Boolean, changeTime: Long) {
        _dao.updateScheduleActivated(scheduleUid = scheduleUid, active = active, changeTime = changeTime)
    }


    override fun findByUid(uid: Long): Schedule? {
        return _dao.findByUid(uid = uid)
    }


    override suspend fun findByUidAsync(uid: Long): Schedule? {
        return _dao.findByUidAsync(uid = uid)
    }


    override fun findAllSchedulesByClazzUid(clazzUid: Long): DoorDataSourceFactory<Int, Schedule> {
        return _dao.findAllSchedulesByClazzUid(clazzUid = clazzUid)
    }


    override fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule> {
        return _dao.findAllSchedulesByClazzUidAsList(clazzUid = clazzUid)
    }


    override fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long): DoorLiveData<List<Schedule>> {
        return _dao.findAllSchedulesByClazzUidAsLiveList(clazzUid = clazzUid)
    }


    override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {
        return _dao.findAllSchedulesByClazzUidAsync(clazzUid = clazzUid)
    }


    /**
     * Same steps as insert, but the key comes from the suspending nextIdAsync.
     */
    override suspend fun insertAsync(entity: Schedule): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.scheduleUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(21)
            entity.scheduleUid = _newPk
        }
        entity.scheduleLastChangedTime = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.scheduleUid
    }


    override fun insertList(entityList: List<Schedule>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        // Keys are assigned one by one in list order, then the whole list goes to _dao in one
        // call. Each entity reads the clock separately, so entities in one list may carry
        // different times.
        entityList.forEach {
            if(it.scheduleUid == 0L) {
                val _newPk = _pkManager.nextId(21)
                it.scheduleUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.scheduleLastChangedTime = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }


    override fun updateList(entityList: List<Schedule>) {
        val _generatedPks = mutableListOf<Long>()
        // Update paths never assign keys; only the change time is refreshed.
        entityList.forEach {
            it.scheduleLastChangedTime = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }


    override fun update(entity: Schedule) {
        entity.scheduleLastChangedTime = systemTimeInMillis()
        _dao.update(entity)
    }


    override suspend fun insertListAsync(entityList: List<Schedule>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.scheduleUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(21)
                it.scheduleUid = _newPk
                _generatedPks.add(_newPk)
            }
            it.scheduleLastChangedTime = systemTimeInMillis()
        }
        _dao.insertListAsync(entityList)
    }


    override suspend fun updateListAsync(entityList: List<Schedule>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.scheduleLastChangedTime = systemTimeInMillis()
        }
        _dao.updateListAsync(entityList)
    }

}
