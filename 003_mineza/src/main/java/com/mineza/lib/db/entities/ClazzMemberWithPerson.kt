package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Convenience class to return ClazzMember and related Person object as if it was
 * one entity.
 *
 * See @ClazzMember: ClazzMember
 */
@Serializable
class ClazzMemberWithPerson : ClazzMember() {
    /**
     * Room fills this from Person columns in the same row; null if all are null.
     */
    @Embedded
    var person: Person? = null
}
