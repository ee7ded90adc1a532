/*
 * Declares the class-log reads and writes in three result shapes: plain values, suspending calls,
 * and DoorLiveData or a paging DataSource.Factory for observers. Over HTTP, the queries are served
 * through ClazzLogDao_KtorHelper, and the inserts, updates and replace go through this class.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzLog

/**
 * The ClazzLogDao queries; ClazzLogDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzLogDao {

    abstract fun findByUid(uid: Long): ClazzLog?

    abstract suspend fun findByUidAsync(uid: Long): ClazzLog?

    abstract fun findByUidLive(uid: Long): DoorLiveData<ClazzLog?>

    /**
     * On the server this query is served page by page through the helper's variant, which takes
     * offset and limit and returns a plain list instead of a factory.
     */
    abstract fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int): DataSource.Factory<Int,ClazzLog>

    abstract suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int): List<ClazzLog>?

    abstract suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long, toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog>?

    abstract fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long, excludeStatusFilter: Int, limit: Int): List<ClazzLog>

    abstract fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long, statusFilter: Int): DoorLiveData<List<ClazzLog>>

    abstract fun clazzHasScheduleLive(clazzUid: Long, excludeStatusFilter: Int): DoorLiveData<Boolean>

    abstract fun insertList(entityList: List<ClazzLog>)

    abstract fun updateList(entityList: List<ClazzLog>)

    abstract fun replace(entity: ClazzLog): Long

    abstract fun updateStatusByClazzLogUid(clazzLogUid: Long, newStatus: Int)

    abstract suspend fun updateAsync(clazzLog: ClazzLog)

    abstract fun insert(entity: ClazzLog): Long

    /**
     * May return null, and the route's insertAsync handler answers a null with 204 No Content.
     */
    abstract suspend fun insertAsync(entity: ClazzLog): Long?

    abstract fun update(entity: ClazzLog)

}
