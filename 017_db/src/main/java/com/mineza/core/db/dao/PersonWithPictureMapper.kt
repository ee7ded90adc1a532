/*
 * Builds one PersonWithDetail from the current result set row. Three enrolment summary values are
 * copied straight onto it, while a Person and a PersonPicture are built only when their joined
 * columns are not all SQL NULL. Each group keeps its own null counter, fed by wasNull after every
 * read, and that count is compared with the group's column total: 25 for the person and 6 for the
 * picture. Reads go through the result set given to the constructor, so PersonListResultMapper
 * builds the mapper on the cursor being mapped.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import com.mineza.model.db.composites.PersonWithDetail
import java.sql.ResultSet

internal class PersonWithPictureMapper(private val resultSet: ResultSet): (ResultSet) -> PersonWithDetail {
    override fun invoke(rs: ResultSet): PersonWithDetail {
        // These three values are read without null tracking, so under JDBC a NULL becomes 0. They
        // are set even when no person or picture is attached.
        val earliestJoinDate = resultSet.getLong("earliestJoinDate")
        val latestDateLeft = resultSet.getLong("latestDateLeft")
        val enrolmentRole = resultSet.getInt("enrolmentRole")
        // Counts null columns; when every joined column is null, no embedded object is set
        var personNullCount = 0
        // Each wasNull check answers only for the get just before it. A column added to the Person
        // group needs its own check and a matching change to the 25 below, or the all-null test
        // stops matching.
        val personUid = resultSet.getLong("personUid")
        if(resultSet.wasNull())
            personNullCount++
        val username = resultSet.getString("username")
        if(resultSet.wasNull())
            personNullCount++
        val firstNames = resultSet.getString("firstNames")
        if(resultSet.wasNull())
            personNullCount++
        val lastName = resultSet.getString("lastName")
        if(resultSet.wasNull())
            personNullCount++
        val emailAddr = resultSet.getString("emailAddr")
        if(resultSet.wasNull())
            personNullCount++
        val phoneNum = resultSet.getString("phoneNum")
        if(resultSet.wasNull())
            personNullCount++
        val gender = resultSet.getInt("gender")
        if(resultSet.wasNull())
            personNullCount++
        val active = resultSet.getBoolean("active")
        if(resultSet.wasNull())
            personNullCount++
        val isPersonalAccount = resultSet.getBoolean("isPersonalAccount")
        if(resultSet.wasNull())
            personNullCount++
        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if(resultSet.wasNull())
            personNullCount++
        val personAddress = resultSet.getString("personAddress")
        if(resultSet.wasNull())
            personNullCount++
        val personOrgId = resultSet.getString("personOrgId")
        if(resultSet.wasNull())
            personNullCount++
        val personGroupUid = resultSet.getLong("personGroupUid")
        if(resultSet.wasNull())
            personNullCount++
        val personLct = resultSet.getLong("personLct")
        if(resultSet.wasNull())
            personNullCount++
        val personCountry = resultSet.getString("personCountry")
        if(resultSet.wasNull())
            personNullCount++
        val personType = resultSet.getInt("personType")
        if(resultSet.wasNull())
            personNullCount++
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if(resultSet.wasNull())
            personNullCount++
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if(resultSet.wasNull())
            personNullCount++
        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if(resultSet.wasNull())
            personNullCount++
        val admin = resultSet.getBoolean("admin")
        if(resultSet.wasNull())
            personNullCount++
        val personNotes = resultSet.getString("personNotes")
        if(resultSet.wasNull())
            personNullCount++
        val fatherName = resultSet.getString("fatherName")
        if(resultSet.wasNull())
            personNullCount++
        val fatherNumber = resultSet.getString("fatherNumber")
        if(resultSet.wasNull())
            personNullCount++
        val motherName = resultSet.getString("motherName")
        if(resultSet.wasNull())
            personNullCount++
        val motherNum = resultSet.getString("motherNum")
        if(resultSet.wasNull())
            personNullCount++
        val personNullFlag =  if(personNullCount == 25) 1 else 0
        // The picture group is counted separately, so a person with no matching picture still gets
        // a Person while the picture stays unset.
        var pictureNullCount = 0
        val personPictureUid = resultSet.getLong("personPictureUid")
        if(resultSet.wasNull())
            pictureNullCount++
        val personPictureLct = resultSet.getLong("personPictureLct")
        if(resultSet.wasNull())
            pictureNullCount++
        val personPictureUri = resultSet.getString("personPictureUri")
        if(resultSet.wasNull())
            pictureNullCount++
        val personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri")
        if(resultSet.wasNull())
            pictureNullCount++
        val fileSize = resultSet.getInt("fileSize")
        if(resultSet.wasNull())
            pictureNullCount++
        val personPictureActive = resultSet.getBoolean("personPictureActive")
        if(resultSet.wasNull())
            pictureNullCount++
        val pictureNullFlag =  if(pictureNullCount == 6) 1 else 0
        val row = PersonWithDetail()
        row.earliestJoinDate = earliestJoinDate
        row.latestDateLeft = latestDateLeft
        row.enrolmentRole = enrolmentRole
        // When only part of the group is NULL, values read from the NULL columns still arrive here
        // as 0, false or null.
        if (personNullFlag == 0) {
            val person = Person()
            person.personUid = personUid
            person.username = username
            person.firstNames = firstNames
            person.lastName = lastName
            person.emailAddr = emailAddr
            person.phoneNum = phoneNum
            person.gender = gender
            person.active = active
            person.isPersonalAccount = isPersonalAccount
            person.dateOfBirth = dateOfBirth
            person.personAddress = personAddress
            person.personOrgId = personOrgId
            person.personGroupUid = personGroupUid
            person.personLct = personLct
            person.personCountry = personCountry
            person.personType = personType
            person.personMasterChangeSeqNum = personMasterChangeSeqNum
            person.personLocalChangeSeqNum = personLocalChangeSeqNum
            person.personLastChangedBy = personLastChangedBy
            person.admin = admin
            person.personNotes = personNotes
            person.fatherName = fatherName
            person.fatherNumber = fatherNumber
            person.motherName = motherName
            person.motherNum = motherNum
            row.person = person
        }

        // When the flag is 1, the personPicture property is not assigned here.
        if (pictureNullFlag == 0) {
            val personPicture = PersonPicture()
            personPicture.personPictureUid = personPictureUid
            personPicture.personPictureLct = personPictureLct
            personPicture.personPictureUri = personPictureUri
            personPicture.personPictureThumbnailUri = personPictureThumbnailUri
            personPicture.fileSize = fileSize
            personPicture.personPictureActive = personPictureActive
            row.personPicture = personPicture
        }
        return row
    }
}
