/*
 * Room entity for one PersonParentJoin row relating a parent person uid to a minor person uid,
 * with contact, status and approval details; PersonParentJoinWithMinorPerson extends it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the PersonParentJoin table.
 */
@Entity
@Serializable
open class PersonParentJoin {

    @PrimaryKey(autoGenerate = true)
    var ppjUid: Long = 0L

    var ppjPcsn: Long = 0L

    var ppjLcsn: Long = 0L

    var ppjLcb: Int = 0

    var ppjLct: Long = 0L

    var ppjParentPersonUid: Long = 0L

    var ppjMinorPersonUid: Long = 0L

    var ppjRelationship: Int = 0

    var ppjEmail: String? = null

    var ppjPhone: String? = null

    /**
     * An inverted flag: false, the default, means the join is not marked inactive.
     */
    var ppjInactive: Boolean = false

    var ppjStatus: Int = 0

    var ppjApprovalTiemstamp: Long = 0L

    var ppjApprovalIpAddr: String? = null
}
