/*
 * Pairs a content entry with its optional language for Room queries.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ContentEntryWithLanguage : ContentEntry(){
    /**
     * Room fills Language from columns in the same row, leaving null when all are null.
     */
    @Embedded
    var language : Language? = null
}
