package com.mineza.lib.db.composites

/**
 * A course that the person on the person-detail screen is enrolled in. The screen calls no member
 * of it yet: it is handed back to the click callback as it is.
 */
class ClazzEnrolmentAndPersonDetailDetails
