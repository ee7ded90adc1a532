/*
 * Room entity for one content entry: its text metadata, licence, language uids, flags, leaf marker
 * and change-tracking columns. It is open for ContentEntryWithContentEntryStatus and
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer. In those classes the embedded
 * Container, ContentEntryStatus, ContentEntryProgress and ContentEntryParentChildJoin columns
 * share one row with these, so their names must stay distinct.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ContentEntry table.
 */
@Entity
@Serializable
open class ContentEntry {

    @PrimaryKey(autoGenerate = true)
    var contentEntryUid: Long = 0L

    var author: String? = null

    /**
     * The flag is named in the negative, so a new entry starts not marked inactive.
     */
    var ceInactive: Boolean = false

    var completionCriteria: Int = 0

    var contentEntryLastChangedBy: Int = 0

    var contentEntryLct: Long = 0L

    var contentEntryLocalChangeSeqNum: Long = 0L

    var contentEntryMasterChangeSeqNum: Long = 0L

    var contentFlags: Int = 0

    var contentOwner: Long = 0L

    var contentTypeFlag: Int = 0

    var description: String? = null

    var entryId: String? = null

    var languageVariantUid: Long = 0L

    var lastModified: Long = 0L

    var leaf: Boolean = false

    var licenseName: String? = null

    var licenseType: Int = 0

    var licenseUrl: String? = null

    var minScore: Int = 0

    var primaryLanguageUid: Long = 0L

    var publik: Boolean = false

    var publisher: String? = null

    var sourceUrl: String? = null

    var thumbnailUrl: String? = null

    var title: String? = null
}
