/*
 * Extends a content entry with one optional Room-embedded container.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ContentEntryWithMostRecentContainer: ContentEntry() {

    /**
     * Null when every container column in the row is null.
     */
    @Embedded
    var container: Container? = null

}
