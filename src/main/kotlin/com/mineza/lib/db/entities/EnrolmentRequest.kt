package com.mineza.lib.db.entities

/**
 * A person's request to enrol in a course, which a teacher approves or declines. Holds only the
 * members that the code calls.
 */
class EnrolmentRequest {

    var erPersonFullname: String? = null
}
