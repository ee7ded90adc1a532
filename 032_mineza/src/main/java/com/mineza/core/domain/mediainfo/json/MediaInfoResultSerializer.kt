/*
 * Converts MediaInfoResult to and from a structure with two optional elements, creatingLibrary at
 * index 0 and media at index 1, and hands each element to CreatingLibrarySerializer or
 * MediaSerializer wrapped to accept null. The descriptor is built once in init, before any call
 * can use it. Decoding reads both elements in order or loops over the indices the input supplies,
 * then builds MediaInfoResult from a bit mask of the elements seen and the two values. Encoding
 * opens a structure, lets MediaInfoResult.writeSelf write the elements, then closes it.
 */
package com.mineza.core.domain.mediainfo.json

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object MediaInfoResultSerializer : GeneratedSerializer<MediaInfoResult> {
  override val descriptor: SerialDescriptor

  init {
    // Both elements are added as optional (true), so input may omit either; their indices must
    // match deserialize, childSerializers and writeSelf.
    val serialDesc = PluginGeneratedSerialDescriptor("com.mineza.core.domain.extractmediametadata.mediainfo.json.MediaInfoResult", this@MediaInfoResultSerializer, 2)
    (serialDesc as PluginGeneratedSerialDescriptor).addElement("creatingLibrary", true)
    (serialDesc as PluginGeneratedSerialDescriptor).addElement("media", true)
    descriptor = serialDesc
  }

  public override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

  /**
   * Order follows the element indices, and nullable lets each element hold an explicit null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(CreatingLibrarySerializer.nullable, MediaSerializer.nullable)

  public override fun deserialize(decoder: Decoder): MediaInfoResult {
    val serialDesc = descriptor
    var flag = true
    // Bit mask of the elements that were present in the input
    var seen = 0
    var creatingLibrary: CreatingLibrary? = null
    var media: Media? = null
    val input: CompositeDecoder = decoder.beginStructure(serialDesc)
    // When the format promises every element in index order, both are read directly and the mask
    // is set to 3, both bits.
    if (input.decodeSequentially()) {
      creatingLibrary = input.decodeNullableSerializableElement(serialDesc, 0, CreatingLibrarySerializer, creatingLibrary)
      media = input.decodeNullableSerializableElement(serialDesc, 1, MediaSerializer, media)
      seen = 3
    } else {
      while (flag) {
        when (val index = input.decodeElementIndex(serialDesc)) {
          -1 -> flag = false
          0 -> {
            creatingLibrary = input.decodeNullableSerializableElement(serialDesc, 0, CreatingLibrarySerializer, creatingLibrary)
            seen = seen or 1
          }
          1 -> {
            media = input.decodeNullableSerializableElement(serialDesc, 1, MediaSerializer, media)
            seen = seen or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(serialDesc)
    // Example: input holding only media gives seen = 2 (bit 1 set, bit 0 clear), so
    // creatingLibrary stays null.
    return MediaInfoResult(seen, creatingLibrary, media)
  }

  public override fun serialize(encoder: Encoder, `value`: MediaInfoResult) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    MediaInfoResult.writeSelf(`value`, output, descriptor)
    output.endStructure(descriptor)
  }
}
