/*
 * Extends Clazz with a nullable School that Room fills from the same row's columns.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzWithSchool : Clazz() {
    @Embedded
    var school: School? = null
}
