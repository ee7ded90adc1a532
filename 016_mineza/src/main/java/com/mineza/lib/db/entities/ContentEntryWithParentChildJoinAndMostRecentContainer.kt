package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Object containing the ContentEntry properties as well as the ContentEntryParentChildJoin object properties
 */
@Serializable
class ContentEntryWithParentChildJoinAndMostRecentContainer : ContentEntry() {

    /**
     * Room maps the query's Container columns here; stays null when all are null.
     */
    @Embedded
    var mostRecentContainer: Container? = null

    /**
     * Likewise filled from the join columns, null when none match.
     */
    @Embedded
    var contentEntryParentChildJoin: ContentEntryParentChildJoin? = null

}
