/*
 * Turns one row into a Person by reading twenty-four named columns first and then assigning each
 * onto a fresh Person in the same order. Columns are looked up by name, so the query must select
 * every one of them under these exact names or the read fails.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapNextRow
import com.mineza.serializers.clazz.Person
import java.sql.ResultSet

internal object PersonRowMapper : (ResultSet) -> Person? {
    override fun invoke(rs: ResultSet):Person? {
        // The mapping lambda goes to mapNextRow with null as its first argument, so the result
        // type allows null.
        return rs.mapNextRow(null) {
            // Standard JDBC getLong, getInt and getBoolean give 0 or false for SQL NULL, while
            // getString gives null. So a row with NULL dateOfBirth yields dateOfBirth 0, and a
            // NULL emailAddr stays null.
            val resultSetL_personUid = rs.getLong("personUid")
val resultSetStr_username = rs.getString("username")
val resultSetStr_firstNames = rs.getString("firstNames")
val resultSetStr_lastName = rs.getString("lastName")
val resultSetStr_emailAddr = rs.getString("emailAddr")
val resultSetStr_phoneNum = rs.getString("phoneNum")
val resultSetI_gender = rs.getInt("gender")
val resultSetB_active = rs.getBoolean("active")
val resultSetB_admin = rs.getBoolean("admin")
val resultSetStr_personNotes = rs.getString("personNotes")
val resultSetStr_fatherName = rs.getString("fatherName")
val resultSetStr_fatherNumber = rs.getString("fatherNumber")
val resultSetStr_motherName = rs.getString("motherName")
val resultSetStr_motherNum = rs.getString("motherNum")
val resultSetL_dateOfBirth = rs.getLong("dateOfBirth")
val resultSetStr_personAddress = rs.getString("personAddress")
val resultSetStr_personOrgId = rs.getString("personOrgId")
val resultSetL_personGroupUid = rs.getLong("personGroupUid")
val resultSetL_personMasterChangeSeqNum = rs.getLong("personMasterChangeSeqNum")
val resultSetL_personLocalChangeSeqNum = rs.getLong("personLocalChangeSeqNum")
val resultSetI_personLastChangedBy = rs.getInt("personLastChangedBy")
val resultSetL_personLct = rs.getLong("personLct")
val resultSetStr_personCountry = rs.getString("personCountry")
val resultSetI_personType = rs.getInt("personType")
// Every value is read before the Person is built, so a failing column lookup throws before any
// Person is created.
return@mapNextRow Person().apply{personUid = resultSetL_personUid
username = resultSetStr_username
firstNames = resultSetStr_firstNames
lastName = resultSetStr_lastName
emailAddr = resultSetStr_emailAddr
phoneNum = resultSetStr_phoneNum
gender = resultSetI_gender
active = resultSetB_active
admin = resultSetB_admin
personNotes = resultSetStr_personNotes
fatherName = resultSetStr_fatherName
fatherNumber = resultSetStr_fatherNumber
motherName = resultSetStr_motherName
motherNum = resultSetStr_motherNum
dateOfBirth = resultSetL_dateOfBirth
personAddress = resultSetStr_personAddress
personOrgId = resultSetStr_personOrgId
personGroupUid = resultSetL_personGroupUid
personMasterChangeSeqNum = resultSetL_personMasterChangeSeqNum
personLocalChangeSeqNum = resultSetL_personLocalChangeSeqNum
personLastChangedBy = resultSetI_personLastChangedBy
personLct = resultSetL_personLct
personCountry = resultSetStr_personCountry
personType = resultSetI_personType
}

        }
    }
}
