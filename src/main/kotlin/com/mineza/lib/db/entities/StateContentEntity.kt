package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the StateContentEntity table.
 */
@Entity
@Serializable
open class StateContentEntity {

    @PrimaryKey(autoGenerate = true)
    var stateContentUid: Long = 0L

    var stateContentStateUid: Long = 0L

    var stateContentKey: String? = null

    var stateContentValue: String? = null

    var isIsactive: Boolean = false

    var stateContentMasterChangeSeqNum: Long = 0L

    var stateContentLocalChangeSeqNum: Long = 0L

    var stateContentLastChangedBy: Int = 0

    var stateContentLct: Long = 0L

    /** The same column as [isIsactive], under the other name the generated code uses. */
    var isactive: Boolean
        @JvmName("getIsIsactiveAlias") get() = isIsactive
        @JvmName("setIsIsactiveAlias") set(value) { isIsactive = value }
}
