/*
 * Declares a kotlinx-serializable subclass of Person that adds no members of its own.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class PersonWithDisplayDetails : Person() {

}
