package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A school with its member and class counts and location name.
 */
@Serializable
open class SchoolWithMemberCountAndLocation : School() {

    var numStudents: Int = 0

    var numTeachers: Int = 0

    var locationName: String? = null

    var clazzCount: Int = 0
}
