package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A content entry with its parent-child join, download status, progress and most recent container.
 */
@Serializable
open class ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer : ContentEntry() {

    @Embedded
    var contentEntryParentChildJoin: ContentEntryParentChildJoin? = null

    @Embedded
    var contentEntryStatus: ContentEntryStatus? = null

    @Embedded
    var contentEntryProgress: ContentEntryProgress? = null

    @Embedded
    var mostRecentContainer: Container? = null

    @Embedded
    var scoreProgress: ContentEntryStatementScoreProgress? = null
}
