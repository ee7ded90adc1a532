package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * Represents a Container UID and MimeType pair
 */
@Serializable
open class ContainerUidAndMimeType {

    /**
     * Defaults make both fields optional when decoding; absent fields keep these values.
     */
    var containerUid: Long = 0L

    var mimeType: String = ""

}
