/*
 * Room entity pairing a ceccjContentEntryUid with a ceccjContentCategoryUid. No unique index is
 * declared, so the same pair can be stored twice, and no foreign keys tie either value to a row.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntryContentCategoryJoin table.
 */
@Entity
@Serializable
open class ContentEntryContentCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    var ceccjUid: Long = 0L

    var ceccjContentCategoryUid: Long = 0L

    var ceccjContentEntryUid: Long = 0L

    var ceccjLastChangedBy: Int = 0

    var ceccjLocalChangeSeqNum: Long = 0L

    var ceccjMasterChangeSeqNum: Long = 0L
}
