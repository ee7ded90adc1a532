/*
 * The wrapped type declares no writes, so nothing here throws, unlike the
 * ClazzAssignmentContentJoinDao wrapper. Paging factories and live data come straight from the
 * wrapped DAO, so their reloads are its own.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics

/**
 * Wraps a ClazzAssignmentDao: it has only reads, and each passes through to the wrapped DAO.
 */
class ClazzAssignmentDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzAssignmentDao) : ClazzAssignmentDao() {

    override fun getAllAssignments(clazzUid: Long, timestamp: Long, accountPersonUid: Long, sortOrder: Int, searchText: String, permission: Long): DataSource.Factory<Int, ClazzAssignmentWithMetrics> {
        return _dao.getAllAssignments(clazzUid, timestamp, accountPersonUid, sortOrder, searchText, permission)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzAssignment? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Returns the wrapped DAO's choice of row unchanged; which assignment comes back is decided
     * there.
     */
    override fun findClazzAssignment(): ClazzAssignment? {
        return _dao.findClazzAssignment()
    }

    override fun findByUidLive(uid: Long): DoorLiveData<ClazzAssignment?> {
        return _dao.findByUidLive(uid)
    }

}
