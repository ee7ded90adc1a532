/*
 * Room entity for one Holiday row: a named span from holStartTime to holEndTime with a
 * holHolidayCalendarUid; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Holiday table.
 */
@Entity
@Serializable
open class Holiday {

    @PrimaryKey(autoGenerate = true)
    var holUid: Long = 0L

    var holMasterCsn: Long = 0L

    var holLocalCsn: Long = 0L

    /**
     * Named holLastModBy where the sibling tables use LastChangedBy, so queries must use this
     * spelling.
     */
    var holLastModBy: Int = 0

    var holActive: Boolean = false

    var holHolidayCalendarUid: Long = 0L

    var holStartTime: Long = 0L

    var holEndTime: Long = 0L

    var holName: String? = null

    var holLct: Long = 0L
}
