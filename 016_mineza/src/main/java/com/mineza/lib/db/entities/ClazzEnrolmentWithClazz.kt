/*
 * Pairs an enrolment with its class, read from one Room query row.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
open class ClazzEnrolmentWithClazz : ClazzEnrolment() {

    /**
     * Room leaves this null when all embedded columns are null.
     */
    @Embedded
    var clazz: Clazz? = null

}
