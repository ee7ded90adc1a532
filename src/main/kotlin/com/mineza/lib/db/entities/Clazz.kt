/*
 * A Clazz table row whose key Room generates when it is inserted as 0. Its text columns start as
 * null and its numbers as zero. clazzActive holds no value of its own: it reads and writes
 * isClazzActive.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Clazz table.
 */
@Entity
@Serializable
open class Clazz {

    @PrimaryKey(autoGenerate = true)
    var clazzUid: Long = 0L

    var clazzName: String? = null

    var clazzDesc: String? = null

    var attendanceAverage: Float = 0f

    var clazzHolidayUMCalendarUid: Long = 0L

    var clazzScheuleUMCalendarUid: Long = 0L

    var isClazzActive: Boolean = false

    var clazzLocationUid: Long = 0L

    var clazzStartTime: Long = 0L

    var clazzEndTime: Long = 0L

    var clazzFeatures: Long = 0L

    var clazzSchoolUid: Long = 0L

    var clazzMasterChangeSeqNum: Long = 0L

    var clazzLocalChangeSeqNum: Long = 0L

    var clazzLastChangedBy: Int = 0

    var clazzTimeZone: String? = null

    var clazzStudentsPersonGroupUid: Long = 0L

    var clazzTeachersPersonGroupUid: Long = 0L

    var clazzPendingStudentsPersonGroupUid: Long = 0L

    var clazzCode: String? = null

    var clazzLct: Long = 0L

    var clazzParentsPersonGroupUid: Long = 0L

    /** The same column as [isClazzActive], under the other name the generated code uses. */
    var clazzActive: Boolean
        @JvmName("getIsClazzActiveAlias") get() = isClazzActive
        @JvmName("setIsClazzActiveAlias") set(value) { isClazzActive = value }
}
