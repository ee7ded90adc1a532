/*
 * SchoolMember that also carries the Person columns embedded from the same query row.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class SchoolMemberWithPerson: SchoolMember() {

    @Embedded
    var person: Person? = null
}
