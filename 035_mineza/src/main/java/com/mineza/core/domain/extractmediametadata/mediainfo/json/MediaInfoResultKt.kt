/*
 * Exposes MediaInfoResultSerializer as MediaInfoResult's companion serializer so callers can reach
 * the hidden object.
 */
package com.mineza.core.domain.extractmediametadata.mediainfo.json

import kotlinx.serialization.KSerializer

@Suppress("DEPRECATION_ERROR")
fun MediaInfoResult.Companion.serializer(): KSerializer<MediaInfoResult> = MediaInfoResultSerializer
