/*
 * Turns one result-set row into a PersonWithPicture that can hold a Person, a PersonPicture, both
 * or neither. It reads 25 person columns and then 6 picture columns by label, counting SQL NULLs
 * within each group. An entity is built and set only when its group has at least one non-null
 * column, so a person row with no picture columns gets no picture object. It reads from the
 * ResultSet given to the constructor and never moves the cursor; PersonWithPictureListMapper
 * passes the same result set in both places.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PersonWithPicture
import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

/**
 * Maps the current row of a query returning Person and PersonPicture
 * columns to a PersonWithPicture. Each entity is only set when at least one
 * of its columns is not null.
 */
internal class PersonWithPictureRowMapper(private val resultSet: ResultSet) :
    (ResultSet) -> PersonWithPicture {
    /**
     * Every column label read below must be in the query's select list, because a JDBC lookup of
     * an unknown label throws SQLException.
     */
    override fun invoke(p1: ResultSet): PersonWithPicture {
        // Counts NULL columns in the current group; it is reset once between the person and
        // picture groups.
        var nullCount = 0
        val personUid = resultSet.getLong("personUid").also {
            // wasNull applies only to the last getter call, so each check must come directly after
            // its own read.
            if(resultSet.wasNull())
                ++nullCount
        }
        val username = resultSet.getString("username").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val firstNames = resultSet.getString("firstNames").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val lastName = resultSet.getString("lastName").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val emailAddr = resultSet.getString("emailAddr").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val phoneNum = resultSet.getString("phoneNum").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val gender = resultSet.getInt("gender").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val active = resultSet.getBoolean("active").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val isPersonalAccount = resultSet.getBoolean("isPersonalAccount").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val dateOfBirth = resultSet.getLong("dateOfBirth").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personAddress = resultSet.getString("personAddress").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personOrgId = resultSet.getString("personOrgId").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personGroupUid = resultSet.getLong("personGroupUid").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personLct = resultSet.getLong("personLct").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personCountry = resultSet.getString("personCountry").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personType = resultSet.getInt("personType").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personLastChangedBy = resultSet.getInt("personLastChangedBy").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val admin = resultSet.getBoolean("admin").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personNotes = resultSet.getString("personNotes").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val fatherName = resultSet.getString("fatherName").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val fatherNumber = resultSet.getString("fatherNumber").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val motherName = resultSet.getString("motherName").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val motherNum = resultSet.getString("motherNum").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        // True only when all 25 person columns, from personUid to motherNum, were NULL.
        val personIsAllNull = nullCount == 25
        // Resets the counter so the picture group is judged on its own 6 columns.
        nullCount = 0
        val personPictureUid = resultSet.getLong("personPictureUid").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personPictureLct = resultSet.getLong("personPictureLct").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personPictureUri = resultSet.getString("personPictureUri").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val fileSize = resultSet.getInt("fileSize").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val personPictureActive = resultSet.getBoolean("personPictureActive").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        // Example: a person with no picture gives NULL in all 6 picture columns, so the count is 6
        // and result.picture is left unset; a picture row with only fileSize NULL counts 1 and is
        // still built.
        val pictureIsAllNull = nullCount == 6
        // Starts empty, so a row where both groups are all NULL returns a PersonWithPicture with
        // neither property set.
        val result = PersonWithPicture()
        if(!personIsAllNull){

            val person = Person()
                // In a partly NULL person, numeric and boolean columns already read as 0 or false,
                // so those values are stored, not null.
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

            result.person = person
        }
        // Checked separately from the person group, so a row can give a picture without a person
        // or the reverse.
        if(!pictureIsAllNull){

            val picture = PersonPicture()
                picture.personPictureUid = personPictureUid

                picture.personPictureLct = personPictureLct

                // The URI columns are strings and keep SQL NULL as null, while a NULL fileSize is
                // stored as 0 by getInt.
                picture.personPictureUri = personPictureUri

                picture.personPictureThumbnailUri = personPictureThumbnailUri

                picture.fileSize = fileSize

                picture.personPictureActive = personPictureActive

            result.picture = picture
        }

        // The caller receives a new object for each row, filled only with the groups that had
        // data.
        return result
    }

}
