/*
 * Room entity pairing contextStatementUid with contextXObjectUid and an Int contextActivityFlag.
 * Its change-tracking columns are named verbLastChangedBy and the like, and Room maps them by
 * those names.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContextXObjectStatementJoin table.
 */
@Entity
@Serializable
open class ContextXObjectStatementJoin {

    @PrimaryKey(autoGenerate = true)
    var contextXObjectStatementJoinUid: Long = 0L

    var contextActivityFlag: Int = 0

    var contextStatementUid: Long = 0L

    var contextXObjectUid: Long = 0L

    var verbLastChangedBy: Int = 0

    var verbLocalChangeSeqNum: Long = 0L

    var verbMasterChangeSeqNum: Long = 0L
}
