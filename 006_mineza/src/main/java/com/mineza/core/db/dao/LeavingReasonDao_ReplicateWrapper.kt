/*
 * Wraps another LeavingReasonDao. Queries and replication calls pass straight to the wrapped dao.
 * Write methods first set each entity's leavingReasonLct to the current system time, then
 * delegate. Inserts and replaceList also fill a zero leavingReasonUid from the root database's
 * primary key manager, passing 410. Entities are changed in place, so callers see the assigned uid
 * and timestamp after the call. Suspend methods take keys with nextIdAsync and blocking ones with
 * nextId.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel

class LeavingReasonDao_ReplicateWrapper(
		private val _db: DoorDatabase,
		private val _dao: LeavingReasonDao
		):
		LeavingReasonDao(){
override suspend fun replicateOnNewNode(newNodeId: Long) {
_dao.replicateOnNewNode(newNodeId=newNodeId)
}

override suspend fun replicateOnChange() {
_dao.replicateOnChange()
}

override fun findAllReasons(): DoorDataSourceFactory<Int, LeavingReason> {
return _dao.findAllReasons()
}

override fun findAllReasonsLive(): List<LeavingReason> {
return _dao.findAllReasonsLive()
}

override suspend fun findByUidAsync(uid: Long): LeavingReason ? {
return _dao.findByUidAsync(uid=uid)
}

override suspend fun findByUidList(uidList: List<Long>): List<Long> {
return _dao.findByUidList(uidList=uidList)
}

override fun findByUidLive(uid: Long): DoorLiveData<LeavingReason?> {
return _dao.findByUidLive(uid=uid)
}

override suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel> {
return _dao.getReasonsFromUids(uidList=uidList)
}

override suspend fun replaceList(entityList: List<LeavingReason>) {
val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
val _generatedPks = mutableListOf<Long>()
for(entity in entityList){
// A uid of 0 means no key yet and gets a new one; any non-zero uid is kept, so replacing a known
// row keeps its key.
if(entity.leavingReasonUid == 0L) {
    	val _newPk = _pkManager.nextIdAsync(410)
    	_generatedPks.add(_newPk)
    	entity.leavingReasonUid = _newPk
    }
// Each entity reads the clock separately, so timestamps within one list can differ by a few
// milliseconds.
entity.leavingReasonLct = systemTimeInMillis()
}

// Delegation happens only after the whole list has keys and timestamps, so the wrapped dao never
// sees a zero uid from this path.
_dao.replaceList(entityList)
}

override suspend fun updateAsync(entity: LeavingReason): Int {
// Updates never assign a key, so the entity's uid must already identify the row to change.
entity.leavingReasonLct = systemTimeInMillis()
return _dao.updateAsync(entity)
}

override fun insert(entity: LeavingReason): Long {
val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
if(entity.leavingReasonUid == 0L) {
    	val _newPk = _pkManager.nextId(410)
    	entity.leavingReasonUid = _newPk
    }
entity.leavingReasonLct = systemTimeInMillis()
_dao.insert(entity)
// Returns the entity's uid, whether preset or just generated; the wrapped insert's return value is
// not used.
return entity.leavingReasonUid
}

override suspend fun insertAsync(entity: LeavingReason): Long {
val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
if(entity.leavingReasonUid == 0L) {
    	val _newPk = _pkManager.nextIdAsync(410)
    	entity.leavingReasonUid = _newPk
    }
entity.leavingReasonLct = systemTimeInMillis()
_dao.insertAsync(entity)
return entity.leavingReasonUid
}

override fun insertList(entityList: List<LeavingReason>) {
val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
val _generatedPks = mutableListOf<Long>()
for(entity in entityList){
if(entity.leavingReasonUid == 0L) {
    	val _newPk = _pkManager.nextId(410)
    	_generatedPks.add(_newPk)
    	entity.leavingReasonUid = _newPk
    }
entity.leavingReasonLct = systemTimeInMillis()
}

_dao.insertList(entityList)
}

override fun updateList(entityList: List<LeavingReason>) {
val _generatedPks = mutableListOf<Long>()
for(entity in entityList){
entity.leavingReasonLct = systemTimeInMillis()
}

_dao.updateList(entityList)
}

override fun update(entity: LeavingReason) {
entity.leavingReasonLct = systemTimeInMillis()
_dao.update(entity)
}

}
