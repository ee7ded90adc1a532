/*
 * Adds an optional leaving reason and time zone text to a class enrolment.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithLeavingReason : ClazzEnrolment() {

    /**
     * Room maps the reason's fields as columns of this same row.
     */
    @Embedded
    var leavingReason: LeavingReason? = null

    var timeZone: String? = null
}
