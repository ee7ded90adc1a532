/*
 * Room entity for one comment, attached to another row through commentsEntityType and
 * commentsEntityUid. It holds the author, an optional recipient uid, public and flagged states and
 * the text. ClazzMemberWithClazzWorkProgress embeds it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Comments table.
 */
@Entity
@Serializable
open class Comments {

    @PrimaryKey(autoGenerate = true)
    var commentsUid: Long = 0L

    var commentsDateTimeAdded: Long = 0L

    var commentsDateTimeUpdated: Long = 0L

    var commentsEntityType: Int = 0

    var commentsEntityUid: Long = 0L

    var commentsFlagged: Boolean = false

    var commentsInActive: Boolean = false

    var commentsLCB: Int = 0

    var commentsLCSN: Long = 0L

    var commentsLct: Long = 0L

    var commentsMCSN: Long = 0L

    var commentsPersonUid: Long = 0L

    var commentsPublic: Boolean = false

    var commentsStatus: Int = 0

    var commentsText: String? = null

    var commentsToPersonUid: Long = 0L
}
