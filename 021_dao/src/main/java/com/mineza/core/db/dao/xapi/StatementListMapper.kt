/*
 * Turns each row of a combined statement-and-person query into a StatementBundle, reading 35
 * statement columns and 24 person columns by label. Every read is followed at once by a JDBC
 * wasNull check that adds to a counter for its side. A side's entity is built and attached only
 * when its counter shows at least one non-null column. StatementListQuery hands this object to
 * useResults after executing its statement.
 */
package com.mineza.core.db.dao.xapi

import com.dbhelper.jdbc.ext.getBooleanOrNull
import com.dbhelper.jdbc.ext.getFloatOrNull
import com.dbhelper.jdbc.ext.getIntOrNull
import com.dbhelper.jdbc.ext.getLongOrNull
import com.dbhelper.jdbc.ext.mapRows
import com.mineza.model.data.entities.PersonDetail
import com.mineza.model.data.entities.StatementBundle
import com.mineza.model.data.entities.xapi.Statement
import java.sql.ResultSet

/**
 * Implements the function type (ResultSet) -> List<StatementBundle>, so the object itself can be
 * passed wherever such a mapper is expected, as StatementListQuery does. It holds no state, so one
 * instance serves every call.
 */
object StatementListMapper: (ResultSet) -> List<StatementBundle> {
    override fun invoke(set: ResultSet): List<StatementBundle> {
        // The block below runs once per row, and its last expression, the StatementBundle built at
        // the end, is the value for that row. Columns are read by label, so their order in the
        // SELECT does not matter. Every label used here must exist in the result set, or the JDBC
        // getter throws SQLException.
        return set.mapRows {
            // Counts how many statement columns in the current row are SQL NULL. It is declared
            // inside the block, so it starts at zero for every row.
            var statementNulls = 0
            // wasNull reports only on the most recent read, so each check must sit in the also
            // block right after its getter. A read placed in between would make the check count
            // the wrong column. getLong returns 0 for SQL NULL, so for primitive columns the
            // counter is the only record that a value was missing.
            val statementStatementIdHi = set.getLong("statementIdHi").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementStatementIdLo = set.getLong("statementIdLo").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementStatementActorPersonUid = set.getLong("statementActorPersonUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementStatementVerbUid = set.getLong("statementVerbUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementObjectType = set.getInt("statementObjectType").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementObjectUid1 = set.getLong("statementObjectUid1").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementObjectUid2 = set.getLong("statementObjectUid2").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementActorUid = set.getLong("statementActorUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            // This label and teamUid have no statement prefix, unlike the labels around them, so
            // the query must expose them under exactly these names.
            val statementAuthorityActorUid = set.getLong("authorityActorUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementTeamUid = set.getLong("teamUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            // From here through resultDuration the OrNull helpers are used instead of the
            // primitive getters. The wasNull check after each one still feeds the same counter.
            val statementResultCompletion = set.getBooleanOrNull("resultCompletion").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultSuccess = set.getBooleanOrNull("resultSuccess").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultScoreScaled = set.getFloatOrNull("resultScoreScaled").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultScoreRaw = set.getFloatOrNull("resultScoreRaw").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultScoreMin = set.getFloatOrNull("resultScoreMin").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultScoreMax = set.getFloatOrNull("resultScoreMax").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementResultDuration = set.getLongOrNull("resultDuration").also {
                if(set.wasNull())
                    statementNulls++
            }
            // getString itself returns null for SQL NULL, so the value and the counter agree here.
            val statementResultResponse = set.getString("resultResponse").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementTimestamp = set.getLong("timestamp").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementStored = set.getLong("stored").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextRegistrationHi = set.getLong("contextRegistrationHi").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextRegistrationLo = set.getLong("contextRegistrationLo").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextPlatform = set.getString("contextPlatform").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextStatementRefIdHi = set.getLong("contextStatementRefIdHi").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextStatementRefIdLo = set.getLong("contextStatementRefIdLo").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementContextInstructorActorUid = set.getLong("contextInstructorActorUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementStatementLct = set.getLong("statementLct").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementExtensionProgress = set.getIntOrNull("extensionProgress").also {
                if(set.wasNull())
                    statementNulls++
            }
            // getBoolean yields false for SQL NULL, so a missing value and a stored false are both
            // assigned to the Statement as false.
            val statementCompletionOrProgress = set.getBoolean("completionOrProgress").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementEntityContentEntryUid = set.getLong("statementContentEntryUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementEntityLearnerGroupUid = set.getLong("statementLearnerGroupUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementEntityClazzUid = set.getLong("statementClazzUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementEntityCbUid = set.getLong("statementCbUid").also {
                if(set.wasNull())
                    statementNulls++
            }
            val statementEntityDoorNode = set.getLong("statementDoorNode").also {
                if(set.wasNull())
                    statementNulls++
            }
            // This is the 35th statement read, matching the constant in the check below. If a
            // column is added or removed without changing that constant, an all-null row no longer
            // matches it. It would then produce a Statement filled with defaults, and after an
            // addition, a Statement with only one non-null column would be dropped.
            val statementEntityIsSubStatement = set.getBoolean("isSubStatement").also {
                if(set.wasNull())
                    statementNulls++
            }
            //Statement is absent when all of its columns are null
            val statementNulled = statementNulls == 35


            // The person side uses the same scheme with its own counter, so each side is judged
            // separately. A row whose 24 person columns are all null, but which has any statement
            // column set, yields a bundle with only statement assigned.
            var personNulls = 0
            // Example: if only username is non-null, personNulls ends at 23, not 24, so a
            // PersonDetail is still built. Its personUid is 0, because getLong returns 0 for SQL
            // NULL, and its other string fields are null.
            val personDetailPersonUid = set.getLong("personUid").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailUsername = set.getString("username").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailFirstNames = set.getString("firstNames").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailLastName = set.getString("lastName").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailEmailAddr = set.getString("emailAddr").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPhoneNum = set.getString("phoneNum").also {
                if(set.wasNull())
                    personNulls++
            }
            // gender, personType and personLastChangedBy use getInt, and active and admin use
            // getBoolean. SQL NULL in these columns therefore reaches PersonDetail as 0 or false.
            val personDetailGender = set.getInt("gender").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailActive = set.getBoolean("active").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailDateOfBirth = set.getLong("dateOfBirth").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonAddress = set.getString("personAddress").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonOrgId = set.getString("personOrgId").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonGroupUid = set.getLong("personGroupUid").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonLct = set.getLong("personLct").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonCountry = set.getString("personCountry").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonType = set.getInt("personType").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonMasterChangeSeqNum = set.getLong("personMasterChangeSeqNum").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonLocalChangeSeqNum = set.getLong("personLocalChangeSeqNum").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonLastChangedBy = set.getInt("personLastChangedBy").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailAdmin = set.getBoolean("admin").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailPersonNotes = set.getString("personNotes").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailFatherName = set.getString("fatherName").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailFatherNumber = set.getString("fatherNumber").also {
                if(set.wasNull())
                    personNulls++
            }
            val personDetailMotherName = set.getString("motherName").also {
                if(set.wasNull())
                    personNulls++
            }
            // This is the last of the 24 person reads. The constant in the check below must change
            // with this list, just as the statement count does.
            val personDetailMotherNum = set.getString("motherNum").also {
                if(set.wasNull())
                    personNulls++
            }
            //Person is absent when all of its columns are null
            val personNulled = personNulls == 24

            // A new bundle is made for each row. statement and personDetail are assigned only
            // inside the branches below, so a side judged absent keeps whatever default
            // StatementBundle gives that property.
            StatementBundle().apply {
                // The Statement is built only when at least one of the 35 statement columns was
                // non-null. With a count of exactly 35, the statement property is left untouched.
                if(!statementNulled) {
                    Statement().also { st ->
                        st.statementIdHi = statementStatementIdHi
                        // These assignments copy from locals that were already read, so they no
                        // longer touch the ResultSet and their order does not matter.
                        st.statementIdLo = statementStatementIdLo
                        st.statementActorPersonUid = statementStatementActorPersonUid
                        st.statementVerbUid = statementStatementVerbUid
                        st.objectType = statementObjectType
                        st.objectUid1 = statementObjectUid1
                        st.objectUid2 = statementObjectUid2
                        st.actorUid = statementActorUid
                        st.authorityActorUid = statementAuthorityActorUid
                        st.teamUid = statementTeamUid
                        st.resultCompletion = statementResultCompletion
                        st.resultSuccess = statementResultSuccess
                        st.resultScoreScaled = statementResultScoreScaled
                        st.resultScoreRaw = statementResultScoreRaw
                        st.resultScoreMin = statementResultScoreMin
                        st.resultScoreMax = statementResultScoreMax
                        st.resultDuration = statementResultDuration
                        st.resultResponse = statementResultResponse
                        st.timestamp = statementTimestamp
                        st.stored = statementStored
                        st.contextRegistrationHi = statementContextRegistrationHi
                        st.contextRegistrationLo = statementContextRegistrationLo
                        st.contextPlatform = statementContextPlatform
                        st.contextStatementRefIdHi = statementContextStatementRefIdHi
                        st.contextStatementRefIdLo = statementContextStatementRefIdLo
                        st.contextInstructorActorUid = statementContextInstructorActorUid
                        st.statementLct = statementStatementLct
                        st.extensionProgress = statementExtensionProgress
                        st.completionOrProgress = statementCompletionOrProgress
                        st.statementContentEntryUid = statementEntityContentEntryUid
                        st.statementLearnerGroupUid = statementEntityLearnerGroupUid
                        st.statementClazzUid = statementEntityClazzUid
                        st.statementCbUid = statementEntityCbUid
                        st.statementDoorNode = statementEntityDoorNode
                        st.isSubStatement = statementEntityIsSubStatement
                    }.also {
                        // The Statement is attached to the bundle only after all its fields are
                        // set.
                        statement = it
                    }
                }
                // The same rule applies to the person: it is skipped only when all 24 person
                // columns were SQL NULL.
                if(!personNulled){
                    PersonDetail().also { pd ->
                        pd.personUid = personDetailPersonUid
                        pd.username = personDetailUsername
                        pd.firstNames = personDetailFirstNames
                        pd.lastName = personDetailLastName
                        pd.emailAddr = personDetailEmailAddr
                        pd.phoneNum = personDetailPhoneNum
                        pd.gender = personDetailGender
                        pd.active = personDetailActive
                        pd.dateOfBirth = personDetailDateOfBirth
                        pd.personAddress = personDetailPersonAddress
                        pd.personOrgId = personDetailPersonOrgId
                        pd.personGroupUid = personDetailPersonGroupUid
                        pd.personLct = personDetailPersonLct
                        pd.personCountry = personDetailPersonCountry
                        pd.personType = personDetailPersonType
                        pd.personMasterChangeSeqNum = personDetailPersonMasterChangeSeqNum
                        pd.personLocalChangeSeqNum = personDetailPersonLocalChangeSeqNum
                        pd.personLastChangedBy = personDetailPersonLastChangedBy
                        pd.admin = personDetailAdmin
                        pd.personNotes = personDetailPersonNotes
                        pd.fatherName = personDetailFatherName
                        pd.fatherNumber = personDetailFatherNumber
                        pd.motherName = personDetailMotherName
                        pd.motherNum = personDetailMotherNum
                    }.also {
                        personDetail = it
                    }
                }
            }
        }
    }
}
