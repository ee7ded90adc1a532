package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A translation of a content entry with the name of its language.
 */
@Serializable
open class ContentEntryRelatedEntryJoinWithLangName {

    var cerejContentEntryUid: Long = 0L

    var cerejRelatedEntryUid: Long = 0L

    var languageName: String? = null
}
