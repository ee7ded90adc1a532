/*
 * Maps the first row of a query result onto a plain Person and stores it in a caller-owned Ref,
 * reading only the person columns and no join data. It works like FindByUidResultHandler without
 * the parent-link part. The caller creates the Ref, invokes this handler with an open ResultSet,
 * then reads the element.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * result is written at most once per invocation and is left untouched when the result set has no
 * rows, so the caller must set its prior value.
 */
class FindByUsernameResultHandler(private val result: Ref.ObjectRef<Person?>): (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read; if the query matches more than one person, the rest are
        // dropped without notice.
        if(resultSet.next()) {
            // Each column label must exist in the result set, or the JDBC getter throws
            // SQLException; NULL in numeric or boolean columns becomes 0 or false.
            val personUid_tmpVal = resultSet.getLong("personUid")
            val username_tmpVal = resultSet.getString("username")
            val firstNames_tmpVal = resultSet.getString("firstNames")
            val lastName_tmpVal = resultSet.getString("lastName")
            val emailAddr_tmpVal = resultSet.getString("emailAddr")
            val phoneNum_tmpVal = resultSet.getString("phoneNum")
            val gender_tmpVal = resultSet.getInt("gender")
            val active_tmpVal = resultSet.getBoolean("active")
            val admin_tmpVal = resultSet.getBoolean("admin")
            val personNotes_tmpVal = resultSet.getString("personNotes")
            val fatherName_tmpVal = resultSet.getString("fatherName")
            val fatherNumber_tmpVal = resultSet.getString("fatherNumber")
            val motherName_tmpVal = resultSet.getString("motherName")
            val motherNum_tmpVal = resultSet.getString("motherNum")
            val dateOfBirth_tmpVal = resultSet.getLong("dateOfBirth")
            val personAddress_tmpVal = resultSet.getString("personAddress")
            val personOrgId_tmpVal = resultSet.getString("personOrgId")
            val personGroupUid_tmpVal = resultSet.getLong("personGroupUid")
            val personMasterChangeSeqNum_tmpVal = resultSet.getLong("personMasterChangeSeqNum")
            val personLocalChangeSeqNum_tmpVal = resultSet.getLong("personLocalChangeSeqNum")
            val personLastChangedBy_tmpVal = resultSet.getInt("personLastChangedBy")
            val personLct_tmpVal = resultSet.getLong("personLct")
            val personCountry_tmpVal = resultSet.getString("personCountry")
            val personType_tmpVal = resultSet.getInt("personType")
            val entity = Person()
            entity.personUid = personUid_tmpVal
            entity.username = username_tmpVal
            entity.firstNames = firstNames_tmpVal
            entity.lastName = lastName_tmpVal
            entity.emailAddr = emailAddr_tmpVal
            entity.phoneNum = phoneNum_tmpVal
            entity.gender = gender_tmpVal
            entity.active = active_tmpVal
            entity.admin = admin_tmpVal
            entity.personNotes = personNotes_tmpVal
            entity.fatherName = fatherName_tmpVal
            entity.fatherNumber = fatherNumber_tmpVal
            entity.motherName = motherName_tmpVal
            entity.motherNum = motherNum_tmpVal
            entity.dateOfBirth = dateOfBirth_tmpVal
            entity.personAddress = personAddress_tmpVal
            entity.personOrgId = personOrgId_tmpVal
            entity.personGroupUid = personGroupUid_tmpVal
            entity.personMasterChangeSeqNum = personMasterChangeSeqNum_tmpVal
            entity.personLocalChangeSeqNum = personLocalChangeSeqNum_tmpVal
            entity.personLastChangedBy = personLastChangedBy_tmpVal
            entity.personLct = personLct_tmpVal
            entity.personCountry = personCountry_tmpVal
            entity.personType = personType_tmpVal
            // Set only after every field is assigned, so the holder receives a fully populated
            // Person.
            result.element = entity
        }
    }
}
