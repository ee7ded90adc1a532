/*
 * Converts ClazzEntity to and from any kotlinx.serialization format as a structure of 25 elements,
 * each optional on input. The descriptor fixes each element's name and index, and childSerializers
 * gives the type at the same index. deserialize reads by those indices into local variables, then
 * builds the entity in one constructor call. It tracks which indices were seen in an Int bit mask
 * that goes to the constructor first. Encoding opens the structure, leaves the element writes to
 * ClazzEntity.write, and closes it; both directions share this one descriptor, so its element
 * order must stay aligned with the child serializer list and the decoding branches.
 */
package com.mineza.core.db.entities

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Marked deprecated so Kotlin source is warned off referring to this object directly; callers
 * reach it through ClazzCompanion.serializer().
 */
@OptIn(InternalSerializationApi::class)
@kotlin.Deprecated(message = "This synthesized declaration should not be used directly", replaceWith = kotlin.ReplaceWith(expression = "", imports = []), level = kotlin.DeprecationLevel.WARNING)
object ClazzSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.mineza.core.db.entities.ClazzEntity> {
  /**
   * The element count argument, 25, must equal the number of addElement calls below. Formats that
   * record a type name use the serial name string given here, so changing it changes encoded
   * output and what input is accepted.
   */
  override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
      kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.mineza.lib.db.entities.Clazz", ClazzSerializer, 25).apply {
        // Each call's position sets the element's index (clazzUid is 0, clazzOwnerPersonUid is
        // 24), and deserialize switches on that index and childSerializers is read by it. The true
        // flag marks the element optional, so input that omits it is accepted and the local
        // default stays.
        this.addElement("clazzUid", true)
        this.addElement("clazzName", true)
        this.addElement("clazzDesc", true)
        this.addElement("attendanceAverage", true)
        this.addElement("clazzHolidayUMCalendarUid", true)
        this.addElement("clazzScheuleUMCalendarUid", true)
        this.addElement("isClazzActive", true)
        this.addElement("clazzLocationUid", true)
        this.addElement("clazzStartTime", true)
        this.addElement("clazzEndTime", true)
        this.addElement("clazzFeatures", true)
        this.addElement("clazzSchoolUid", true)
        this.addElement("clazzEnrolmentPolicy", true)
        this.addElement("clazzTerminologyUid", true)
        this.addElement("clazzMasterChangeSeqNum", true)
        this.addElement("clazzLocalChangeSeqNum", true)
        this.addElement("clazzLastChangedBy", true)
        this.addElement("clazzLct", true)
        this.addElement("clazzTimeZone", true)
        this.addElement("clazzStudentsPersonGroupUid", true)
        this.addElement("clazzTeachersPersonGroupUid", true)
        this.addElement("clazzPendingStudentsPersonGroupUid", true)
        this.addElement("clazzParentsPersonGroupUid", true)
        this.addElement("clazzCode", true)
        this.addElement("clazzOwnerPersonUid", true)
      }
  
  /**
   * Index-aligned with the descriptor: nullable String serializers sit at 1, 2, 18 and 23, Int at
   * 12 and 16, Float at 3, Boolean at 6, and Long at every other index. A type inserted out of
   * step would pair an element name with the wrong serializer.
   */
  override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(Long.serializer(), String.serializer().nullable, String.serializer().nullable, Float.serializer(), Long.serializer(), Long.serializer(), Boolean.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Int.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Int.serializer(), Long.serializer(), String.serializer().nullable, Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), String.serializer().nullable, Long.serializer())
  
  /**
   * No type-argument serializers are supplied, so the entity is handled as a non-generic type.
   */
  override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
  
  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.mineza.core.db.entities.ClazzEntity {
    // Bit i is set when element i is read, so decoding all 25 gives 2^25 - 1 = 33554431. Input
    // carrying only clazzUid and clazzCode gives 1 or 8388608 = 8388609.
    var bitMask: Int = 0
    // The defaults below (0, 0.0F, false, null) are what reach the constructor for any element the
    // input leaves out, with its bit still clear.
    var clazzUid: Long = 0L.toLong()
    var clazzName: String? = null
    var clazzDesc: String? = null
    var attendanceAverage: Float = 0.0F.toFloat()
    var clazzHolidayUMCalendarUid: Long = 0L.toLong()
    var clazzScheuleUMCalendarUid: Long = 0L.toLong()
    var isClazzActive: Boolean = false.toBoolean()
    var clazzLocationUid: Long = 0L.toLong()
    var clazzStartTime: Long = 0L.toLong()
    var clazzEndTime: Long = 0L.toLong()
    var clazzFeatures: Long = 0L.toLong()
    var clazzSchoolUid: Long = 0L.toLong()
    var clazzEnrolmentPolicy: Int = 0.toInt()
    var clazzTerminologyUid: Long = 0L.toLong()
    var clazzMasterChangeSeqNum: Long = 0L.toLong()
    var clazzLocalChangeSeqNum: Long = 0L.toLong()
    var clazzLastChangedBy: Int = 0.toInt()
    var clazzLct: Long = 0L.toLong()
    var clazzTimeZone: String? = null
    var clazzStudentsPersonGroupUid: Long = 0L.toLong()
    var clazzTeachersPersonGroupUid: Long = 0L.toLong()
    var clazzPendingStudentsPersonGroupUid: Long = 0L.toLong()
    var clazzParentsPersonGroupUid: Long = 0L.toLong()
    var clazzCode: String? = null
    var clazzOwnerPersonUid: Long = 0L.toLong()
    // Every element read goes through this composite decoder, and it is closed with endStructure
    // before the entity is returned.
    val inp = decoder.beginStructure(descriptor)
    // When the decoder reports sequential mode it supplies all elements in index order. Each
    // element is then read directly from 0 to 24 without asking for an index, and all 25 bits end
    // up set.
    if (inp.decodeSequentially()) {
      clazzUid = inp.decodeLongElement(descriptor, 0)
      bitMask = (bitMask or 1)
      // Nullable strings pass their current value as the previous value, which is null on this
      // path because each index is read once.
      clazzName = inp.decodeNullableSerializableElement(descriptor, 1, String.serializer(), clazzName)
      bitMask = (bitMask or 2)
      clazzDesc = inp.decodeNullableSerializableElement(descriptor, 2, String.serializer(), clazzDesc)
      bitMask = (bitMask or 4)
      attendanceAverage = inp.decodeFloatElement(descriptor, 3)
      bitMask = (bitMask or 8)
      clazzHolidayUMCalendarUid = inp.decodeLongElement(descriptor, 4)
      bitMask = (bitMask or 16)
      clazzScheuleUMCalendarUid = inp.decodeLongElement(descriptor, 5)
      bitMask = (bitMask or 32)
      isClazzActive = inp.decodeBooleanElement(descriptor, 6)
      bitMask = (bitMask or 64)
      clazzLocationUid = inp.decodeLongElement(descriptor, 7)
      bitMask = (bitMask or 128)
      clazzStartTime = inp.decodeLongElement(descriptor, 8)
      bitMask = (bitMask or 256)
      clazzEndTime = inp.decodeLongElement(descriptor, 9)
      bitMask = (bitMask or 512)
      clazzFeatures = inp.decodeLongElement(descriptor, 10)
      bitMask = (bitMask or 1024)
      clazzSchoolUid = inp.decodeLongElement(descriptor, 11)
      bitMask = (bitMask or 2048)
      clazzEnrolmentPolicy = inp.decodeIntElement(descriptor, 12)
      bitMask = (bitMask or 4096)
      clazzTerminologyUid = inp.decodeLongElement(descriptor, 13)
      bitMask = (bitMask or 8192)
      clazzMasterChangeSeqNum = inp.decodeLongElement(descriptor, 14)
      bitMask = (bitMask or 16384)
      clazzLocalChangeSeqNum = inp.decodeLongElement(descriptor, 15)
      bitMask = (bitMask or 32768)
      clazzLastChangedBy = inp.decodeIntElement(descriptor, 16)
      bitMask = (bitMask or 65536)
      clazzLct = inp.decodeLongElement(descriptor, 17)
      bitMask = (bitMask or 131072)
      clazzTimeZone = inp.decodeNullableSerializableElement(descriptor, 18, String.serializer(), clazzTimeZone)
      bitMask = (bitMask or 262144)
      clazzStudentsPersonGroupUid = inp.decodeLongElement(descriptor, 19)
      bitMask = (bitMask or 524288)
      clazzTeachersPersonGroupUid = inp.decodeLongElement(descriptor, 20)
      bitMask = (bitMask or 1048576)
      clazzPendingStudentsPersonGroupUid = inp.decodeLongElement(descriptor, 21)
      bitMask = (bitMask or 2097152)
      clazzParentsPersonGroupUid = inp.decodeLongElement(descriptor, 22)
      bitMask = (bitMask or 4194304)
      clazzCode = inp.decodeNullableSerializableElement(descriptor, 23, String.serializer(), clazzCode)
      bitMask = (bitMask or 8388608)
      clazzOwnerPersonUid = inp.decodeLongElement(descriptor, 24)
      bitMask = (bitMask or 16777216)
    } else {
      // Otherwise elements may arrive in any order or be absent. The loop asks the decoder for the
      // next index and dispatches on it, and an index outside -1 to 24 throws
      // UnknownFieldException.
      loop@ while (true) {
          var index = inp.decodeElementIndex(descriptor)
          when (index) {
              -1 -> {
                  // An index of -1 means no elements remain, which ends the loop; omitted elements
                  // keep their defaults and clear bits.
                  break@loop
              }
              0 -> {
                  // A repeated index overwrites the earlier value; its bit is already set, so the
                  // mask is unchanged.
                  clazzUid = inp.decodeLongElement(descriptor, 0)
                  bitMask = (bitMask or 1)
              }
              
              1 -> {
                  // The current value is handed in as the previous value; a null marked in the
                  // input still yields null here.
                  clazzName = inp.decodeNullableSerializableElement(descriptor, 1, String.serializer(), clazzName)
                  bitMask = (bitMask or 2)
              }
              
              2 -> {
                  clazzDesc = inp.decodeNullableSerializableElement(descriptor, 2, String.serializer(), clazzDesc)
                  bitMask = (bitMask or 4)
              }
              
              3 -> {
                  attendanceAverage = inp.decodeFloatElement(descriptor, 3)
                  bitMask = (bitMask or 8)
              }
              
              4 -> {
                  clazzHolidayUMCalendarUid = inp.decodeLongElement(descriptor, 4)
                  bitMask = (bitMask or 16)
              }
              
              5 -> {
                  clazzScheuleUMCalendarUid = inp.decodeLongElement(descriptor, 5)
                  bitMask = (bitMask or 32)
              }
              
              6 -> {
                  isClazzActive = inp.decodeBooleanElement(descriptor, 6)
                  bitMask = (bitMask or 64)
              }
              
              7 -> {
                  clazzLocationUid = inp.decodeLongElement(descriptor, 7)
                  bitMask = (bitMask or 128)
              }
              
              8 -> {
                  clazzStartTime = inp.decodeLongElement(descriptor, 8)
                  bitMask = (bitMask or 256)
              }
              
              9 -> {
                  clazzEndTime = inp.decodeLongElement(descriptor, 9)
                  bitMask = (bitMask or 512)
              }
              
              10 -> {
                  clazzFeatures = inp.decodeLongElement(descriptor, 10)
                  bitMask = (bitMask or 1024)
              }
              
              11 -> {
                  clazzSchoolUid = inp.decodeLongElement(descriptor, 11)
                  bitMask = (bitMask or 2048)
              }
              
              12 -> {
                  // clazzEnrolmentPolicy and clazzLastChangedBy (index 16) are the only Int
                  // elements, with bits 4096 and 65536.
                  clazzEnrolmentPolicy = inp.decodeIntElement(descriptor, 12)
                  bitMask = (bitMask or 4096)
              }
              
              13 -> {
                  clazzTerminologyUid = inp.decodeLongElement(descriptor, 13)
                  bitMask = (bitMask or 8192)
              }
              
              14 -> {
                  clazzMasterChangeSeqNum = inp.decodeLongElement(descriptor, 14)
                  bitMask = (bitMask or 16384)
              }
              
              15 -> {
                  clazzLocalChangeSeqNum = inp.decodeLongElement(descriptor, 15)
                  bitMask = (bitMask or 32768)
              }
              
              16 -> {
                  clazzLastChangedBy = inp.decodeIntElement(descriptor, 16)
                  bitMask = (bitMask or 65536)
              }
              
              17 -> {
                  clazzLct = inp.decodeLongElement(descriptor, 17)
                  bitMask = (bitMask or 131072)
              }
              
              18 -> {
                  clazzTimeZone = inp.decodeNullableSerializableElement(descriptor, 18, String.serializer(), clazzTimeZone)
                  bitMask = (bitMask or 262144)
              }
              
              19 -> {
                  clazzStudentsPersonGroupUid = inp.decodeLongElement(descriptor, 19)
                  bitMask = (bitMask or 524288)
              }
              
              20 -> {
                  clazzTeachersPersonGroupUid = inp.decodeLongElement(descriptor, 20)
                  bitMask = (bitMask or 1048576)
              }
              
              21 -> {
                  clazzPendingStudentsPersonGroupUid = inp.decodeLongElement(descriptor, 21)
                  bitMask = (bitMask or 2097152)
              }
              
              22 -> {
                  clazzParentsPersonGroupUid = inp.decodeLongElement(descriptor, 22)
                  bitMask = (bitMask or 4194304)
              }
              
              23 -> {
                  clazzCode = inp.decodeNullableSerializableElement(descriptor, 23, String.serializer(), clazzCode)
                  bitMask = (bitMask or 8388608)
              }
              
              24 -> {
                  clazzOwnerPersonUid = inp.decodeLongElement(descriptor, 24)
                  // Index 24 takes bit 1 shl 24 = 16777216, the highest bit this mask uses; an Int
                  // has bit positions up to 31.
                  bitMask = (bitMask or 16777216)
              }
              
              else -> throw kotlinx.serialization.UnknownFieldException(index)
              }
          }
      }
      // Both branches reach this line, so the structure is closed once every element has been read
      // and before the entity is built.
      inp.endStructure(descriptor)
      // The mask comes first, then the values in descriptor index order 0 to 24, whether each was
      // read from input or left at its default.
      return ClazzEntity(bitMask, clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime, clazzFeatures, clazzSchoolUid, clazzEnrolmentPolicy, clazzTerminologyUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum, clazzLastChangedBy, clazzLct, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, clazzPendingStudentsPersonGroupUid, clazzParentsPersonGroupUid, clazzCode, clazzOwnerPersonUid)
      }
      
      override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.mineza.core.db.entities.ClazzEntity) {
      // Opens the structure with the shared descriptor, as beginStructure does in deserialize.
      val output = encoder.beginStructure(descriptor)
      // ClazzEntity.write receives the open composite encoder and this same descriptor;
      // endStructure runs only after it returns.
      ClazzEntity.write(value, output, desc = descriptor)
      output.endStructure(descriptor)
      }
      }
