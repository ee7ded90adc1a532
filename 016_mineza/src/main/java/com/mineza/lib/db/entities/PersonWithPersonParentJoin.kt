/*
 * Person plus its parent-join columns, read together by Room.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class PersonWithPersonParentJoin : Person(){

    /**
     * Stays null when every embedded column is null.
     */
    @Embedded
    var parentJoin: PersonParentJoin? = null

}
