/*
 * Adds a Person to a ClazzEnrolment, with the Person's columns read from the same query row.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithPerson: ClazzEnrolment() {

    /**
     * Stays null until Room fills it.
     */
    @Embedded
    var person : Person? = null

}
