/*
 * Declares the queries on Clazz rows as abstract members on top of the insert and update members
 * of BaseDao<Clazz>, and ClazzDao_JdbcKt supplies each one over JDBC. Plain return types load
 * once. DoorLiveData returns load again when their tables change, and DataSource.Factory returns
 * serve pages.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool

/**
 * The ClazzDao queries, as ClazzDao_DbSyncableReadOnlyWrapper passes them on;
 * ClazzDao_JdbcKt implements them.
 */
abstract class ClazzDao : BaseDao<Clazz> {

    /**
     * Returns null when no row has the uid.
     */
    abstract fun findByUid(uid: Long): Clazz?

    abstract fun findByUidLive(uid: Long): DoorLiveData<Clazz?>

    abstract suspend fun findByClazzCode(code: String): Clazz?

    abstract fun findAllLive(): DoorLiveData<List<Clazz>>

    abstract fun findAll(): List<Clazz>

    abstract suspend fun findByUidAsync(uid: Long): Clazz?

    abstract suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendarAndSchool?

    abstract suspend fun updateAsync(entity: Clazz): Int

    abstract suspend fun findAllClazzesBySchool(schoolUid: Long): List<Clazz>

    abstract fun findAllClazzesBySchoolLive(schoolUid: Long): DataSource.Factory<Int,Clazz>

    abstract suspend fun updateSchoolOnClazzUid(clazzUid: Long, schoolUid: Long)

    /**
     * As ClazzDao_JdbcKt binds them, sortOrder 1 and 2 sort by name ascending and descending, 3
     * and 4 by attendanceAverage, and filter 1 keeps classes whose time range holds currentTime.
     */
    abstract fun findClazzesWithPermission(searchQuery: String, personUid: Long, excludeSchoolUid: Long, sortOrder: Int, filter: Int, currentTime: Long, permission: Long): DataSource.Factory<Int,ClazzWithListDisplayDetails>

    abstract fun findByClazzName(name: String): List<Clazz>

    /**
     * Recomputes attendanceAverage from the ClazzLog rows of the class and writes it back.
     */
    abstract suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long)

    abstract suspend fun personHasPermissionWithClazz(accountPersonUid: Long, clazzUid: Long, permission: Long): Boolean

    abstract fun getClazzWithDisplayDetails(clazzUid: Long): DoorLiveData<ClazzWithDisplayDetails?>

    abstract fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long): List<ClazzWithHolidayCalendarAndSchool>

    abstract suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool?

    abstract suspend fun insertListAsync(entityList: List<Clazz>)

    abstract suspend fun updateListAsync(entityList: List<Clazz>)

}
