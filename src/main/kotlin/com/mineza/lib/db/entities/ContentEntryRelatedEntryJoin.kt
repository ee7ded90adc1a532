/*
 * Room entity relating cerejContentEntryUid to cerejRelatedEntryUid, with a language uid, a type
 * and a comment. ContentEntryRelatedEntryJoinWithLangName reuses those two column names, so
 * renaming them here needs the same change there.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntryRelatedEntryJoin table.
 */
@Entity
@Serializable
open class ContentEntryRelatedEntryJoin {

    @PrimaryKey(autoGenerate = true)
    var cerejUid: Long = 0L

    var cerejContentEntryUid: Long = 0L

    var cerejLastChangedBy: Int = 0

    var cerejLocalChangeSeqNum: Long = 0L

    var cerejMasterChangeSeqNum: Long = 0L

    var cerejRelLanguageUid: Long = 0L

    var cerejRelatedEntryUid: Long = 0L

    var comment: String? = null

    var relType: Int = 0
}
