package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * Site terms with the language they are written in.
 */
@Serializable
open class SiteTermsWithLanguage : SiteTerms() {

    @Embedded
    var stLanguage: Language? = null
}
