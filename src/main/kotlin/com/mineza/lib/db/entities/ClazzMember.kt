/*
 * Room entity for one class membership. It is open because ClazzMemberAndClazzWorkWithSubmission
 * extends it, and ClazzMemberWithClazzWorkProgress embeds it beside Person columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzMember table.
 */
@Entity
@Serializable
open class ClazzMember {

    /**
     * Every column carries the clazzMember prefix, which keeps these names apart from Person,
     * ClazzWork and ClazzWorkSubmission columns when they share one row.
     */
    @PrimaryKey(autoGenerate = true)
    var clazzMemberUid: Long = 0L

    var clazzMemberActive: Boolean = false

    var clazzMemberAttendancePercentage: Float = 0f

    var clazzMemberClazzUid: Long = 0L

    var clazzMemberDateJoined: Long = 0L

    var clazzMemberDateLeft: Long = 0L

    var clazzMemberLastChangedBy: Int = 0

    var clazzMemberLocalChangeSeqNum: Long = 0L

    var clazzMemberMasterChangeSeqNum: Long = 0L

    var clazzMemberPersonUid: Long = 0L

    var clazzMemberRole: Int = 0
}
