/*
 * Builds one PersonDetail from the current row of a joined query that holds 24 person columns and
 * 6 person-picture columns. Each column is read by name from the result set given at construction,
 * and wasNull is checked right after every read to count the SQL NULLs in each group. A group
 * whose columns are all NULL counts as an absent joined row, and its object is left unset on the
 * PersonDetail. Otherwise the object is built, with NULL numeric and boolean columns coming
 * through as 0 or false.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonDetail
import com.mineza.model.db.entities.Person
import com.mineza.model.db.entities.PersonPicture
import java.sql.ResultSet

internal class PersonDetailRowReader(private val resultSet: ResultSet) : (ResultSet) -> PersonDetail {
    override fun invoke(rs: ResultSet): PersonDetail {
        // Counts the NULL columns in the person group. wasNull reflects only the last getter, so
        // each check must stay directly after its read.
        var missingTest = 0
        // getLong returns 0 for SQL NULL, so the value alone cannot tell a missing uid from uid 0;
        // the wasNull check that follows settles it.
        val personUid = resultSet.getLong("personUid")
        if (resultSet.wasNull()) missingTest++
        val username = resultSet.getString("username")
        if (resultSet.wasNull()) missingTest++
        val firstNames = resultSet.getString("firstNames")
        if (resultSet.wasNull()) missingTest++
        val lastName = resultSet.getString("lastName")
        if (resultSet.wasNull()) missingTest++
        val emailAddr = resultSet.getString("emailAddr")
        if (resultSet.wasNull()) missingTest++
        val phoneNum = resultSet.getString("phoneNum")
        if (resultSet.wasNull()) missingTest++
        val gender = resultSet.getInt("gender")
        if (resultSet.wasNull()) missingTest++
        val active = resultSet.getBoolean("active")
        if (resultSet.wasNull()) missingTest++
        val admin = resultSet.getBoolean("admin")
        if (resultSet.wasNull()) missingTest++
        val personNotes = resultSet.getString("personNotes")
        if (resultSet.wasNull()) missingTest++
        val fatherName = resultSet.getString("fatherName")
        if (resultSet.wasNull()) missingTest++
        val fatherNumber = resultSet.getString("fatherNumber")
        if (resultSet.wasNull()) missingTest++
        val motherName = resultSet.getString("motherName")
        if (resultSet.wasNull()) missingTest++
        val motherNum = resultSet.getString("motherNum")
        if (resultSet.wasNull()) missingTest++
        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if (resultSet.wasNull()) missingTest++
        val personAddress = resultSet.getString("personAddress")
        if (resultSet.wasNull()) missingTest++
        val personOrgId = resultSet.getString("personOrgId")
        if (resultSet.wasNull()) missingTest++
        val personGroupUid = resultSet.getLong("personGroupUid")
        if (resultSet.wasNull()) missingTest++
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if (resultSet.wasNull()) missingTest++
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if (resultSet.wasNull()) missingTest++
        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if (resultSet.wasNull()) missingTest++
        val personLct = resultSet.getLong("personLct")
        if (resultSet.wasNull()) missingTest++
        val personCountry = resultSet.getString("personCountry")
        if (resultSet.wasNull()) missingTest++
        val personType = resultSet.getInt("personType")
        if (resultSet.wasNull()) missingTest++
        // every column null means the joined person row is absent
        val isPersonObjectMissing = missingTest == 24

        // The count is reset so the picture group is tallied on its own. Without this, a fully
        // NULL person would add 24 to the picture count, and the == 6 test could never hold.
        missingTest = 0
        // Like the other picture reads, this one yields 0 or false on NULL, which is why the
        // count, not the values, decides whether a picture exists.
        val personPictureUid = resultSet.getLong("personPictureUid")
        if (resultSet.wasNull()) missingTest++
        val personPictureLct = resultSet.getLong("personPictureLct")
        if (resultSet.wasNull()) missingTest++
        val personPictureUri = resultSet.getString("personPictureUri")
        if (resultSet.wasNull()) missingTest++
        val personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri")
        if (resultSet.wasNull()) missingTest++
        val fileSize = resultSet.getInt("fileSize")
        if (resultSet.wasNull()) missingTest++
        val personPictureActive = resultSet.getBoolean("personPictureActive")
        if (resultSet.wasNull()) missingTest++
        val isPersonPictureObjectMissing = missingTest == 6

        // For example, a person with no picture row gives 0 person NULLs and 6 picture NULLs, so
        // person is set and personPicture stays unset. A picture row whose only NULL is the
        // thumbnail gives a count of 1, so the picture is built with a null thumbnail URI.
        return PersonDetail().apply {

            // A partly NULL person, such as one with only emailAddr NULL (count 1), still gets a
            // Person. The test value must equal the number of person columns read, so adding a
            // column means raising 24.
            if(!isPersonObjectMissing) {
                person = Person().apply {
                    this.personUid = personUid
                    this.username = username
                    this.firstNames = firstNames
                    this.lastName = lastName
                    this.emailAddr = emailAddr
                    this.phoneNum = phoneNum
                    this.gender = gender
                    this.active = active
                    this.admin = admin
                    this.personNotes = personNotes
                    this.fatherName = fatherName
                    this.fatherNumber = fatherNumber
                    this.motherName = motherName
                    this.motherNum = motherNum
                    this.dateOfBirth = dateOfBirth
                    this.personAddress = personAddress
                    this.personOrgId = personOrgId
                    this.personGroupUid = personGroupUid
                    this.personMasterChangeSeqNum = personMasterChangeSeqNum
                    this.personLocalChangeSeqNum = personLocalChangeSeqNum
                    this.personLastChangedBy = personLastChangedBy
                    this.personLct = personLct
                    this.personCountry = personCountry
                    this.personType = personType
                }
            }


            // The picture is built whenever at least one of its six columns is non-NULL.
            if(!isPersonPictureObjectMissing) {
                personPicture = PersonPicture().apply {
                    this.personPictureUid = personPictureUid
                    this.personPictureLct = personPictureLct
                    this.personPictureUri = personPictureUri
                    this.personPictureThumbnailUri = personPictureThumbnailUri
                    this.fileSize = fileSize
                    this.personPictureActive = personPictureActive
                }
            }
        }

    }

}
