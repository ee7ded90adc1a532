/*
 * Adds to BaseDao lookups of holidays by calendar uid, a flag update by holiday uid, and suspend
 * variants of update, list insert and list update.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday

/**
 * The HolidayDao queries; HolidayDao_JdbcKt runs them on JDBC.
 */
abstract class HolidayDao : BaseDao<Holiday> {

    abstract fun findByHolidayCalendaUid(holidayCalendarUid: Long): List<Holiday>

    abstract suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long): List<Holiday>

    abstract fun updateActiveByUid(holidayUid: Long, active: Boolean)

    abstract suspend fun updateAsync(entity: Holiday)

    abstract suspend fun insertListAsync(entityList: List<Holiday>)

    abstract suspend fun updateListAsync(entityList: List<Holiday>)

}
