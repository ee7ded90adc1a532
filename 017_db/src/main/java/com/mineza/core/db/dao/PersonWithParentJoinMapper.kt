/*
 * Turns one result-set row into a PersonRecord that can hold a PersonParentJoin, a Person, both or
 * neither. It reads 14 parent-join columns and then 25 person columns by label, and counts how
 * many in each group are SQL NULL. An entity is built and attached only when its group has at
 * least one non-null column. It reads from the ResultSet given to the constructor, not the invoke
 * argument, and never moves the cursor, so the caller must already have it on a row.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonParentJoin
import com.mineza.core.db.entities.PersonRecord
import java.sql.ResultSet

/**
 * Maps the current row of a query returning PersonParentJoin and Person
 * columns to a PersonRecord. Each entity is only set when at least one of
 * its columns is not null.
 */
internal class PersonWithParentJoinMapper(private val resultSet: ResultSet) :
    (ResultSet) -> PersonRecord {
    /**
     * Every column label listed below must be in the query's select list, because a JDBC lookup of
     * an unknown label throws SQLException and stops the whole row.
     */
    override fun invoke(p1: ResultSet): PersonRecord {
        // Counts NULL columns in the group being read; it is reset once between the parent-join
        // and person groups.
        var nullCount = 0
        val ppjUid = resultSet.getLong("ppjUid").also {
            // wasNull reports only on the most recent getter call, so each check must come
            // straight after its own read; putting another read in between would count the wrong
            // column.
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjPcsn = resultSet.getLong("ppjPcsn").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjLcsn = resultSet.getLong("ppjLcsn").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjLcb = resultSet.getInt("ppjLcb").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjLct = resultSet.getLong("ppjLct").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjParentPersonUid = resultSet.getLong("ppjParentPersonUid").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjMinorPersonUid = resultSet.getLong("ppjMinorPersonUid").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjRelationship = resultSet.getInt("ppjRelationship").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjEmail = resultSet.getString("ppjEmail").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjPhone = resultSet.getString("ppjPhone").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjInactive = resultSet.getBoolean("ppjInactive").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjStatus = resultSet.getInt("ppjStatus").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjApprovalTiemstamp = resultSet.getLong("ppjApprovalTiemstamp").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        val ppjApprovalIpAddr = resultSet.getString("ppjApprovalIpAddr").also {
            if(resultSet.wasNull())
                ++nullCount
        }
        // Example: a row where all 14 ppj columns are NULL counts 14, so no PersonParentJoin is
        // set; if only ppjEmail and ppjPhone are NULL the count is 2 and the join is built with
        // those two left null.
        val ppjIsAllNull = nullCount == 14
        // Resets the counter so the person group below is judged on its own 25 columns, not on a
        // running total.
        nullCount = 0
        val personUid = resultSet.getLong("personUid").also {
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
        // True only when all 25 person columns, counted from personUid to motherNum, were NULL.
        val personIsAllNull = nullCount == 25
        // Starts as an empty record, so a row with both groups all NULL returns a PersonRecord
        // with neither setter called.
        val result = PersonRecord()
        // For a join that is partly NULL, the JDBC getters have already turned NULL numbers into 0
        // and NULL booleans into false, so those fields get 0 or false rather than staying unset.
        if(!ppjIsAllNull){

            val ppj = PersonParentJoin()
                // For example, a NULL ppjLct read through getLong arrives here as 0L and is stored
                // as 0.
                ppj.ppjUid = ppjUid!!

                ppj.ppjPcsn = ppjPcsn!!

                ppj.ppjLcsn = ppjLcsn!!

                ppj.ppjLcb = ppjLcb!!

                ppj.ppjLct = ppjLct!!

                ppj.ppjParentPersonUid = ppjParentPersonUid!!

                ppj.ppjMinorPersonUid = ppjMinorPersonUid!!

                ppj.ppjRelationship = ppjRelationship!!

                // String columns keep their null, since getString returns null for SQL NULL, so
                // ppjEmail, ppjPhone and ppjApprovalIpAddr may be null on a built join.
                ppj.ppjEmail = ppjEmail

                ppj.ppjPhone = ppjPhone

                ppj.ppjInactive = ppjInactive!!

                ppj.ppjStatus = ppjStatus!!

                ppj.ppjApprovalTiemstamp = ppjApprovalTiemstamp!!

                ppj.ppjApprovalIpAddr = ppjApprovalIpAddr

            // The join is attached through setParentJoin rather than a property, so the way
            // PersonRecord stores it is decided inside that class.
            result.setParentJoin(ppj)
        }
        // Handled independently of the join check above, so a row can yield a Person without a
        // join or a join without a Person.
        if(!personIsAllNull){

            val person = Person()
                person.personUid = personUid!!

                person.username = username

                person.firstNames = firstNames

                person.lastName = lastName

                person.emailAddr = emailAddr

                person.phoneNum = phoneNum

                person.gender = gender!!

                person.active = active!!

                person.isPersonalAccount = isPersonalAccount!!

                person.dateOfBirth = dateOfBirth!!

                person.personAddress = personAddress

                person.personOrgId = personOrgId

                person.personGroupUid = personGroupUid!!

                person.personLct = personLct!!

                person.personCountry = personCountry

                person.personType = personType!!

                person.personMasterChangeSeqNum = personMasterChangeSeqNum!!

                person.personLocalChangeSeqNum = personLocalChangeSeqNum!!

                person.personLastChangedBy = personLastChangedBy!!

                person.admin = admin!!

                person.personNotes = personNotes

                person.fatherName = fatherName

                person.fatherNumber = fatherNumber

                person.motherName = motherName

                person.motherNum = motherNum

            // The Person is attached through setEntity, after any parent join, so both entities
            // sit on the same record.
            result.setEntity(person)
        }

        return result
    }

}
