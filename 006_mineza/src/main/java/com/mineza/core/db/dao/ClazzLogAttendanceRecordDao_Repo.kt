/*
 * Implements ClazzLogAttendanceRecordDao by forwarding each overridden call, with the same
 * arguments, to the wrapped _dao and returning its result as is. No method assigns keys, stamps
 * times or adds steps around the call, so every result, including for empty lists or unknown uids,
 * is whatever _dao gives.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

import io.ktor.client.HttpClient

class ClazzLogAttendanceRecordDao_Repo(val _db: DoorDatabase, val _repo: DoorDatabaseRepository, val _dao: ClazzLogAttendanceRecordDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): ClazzLogAttendanceRecordDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>)  {
        _dao.insertListAsync(entities)
    }

    /**
     * Returns _dao's nullable result, so a uid with no record yields null here too.
     */
    override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
        val _result = _dao.findByUid(uid)
        return _result
    }

    override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>)  {
        _dao.updateListAsync(entities)
    }

    override suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson> {
        return _dao.findByClazzLogUid(clazzLogUid)
    }

    /**
     * changedTime is passed through unchanged; the caller must supply it, as nothing here reads
     * the clock.
     */
    override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long,
            changedTime: Long)  {
        _dao.updateRescheduledClazzLogUids(oldClazzLogUid,newClazzLogUid,changedTime)
    }

    /**
     * Returns the key _dao reports, not a value set on entity here, since no primary key is
     * assigned before delegating.
     */
    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long  {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzLogAttendanceRecord) {
        _dao.update(entity)
    }

}
