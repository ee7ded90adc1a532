/*
 * Extends LearnerGroupMember with a Person whose columns Room maps in through @Embedded.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class LearnerGroupMemberWithPerson : LearnerGroupMember() {

    @Embedded
    var person: Person? = null
}
