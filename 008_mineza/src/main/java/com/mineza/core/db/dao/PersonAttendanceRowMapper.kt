/*
 * Maps one row of a joined query into a PersonWithDetails that holds up to three parts: a Person,
 * a PersonPicture and a ClazzLogAttendanceRecord. Each part has its own columns and its own
 * counter of SQL NULL reads: 24 for the person, 6 for the picture and 8 for the attendance record.
 * A part is built only when its counter stays below that total. The parts are decided
 * independently, so a row can carry a person without a picture, or an attendance record without a
 * person. Every column is read through the ResultSet held since construction.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonWithDetails
import com.mineza.model.db.entities.ClazzLogAttendanceRecord
import com.mineza.serializers.clazz.Person
import com.mineza.serializers.clazz.PersonPicture
import java.sql.ResultSet

/**
 * The stored resultSet is the only source of values, so its cursor has to be on the row being
 * mapped when invoke runs.
 */
internal class PersonAttendanceRowMapper(private val resultSet: ResultSet) :
        (ResultSet) -> PersonWithDetails{
    /**
     * Reads all 38 columns first and builds the parts afterwards; a column label missing from the
     * result makes its getter throw SQLException before any part is built.
     */
    override fun invoke(row: ResultSet): PersonWithDetails {
        // Each wasNull check follows its own getter directly, because wasNull reflects only the
        // last column read; moving a getter away from its check would count the wrong column.
        var personAllNull = 0
        val personPersonUid = resultSet.getLong("personUid").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personUsername = resultSet.getString("username").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFirstNames = resultSet.getString("firstNames").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personLastName = resultSet.getString("lastName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personEmailAddr = resultSet.getString("emailAddr").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPhoneNum = resultSet.getString("phoneNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        // getInt, getLong and getBoolean return 0 or false for NULL, so the counter, not the
        // value, is what tells a NULL gender apart from gender 0.
        val personGender = resultSet.getInt("gender").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personActive = resultSet.getBoolean("active").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personAdmin = resultSet.getBoolean("admin").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonNotes = resultSet.getString("personNotes").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFatherName = resultSet.getString("fatherName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFatherNumber = resultSet.getString("fatherNumber").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personMotherName = resultSet.getString("motherName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personMotherNum = resultSet.getString("motherNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personDateOfBirth = resultSet.getLong("dateOfBirth").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonAddress = resultSet.getString("personAddress").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonOrgId = resultSet.getString("personOrgId").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonGroupUid = resultSet.getLong("personGroupUid").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLastChangedBy = resultSet.getInt("personLastChangedBy").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLct = resultSet.getLong("personLct").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonCountry = resultSet.getString("personCountry").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonType = resultSet.getInt("personType").also {
            if(resultSet.wasNull()) personAllNull++
        }
        // every joined column null means no row was joined for that entity
        val personNull = personAllNull == 24
        // The picture columns start a fresh counter; a NULL picture column does not count toward
        // the person total, so a person with no picture still gets a Person.
        var personPictureAllNull = 0
        val personPictureUidVal = resultSet.getLong("personPictureUid").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        val personPictureLct = resultSet.getLong("personPictureLct").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        val personPictureUri = resultSet.getString("personPictureUri").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        val personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        // Inside the apply blocks below, bare names such as fileSize and attendanceStatus resolve
        // to these locals, because Kotlin ranks locals above members of the implicit receiver. If
        // a local is renamed without updating its block, the same name would bind the object's own
        // property instead.
        val fileSize = resultSet.getInt("fileSize").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        val personPictureActive = resultSet.getBoolean("personPictureActive").also {
            if(resultSet.wasNull()) personPictureAllNull++
        }
        // Example: when all 6 picture columns are NULL the count reaches 6 and personPicture is
        // not set. When only personPictureUri has a value the count is 5, and a PersonPicture is
        // built with uid 0 and that uri.
        val personPictureNull = personPictureAllNull == 6
        // The attendance columns get a third counter; 8 NULL reads mean this row has no attendance
        // record.
        var clazzLogAttendanceRecordAllNull = 0
        val clazzLogAttendanceRecordUid = resultSet.getLong("clazzLogAttendanceRecordUid").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordClazzLogUid = resultSet.getLong("clazzLogAttendanceRecordClazzLogUid").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordPersonUid = resultSet.getLong("clazzLogAttendanceRecordPersonUid").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val attendanceStatus = resultSet.getInt("attendanceStatus").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordMasterChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordLocalChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordLastChangedBy = resultSet.getInt("clazzLogAttendanceRecordLastChangedBy").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordLastChangedTime = resultSet.getLong("clazzLogAttendanceRecordLastChangedTime").also {
            if(resultSet.wasNull()) clazzLogAttendanceRecordAllNull++
        }
        val clazzLogAttendanceRecordNull = clazzLogAttendanceRecordAllNull == 8

        // Each part is attached below only when its counter falls short of its total; otherwise
        // that field stays as PersonWithDetails() left it.
        val entity = PersonWithDetails()

    //Fill and make a 'Person' entity object if not personNull
    
            if(!personNull) {
                entity.person = Person().apply {
                    this.personUid = personPersonUid
                    this.username = personUsername
                    this.firstNames = personFirstNames
                    this.lastName = personLastName
                    this.emailAddr = personEmailAddr
                    this.phoneNum = personPhoneNum
                    this.gender = personGender
                    this.active = personActive
                    this.admin = personAdmin
                    this.personNotes = personPersonNotes
                    this.fatherName = personFatherName
                    this.fatherNumber = personFatherNumber
                    this.motherName = personMotherName
                    this.motherNum = personMotherNum
                    this.dateOfBirth = personDateOfBirth
                    this.personAddress = personPersonAddress
                    this.personOrgId = personPersonOrgId
                    this.personGroupUid = personPersonGroupUid
                    this.personMasterChangeSeqNum = personPersonMasterChangeSeqNum
                    this.personLocalChangeSeqNum = personPersonLocalChangeSeqNum
                    this.personLastChangedBy = personPersonLastChangedBy
                    this.personLct = personPersonLct
                    this.personCountry = personPersonCountry
                    this.personType = personPersonType
                }
        }

    
            // This is decided apart from the person check, so a picture can be attached even when
            // entity.person is not.
            if(!personPictureNull) {
                entity.personPicture = PersonPicture().apply {
                    this.personPictureUid = personPictureUidVal
                    this.personPictureLct = personPictureLct
                    this.personPictureUri = personPictureUri
                    this.personPictureThumbnailUri = personPictureThumbnailUri
                    this.fileSize = fileSize
                    this.personPictureActive = personPictureActive
                }
            }


            // The attendance record follows the same rule: any one of its 8 columns holding a
            // value, even just attendanceStatus, is enough to build it, and the NULL columns keep
            // their getter defaults.
            if(!clazzLogAttendanceRecordNull) {
                entity.clazzLogAttendanceRecord = ClazzLogAttendanceRecord().apply {
                    this.clazzLogAttendanceRecordUid = clazzLogAttendanceRecordUid
                    this.clazzLogAttendanceRecordClazzLogUid = clazzLogAttendanceRecordClazzLogUid
                    this.clazzLogAttendanceRecordPersonUid = clazzLogAttendanceRecordPersonUid
                    this.attendanceStatus = attendanceStatus
                    this.clazzLogAttendanceRecordMasterChangeSeqNum = clazzLogAttendanceRecordMasterChangeSeqNum
                    this.clazzLogAttendanceRecordLocalChangeSeqNum = clazzLogAttendanceRecordLocalChangeSeqNum
                    this.clazzLogAttendanceRecordLastChangedBy = clazzLogAttendanceRecordLastChangedBy
                    this.clazzLogAttendanceRecordLastChangedTime = clazzLogAttendanceRecordLastChangedTime
                }
            }

        // Each call returns a new PersonWithDetails; apart from the stored ResultSet, no state
        // carries over between rows.
        return entity
    }
}
