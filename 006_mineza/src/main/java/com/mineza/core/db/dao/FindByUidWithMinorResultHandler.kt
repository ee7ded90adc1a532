/*
 * Maps at most one result row onto a PersonParentJoinWithMinorPerson, with the joined minor
 * person's columns read into locals first so the handler can tell a missing join row from a
 * present one. The join columns are copied straight onto the entity. The person columns are
 * counted for SQL NULLs, and a Person is attached only when some of them hold values. The finished
 * entity is then written into the shared ref.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Holds the caller's ref, which is the only output; the handler itself returns nothing.
 */
internal class FindByUidWithMinorResultHandler(
    private val result: Ref.ObjectRef<PersonParentJoinWithMinorPerson?>
): (ResultSet) -> Unit{

    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read and any later rows are ignored; with no row at all the ref
        // keeps whatever value the caller put in it.
        if(resultSet.next()) {
            // A fresh entity is built on every call, so nothing from an earlier result carries
            // over.
            val entity = PersonParentJoinWithMinorPerson()

            // These join columns are read without wasNull checks, so a SQL NULL arrives as 0 or
            // false from the numeric and boolean getters and as null from the string getters.
            entity.ppjUid= resultSet.getLong("ppjUid")

            entity.ppjPcsn= resultSet.getLong("ppjPcsn")

            entity.ppjLcsn= resultSet.getLong("ppjLcsn")

            entity.ppjLcb= resultSet.getInt("ppjLcb")

            entity.ppjLct= resultSet.getLong("ppjLct")

            entity.ppjParentPersonUid= resultSet.getLong("ppjParentPersonUid")

            entity.ppjMinorPersonUid= resultSet.getLong("ppjMinorPersonUid")

            entity.ppjRelationship= resultSet.getInt("ppjRelationship")

            entity.ppjEmail= resultSet.getString("ppjEmail")

            entity.ppjPhone= resultSet.getString("ppjPhone")

            entity.ppjInactive= resultSet.getBoolean("ppjInactive")

            entity.ppjStatus= resultSet.getInt("ppjStatus")

            entity.ppjApprovalTiemstamp= resultSet.getLong("ppjApprovalTiemstamp")

            entity.ppjApprovalIpAddr= resultSet.getString("ppjApprovalIpAddr")

            // Counts how many of the 24 person columns were SQL NULL; wasNull must be called
            // straight after each getter, because it reports only on the most recent read.
            var mpNullCols = 0
            // getLong gives 0 for NULL, so the value alone cannot show whether the column was
            // absent; the wasNull check is what records it.
            val mpPersonUid = resultSet.getLong("personUid").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpUsername = resultSet.getString("username").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpFirstNames = resultSet.getString("firstNames").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpLastName = resultSet.getString("lastName").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpEmailAddr = resultSet.getString("emailAddr").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPhoneNum = resultSet.getString("phoneNum").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpGender = resultSet.getInt("gender").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpActive = resultSet.getBoolean("active").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpAdmin = resultSet.getBoolean("admin").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonNotes = resultSet.getString("personNotes").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpFatherName = resultSet.getString("fatherName").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpFatherNumber = resultSet.getString("fatherNumber").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpMotherName = resultSet.getString("motherName").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpMotherNum = resultSet.getString("motherNum").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpDateOfBirth = resultSet.getLong("dateOfBirth").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonAddress = resultSet.getString("personAddress").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonOrgId = resultSet.getString("personOrgId").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonGroupUid = resultSet.getLong("personGroupUid").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonLastChangedBy = resultSet.getInt("personLastChangedBy").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonLct = resultSet.getLong("personLct").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonCountry = resultSet.getString("personCountry").also {
                if(resultSet.wasNull()) mpNullCols++
            }

            val mpPersonType = resultSet.getInt("personType").also {
                if(resultSet.wasNull()) mpNullCols++
            }


            // Only attach the minor person when at least one of its columns is not null
            if(mpNullCols < 24) {
                // Reuses a Person the entity may already hold and creates one only otherwise.
                if(entity.minorPerson == null)
                    entity.minorPerson = Person()
                // Every person column is copied, including the ones that were NULL, so a partly
                // filled row still leaves 0, false or null in the rest. For example, 23 NULLs and
                // one username give mpNullCols 23, which is below 24, so a Person is attached
                // holding only that username.
                entity.minorPerson?.also {mp ->
                    mp.personUid= mpPersonUid
                    mp.username= mpUsername
                    mp.firstNames= mpFirstNames
                    mp.lastName= mpLastName
                    mp.emailAddr= mpEmailAddr
                    mp.phoneNum= mpPhoneNum
                    mp.gender= mpGender
                    mp.active= mpActive
                    mp.admin= mpAdmin
                    mp.personNotes= mpPersonNotes
                    mp.fatherName= mpFatherName
                    mp.fatherNumber= mpFatherNumber
                    mp.motherName= mpMotherName
                    mp.motherNum= mpMotherNum
                    mp.dateOfBirth= mpDateOfBirth
                    mp.personAddress= mpPersonAddress
                    mp.personOrgId= mpPersonOrgId
                    mp.personGroupUid= mpPersonGroupUid
                    mp.personMasterChangeSeqNum= mpPersonMasterChangeSeqNum
                    mp.personLocalChangeSeqNum= mpPersonLocalChangeSeqNum
                    mp.personLastChangedBy= mpPersonLastChangedBy
                    mp.personLct= mpPersonLct
                    mp.personCountry= mpPersonCountry
                    mp.personType = mpPersonType
                }
            }


            // Assigned only inside the row branch, so callers see an entity only when the query
            // matched a row.
            result.element = entity
        }
    }
}
