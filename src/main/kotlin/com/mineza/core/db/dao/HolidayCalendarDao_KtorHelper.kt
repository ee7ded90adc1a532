package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

/**
 * The queries of HolidayCalendarDao that the server runs for a client node (`clientId`): [HolidayCalendarDao_KtorHelperMaster]
 * on the primary database, [HolidayCalendarDao_KtorHelperLocal] on a local one.
 */
interface HolidayCalendarDao_KtorHelper {

    fun findAllHolidaysWithEntriesCount(offset: Int, limit: Int, clientId: Int): List<HolidayCalendarWithNumEntries>

    fun findAllHolidaysLiveData(clientId: Int): List<HolidayCalendar>

    fun findByUidLive(uid: Long, clientId: Int): HolidayCalendar?

    suspend fun findByUid(uid: Long, clientId: Int): HolidayCalendar?

    suspend fun findByUidAsync(uid: Long, clientId: Int): HolidayCalendar?
}

/** [HolidayCalendarDao_KtorHelper] on the primary database. */
abstract class HolidayCalendarDao_KtorHelperMaster : HolidayCalendarDao_KtorHelper

/** [HolidayCalendarDao_KtorHelper] on the local database. */
abstract class HolidayCalendarDao_KtorHelperLocal : HolidayCalendarDao_KtorHelper
