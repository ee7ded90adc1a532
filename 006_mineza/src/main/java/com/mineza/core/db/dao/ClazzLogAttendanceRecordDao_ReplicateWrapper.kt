/*
 * Wraps another ClazzLogAttendanceRecordDao and forwards every call to it, adding bookkeeping on
 * writes. Insert methods first give any record whose clazzLogAttendanceRecordUid is 0 a new id
 * from the primary key manager of the root database. Insert and update methods then set
 * clazzLogAttendanceRecordLastChangedTime to the current time before delegating. Reads,
 * replication triggers and the rescheduling update go to the wrapped DAO unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

/**
 * _db is used only to reach the root database's primary key manager; all storage work is done by
 * _dao.
 */
class ClazzLogAttendanceRecordDao_ReplicateWrapper(private val _db: DoorDatabase,
        private val _dao: ClazzLogAttendanceRecordDao) : ClazzLogAttendanceRecordDao() {
    
    public override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
        
    }
    
    public override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
        
    }
    
    public override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _syncablePk1 = mutableListOf<Long>()
        entities.forEach {
            // A uid of 0 means not yet assigned, so only those records get a new id. With uids [0,
            // 42], the first gets the next id and 42 is kept.
            if(it.clazzLogAttendanceRecordUid == 0L) {
                it.clazzLogAttendanceRecordUid = _pkManager.nextIdAsync(15)
                _syncablePk1 += it.clazzLogAttendanceRecordUid
                }
            // Every entity gets the timestamp, including those whose uid the caller already set.
            it.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        }
        _dao.insertListAsync(entities)
    }
    
    public override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
        return _dao.findByUid(uid)
    }
    
    public override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>) {
        val _syncablePk2 = mutableListOf<Long>()
        entities.forEach {
            // Updates never assign ids; they only refresh the change time, so uids must already be
            // set by the caller.
            it.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        }
        _dao.updateListAsync(entities)
    }
    
    public override suspend fun findByClazzLogUid(clazzLogUid: Long):
            List<ClazzLogAttendanceRecordWithPerson> {
        return _dao.findByClazzLogUid(clazzLogUid)
        
    }
    
    /**
     * changedTime is passed through exactly as given; this method sets no timestamp of its own.
     */
    public override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long,
            changedTime: Long) {
        _dao.updateRescheduledClazzLogUids(oldClazzLogUid, newClazzLogUid, changedTime)
        
    }
    
    public override fun insert(entity: ClazzLogAttendanceRecord): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if(entity.clazzLogAttendanceRecordUid == 0L) {
            entity.clazzLogAttendanceRecordUid = _pkManager.nextId(15)
        }
        entity.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity rather than _dao.insert's result, so a record passed
        // in with uid 0 comes back with its newly generated id.
        return entity.clazzLogAttendanceRecordUid
    }
    
    public override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        if(entity.clazzLogAttendanceRecordUid == 0L) {
            // Same flow as insert, but gets the id through the suspending nextIdAsync.
            entity.clazzLogAttendanceRecordUid = _pkManager.nextIdAsync(15)
        }
        entity.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.clazzLogAttendanceRecordUid
    }
    
    public override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
        val _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _syncablePk3 = mutableListOf<Long>()
        entityList.forEach {
            if(it.clazzLogAttendanceRecordUid == 0L) {
                // Same 0-uid rule as insertListAsync, with the blocking nextId.
                it.clazzLogAttendanceRecordUid = _pkManager.nextId(15)
                _syncablePk3 += it.clazzLogAttendanceRecordUid
                }
            it.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }
    
    public override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
        val _syncablePk4 = mutableListOf<Long>()
        entityList.forEach {
            it.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }
    
    public override fun update(entity: ClazzLogAttendanceRecord) {
        // Only the timestamp changes before delegating; the uid is left as the caller set it.
        entity.clazzLogAttendanceRecordLastChangedTime = systemTimeInMillis()
        _dao.update(entity)
    }
}
