/*
 * Declares the Schedule operations on top of BaseDao<Schedule>: single and list updates, setting a
 * schedule's active flag, and lookups by uid and by clazzUid in paged, list, live and suspend
 * forms.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Schedule

/**
 * The ScheduleDao queries, as ScheduleDao_DbSyncableReadOnlyWrapper passes them on;
 * ScheduleDao_JdbcKt implements them.
 */
abstract class ScheduleDao : BaseDao<Schedule> {

    abstract suspend fun updateAsync(entity: Schedule): Int

    abstract suspend fun updateScheduleActivated(scheduleUid: Long, active: Boolean)

    abstract fun findByUid(uid: Long): Schedule?

    abstract suspend fun findByUidAsync(uid: Long): Schedule?

    abstract fun findAllSchedulesByClazzUid(clazzUid: Long): DataSource.Factory<Int,Schedule>

    abstract fun findAllSchedulesByClazzUidAsList(clazzUid: Long): List<Schedule>

    /**
     * Returns the clazz's schedules as DoorLiveData for observers; ScheduleDao_KtorRoute serves
     * this query as a one-off plain list.
     */
    abstract fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long): DoorLiveData<List<Schedule>>

    abstract suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule>

    abstract suspend fun insertListAsync(entityList: List<Schedule>)

    abstract suspend fun updateListAsync(entityList: List<Schedule>)

}
