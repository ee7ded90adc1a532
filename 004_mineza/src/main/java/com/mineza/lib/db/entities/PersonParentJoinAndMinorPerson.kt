/*
 * Holds a PersonParentJoin and a Person embedded side by side, so Room fills both from one query
 * row.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
data class PersonParentJoinAndMinorPerson (

    @Embedded
    var personParentJoin: PersonParentJoin? = null,

    @Embedded
    var minorPerson: Person? = null
)
