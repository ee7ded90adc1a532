/*
 * Holds one media track's properties as a serializable record; only kind is required, and every
 * other field defaults to null when absent.
 */
package com.mineza.core.domain.extractmediametadata.mediainfo.json

import kotlinx.serialization.Serializable

@Serializable
class MediaInfoDetails(
    val kind: String,
    val codec: String? = null,
    val format: String? = null,
    val bitRate: String? = null,
    val duration: String? = null,
    val width: String? = null,
    val height: String? = null,
    val language: String? = null
)
