/*
 * Extends an enrolment with an optional leaving reason and time zone, serializable with kotlinx.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithLeavingReason : ClazzEnrolment() {

    /**
     * Room reads the leaving reason's fields from columns in the enrolment's query row.
     */
    @Embedded
    var leavingReason: LeavingReason? = null

    var timeZone: String? = null

}
