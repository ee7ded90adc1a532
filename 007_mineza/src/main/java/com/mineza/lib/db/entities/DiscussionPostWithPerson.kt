/*
 * Adds an optional reply person to a discussion post, for Room queries and serialization.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class DiscussionPostWithPerson : DiscussionPost() {

    /**
     * Room fills this from the row's Person columns, and leaves it null when all of them are null.
     */
    @Embedded
    var replyPerson : com.mineza.lib.db.entities.Person? = null

}
