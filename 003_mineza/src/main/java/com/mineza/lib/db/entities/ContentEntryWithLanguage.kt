package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A ContentEntry with its Language embedded.
 */
@Serializable
class ContentEntryWithLanguage : ContentEntry() {

    /**
     * Room fills this from Language columns in the same row; null if all are null.
     */
    @Embedded
    var language: Language? = null

}
