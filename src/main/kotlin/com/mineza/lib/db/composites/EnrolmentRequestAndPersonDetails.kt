package com.mineza.lib.db.composites

import com.mineza.lib.db.entities.EnrolmentRequest

/**
 * A pending enrolment request with the requesting person's details (class member list).
 */
class EnrolmentRequestAndPersonDetails(
    var enrolmentRequest: EnrolmentRequest? = null,
)
