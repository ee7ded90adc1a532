package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the StateEntity table.
 */
@Entity
@Serializable
open class StateEntity {

    @PrimaryKey(autoGenerate = true)
    var stateUid: Long = 0L

    var activityId: String? = null

    var agentUid: Long = 0L

    var registration: String? = null

    var stateId: String? = null

    var stateLastChangedBy: Int = 0

    var stateLocalChangeSeqNum: Long = 0L

    var stateMasterChangeSeqNum: Long = 0L

    var timestamp: Long = 0L

    var isIsactive: Boolean = false

    /** The same column as [isIsactive], under the other name the generated code uses. */
    var isactive: Boolean
        @JvmName("getIsIsactiveAlias") get() = isIsactive
        @JvmName("setIsIsactiveAlias") set(value) { isIsactive = value }
}
