/*
 * Models a track with a required general string and seven optional strings that default to null.
 * The companion writeSelf writes general as element 0 every time, then writes elements 1 to 7 only
 * when the value is non-null or the encoder asks for defaults. The element indices in writeSelf
 * follow the constructor order, so reordering parameters means renumbering them.
 */
package com.mineza.core.domain.mediainfo.json

import kotlin.jvm.JvmStatic
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable
public class MediaInfoTrack(
  public val general: String,
  private val video: String? = null,
  private val audio: String? = null,
  public val text: String? = null,
  public val image: String? = null,
  public val menu: String? = null,
  public val chapters: String? = null,
  public val other: String? = null,
) {
  public companion object {
    // Optional elements are written only when non-null or when defaults are to be encoded
    @JvmStatic
    public fun writeSelf(self: MediaInfoTrack, output: CompositeEncoder, serialDesc: SerialDescriptor) {
      output.encodeStringElement(serialDesc, 0, self.general)
      // Example: with video = null and default settings, shouldEncodeElementDefault is false, so
      // element 1 is left out; when the format encodes defaults, an explicit null is written.
      if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
          output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.video)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 2) || self.audio != null) {
          output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.audio)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 3) || self.text != null) {
          output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.text)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 4) || self.image != null) {
          output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), self.image)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 5) || self.menu != null) {
          output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), self.menu)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 6) || self.chapters != null) {
          output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), self.chapters)
      }
      if (output.shouldEncodeElementDefault(serialDesc, 7) || self.other != null) {
          // other is the last element, index 7.
          output.encodeNullableSerializableElement(serialDesc, 7, String.serializer(), self.other)
      }
    }
  }
}
