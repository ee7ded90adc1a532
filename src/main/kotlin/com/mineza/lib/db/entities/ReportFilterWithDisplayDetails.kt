package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A report filter with the person, verb or content entry it filters on.
 */
@Serializable
open class ReportFilterWithDisplayDetails : ReportFilter() {

    @Embedded
    var person: Person? = null

    @Embedded
    var verb: VerbEntity? = null

    @Embedded
    var contentEntry: ContentEntry? = null

    var xlangMapDisplay: String? = null
}
