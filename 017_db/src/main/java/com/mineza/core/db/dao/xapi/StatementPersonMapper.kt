/*
 * Turns the current row of a JDBC result set into a StatementPersonBundle that may hold a
 * StatementEntity and a Person. invoke reads 35 statement columns and 25 person columns by label.
 * After each read it asks wasNull whether that column was SQL NULL and counts the NULLs for each
 * group. If a group's count equals its full size, that entity is not built; otherwise every value
 * read is copied into a new entity. The caller must have moved the result set onto a row before
 * calling.
 */
package com.mineza.core.db.dao.xapi

import com.dbutil.jdbc.ext.getNullableBoolean
import com.dbutil.jdbc.ext.getNullableFloat
import com.dbutil.jdbc.ext.getNullableInt
import com.dbutil.jdbc.ext.getNullableLong
import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.StatementPersonBundle
import com.mineza.model.db.entities.xapi.StatementEntity
import java.sql.ResultSet

/**
 * Every read below uses the resultSet given to the constructor, not the rs argument, so the mapper
 * has to be built around the result set the caller is iterating.
 */
internal class StatementPersonMapper(private val resultSet: ResultSet) : (ResultSet) -> StatementPersonBundle {
    override fun invoke(rs: ResultSet): StatementPersonBundle {
        // This counter adds one for each statement column that is SQL NULL and is compared with
        // 35, the number of statement reads, at the end.
        var statementNull = 0

        // This counter does the same for the person columns and is compared with 25.
        var personNull = 0

        // Each getter must stay directly before its wasNull call, because wasNull reports only on
        // the column read last. getLong, getInt and getBoolean return 0 or false for SQL NULL, so
        // only the counters tell a NULL apart from a real zero. Any label missing from the query
        // makes the getter throw SQLException.
        val statementIdHi = resultSet.getLong("statementIdHi")
        if (resultSet.wasNull()) statementNull++

        val statementIdLo = resultSet.getLong("statementIdLo")
        if (resultSet.wasNull()) statementNull++

        val statementActorPersonUid = resultSet.getLong("statementActorPersonUid")
        if (resultSet.wasNull()) statementNull++

        val statementVerbUid = resultSet.getLong("statementVerbUid")
        if (resultSet.wasNull()) statementNull++

        val statementObjectType = resultSet.getInt("statementObjectType")
        // A NULL statementObjectType becomes 0 in the entity, and only statementNull records that
        // it was NULL.
        if (resultSet.wasNull()) statementNull++

        val statementObjectUid1 = resultSet.getLong("statementObjectUid1")
        if (resultSet.wasNull()) statementNull++

        val statementObjectUid2 = resultSet.getLong("statementObjectUid2")
        if (resultSet.wasNull()) statementNull++

        val statementActorUid = resultSet.getLong("statementActorUid")
        if (resultSet.wasNull()) statementNull++

        val authorityActorUid = resultSet.getLong("authorityActorUid")
        if (resultSet.wasNull()) statementNull++

        val teamUid = resultSet.getLong("teamUid")
        if (resultSet.wasNull()) statementNull++

        val resultCompletion = getNullableBoolean(resultSet,"resultCompletion")
        if (resultSet.wasNull()) statementNull++

        val resultSuccess = getNullableBoolean(resultSet,"resultSuccess")
        if (resultSet.wasNull()) statementNull++

        val resultScoreScaled = getNullableFloat(resultSet,"resultScoreScaled")
        if (resultSet.wasNull()) statementNull++

        val resultScoreRaw = getNullableFloat(resultSet,"resultScoreRaw")
        if (resultSet.wasNull()) statementNull++

        val resultScoreMin = getNullableFloat(resultSet,"resultScoreMin")
        if (resultSet.wasNull()) statementNull++

        val resultScoreMax = getNullableFloat(resultSet,"resultScoreMax")
        if (resultSet.wasNull()) statementNull++

        val resultDuration = getNullableLong(resultSet,"resultDuration")
        if (resultSet.wasNull()) statementNull++

        val resultResponse = resultSet.getString("resultResponse")
        if (resultSet.wasNull()) statementNull++

        val timestamp = resultSet.getLong("timestamp")
        if (resultSet.wasNull()) statementNull++

        val stored = resultSet.getLong("stored")
        if (resultSet.wasNull()) statementNull++

        val contextRegistrationHi = resultSet.getLong("contextRegistrationHi")
        if (resultSet.wasNull()) statementNull++

        val contextRegistrationLo = resultSet.getLong("contextRegistrationLo")
        if (resultSet.wasNull()) statementNull++

        val contextPlatform = resultSet.getString("contextPlatform")
        if (resultSet.wasNull()) statementNull++

        val contextStatementRefIdHi = resultSet.getLong("contextStatementRefIdHi")
        if (resultSet.wasNull()) statementNull++

        val contextStatementRefIdLo = resultSet.getLong("contextStatementRefIdLo")
        if (resultSet.wasNull()) statementNull++

        val contextInstructorActorUid = resultSet.getLong("contextInstructorActorUid")
        if (resultSet.wasNull()) statementNull++

        val statementLct = resultSet.getLong("statementLct")
        if (resultSet.wasNull()) statementNull++

        val extensionProgress = getNullableInt(resultSet, "extensionProgress")
        if (resultSet.wasNull()) statementNull++

        val completionOrProgress = resultSet.getBoolean("completionOrProgress")
        if (resultSet.wasNull()) statementNull++

        val statementContentEntryUid = resultSet.getLong("statementContentEntryUid")
        if (resultSet.wasNull()) statementNull++

        val statementLearnerGroupUid = resultSet.getLong("statementLearnerGroupUid")
        if (resultSet.wasNull()) statementNull++

        val statementClazzUid = resultSet.getLong("statementClazzUid")
        if (resultSet.wasNull()) statementNull++

        val statementCbUid = resultSet.getLong("statementCbUid")
        if (resultSet.wasNull()) statementNull++

        val statementDoorNode = resultSet.getLong("statementDoorNode")
        // statementDoorNode and isSubStatement are the last statement reads. Any statement column
        // added after them must still come before the person reads so it counts in the right
        // group.
        if (resultSet.wasNull()) statementNull++

        val isSubStatement = resultSet.getBoolean("isSubStatement")
        if (resultSet.wasNull()) statementNull++

        val personUid = resultSet.getLong("personUid")
        if (resultSet.wasNull()) personNull++

        val username = resultSet.getString("username")
        if (resultSet.wasNull()) personNull++

        val firstNames = resultSet.getString("firstNames")
        if (resultSet.wasNull()) personNull++

        val lastName = resultSet.getString("lastName")
        if (resultSet.wasNull()) personNull++

        val emailAddr = resultSet.getString("emailAddr")
        if (resultSet.wasNull()) personNull++

        val phoneNum = resultSet.getString("phoneNum")
        if (resultSet.wasNull()) personNull++

        val gender = resultSet.getInt("gender")
        if (resultSet.wasNull()) personNull++

        val active = resultSet.getBoolean("active")
        if (resultSet.wasNull()) personNull++

        val isPersonalAccount = resultSet.getBoolean("isPersonalAccount")
        if (resultSet.wasNull()) personNull++

        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if (resultSet.wasNull()) personNull++

        val personAddress = resultSet.getString("personAddress")
        if (resultSet.wasNull()) personNull++

        val personOrgId = resultSet.getString("personOrgId")
        if (resultSet.wasNull()) personNull++

        val personGroupUid = resultSet.getLong("personGroupUid")
        if (resultSet.wasNull()) personNull++

        val personLct = resultSet.getLong("personLct")
        if (resultSet.wasNull()) personNull++

        val personCountry = resultSet.getString("personCountry")
        if (resultSet.wasNull()) personNull++

        val personType = resultSet.getInt("personType")
        if (resultSet.wasNull()) personNull++

        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if (resultSet.wasNull()) personNull++

        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if (resultSet.wasNull()) personNull++

        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if (resultSet.wasNull()) personNull++

        val admin = resultSet.getBoolean("admin")
        if (resultSet.wasNull()) personNull++

        val personNotes = resultSet.getString("personNotes")
        if (resultSet.wasNull()) personNull++

        val fatherName = resultSet.getString("fatherName")
        if (resultSet.wasNull()) personNull++

        val fatherNumber = resultSet.getString("fatherNumber")
        if (resultSet.wasNull()) personNull++

        val motherName = resultSet.getString("motherName")
        if (resultSet.wasNull()) personNull++

        val motherNum = resultSet.getString("motherNum")
        if (resultSet.wasNull()) personNull++

        // An embedded entity is only set when at least one of its columns is non-null
        val statementAllNull = statementNull == 35
        // 25 must equal the number of person reads. For example, a row where only personUid is
        // non-NULL gives personNull 24, so a Person is built with null strings and zero or false
        // primitives.
        val personAllNull = personNull == 25

        // When a group is all NULL, its property on the bundle is never assigned, so it keeps
        // whatever default StatementPersonBundle gives it.
        return StatementPersonBundle().also { bundle ->
            if (!statementAllNull) {
                // Values are copied exactly as read, including the 0 and false that stand in for
                // NULL primitive columns.
                bundle.statement = StatementEntity().apply {
                    this.statementIdHi = statementIdHi
                    this.statementIdLo = statementIdLo
                    this.statementActorPersonUid = statementActorPersonUid
                    this.statementVerbUid = statementVerbUid
                    this.statementObjectType = statementObjectType
                    this.statementObjectUid1 = statementObjectUid1
                    this.statementObjectUid2 = statementObjectUid2
                    this.statementActorUid = statementActorUid
                    this.authorityActorUid = authorityActorUid
                    this.teamUid = teamUid
                    this.resultCompletion = resultCompletion
                    this.resultSuccess = resultSuccess
                    this.resultScoreScaled = resultScoreScaled
                    this.resultScoreRaw = resultScoreRaw
                    this.resultScoreMin = resultScoreMin
                    this.resultScoreMax = resultScoreMax
                    this.resultDuration = resultDuration
                    this.resultResponse = resultResponse
                    this.timestamp = timestamp
                    this.stored = stored
                    this.contextRegistrationHi = contextRegistrationHi
                    this.contextRegistrationLo = contextRegistrationLo
                    this.contextPlatform = contextPlatform
                    this.contextStatementRefIdHi = contextStatementRefIdHi
                    this.contextStatementRefIdLo = contextStatementRefIdLo
                    this.contextInstructorActorUid = contextInstructorActorUid
                    this.statementLct = statementLct
                    // extensionProgress, resultCompletion, resultSuccess, resultScore* and
                    // resultDuration pass their nulls through, because they were read with the
                    // nullable helpers.
                    this.extensionProgress = extensionProgress
                    this.completionOrProgress = completionOrProgress
                    this.statementContentEntryUid = statementContentEntryUid
                    this.statementLearnerGroupUid = statementLearnerGroupUid
                    this.statementClazzUid = statementClazzUid
                    this.statementCbUid = statementCbUid
                    this.statementDoorNode = statementDoorNode
                    this.isSubStatement = isSubStatement
                }
            }
            if (!personAllNull) {
                // Each field set here matches one person column read above, in the same order as
                // the reads.
                bundle.person = Person().apply {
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
