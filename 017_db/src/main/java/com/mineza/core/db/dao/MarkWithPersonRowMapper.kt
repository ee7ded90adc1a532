/*
 * Builds one CourseAssignmentMarkWithPerson from the current row of the result set given to the
 * constructor; the invoke argument is not read. The mark columns are always copied onto the
 * result. The person columns are counted for SQL NULL, and a nested Person is attached only when
 * at least one of the 25 is non-null. Every column is read by label, so the query must return all
 * of these names, or the JDBC getter throws.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMarkWithPerson
import com.mineza.core.db.entities.Person
import java.sql.ResultSet

class MarkWithPersonRowMapper(private val resultSet: ResultSet): (ResultSet) -> CourseAssignmentMarkWithPerson {

    override fun invoke(
            resultSetv1: ResultSet): CourseAssignmentMarkWithPerson {
        // Counts only the person columns; the mark reads above the existing comment are not
        // checked.
        var nullSum = 0L
        val camIsGroup = resultSet.getBoolean("isGroup")
        // These mark columns are not null-checked, so a NULL arrives as the getter default: 0 for
        // longs, 0.0f for floats and null for the comment. The mark fields are therefore always
        // set, even on a row that has no mark values.
        val camUid = resultSet.getLong("camUid")
        val camAssignmentUid = resultSet.getLong("camAssignmentUid")
        val camSubmitterUid = resultSet.getLong("camSubmitterUid")
        val camMarkerSubmitterUid = resultSet.getLong("camMarkerSubmitterUid")
        val camMarkerPersonUid = resultSet.getLong("camMarkerPersonUid")
        val camMarkerComment = resultSet.getString("camMarkerComment")
        val camMark = resultSet.getFloat("camMark")
        val camMaxMark = resultSet.getFloat("camMaxMark")
        val camPenalty = resultSet.getFloat("camPenalty")
        val camLct = resultSet.getLong("camLct")
        val camClazzUid = resultSet.getLong("camClazzUid")
        // Count the person columns that came back as SQL NULL
        val personUid = resultSet.getLong("personUid")
        if(resultSet.wasNull()) nullSum++
        val username = resultSet.getString("username")
        if(resultSet.wasNull()) nullSum++
        val firstNames = resultSet.getString("firstNames")
        if(resultSet.wasNull()) nullSum++
        val lastName = resultSet.getString("lastName")
        if(resultSet.wasNull()) nullSum++
        val emailAddr = resultSet.getString("emailAddr")
        if(resultSet.wasNull()) nullSum++
        val phoneNum = resultSet.getString("phoneNum")
        if(resultSet.wasNull()) nullSum++
        val gender = resultSet.getInt("gender")
        if(resultSet.wasNull()) nullSum++
        val active = resultSet.getBoolean("active")
        if(resultSet.wasNull()) nullSum++
        val isPersonalAccount = resultSet.getBoolean("isPersonalAccount")
        if(resultSet.wasNull()) nullSum++
        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if(resultSet.wasNull()) nullSum++
        val personAddress = resultSet.getString("personAddress")
        if(resultSet.wasNull()) nullSum++
        val personOrgId = resultSet.getString("personOrgId")
        if(resultSet.wasNull()) nullSum++
        val personGroupUid = resultSet.getLong("personGroupUid")
        if(resultSet.wasNull()) nullSum++
        val personLct = resultSet.getLong("personLct")
        if(resultSet.wasNull()) nullSum++
        val personCountry = resultSet.getString("personCountry")
        if(resultSet.wasNull()) nullSum++
        val personType = resultSet.getInt("personType")
        if(resultSet.wasNull()) nullSum++
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if(resultSet.wasNull()) nullSum++
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if(resultSet.wasNull()) nullSum++
        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if(resultSet.wasNull()) nullSum++
        val admin = resultSet.getBoolean("admin")
        if(resultSet.wasNull()) nullSum++
        val personNotes = resultSet.getString("personNotes")
        if(resultSet.wasNull()) nullSum++
        val fatherName = resultSet.getString("fatherName")
        if(resultSet.wasNull()) nullSum++
        val fatherNumber = resultSet.getString("fatherNumber")
        if(resultSet.wasNull()) nullSum++
        val motherName = resultSet.getString("motherName")
        if(resultSet.wasNull()) nullSum++
        val motherNum = resultSet.getString("motherNum")
        if(resultSet.wasNull()) nullSum++
        val allPersonFieldsAreNull = nullSum == 25L
         return CourseAssignmentMarkWithPerson().apply {
        uid = camUid
        assignmentUid = camAssignmentUid
        submitterUid = camSubmitterUid
        markerSubmitterUid = camMarkerSubmitterUid
        markerPersonUid = camMarkerPersonUid
        comment = camMarkerComment
        mark = camMark
        maxMark = camMaxMark
        penalty = camPenalty
        lct = camLct
        clazzUid = camClazzUid
        // When the person is built, NULL columns still come through as 0, false or null rather
        // than being skipped.
        if(!allPersonFieldsAreNull) {
                person = Person().apply {
                this.personUid = personUid
                this.username = username
                this.firstNames = firstNames
                this.lastName = lastName
                this.emailAddr = emailAddr
                this.phoneNum = phoneNum
                this.gender = gender
                this.active = active
                this.isPersonalAccount = isPersonalAccount
                this.dateOfBirth = dateOfBirth
                this.personAddress = personAddress
                this.personOrgId = personOrgId
                this.personGroupUid = personGroupUid
                this.personLct = personLct
                this.personCountry = personCountry
                this.personType = personType
                this.personMasterChangeSeqNum = personMasterChangeSeqNum
                this.personLocalChangeSeqNum = personLocalChangeSeqNum
                this.personLastChangedBy = personLastChangedBy
                this.admin = admin
                this.personNotes = personNotes
                this.fatherName = fatherName
                this.fatherNumber = fatherNumber
                this.motherName = motherName
                this.motherNum = motherNum
                }
            }
     }
    
    }
}
