package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Convenience class to return ClazzMember and related Clazz object as if it was
 * one entity.
 *
 * See @ClazzMember: ClazzMember
 */
@Serializable
class ClazzMemberWithClazz : ClazzMember() {
    /**
     * Room fills this from Clazz columns in the same row; null if all are null.
     */
    @Embedded
    var clazz: Clazz? = null

}
