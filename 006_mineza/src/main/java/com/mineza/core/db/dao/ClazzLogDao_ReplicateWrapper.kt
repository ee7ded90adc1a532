/*
 * Wraps a ClazzLogDao so that writes get a primary key and a change time before reaching the inner
 * DAO, while the read, live-data and replication calls pass straight through. The insert methods
 * and replace take a new key from the root database's doorPrimaryKeyManager, passing 14, only when
 * clazzLogUid is still 0. They then set clazzLogLastChangedTime from systemTimeInMillis(), and the
 * update paths set only the time. Entities are changed in place, so callers see the assigned uid
 * and time afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ClazzLog

class ClazzLogDao_ReplicateWrapper(val _db: DoorDatabase, val _dao: ClazzLogDao): ClazzLogDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override fun replace(entity: ClazzLog): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // Only a uid of 0 gets a fresh key; a nonzero uid is kept, so replace can overwrite an
        // existing row with that uid.
        if(entity.clazzLogUid == 0L) {
            val _newPk = _pkManager.nextId(14)
            entity.clazzLogUid = _newPk
        }
        entity.clazzLogLastChangedTime = systemTimeInMillis()
        _dao.replace(entity)
        // Returns the uid held on the entity rather than _dao's return value, e.g. an entity
        // passed with uid 0 comes back carrying, and returns, the key drawn above.
        return entity.clazzLogUid
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun findByUid(uid: Long): ClazzLog? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzLog? {
        return _dao.findByUidAsync(uid)
    }

    override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
        return _dao.findByUidLive(uid)
    }

    override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int): DoorDataSourceFactory<Int, ClazzLog> {
        return _dao.findByClazzUidAsFactory(clazzUid, excludeStatus)
    }

    override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int): List<ClazzLog> {
        return _dao.findByClazzUidAsync(clazzUid, excludeStatus)
    }

    override suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long,
            toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        return _dao.findByClazzUidWithinTimeRangeAsync(clazzUid,fromTime,toTime,excludeStatusFilter,limit)
    }

    override fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long,
            excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
        return _dao.findByClazzUidWithinTimeRange(clazzUid,fromTime,toTime,excludeStatusFilter,limit)
    }

    override fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long,
            statusFilter: Int): DoorLiveData<List<ClazzLog>> {
        return _dao.findByClazzUidWithinTimeRangeLive(clazzUid,fromTime,toTime,statusFilter)
    }

    override fun clazzHasScheduleLive(clazzUid: Long, excludeStatusFilter: Int): DoorLiveData<Boolean> {
        return _dao.clazzHasScheduleLive(clazzUid,excludeStatusFilter)
    }

    /**
     * Unlike update and updateAsync, this path does not read the clock; timeChanged is passed on
     * exactly as the caller gives it.
     */
    override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int, timeChanged: Long)  {
        _dao.updateStatusByClazzLogUid(clazzLogUid,newStatus,timeChanged)
    }

    override suspend fun updateAsync(clazzLog: ClazzLog) {
        clazzLog.clazzLogLastChangedTime = systemTimeInMillis()
        _dao.updateAsync(clazzLog)
    }

    override fun insert(entity: ClazzLog): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.clazzLogUid == 0L) {
            val _newPk = _pkManager.nextId(14)
            entity.clazzLogUid = _newPk
        }
        entity.clazzLogLastChangedTime = systemTimeInMillis()
        _dao.insert(entity)
        return entity.clazzLogUid
    }

    override suspend fun insertAsync(entity: ClazzLog): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.clazzLogUid == 0L) {
            // Uses nextIdAsync, the suspending form of the key lookup, inside this suspend
            // function.
            val _newPk = _pkManager.nextIdAsync(14)
            entity.clazzLogUid = _newPk
        }
        entity.clazzLogLastChangedTime = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.clazzLogUid
    }

    override fun insertList(entityList: List<ClazzLog>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // Each entity is checked on its own: in a list with uids 5 and 0, the 5 is kept and only
        // the 0 gets a new key.
        entityList.forEach {
            if(it.clazzLogUid == 0L) {
                val _newPk = _pkManager.nextId(14)
                it.clazzLogUid = _newPk
                _generatedPks += _newPk
            }
            // The clock is read once per entity, so entities in one list can get different change
            // times.
            it.clazzLogLastChangedTime = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzLog>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates only stamp the change time; a uid of 0 is passed on as is, with no key
            // drawn.
            it.clazzLogLastChangedTime = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzLog) {
        entity.clazzLogLastChangedTime = systemTimeInMillis()
        _dao.update(entity)
    }

}
