/*
 * Room entity pairing ccjContentEntryUid with ccjClazzUid in each row, with an active flag and
 * change-tracking columns. No unique index is declared, so the same pair can be inserted more than
 * once.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ClazzContentJoin table.
 */
@Entity
@Serializable
open class ClazzContentJoin {

    @PrimaryKey(autoGenerate = true)
    var ccjUid: Long = 0L

    var ccjContentEntryUid: Long = 0L

    var ccjClazzUid: Long = 0L

    var ccjActive: Boolean = false

    var ccjLocalChangeSeqNum: Long = 0L

    var ccjMasterChangeSeqNum: Long = 0L

    var ccjLastChangedBy: Int = 0

    var ccjLct: Long = 0L
}
