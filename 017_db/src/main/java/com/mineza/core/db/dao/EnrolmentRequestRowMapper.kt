/*
 * Turns the current row of a result set into an EnrolmentRecord that holds up to three objects: an
 * EnrolmentRequestEntity, a PersonPicture and a Person. Every column is read by label from the
 * ResultSet passed to the constructor. The wasNull call after each read sets a per-group flag when
 * that column held a value. Each object is created and assigned only when its own flag is true.
 * Groups that are entirely NULL in a row, as outer-joined tables are when nothing matches, stay
 * unassigned while the others are still filled. EnrolmentRequestListMapper creates one per
 * ResultSet and passes it to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.data.db.composites.EnrolmentRecord
import com.mineza.core.db.entities.EnrolmentRequestEntity
import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

/**
 * The statement whose results this maps must expose all 45 column labels read below; a missing
 * label makes the JDBC getter throw SQLException, and the whole row fails rather than leaving that
 * field at its default.
 */
internal class EnrolmentRequestRowMapper(private val resultSet: ResultSet): (ResultSet) -> EnrolmentRecord {
    override fun invoke(rs: ResultSet): EnrolmentRecord {
        // Set by any of the fourteen EnrolmentRequest columns being non-NULL; one value is enough,
        // so a row with only erUid present still builds a full entity with zeros and nulls
        // elsewhere.
        var atLeastOneIsNotNull = false//EnrolmentRequestEntity
        val erUid0 = resultSet.getLong("erUid")

        // This check must come straight after its getter, because wasNull describes only the last
        // column read; putting another read between them would record the wrong column's NULL
        // state.
        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erClazzUid1 = resultSet.getLong("erClazzUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erClazzName2 = resultSet.getString("erClazzName")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonUid3 = resultSet.getLong("erPersonUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonFullname4 = resultSet.getString("erPersonFullname")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonPictureUri5 = resultSet.getString("erPersonPictureUri")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erPersonUsername6 = resultSet.getString("erPersonUsername")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        // getInt returns 0 for NULL, so an erRole of 0 in the entity may mean either a stored 0 or
        // a NULL column.
        val erRole7 = resultSet.getInt("erRole")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erRequestTime8 = resultSet.getLong("erRequestTime")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatus9 = resultSet.getInt("erStatus")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatusSetByPersonUid10 = resultSet.getLong("erStatusSetByPersonUid")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        // NULL reads as false here, and the flag is the only trace that the column was NULL.
        val erDeleted11 = resultSet.getBoolean("erDeleted")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erStatusSetAuth12 = resultSet.getString("erStatusSetAuth")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}
        val erLastModified13 = resultSet.getLong("erLastModified")

        if(!resultSet.wasNull()) {atLeastOneIsNotNull = true}

        //PersonPicture
        var atLeastOnePersonPictureIsNotNull = false
        // A separate flag per group lets each entity be decided on its own: NULLs in the
        // PersonPicture columns do not stop the Person or the request from being built, and the
        // reverse also holds.
        val personPictureUid0 = resultSet.getLong("personPictureUid")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}
        val personPictureLct1 = resultSet.getLong("personPictureLct")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}
        val personPictureUri2 = resultSet.getString("personPictureUri")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}
        val personPictureThumbnailUri3 = resultSet.getString("personPictureThumbnailUri")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}
        val fileSize4 = resultSet.getInt("fileSize")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}
        val personPictureActive5 = resultSet.getBoolean("personPictureActive")

        if(!resultSet.wasNull()) {atLeastOnePersonPictureIsNotNull = true}

        //Person
        var atLeastOnePersonIsNotNull = false
        // Most Person labels, such as username, active and admin, carry no table prefix, so they
        // match whichever column in the result has that exact label.
        val personUid0 = resultSet.getLong("personUid")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val username1 = resultSet.getString("username")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val firstNames2 = resultSet.getString("firstNames")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val lastName3 = resultSet.getString("lastName")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val emailAddr4 = resultSet.getString("emailAddr")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val phoneNum5 = resultSet.getString("phoneNum")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val gender6 = resultSet.getInt("gender")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val active7 = resultSet.getBoolean("active")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val isPersonalAccount8 = resultSet.getBoolean("isPersonalAccount")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        // dateOfBirth comes back as 0 when NULL, so the flag, not the value, shows whether a date
        // was stored.
        val dateOfBirth9 = resultSet.getLong("dateOfBirth")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personAddress10 = resultSet.getString("personAddress")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personOrgId11 = resultSet.getString("personOrgId")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personGroupUid12 = resultSet.getLong("personGroupUid")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personLct13 = resultSet.getLong("personLct")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personCountry14 = resultSet.getString("personCountry")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personType15 = resultSet.getInt("personType")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personMasterChangeSeqNum16 = resultSet.getLong("personMasterChangeSeqNum")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personLocalChangeSeqNum17 = resultSet.getLong("personLocalChangeSeqNum")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personLastChangedBy18 = resultSet.getInt("personLastChangedBy")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val admin19 = resultSet.getBoolean("admin")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val personNotes20 = resultSet.getString("personNotes")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val fatherName21 = resultSet.getString("fatherName")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val fatherNumber22 = resultSet.getString("fatherNumber")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val motherName23 = resultSet.getString("motherName")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}
        val motherNum24 = resultSet.getString("motherNum")

        if(!resultSet.wasNull()) {atLeastOnePersonIsNotNull = true}



        // Example: a row with erUid 5 and the other request columns set, all six PersonPicture
        // columns NULL, and personUid 9 with username non-NULL gives atLeastOneIsNotNull true,
        // atLeastOnePersonPictureIsNotNull false and atLeastOnePersonIsNotNull true. The record
        // gets enrolmentRequest and person, while personPicture keeps whatever EnrolmentRecord
        // starts with.
        return EnrolmentRecord().apply {
            if(atLeastOneIsNotNull) {
                enrolmentRequest = EnrolmentRequestEntity().apply {
                    erUid = erUid0
                    erClazzUid = erClazzUid1
                    erClazzName = erClazzName2
                    erPersonUid = erPersonUid3
                    erPersonFullname = erPersonFullname4
                    erPersonPictureUri = erPersonPictureUri5
                    erPersonUsername = erPersonUsername6
                    erRole = erRole7
                    erRequestTime = erRequestTime8
                    erStatus = erStatus9
                    erStatusSetByPersonUid = erStatusSetByPersonUid10
                    erDeleted = erDeleted11
                    erStatusSetAuth = erStatusSetAuth12
                    erLastModified = erLastModified13
                }
            }
            // Built when at least one of the six picture columns held a value; the rest keep the
            // 0, false or null their getters returned for NULL.
            if(atLeastOnePersonPictureIsNotNull) {
                personPicture = PersonPicture().apply {
                    personPictureUid = personPictureUid0
                    personPictureLct = personPictureLct1
                    personPictureUri = personPictureUri2
                    personPictureThumbnailUri = personPictureThumbnailUri3
                    fileSize = fileSize4
                    personPictureActive = personPictureActive5
                }
            }
            // Every Person field is copied as read above; nothing is defaulted or converted at
            // this step.
            if(atLeastOnePersonIsNotNull) {
                person = Person().apply {
                    personUid = personUid0
                    username = username1
                    firstNames = firstNames2
                    lastName = lastName3
                    emailAddr = emailAddr4
                    phoneNum = phoneNum5
                    gender = gender6
                    active = active7
                    isPersonalAccount = isPersonalAccount8
                    dateOfBirth = dateOfBirth9
                    personAddress = personAddress10
                    personOrgId = personOrgId11
                    personGroupUid = personGroupUid12
                    personLct = personLct13
                    personCountry = personCountry14
                    personType = personType15
                    personMasterChangeSeqNum = personMasterChangeSeqNum16
                    personLocalChangeSeqNum = personLocalChangeSeqNum17
                    personLastChangedBy = personLastChangedBy18
                    admin = admin19
                    personNotes = personNotes20
                    fatherName = fatherName21
                    fatherNumber = fatherNumber22
                    motherName = motherName23
                    motherNum = motherNum24
                }
            }
        }
    }
}
