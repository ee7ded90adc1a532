/*
 * Pairs a class enrolment with its person, for Room queries and serialization.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithPerson: ClazzEnrolment() {

    /**
     * Room fills this from Person's columns in the same result row.
     */
    @Embedded
    var person: Person? = null


}
