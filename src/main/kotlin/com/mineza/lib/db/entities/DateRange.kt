/*
 * Room entity for one DateRange row, also encodable with kotlinx.serialization; with no
 * @ColumnInfo, each field name is also its column name.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the DateRange table.
 */
@Entity
@Serializable
open class DateRange {

    /**
     * With autoGenerate, Room treats a key of 0 as unset on insert and lets SQLite assign one.
     */
    @PrimaryKey(autoGenerate = true)
    var dateRangeUid: Long = 0L

    var dateRangLastChangedBy: Int = 0

    var dateRangeActive: Boolean = false

    var dateRangeDesc: String? = null

    var dateRangeFromDate: Long = 0L

    var dateRangeLocalChangeSeqNum: Long = 0L

    var dateRangeMasterChangeSeqNum: Long = 0L

    var dateRangeName: String? = null

    var dateRangeToDate: Long = 0L

    var dateRangeUMCalendarUid: Long = 0L
}
