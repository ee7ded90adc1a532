package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * A student of a class work's class with their membership, latest private comment, submission and
 * content progress.
 */
@Serializable
open class ClazzMemberWithClazzWorkProgress : Person() {

    @Embedded
    var mClazzMember: ClazzMember? = null

    @Embedded
    var mLatestPrivateComment: Comments? = null

    @Embedded
    var mClazzWorkSubmission: ClazzWorkSubmission? = null

    var mProgress: Float = 0f

    var clazzWorkHasContent: Boolean = false
}
