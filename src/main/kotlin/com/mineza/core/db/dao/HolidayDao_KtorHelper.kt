package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday

/**
 * The queries of HolidayDao that the server runs for a client node (`clientId`): [HolidayDao_KtorHelperMaster]
 * on the primary database, [HolidayDao_KtorHelperLocal] on a local one.
 */
interface HolidayDao_KtorHelper {

    fun findByHolidayCalendaUid(holidayCalendarUid: Long, clientId: Int): List<Holiday>

    suspend fun findByHolidayCalendaUidAsync(holidayCalendarUid: Long, clientId: Int): List<Holiday>
}

/** [HolidayDao_KtorHelper] on the primary database. */
abstract class HolidayDao_KtorHelperMaster : HolidayDao_KtorHelper

/** [HolidayDao_KtorHelper] on the local database. */
abstract class HolidayDao_KtorHelperLocal : HolidayDao_KtorHelper
