/*
 * Adds a serializable member count to PersonGroup.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class PersonGroupWithMemberCount: PersonGroup() {

    /**
     * Stays zero until something assigns it.
     */
    var memberCount = 0

}
