package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A learner's score and progress on a content entry.
 */
@Serializable
open class ContentEntryStatementScoreProgress {

    var resultScore: Int = 0

    var resultMax: Int = 0

    var resultScaled: Float = 0f

    var contentComplete: Boolean = false

    var progress: Int = 0

    var success: Byte = 0

    var penalty: Int = 0

    var totalContent: Int = 0

    var totalCompletedContent: Int = 0
}
