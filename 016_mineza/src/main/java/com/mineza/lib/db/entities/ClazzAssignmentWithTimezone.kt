package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * ClazzAssignment together with the effective time zone that applies to it.
 */
@Serializable
class ClazzAssignmentWithTimezone() : ClazzAssignment() {

    /**
     * Null until set, so readers must handle a missing time zone.
     */
    var effectiveTimeZone: String? = null

}
