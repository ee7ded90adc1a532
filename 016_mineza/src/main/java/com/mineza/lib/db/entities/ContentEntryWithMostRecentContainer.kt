package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A content entry queried together with its most recent container.
 */
@Serializable
class ContentEntryWithMostRecentContainer : ContentEntry() {

    /**
     * Most recent container linked to this content entry, or null if there is none
     */
    @Embedded
    var container: Container? = null
}
