package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

/**
 * A row of an assignment's content list with its attempts.
 */
@Serializable
open class ContentWithAttemptSummary
