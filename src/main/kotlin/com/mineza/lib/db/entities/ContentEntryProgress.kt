/*
 * Room entity for one person's progress on one content entry, naming both uids, with an Int
 * progress value and a status flag. No unique index covers that pair, so one person can have
 * several rows for one entry. It is embedded in the content entry list row class.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntryProgress table.
 */
@Entity
@Serializable
open class ContentEntryProgress {

    @PrimaryKey(autoGenerate = true)
    var contentEntryProgressUid: Long = 0L

    var contentEntryProgressActive: Boolean = false

    var contentEntryProgressContentEntryUid: Long = 0L

    var contentEntryProgressLastChangedBy: Int = 0

    var contentEntryProgressLct: Long = 0L

    var contentEntryProgressLocalChangeSeqNum: Long = 0L

    var contentEntryProgressMasterChangeSeqNum: Long = 0L

    var contentEntryProgressPersonUid: Long = 0L

    var contentEntryProgressProgress: Int = 0

    var contentEntryProgressStatusFlag: Int = 0
}
