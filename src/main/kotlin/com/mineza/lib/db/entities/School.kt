/*
 * Room and kotlinx.serialization model of one school row, open so that
 * SchoolWithMemberCountAndLocation can add its count and location name fields to query results.
 * Strings start null and numbers at 0, and Room generates schoolUid on insert while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the School table.
 */
@Entity
@Serializable
open class School {

    @PrimaryKey(autoGenerate = true)
    var schoolUid: Long = 0L

    var schoolName: String? = null

    var schoolDesc: String? = null

    var schoolAddress: String? = null

    var schoolActive: Boolean = false

    var schoolPhoneNumber: String? = null

    var schoolGender: Int = 0

    var schoolHolidayCalendarUid: Long = 0L

    var schoolFeatures: Long = 0L

    /**
     * schoolLocationLong and schoolLocationLatt both default to 0.0, and nothing here marks them
     * as unset.
     */
    var schoolLocationLong: Double = 0.0

    var schoolLocationLatt: Double = 0.0

    var schoolEmailAddress: String? = null

    var schoolTeachersPersonGroupUid: Long = 0L

    var schoolStudentsPersonGroupUid: Long = 0L

    var schoolPendingStudentsPersonGroupUid: Long = 0L

    var schoolCode: String? = null

    var schoolMasterChangeSeqNum: Long = 0L

    var schoolLocalChangeSeqNum: Long = 0L

    var schoolLastChangedBy: Int = 0

    var schoolTimeZone: String? = null

    var schoolLct: Long = 0L
}
