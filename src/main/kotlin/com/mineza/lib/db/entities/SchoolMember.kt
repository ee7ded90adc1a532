/*
 * Room and kotlinx.serialization model of one row tying a person uid to a school uid with a role,
 * join and left dates and an active flag; Room generates schoolMemberUid while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SchoolMember table.
 */
@Entity
@Serializable
open class SchoolMember {

    @PrimaryKey(autoGenerate = true)
    var schoolMemberUid: Long = 0L

    var schoolMemberPersonUid: Long = 0L

    var schoolMemberSchoolUid: Long = 0L

    var schoolMemberJoinDate: Long = 0L

    var schoolMemberLeftDate: Long = 0L

    var schoolMemberRole: Int = 0

    var schoolMemberActive: Boolean = false

    /**
     * Used as csn whenever primary is false.
     */
    var schoolMemberLocalChangeSeqNum: Long = 0L

    var schoolMemberMasterChangeSeqNum: Long = 0L

    var schoolMemberLastChangedBy: Int = 0

    var schoolMemberLct: Long = 0L
}
