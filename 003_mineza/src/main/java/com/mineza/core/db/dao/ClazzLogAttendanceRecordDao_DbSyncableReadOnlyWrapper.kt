/*
 * Wraps a ClazzLogAttendanceRecordDao and forwards lookups and list inserts and updates (sync and
 * async) to it. The single-entity writes and updateRescheduledClazzLogUids throw
 * IllegalStateException before reaching the wrapped DAO, so callers holding this wrapper can write
 * records only in lists.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

/**
 * Holds no state of its own; every call this class does not reject goes straight to _dao, and its
 * result or exception is passed back unchanged.
 */
class ClazzLogAttendanceRecordDao_DbSyncableReadOnlyWrapper(
    private val _dao: ClazzLogAttendanceRecordDao
): ClazzLogAttendanceRecordDao() {
    override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson> {
        return _dao.findByClazzLogUid(clazzLogUid)
    }

    override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>): Array<Long> {
        return _dao.insertListAsync(entities)
    }

    override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>) {
        _dao.updateListAsync(entities)
    }

    /**
     * Throws without calling _dao, so nothing is changed through this wrapper.
     */
    override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun update(entity: ClazzLogAttendanceRecord) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
        _dao.updateList(entityList)
    }

    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
