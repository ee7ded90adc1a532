/*
 * Converts PersonWithAccount objects to and from any kotlinx.serialization format through a
 * hand-written GeneratedSerializer. The descriptor built in init fixes each element's name and
 * index, and childSerializers, deserialize and the writeSelf call in serialize all depend on that
 * same index order. Decoding reads elements into local variables, records each element it reads as
 * one bit in an Int mask, and then passes the mask and all the values to the entity's constructor.
 * Encoding opens a structure, lets PersonWithAccount.writeSelf write the fields, and then closes
 * the structure.
 */
package com.mineza.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for PersonWithAccount, covering all 26 of its serialized fields.
 */
@OptIn(InternalSerializationApi::class)
object PersonWithAccountSerializer: GeneratedSerializer<com.mineza.lib.db.entities.PersonWithAccount> {

    /**
     * Built once in init and shared by every serialize and deserialize call; the element indices
     * it defines are the keys that both directions use.
     */
    override val descriptor: SerialDescriptor

    init {
        // The element count of 26 must equal the number of addElement calls below and the length
        // of the childSerializers array, or the indices fall out of step.
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.mineza.lib.db.entities.PersonWithAccount", this, 26)
        // The order of these calls assigns the indices, with personUid at 0 and newPassword at 25.
        // The second argument marks each element optional, so a format may leave any of them out
        // of the input without an error.
        serialClassDesc.addElement("personUid", true)
        serialClassDesc.addElement("username", true)
        serialClassDesc.addElement("firstNames", true)
        serialClassDesc.addElement("lastName", true)
        serialClassDesc.addElement("emailAddr", true)
        serialClassDesc.addElement("phoneNum", true)
        serialClassDesc.addElement("gender", true)
        serialClassDesc.addElement("active", true)
        serialClassDesc.addElement("admin", true)
        serialClassDesc.addElement("personNotes", true)
        serialClassDesc.addElement("fatherName", true)
        serialClassDesc.addElement("fatherNumber", true)
        serialClassDesc.addElement("motherName", true)
        serialClassDesc.addElement("motherNum", true)
        serialClassDesc.addElement("dateOfBirth", true)
        serialClassDesc.addElement("personAddress", true)
        serialClassDesc.addElement("personOrgId", true)
        serialClassDesc.addElement("personGroupUid", true)
        serialClassDesc.addElement("personMasterChangeSeqNum", true)
        serialClassDesc.addElement("personLocalChangeSeqNum", true)
        serialClassDesc.addElement("personLastChangedBy", true)
        serialClassDesc.addElement("personLct", true)
        serialClassDesc.addElement("personCountry", true)
        serialClassDesc.addElement("personType", true)
        serialClassDesc.addElement("currentPassword", true)
        serialClassDesc.addElement("newPassword", true)
        this.descriptor = serialClassDesc
    }

    /**
     * PersonWithAccount takes no type parameters, so there are no argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    /**
     * Returns one serializer per element in descriptor order. String elements are wrapped with
     * nullable so they accept null, and Long, Int and Boolean elements use the plain primitive
     * serializers. Each entry matches the decode call that deserialize uses for the same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Long.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Int.serializer(), Boolean.serializer(), Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Long.serializer(), String.serializer().nullable, String.serializer().nullable, Long.serializer(), Long.serializer(), Long.serializer(), Int.serializer(), Long.serializer(), String.serializer().nullable, Int.serializer(), String.serializer().nullable, String.serializer().nullable)
    }

    /**
     * Reads one PersonWithAccount. Input that leaves out some elements still produces an object:
     * those elements keep their starting values, and their bits in seen_ stay clear.
     */
    override fun deserialize(decoder: Decoder): com.mineza.lib.db.entities.PersonWithAccount {
        val serialClassDesc = descriptor
        // Bit i is set when element i is decoded. For example, element 14 (dateOfBirth) sets 1 shl
        // 14 = 16384. The highest index, 25, uses 33554432, so all 26 bits fit in one Int, but a
        // thirty-third element would not.
        var seen_ = 0
        // Starting values for elements that never appear in the input: 0 for numbers, false for
        // flags and null for strings.
        var personUid = 0L
        var username: String? = null
        var firstNames: String? = null
        var lastName: String? = null
        var emailAddr: String? = null
        var phoneNum: String? = null
        var gender = 0
        var active = false
        var admin = false
        var personNotes: String? = null
        var fatherName: String? = null
        var fatherNumber: String? = null
        var motherName: String? = null
        var motherNum: String? = null
        var dateOfBirth = 0L
        var personAddress: String? = null
        var personOrgId: String? = null
        var personGroupUid = 0L
        var personMasterChangeSeqNum = 0L
        var personLocalChangeSeqNum = 0L
        var personLastChangedBy = 0
        var personLct = 0L
        var personCountry: String? = null
        var personType = 0
        var currentPassword: String? = null
        var newPassword: String? = null
        // Opens the structure for this descriptor; both branches below must reach endStructure on
        // this same decoder.
        val readDecoder = decoder.beginStructure(serialClassDesc)
        // A format that reports sequential decoding supplies every element in index order, so each
        // element is read directly without asking for an index. After this branch, seen_ equals
        // 67108863, with all 26 low bits set.
        if (readDecoder.decodeSequentially()) {
            personUid = readDecoder.decodeLongElement(serialClassDesc, 0)
            seen_ = seen_ or 1
            // The current local, still null at this point, is passed as the previous value that
            // the decoder may combine with the new read.
            username = readDecoder.decodeNullableSerializableElement(serialClassDesc, 1, String.serializer(), username)
            seen_ = seen_ or 2
            firstNames = readDecoder.decodeNullableSerializableElement(serialClassDesc, 2, String.serializer(), firstNames)
            seen_ = seen_ or 4
            lastName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 3, String.serializer(), lastName)
            seen_ = seen_ or 8
            emailAddr = readDecoder.decodeNullableSerializableElement(serialClassDesc, 4, String.serializer(), emailAddr)
            seen_ = seen_ or 16
            phoneNum = readDecoder.decodeNullableSerializableElement(serialClassDesc, 5, String.serializer(), phoneNum)
            seen_ = seen_ or 32
            gender = readDecoder.decodeIntElement(serialClassDesc, 6)
            seen_ = seen_ or 64
            active = readDecoder.decodeBooleanElement(serialClassDesc, 7)
            seen_ = seen_ or 128
            admin = readDecoder.decodeBooleanElement(serialClassDesc, 8)
            seen_ = seen_ or 256
            personNotes = readDecoder.decodeNullableSerializableElement(serialClassDesc, 9, String.serializer(), personNotes)
            seen_ = seen_ or 512
            fatherName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 10, String.serializer(), fatherName)
            seen_ = seen_ or 1024
            fatherNumber = readDecoder.decodeNullableSerializableElement(serialClassDesc, 11, String.serializer(), fatherNumber)
            seen_ = seen_ or 2048
            motherName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 12, String.serializer(), motherName)
            seen_ = seen_ or 4096
            motherNum = readDecoder.decodeNullableSerializableElement(serialClassDesc, 13, String.serializer(), motherNum)
            seen_ = seen_ or 8192
            dateOfBirth = readDecoder.decodeLongElement(serialClassDesc, 14)
            seen_ = seen_ or 16384
            personAddress = readDecoder.decodeNullableSerializableElement(serialClassDesc, 15, String.serializer(), personAddress)
            seen_ = seen_ or 32768
            personOrgId = readDecoder.decodeNullableSerializableElement(serialClassDesc, 16, String.serializer(), personOrgId)
            seen_ = seen_ or 65536
            personGroupUid = readDecoder.decodeLongElement(serialClassDesc, 17)
            seen_ = seen_ or 131072
            personMasterChangeSeqNum = readDecoder.decodeLongElement(serialClassDesc, 18)
            seen_ = seen_ or 262144
            personLocalChangeSeqNum = readDecoder.decodeLongElement(serialClassDesc, 19)
            seen_ = seen_ or 524288
            personLastChangedBy = readDecoder.decodeIntElement(serialClassDesc, 20)
            seen_ = seen_ or 1048576
            personLct = readDecoder.decodeLongElement(serialClassDesc, 21)
            seen_ = seen_ or 2097152
            personCountry = readDecoder.decodeNullableSerializableElement(serialClassDesc, 22, String.serializer(), personCountry)
            seen_ = seen_ or 4194304
            personType = readDecoder.decodeIntElement(serialClassDesc, 23)
            seen_ = seen_ or 8388608
            currentPassword = readDecoder.decodeNullableSerializableElement(serialClassDesc, 24, String.serializer(), currentPassword)
            seen_ = seen_ or 16777216
            // Index 25 is the last element and sets the top bit of the mask, 1 shl 25 = 33554432.
            newPassword = readDecoder.decodeNullableSerializableElement(serialClassDesc, 25, String.serializer(), newPassword)
            seen_ = seen_ or 33554432
        } else {
            // Other formats hand over elements in any order and may skip some, so each pass asks
            // which index comes next.
            while (true) {
                // A result of -1 means the structure has no more elements and ends the loop.
                val dec_input_index_ = readDecoder.decodeElementIndex(serialClassDesc)
                when (dec_input_index_) {
                    -1 -> break
                    // If an index repeats, the later value overwrites the earlier one and the bit
                    // is set again. For example, input that holds only username and then personUid
                    // gives seen_ = 2 or 1 = 3.
                    0 -> {
                        personUid = readDecoder.decodeLongElement(serialClassDesc, 0)
                        seen_ = seen_ or 1
                    }
                    1 -> {
                        // Here the previous value can be non-null if username already appeared in
                        // the input, and the decoder receives it together with the new read.
                        username = readDecoder.decodeNullableSerializableElement(serialClassDesc, 1, String.serializer(), username)
                        seen_ = seen_ or 2
                    }
                    2 -> {
                        firstNames = readDecoder.decodeNullableSerializableElement(serialClassDesc, 2, String.serializer(), firstNames)
                        seen_ = seen_ or 4
                    }
                    3 -> {
                        lastName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 3, String.serializer(), lastName)
                        seen_ = seen_ or 8
                    }
                    4 -> {
                        emailAddr = readDecoder.decodeNullableSerializableElement(serialClassDesc, 4, String.serializer(), emailAddr)
                        seen_ = seen_ or 16
                    }
                    5 -> {
                        phoneNum = readDecoder.decodeNullableSerializableElement(serialClassDesc, 5, String.serializer(), phoneNum)
                        seen_ = seen_ or 32
                    }
                    6 -> {
                        gender = readDecoder.decodeIntElement(serialClassDesc, 6)
                        seen_ = seen_ or 64
                    }
                    7 -> {
                        active = readDecoder.decodeBooleanElement(serialClassDesc, 7)
                        seen_ = seen_ or 128
                    }
                    8 -> {
                        admin = readDecoder.decodeBooleanElement(serialClassDesc, 8)
                        seen_ = seen_ or 256
                    }
                    9 -> {
                        personNotes = readDecoder.decodeNullableSerializableElement(serialClassDesc, 9, String.serializer(), personNotes)
                        seen_ = seen_ or 512
                    }
                    10 -> {
                        fatherName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 10, String.serializer(), fatherName)
                        seen_ = seen_ or 1024
                    }
                    11 -> {
                        fatherNumber = readDecoder.decodeNullableSerializableElement(serialClassDesc, 11, String.serializer(), fatherNumber)
                        seen_ = seen_ or 2048
                    }
                    12 -> {
                        motherName = readDecoder.decodeNullableSerializableElement(serialClassDesc, 12, String.serializer(), motherName)
                        seen_ = seen_ or 4096
                    }
                    13 -> {
                        motherNum = readDecoder.decodeNullableSerializableElement(serialClassDesc, 13, String.serializer(), motherNum)
                        seen_ = seen_ or 8192
                    }
                    14 -> {
                        dateOfBirth = readDecoder.decodeLongElement(serialClassDesc, 14)
                        seen_ = seen_ or 16384
                    }
                    15 -> {
                        personAddress = readDecoder.decodeNullableSerializableElement(serialClassDesc, 15, String.serializer(), personAddress)
                        seen_ = seen_ or 32768
                    }
                    16 -> {
                        personOrgId = readDecoder.decodeNullableSerializableElement(serialClassDesc, 16, String.serializer(), personOrgId)
                        seen_ = seen_ or 65536
                    }
                    17 -> {
                        personGroupUid = readDecoder.decodeLongElement(serialClassDesc, 17)
                        seen_ = seen_ or 131072
                    }
                    18 -> {
                        personMasterChangeSeqNum = readDecoder.decodeLongElement(serialClassDesc, 18)
                        seen_ = seen_ or 262144
                    }
                    19 -> {
                        personLocalChangeSeqNum = readDecoder.decodeLongElement(serialClassDesc, 19)
                        seen_ = seen_ or 524288
                    }
                    20 -> {
                        personLastChangedBy = readDecoder.decodeIntElement(serialClassDesc, 20)
                        seen_ = seen_ or 1048576
                    }
                    21 -> {
                        personLct = readDecoder.decodeLongElement(serialClassDesc, 21)
                        seen_ = seen_ or 2097152
                    }
                    22 -> {
                        personCountry = readDecoder.decodeNullableSerializableElement(serialClassDesc, 22, String.serializer(), personCountry)
                        seen_ = seen_ or 4194304
                    }
                    23 -> {
                        personType = readDecoder.decodeIntElement(serialClassDesc, 23)
                        seen_ = seen_ or 8388608
                    }
                    24 -> {
                        currentPassword = readDecoder.decodeNullableSerializableElement(serialClassDesc, 24, String.serializer(), currentPassword)
                        seen_ = seen_ or 16777216
                    }
                    // Indices past 25 fall to the else branch below, which throws
                    // UnknownFieldException with that index instead of skipping the element.
                    25 -> {
                        newPassword = readDecoder.decodeNullableSerializableElement(serialClassDesc, 25, String.serializer(), newPassword)
                        seen_ = seen_ or 33554432
                    }
                    else -> throw UnknownFieldException(dec_input_index_)
                }
            }
        }
        // Runs after either branch so the format can finish reading the structure before the
        // object is built.
        readDecoder.endStructure(serialClassDesc)

        // Passes the mask first, then the 26 values in descriptor order, then a trailing null. The
        // values are positional, so their order here must match the descriptor.
        return com.mineza.lib.db.entities.PersonWithAccount(seen_, personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct, personCountry, personType, currentPassword, newPassword, null)
    }

    /**
     * Delegates field writing to the entity's writeSelf, which receives the composite encoder and
     * this descriptor. The structure is opened before that call and closed after it, so the format
     * sees one complete object.
     */
    override fun serialize(encoder: Encoder, value: com.mineza.lib.db.entities.PersonWithAccount) {
        val serialClassDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialClassDesc)
        com.mineza.lib.db.entities.PersonWithAccount.writeSelf(value, compositeEncoder, serialClassDesc)
        compositeEncoder.endStructure(serialClassDesc)
    }

}
