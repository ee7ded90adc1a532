package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzLog

/**
 * Wraps a ClazzLogDao so that queries and list inserts/updates are passed through, while
 * single-entity modifications throw, as syncable entities must not be modified directly.
 */
class ClazzLogDao_DbSyncableReadOnlyWrapper(
    private val _dao: ClazzLogDao): ClazzLogDao() {

    /**
     * Reads delegate unchanged, so a null from the wrapped DAO reaches the caller as is.
     */
    override fun findByUid(uid: Long): ClazzLog? {
      	return  _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): ClazzLog? {
      	return  _dao.findByUidAsync(uid)
    }

    /**
     * Live data and paging factories come straight from the wrapped DAO, unfiltered.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?> {
      	return  _dao.findByUidLive(uid)
    }

    override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int):
            DataSource.Factory<Int, ClazzLog> {
      	return  _dao.findByClazzUidAsFactory(clazzUid, excludeStatus)
    }

    override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int):
            List<ClazzLog>? {
      	return  _dao.findByClazzUidAsync(clazzUid, excludeStatus)
    }

    override suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long,
            toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog>? {
      	return  _dao.findByClazzUidWithinTimeRangeAsync(clazzUid, fromTime, toTime,
                excludeStatusFilter, limit)
    }

    override fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long,
            excludeStatusFilter: Int, limit: Int): List<ClazzLog> {
      	return  _dao.findByClazzUidWithinTimeRange(clazzUid, fromTime, toTime, excludeStatusFilter,
                limit)
    }

    override fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long,
            statusFilter: Int): DoorLiveData<List<ClazzLog>> {
      	return  _dao.findByClazzUidWithinTimeRangeLive(clazzUid, fromTime, toTime, statusFilter)
    }

    override fun clazzHasScheduleLive(clazzUid: Long, excludeStatusFilter: Int):
            DoorLiveData<Boolean> {
      	return  _dao.clazzHasScheduleLive(clazzUid, excludeStatusFilter)
    }

    /**
     * List inserts and updates are the only writes still open here; they go straight to the
     * wrapped DAO, so a single entity has to be sent as a one-element list.
     */
    override fun insertList(entityList: List<ClazzLog>) {
          _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzLog>) {
          _dao.updateList(entityList)
    }

    /**
     * Each single-entity write below throws IllegalStateException before the wrapped DAO is
     * reached, so nothing is written.
     */
    override fun replace(entity: ClazzLog): Long {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Status updates by uid are blocked too, even though no entity is passed.
     */
    override fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int) {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun updateAsync(clazzLog: ClazzLog) {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: ClazzLog): Long {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * This always throws, so the nullable Long is never returned.
     */
    override suspend fun insertAsync(entity: ClazzLog): Long? {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun update(entity: ClazzLog) {
          throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
}
