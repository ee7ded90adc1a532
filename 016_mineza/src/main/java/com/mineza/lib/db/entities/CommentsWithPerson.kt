package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Comments entity with the related Person embedded.
 */

@Serializable
class CommentsWithPerson : Comments() {
    /**
     * Room maps Person's columns into this row; null when they're all null.
     */
    @Embedded
    var commentsPerson: Person? = null
}
