package com.mineza.core.domain.extractmediametadata.mediainfo.json

import com.mineza.core.domain.mediainfo.json.MediaInfoTrack
import kotlinx.serialization.Serializable

/**
 * The media file a media-info result describes, as its list of tracks (mediainfo's "media" object).
 */
@Serializable
class Media(
    val track: List<MediaInfoTrack> = emptyList(),
)
