/*
 * Round-trips a MediaInfo result with a creating library and three tracks through kotlinx JSON,
 * then checks the track order, that re-encoding gives identical text, and that a document without
 * a creatingLibrary key still decodes.
 */
package com.mineza.core.domain.extractmediametadata.mediainfo.json

import com.mineza.core.domain.mediainfo.json.MediaInfoTrack
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class MediaInfoResultTest {

    @Test
    fun givenResultWithSeveralTracks_whenWrittenAndReadAsJson_thenSameResult() {
        val result = MediaInfoResult(
            creatingLibrary = CreatingLibrary("MediaInfoLib", "24.01"),
            media = Media(listOf(
                MediaInfoTrack(general = "General", text = "title"),
                MediaInfoTrack(general = "Video", video = "AVC"),
                MediaInfoTrack(general = "Audio", audio = "AAC"),
            )),
        )
        val json = Json.encodeToString(MediaInfoResult.serializer(), result)
        val decoded = Json.decodeFromString(MediaInfoResult.serializer(), json)
        assertEquals(listOf("General", "Video", "Audio"), decoded.media!!.track.map { it.general })
        // Re-encoding the decoded value must give the same string, so no field is dropped or
        // reordered on the way back.
        assertEquals(json, Json.encodeToString(MediaInfoResult.serializer(), decoded))

        val mediaOnly = Json.decodeFromString(MediaInfoResult.serializer(), """{"media":{"track":[{"general":"General"}]}}""")
        // A missing creatingLibrary key decodes to null, so that field is optional in the input.
        assertNull(mediaOnly.creatingLibrary)
    }
}
