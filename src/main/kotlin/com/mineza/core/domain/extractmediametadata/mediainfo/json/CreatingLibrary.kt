package com.mineza.core.domain.extractmediametadata.mediainfo.json

import kotlinx.serialization.Serializable

/**
 * The library that produced a media-info result (mediainfo's "creatingLibrary" object).
 */
@Serializable
class CreatingLibrary(
    val name: String? = null,
    val version: String? = null,
    val url: String? = null,
)
