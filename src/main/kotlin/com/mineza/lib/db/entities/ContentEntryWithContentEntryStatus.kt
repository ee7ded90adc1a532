package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A content entry with its download status.
 */
@Serializable
open class ContentEntryWithContentEntryStatus : ContentEntry() {

    @Embedded
    var contentEntryStatus: ContentEntryStatus? = null
}
