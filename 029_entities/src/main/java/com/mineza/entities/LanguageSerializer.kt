/*
 * Hand-written kotlinx.serialization serializer for Language, using the library's internal
 * plugin-style APIs, which the file-level opt-ins and suppressions make accessible. The descriptor
 * built in init fixes eleven optional elements by index. childSerializers reports one serializer
 * per element in that same order. deserialize reads them either in one sequential pass or index by
 * index, and records a bitmask of which elements were seen. serialize brackets Language.write
 * between beginStructure and endStructure.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.entities

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object LanguageSerializer : GeneratedSerializer<Language> {
    /**
     * Assigned once in init. Its element indices 0–10 are the indices that childSerializers and
     * deserialize rely on.
     */
    override val descriptor: SerialDescriptor

    init {
        // The count 11 must equal the number of addElement calls. Passing true marks each element
        // optional, so input may omit any of them.
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.mineza.lib.db.entities.Language", this, 11)
        serialClassDesc.addElement("langUid", true)
        serialClassDesc.addElement("name", true)
        serialClassDesc.addElement("iso_639_1_standard", true)
        serialClassDesc.addElement("iso_639_2_standard", true)
        serialClassDesc.addElement("iso_639_3_standard", true)
        serialClassDesc.addElement("Language_Type", true)
        serialClassDesc.addElement("languageActive", true)
        serialClassDesc.addElement("langLocalChangeSeqNum", true)
        serialClassDesc.addElement("langMasterChangeSeqNum", true)
        serialClassDesc.addElement("langLastChangedBy", true)
        serialClassDesc.addElement("langLct", true)
        descriptor = serialClassDesc
    }

    /**
     * Language takes no type parameters, so there are no type-parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order matches descriptor indices: 0 is Long, 1–5 are nullable Strings, 6 is Boolean, 7
        // and 8 are Long, 9 is Int and 10 is Long.
        return arrayOf(LongSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, BooleanSerializer, LongSerializer, LongSerializer, IntSerializer, LongSerializer)
    }

    override fun deserialize(decoder: Decoder): Language {
        val desc = descriptor
        val inp = decoder.beginStructure(desc)
        // Bit n is set when element n has been decoded. The mask is handed to the Language
        // constructor together with the values.
        var bitMask0: Int
        var local0: Long // LongSerializer
        var loop = true
        var index: Int
        var local1: String? // StringSerializer
        var local2: String? // StringSerializer
        var local3: String? // StringSerializer
        var local4: String? // StringSerializer
        var local5: String? // StringSerializer
        var local6: Boolean // BooleanSerializer
        var local7: Long // LongSerializer
        var local8: Long // LongSerializer
        var local9: Int // IntSerializer
        var local10: Long // LongSerializer
        // When the format reports sequential decoding, all eleven elements arrive in index order.
        // The mask is then 2047, which is 2^11 − 1 with every bit set.
        if (inp.decodeSequentially()) {
            //1st branch, read all input
            bitMask0 = 2047
            local0 = inp.decodeLongElement(desc, 0)
            local1 = inp.decodeNullableSerializableElement(desc, 1, StringSerializer, null)
            local2 = inp.decodeNullableSerializableElement(desc, 2, StringSerializer, null)
            local3 = inp.decodeNullableSerializableElement(desc, 3, StringSerializer, null)
            local4 = inp.decodeNullableSerializableElement(desc, 4, StringSerializer, null)
            local5 = inp.decodeNullableSerializableElement(desc, 5, StringSerializer, null)
            local6 = inp.decodeBooleanElement(desc, 6)
            local7 = inp.decodeLongElement(desc, 7)
            local8 = inp.decodeLongElement(desc, 8)
            local9 = inp.decodeIntElement(desc, 9)
            local10 = inp.decodeLongElement(desc, 10)
        } else {
            //2nd branch, input read in crumbles
            bitMask0 = 0
            // Defaults for elements the input never supplies; their bits stay clear in the mask.
            local0 = 0
            local1 = null
            local2 = null
            local3 = null
            local4 = null
            local5 = null
            local6 = false
            local7 = 0
            local8 = 0
            local9 = 0
            local10 = 0
            while (loop) {
                // Returns the next present element's index, or -1 once the structure has no more
                // elements.
                index = inp.decodeElementIndex(desc)
                // Any index outside 0–10 falls to the else branch and throws
                // UnknownFieldException.
                when (index) {
                    -1 -> loop = false
                // Read property value according to its index
                    0 -> {
                        local0 = inp.decodeLongElement(desc, index)
                        // Each branch sets bit (1 shl index). For example, input holding only name
                        // and languageActive yields 2 or 64 = 66.
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        // The value already held is passed as the previous value. If the key
                        // repeats, the later decode replaces it and the bit is simply set again.
                        local1 = inp.decodeNullableSerializableElement(desc, index, StringSerializer, local1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = inp.decodeNullableSerializableElement(desc, index, StringSerializer, local2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = inp.decodeNullableSerializableElement(desc, index, StringSerializer, local3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = inp.decodeNullableSerializableElement(desc, index, StringSerializer, local4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = inp.decodeNullableSerializableElement(desc, index, StringSerializer, local5)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        local6 = inp.decodeBooleanElement(desc, index)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        local7 = inp.decodeLongElement(desc, index)
                        bitMask0 = bitMask0 or 128
                    }
                    8 -> {
                        local8 = inp.decodeLongElement(desc, index)
                        bitMask0 = bitMask0 or 256
                    }
                    9 -> {
                        local9 = inp.decodeIntElement(desc, index)
                        bitMask0 = bitMask0 or 512
                    }
                    10 -> {
                        local10 = inp.decodeLongElement(desc, index)
                        bitMask0 = bitMask0 or 1024
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Ends the structure only after every element has been read, and before the object is
        // built.
        inp.endStructure(desc)
        // The mask comes first, then the eleven values in descriptor index order.
        return Language(bitMask0, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10)
    }

    override fun serialize(encoder: Encoder, obj: Language) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Language.write emits the elements. It must run after beginStructure and before
        // endStructure on the same descriptor.
        Language.write(obj, output, desc)
        output.endStructure(desc)
    }
}
