/*
 * Serializable pair of a person uid and name whose string form is the name alone.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
data class PersonNameAndUid (var personUid:Long = 0, var name:String = "") {
    override fun toString(): String {
        return name
    }
}
