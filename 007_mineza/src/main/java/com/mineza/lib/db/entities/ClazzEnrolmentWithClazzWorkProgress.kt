/*
 * Extends Person with a latest private comment and a work submission, both embedded by Room and
 * null by default, plus a progress value and two flags.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ClazzEnrolmentWithClazzWorkProgress() : Person() {

    @Embedded
    var mLatestPrivateComment: Comments? = null

    @Embedded
    var mClazzWorkSubmission: ClazzWorkSubmission? = null

    var mProgress: Float = 0f

    var clazzWorkHasContent: Boolean = false

    var isActiveEnrolment: Boolean = false

}
