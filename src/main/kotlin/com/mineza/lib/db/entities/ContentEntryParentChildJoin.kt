/*
 * Room entity for one link between a parent and a child content entry uid, with an Int childIndex.
 * It is embedded in ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntryParentChildJoin table.
 */
@Entity
@Serializable
open class ContentEntryParentChildJoin {

    @PrimaryKey(autoGenerate = true)
    var cepcjUid: Long = 0L

    var cepcjLocalChangeSeqNum: Long = 0L

    var cepcjMasterChangeSeqNum: Long = 0L

    var cepcjLastChangedBy: Int = 0

    var cepcjParentContentEntryUid: Long = 0L

    var cepcjChildContentEntryUid: Long = 0L

    var childIndex: Int = 0

    var cepcjLct: Long = 0L
}
