/*
 * Room entity for one HolidayCalendar row; its columns carry the umCalendar prefix, not the class
 * name, so queries use umCalendarUid, umCalendarName and so on.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the HolidayCalendar table.
 */
@Entity
@Serializable
open class HolidayCalendar {

    @PrimaryKey(autoGenerate = true)
    var umCalendarUid: Long = 0L

    var umCalendarName: String? = null

    var umCalendarCategory: Int = 0

    var umCalendarActive: Boolean = false

    var umCalendarMasterChangeSeqNum: Long = 0L

    var umCalendarLocalChangeSeqNum: Long = 0L

    var umCalendarLastChangedBy: Int = 0

    var umCalendarLct: Long = 0L
}
