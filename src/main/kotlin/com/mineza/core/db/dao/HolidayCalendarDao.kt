/*
 * Declares the HolidayCalendar queries on top of the inserts and updates of BaseDao: single
 * lookups by uid, a paged list with entry counts, live lists and a list replace.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

/**
 * The HolidayCalendarDao queries; HolidayCalendarDao_JdbcKt runs them on JDBC.
 */
abstract class HolidayCalendarDao : BaseDao<HolidayCalendar> {

    abstract suspend fun updateAsync(entity: HolidayCalendar): Int

    abstract suspend fun findByUid(uid: Long): HolidayCalendar?

    abstract suspend fun findByUidAsync(uid: Long): HolidayCalendar?

    abstract fun findAllHolidaysWithEntriesCount(): DataSource.Factory<Int,HolidayCalendarWithNumEntries>

    abstract fun replaceList(list: List<HolidayCalendar>)

    abstract fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>>

    /**
     * The live result is nullable, so observers see null while no calendar has this uid.
     */
    abstract fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?>

}
