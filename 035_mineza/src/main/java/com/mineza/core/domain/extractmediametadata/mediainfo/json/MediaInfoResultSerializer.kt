/*
 * Converts MediaInfoResult to and from a structure with two elements, creatingLibrary and media,
 * both optional and nullable. Decoding records which elements appeared in a bit mask and passes
 * that mask with the decoded values to MediaInfoResult's constructor. Encoding hands the element
 * writing to MediaInfoResult.writeSelf.
 */
package com.mineza.core.domain.extractmediametadata.mediainfo.json

import kotlin.DeprecationLevel
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated("This synthesized declaration should not be used directly",
	level = DeprecationLevel.HIDDEN)
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MediaInfoResultSerializer: GeneratedSerializer<MediaInfoResult> {
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.mineza.core.domain.extractmediametadata.mediainfo.json.MediaInfoResult",
			MediaInfoResultSerializer, 2).apply{
				// This is index 0; true marks the element optional, so input may leave it out.
				addElement("creatingLibrary", true)
				addElement("media", true)
			}
	/**
	 * The order matches the descriptor indices, CreatingLibrarySerializer for 0 and
	 * MediaSerializer for 1, and each is wrapped so that it accepts null.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(CreatingLibrarySerializer.nullable, MediaSerializer.nullable)
	override fun deserialize(decoder: Decoder): MediaInfoResult {
		val desc = descriptor
		// bit n is set when element n was present in the input
		var bitMask0 = 0
		var local0: CreatingLibrary? = null
		var local1: Media? = null
		decoder.beginStructure(desc).also { input ->
			if (input.decodeSequentially()) {
				local0 = input.decodeNullableSerializableElement(desc, 0, CreatingLibrarySerializer, local0)
				bitMask0 = bitMask0 or 1
				local1 = input.decodeNullableSerializableElement(desc, 1, MediaSerializer, local1)
				bitMask0 = bitMask0 or 2
			} else {
				// Any starting value other than DECODE_DONE works here; the loop runs until the
				// decoder reports that the structure has ended.
				var index = 1
				mainLoop@ while (index != CompositeDecoder.DECODE_DONE) {
					when (val elementIndex = input.decodeElementIndex(desc)) {
						CompositeDecoder.DECODE_DONE -> index = CompositeDecoder.DECODE_DONE
						0 -> {
							local0 = input.decodeNullableSerializableElement(desc, 0, CreatingLibrarySerializer, local0)
							bitMask0 = bitMask0 or 1
						}
						1 -> {
							local1 = input.decodeNullableSerializableElement(desc, 1, MediaSerializer, local1)
							bitMask0 = bitMask0 or 2
						}
						else -> throw UnknownFieldException(elementIndex)
					}
				}
			}
		}.endStructure(desc)
		// For example, input that holds only media gives a mask of 2 and leaves local0 null, and
		// both values reach the constructor.
		return MediaInfoResult(bitMask0, local0, local1)
	}
	override fun serialize(encoder: Encoder, value: MediaInfoResult) {
		val desc = descriptor
		val output = encoder.beginStructure(desc)
		// Element writing is left to writeSelf, and endStructure must follow it to close the
		// structure.
		MediaInfoResult.writeSelf(value, output, desc)
		output.endStructure(desc)
	}
}
