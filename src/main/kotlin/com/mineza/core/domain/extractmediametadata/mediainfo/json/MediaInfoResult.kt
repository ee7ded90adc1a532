package com.mineza.core.domain.extractmediametadata.mediainfo.json

import kotlinx.serialization.Serializable

/**
 * The JSON that mediainfo writes for one file. The serialization plugin generates its serializer
 * (MediaInfoResult.serializer()), which the hand-written copies MediaInfoResultSerializer stood for.
 */
@Serializable
class MediaInfoResult(
    val creatingLibrary: CreatingLibrary? = null,
    val media: Media? = null,
)
