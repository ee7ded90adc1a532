package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A uid and the label it is shown with.
 */
@Serializable
open class UidAndLabel {

    var uid: Long = 0L

    var labelName: String? = null
}
