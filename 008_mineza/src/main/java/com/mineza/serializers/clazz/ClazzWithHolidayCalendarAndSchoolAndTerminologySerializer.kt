/*
 * Converts ClazzWithDetails to and from a kotlinx.serialization format as a structure of 28 named
 * elements: scalar course fields followed by four nullable nested objects (holidayCalendar,
 * school, terminology, coursePicture), each encoded by its own serializer. descriptor fixes each
 * element's name and index, and childSerializers gives the serializer for each index in the same
 * order. deserialize and serialize both address elements by those indices. deserialize reads
 * values into locals, records which indices it saw in the bit mask bitMask0, and builds the result
 * through the constructor that takes that mask. serialize hands the element writing to
 * ClazzWithDetails.write$Self.
 */
package com.mineza.serializers.clazz

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(
    "This synthesized declaration should not be used directly",
    ReplaceWith(""),
    level = DeprecationLevel.HIDDEN
)
/**
 * A singleton, so one descriptor instance is shared by every encode and decode; it holds no
 * per-call state, since all decoding state lives in locals of deserialize.
 */
public object ClazzWithHolidayCalendarAndSchoolAndTerminologySerializer :
    kotlinx.serialization.internal.GeneratedSerializer<ClazzWithDetails> {
    /**
     * Element order here is the contract: index n in childSerializers and in the when branches of
     * deserialize must name the same field, so inserting an element means renumbering every later
     * index in all three places.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchoolAndTerminology", this, 28).apply {
            // The second argument marks the element optional, so a format may leave it out; an
            // omitted element keeps its placeholder local value in deserialize, and its bit in
            // bitMask0 stays clear.
            addElement("clazzUid", true)
            addElement("clazzName", true)
            addElement("clazzDesc", true)
            addElement("attendanceAverage", true)
            addElement("clazzHolidayUMCalendarUid", true)
            addElement("clazzScheuleUMCalendarUid", true)
            addElement("isClazzActive", true)
            addElement("clazzLocationUid", true)
            addElement("clazzStartTime", true)
            addElement("clazzEndTime", true)
            addElement("clazzFeatures", true)
            addElement("clazzSchoolUid", true)
            addElement("clazzEnrolmentPolicy", true)
            addElement("clazzTerminologyUid", true)
            addElement("clazzMasterChangeSeqNum", true)
            addElement("clazzLocalChangeSeqNum", true)
            addElement("clazzLastChangedBy", true)
            addElement("clazzLct", true)
            addElement("clazzTimeZone", true)
            addElement("clazzStudentsPersonGroupUid", true)
            addElement("clazzTeachersPersonGroupUid", true)
            addElement("clazzPendingStudentsPersonGroupUid", true)
            addElement("clazzParentsPersonGroupUid", true)
            addElement("clazzCode", true)
            // Indices 24 to 27 are nested objects, each read and written by its own serializer as
            // a structure of its own instead of being flattened into this one.
            addElement("holidayCalendar", true)
            addElement("school", true)
            addElement("terminology", true)
            addElement("coursePicture", true)
        }

    /**
     * ClazzWithDetails has no type parameters, so there are no type-argument serializers to
     * report.
     */
    public override fun typeParametersSerializers():
            kotlin.Array<kotlinx.serialization.KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    /**
     * One serializer per element, in descriptor order. The type matters per index: 3 is Float, 6
     * Boolean, 12 and 16 Int, 1, 2, 18 and 23 nullable String, and the rest of 0 to 23 Long; the
     * .nullable wrappers let those elements carry an explicit null.
     */
    public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> =
        kotlin.arrayOf(
            LongSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            FloatSerializer,
            LongSerializer,
            LongSerializer,
            BooleanSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            IntSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            IntSerializer,
            LongSerializer,
            StringSerializer.nullable,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            StringSerializer.nullable,
            HolidayCalendarSerializer.nullable,
            SchoolSerializer.nullable,
            TerminologySerializer.nullable,
            CoursePictureSerializer.nullable, 
        )

    /**
     * Reads the structure opened on decoder, fills the 28 locals by index, closes the structure,
     * then builds the result. An unknown index aborts with UnknownFieldException before any object
     * is built, so no partial result is returned.
     */
    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder):
            ClazzWithDetails {
        // Each local holds a placeholder default (0, 0.0F, false or null) until its element is
        // read; bit n of bitMask0 is set once element n has been decoded, and only bits 0 to 27
        // are used, so one Int is enough.
        var bitMask0: kotlin.Int = 0
        var local0: kotlin.Long = 0
        var local1: kotlin.String? = null
        var local2: kotlin.String? = null
        var local3: kotlin.Float = 0.0F
        var local4: kotlin.Long = 0
        var local5: kotlin.Long = 0
        var local6: kotlin.Boolean = false
        var local7: kotlin.Long = 0
        var local8: kotlin.Long = 0
        var local9: kotlin.Long = 0
        var local10: kotlin.Long = 0
        var local11: kotlin.Long = 0
        var local12: kotlin.Int = 0
        var local13: kotlin.Long = 0
        var local14: kotlin.Long = 0
        var local15: kotlin.Long = 0
        var local16: kotlin.Int = 0
        var local17: kotlin.Long = 0
        var local18: kotlin.String? = null
        var local19: kotlin.Long = 0
        var local20: kotlin.Long = 0
        var local21: kotlin.Long = 0
        var local22: kotlin.Long = 0
        var local23: kotlin.String? = null
        var local24: HolidayCalendar? = null
        var local25: School? = null
        var local26: CourseTerminology? = null
        var local27: CoursePicture? = null
        // beginStructure yields the CompositeDecoder that every element read below goes through;
        // it is closed with endStructure on the same descriptor.
        var inputStructure = decoder.beginStructure(descriptor)
        // When the format says elements arrive complete and in declaration order, each is read by
        // fixed index 0 to 27 with no index lookup, so every bit ends up set and bitMask0 equals
        // 2^28 - 1 = 268435455.
        if (inputStructure.decodeSequentially()) {
            local0 = inputStructure.decodeLongElement(descriptor, 0)
            // 0b1 shl n sets bit n; for example element 12 contributes 1 shl 12 = 4096. OR-ing
            // keeps earlier bits, so the order in which elements are read does not affect the
            // final mask.
            bitMask0 = bitMask0 or (0b1 shl 0)
            // The current local is passed as the previous value; on this path it is still null,
            // because each element is read exactly once.
            local1 = inputStructure.decodeNullableSerializableElement(descriptor, 1,
                    StringSerializer, local1) as
                    kotlin.String?
            bitMask0 = bitMask0 or (0b1 shl 1)
            local2 = inputStructure.decodeNullableSerializableElement(descriptor, 2,
                    StringSerializer, local2) as
                    kotlin.String?
            bitMask0 = bitMask0 or (0b1 shl 2)
            local3 = inputStructure.decodeFloatElement(descriptor, 3)
            bitMask0 = bitMask0 or (0b1 shl 3)
            local4 = inputStructure.decodeLongElement(descriptor, 4)
            bitMask0 = bitMask0 or (0b1 shl 4)
            local5 = inputStructure.decodeLongElement(descriptor, 5)
            bitMask0 = bitMask0 or (0b1 shl 5)
            local6 = inputStructure.decodeBooleanElement(descriptor, 6)
            bitMask0 = bitMask0 or (0b1 shl 6)
            local7 = inputStructure.decodeLongElement(descriptor, 7)
            bitMask0 = bitMask0 or (0b1 shl 7)
            local8 = inputStructure.decodeLongElement(descriptor, 8)
            bitMask0 = bitMask0 or (0b1 shl 8)
            local9 = inputStructure.decodeLongElement(descriptor, 9)
            bitMask0 = bitMask0 or (0b1 shl 9)
            local10 = inputStructure.decodeLongElement(descriptor, 10)
            bitMask0 = bitMask0 or (0b1 shl 10)
            local11 = inputStructure.decodeLongElement(descriptor, 11)
            bitMask0 = bitMask0 or (0b1 shl 11)
            local12 = inputStructure.decodeIntElement(descriptor, 12)
            bitMask0 = bitMask0 or (0b1 shl 12)
            local13 = inputStructure.decodeLongElement(descriptor, 13)
            bitMask0 = bitMask0 or (0b1 shl 13)
            local14 = inputStructure.decodeLongElement(descriptor, 14)
            bitMask0 = bitMask0 or (0b1 shl 14)
            local15 = inputStructure.decodeLongElement(descriptor, 15)
            bitMask0 = bitMask0 or (0b1 shl 15)
            local16 = inputStructure.decodeIntElement(descriptor, 16)
            bitMask0 = bitMask0 or (0b1 shl 16)
            local17 = inputStructure.decodeLongElement(descriptor, 17)
            bitMask0 = bitMask0 or (0b1 shl 17)
            local18 = inputStructure.decodeNullableSerializableElement(descriptor, 18,
                    StringSerializer, local18) as
                    kotlin.String?
            bitMask0 = bitMask0 or (0b1 shl 18)
            local19 = inputStructure.decodeLongElement(descriptor, 19)
            bitMask0 = bitMask0 or (0b1 shl 19)
            local20 = inputStructure.decodeLongElement(descriptor, 20)
            bitMask0 = bitMask0 or (0b1 shl 20)
            local21 = inputStructure.decodeLongElement(descriptor, 21)
            bitMask0 = bitMask0 or (0b1 shl 21)
            local22 = inputStructure.decodeLongElement(descriptor, 22)
            bitMask0 = bitMask0 or (0b1 shl 22)
            local23 = inputStructure.decodeNullableSerializableElement(descriptor, 23,
                    StringSerializer, local23) as
                    kotlin.String?
            bitMask0 = bitMask0 or (0b1 shl 23)
            // Nested objects are read through their own serializers with null allowed; a null in
            // the input leaves the local null.
            local24 = inputStructure.decodeNullableSerializableElement(descriptor, 24,
                    HolidayCalendarSerializer, local24) as
                    HolidayCalendar?
            bitMask0 = bitMask0 or (0b1 shl 24)
            local25 = inputStructure.decodeNullableSerializableElement(descriptor, 25,
                    SchoolSerializer, local25) as
                    School?
            bitMask0 = bitMask0 or (0b1 shl 25)
            local26 = inputStructure.decodeNullableSerializableElement(descriptor, 26,
                    TerminologySerializer, local26) as
                    CourseTerminology?
            bitMask0 = bitMask0 or (0b1 shl 26)
            local27 = inputStructure.decodeNullableSerializableElement(descriptor, 27,
                    CoursePictureSerializer, local27) as
                    CoursePicture?
            bitMask0 = bitMask0 or (0b1 shl 27)
        } else {
            // Otherwise the format reports which element comes next, in any order and possibly
            // with gaps; the loop runs until it is told -1, which ends the structure.
            loop@while (true) {
                // decodeElementIndex returns an element index from the descriptor, or -1 when no
                // elements remain; any other value falls to the else branch and throws.
                val index = inputStructure.decodeElementIndex(descriptor)
                when (index) {
                    // A repeated index simply overwrites the local with the later value; its bit
                    // is already set, and OR-ing it again leaves bitMask0 unchanged.
                    0 -> {
                        local0 = inputStructure.decodeLongElement(descriptor, 0)
                        bitMask0 = bitMask0 or (0b1 shl 0)
                    }
                    1 -> {
                        local1 = inputStructure.decodeNullableSerializableElement(descriptor, 1,
                                StringSerializer, local1) as
                                kotlin.String?
                        bitMask0 = bitMask0 or (0b1 shl 1)
                    }
                    2 -> {
                        local2 = inputStructure.decodeNullableSerializableElement(descriptor, 2,
                                StringSerializer, local2) as
                                kotlin.String?
                        bitMask0 = bitMask0 or (0b1 shl 2)
                    }
                    3 -> {
                        local3 = inputStructure.decodeFloatElement(descriptor, 3)
                        bitMask0 = bitMask0 or (0b1 shl 3)
                    }
                    4 -> {
                        local4 = inputStructure.decodeLongElement(descriptor, 4)
                        bitMask0 = bitMask0 or (0b1 shl 4)
                    }
                    5 -> {
                        local5 = inputStructure.decodeLongElement(descriptor, 5)
                        bitMask0 = bitMask0 or (0b1 shl 5)
                    }
                    6 -> {
                        local6 = inputStructure.decodeBooleanElement(descriptor, 6)
                        bitMask0 = bitMask0 or (0b1 shl 6)
                    }
                    7 -> {
                        local7 = inputStructure.decodeLongElement(descriptor, 7)
                        bitMask0 = bitMask0 or (0b1 shl 7)
                    }
                    8 -> {
                        local8 = inputStructure.decodeLongElement(descriptor, 8)
                        bitMask0 = bitMask0 or (0b1 shl 8)
                    }
                    9 -> {
                        local9 = inputStructure.decodeLongElement(descriptor, 9)
                        bitMask0 = bitMask0 or (0b1 shl 9)
                    }
                    10 -> {
                        local10 = inputStructure.decodeLongElement(descriptor, 10)
                        bitMask0 = bitMask0 or (0b1 shl 10)
                    }
                    11 -> {
                        local11 = inputStructure.decodeLongElement(descriptor, 11)
                        bitMask0 = bitMask0 or (0b1 shl 11)
                    }
                    12 -> {
                        local12 = inputStructure.decodeIntElement(descriptor, 12)
                        bitMask0 = bitMask0 or (0b1 shl 12)
                    }
                    13 -> {
                        local13 = inputStructure.decodeLongElement(descriptor, 13)
                        bitMask0 = bitMask0 or (0b1 shl 13)
                    }
                    14 -> {
                        local14 = inputStructure.decodeLongElement(descriptor, 14)
                        bitMask0 = bitMask0 or (0b1 shl 14)
                    }
                    15 -> {
                        local15 = inputStructure.decodeLongElement(descriptor, 15)
                        bitMask0 = bitMask0 or (0b1 shl 15)
                    }
                    16 -> {
                        local16 = inputStructure.decodeIntElement(descriptor, 16)
                        bitMask0 = bitMask0 or (0b1 shl 16)
                    }
                    17 -> {
                        local17 = inputStructure.decodeLongElement(descriptor, 17)
                        bitMask0 = bitMask0 or (0b1 shl 17)
                    }
                    18 -> {
                        local18 = inputStructure.decodeNullableSerializableElement(descriptor, 18,
                                StringSerializer, local18) as
                                kotlin.String?
                        bitMask0 = bitMask0 or (0b1 shl 18)
                    }
                    19 -> {
                        local19 = inputStructure.decodeLongElement(descriptor, 19)
                        bitMask0 = bitMask0 or (0b1 shl 19)
                    }
                    20 -> {
                        local20 = inputStructure.decodeLongElement(descriptor, 20)
                        bitMask0 = bitMask0 or (0b1 shl 20)
                    }
                    21 -> {
                        local21 = inputStructure.decodeLongElement(descriptor, 21)
                        bitMask0 = bitMask0 or (0b1 shl 21)
                    }
                    22 -> {
                        local22 = inputStructure.decodeLongElement(descriptor, 22)
                        bitMask0 = bitMask0 or (0b1 shl 22)
                    }
                    23 -> {
                        local23 = inputStructure.decodeNullableSerializableElement(descriptor, 23,
                                StringSerializer, local23) as
                                kotlin.String?
                        bitMask0 = bitMask0 or (0b1 shl 23)
                    }
                    24 -> {
                        // If this nested element appears twice, the first decoded object is passed
                        // as the previous value when the second one is read.
                        local24 = inputStructure.decodeNullableSerializableElement(descriptor, 24,
                                HolidayCalendarSerializer,
                                local24) as HolidayCalendar?
                        bitMask0 = bitMask0 or (0b1 shl 24)
                    }
                    25 -> {
                        local25 = inputStructure.decodeNullableSerializableElement(descriptor, 25,
                                SchoolSerializer, local25) as
                                School?
                        bitMask0 = bitMask0 or (0b1 shl 25)
                    }
                    26 -> {
                        local26 = inputStructure.decodeNullableSerializableElement(descriptor, 26,
                                TerminologySerializer, local26) as
                                CourseTerminology?
                        bitMask0 = bitMask0 or (0b1 shl 26)
                    }
                    27 -> {
                        local27 = inputStructure.decodeNullableSerializableElement(descriptor, 27,
                                CoursePictureSerializer,
                                local27) as CoursePicture?
                        bitMask0 = bitMask0 or (0b1 shl 27)
                    }
                    -1 -> break@loop
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the constructor call, so a format error at the end of the
        // input surfaces before any object is built.
        inputStructure.endStructure(descriptor)
        // Passes every decoded value plus bitMask0 to the serialization constructor, so it can
        // tell fields that were read from fields left at their placeholder; the mapping is by
        // index, e.g. local10 feeds clazzFeatures and local12 feeds clazzEnrolmentPolicy.
        // serializationConstructorMarker = null only selects this constructor overload.
        val tmpResult = ClazzWithDetails(bitMask0 = bitMask0, clazzUid = local0, clazzName = local1,
                clazzDesc = local2, attendanceAverage = local3, clazzHolidayUMCalendarUid = local4,
                clazzScheuleUMCalendarUid = local5, isClazzActive = local6, clazzLocationUid =
                local7, clazzStartTime = local8, clazzEndTime = local9, clazzFeatures = local10,
                clazzSchoolUid = local11, clazzEnrolmentPolicy = local12, clazzTerminologyUid =
                local13, clazzMasterChangeSeqNum = local14, clazzLocalChangeSeqNum = local15,
                clazzLastChangedBy = local16, clazzLct = local17, clazzTimeZone = local18,
                clazzStudentsPersonGroupUid = local19, clazzTeachersPersonGroupUid = local20,
                clazzPendingStudentsPersonGroupUid = local21, clazzParentsPersonGroupUid = local22,
                clazzCode = local23, holidayCalendar = local24, school = local25, terminology =
                local26, coursePicture = local27, serializationConstructorMarker = null, )
        return tmpResult
    }

    /**
     * Writes value as the same 28-element structure that deserialize reads back.
     */
    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder,
            value: ClazzWithDetails): kotlin.Unit {
        // Opening and closing with the same descriptor brackets the element writes, so the format
        // emits this object's start and end around them.
        var output = encoder.beginStructure(descriptor)
        // Element encoding is delegated to the static write$Self on ClazzWithDetails, given this
        // encoder and the same descriptor so it can address elements by the indices defined above.
        ClazzWithDetails.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
