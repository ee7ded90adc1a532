/*
 * Exposes MediaInfoResultSerializer through a serializer() accessor for callers.
 */
package com.mineza.core.domain.mediainfo.json

import kotlinx.serialization.KSerializer

public object MediaInfoResultSerializers {
  public fun serializer(): KSerializer<MediaInfoResult> = MediaInfoResultSerializer
}
