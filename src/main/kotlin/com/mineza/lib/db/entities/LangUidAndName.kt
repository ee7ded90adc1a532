package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A language uid and name.
 */
@Serializable
open class LangUidAndName {

    var langUid: Long = 0L

    var langName: String? = null
}
