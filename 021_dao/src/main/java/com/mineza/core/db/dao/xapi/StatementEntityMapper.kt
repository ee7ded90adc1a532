/*
 * Builds one StatementEntityAndRelated from the current row of a wide, joined query result. The
 * row yields a Statement, a Verb, a verb LanguageMap, an Activity, an ActivityLangMapEntry and a
 * plain activity description string. Each entity's columns are read as a group, and the number
 * that were SQL NULL is counted. The entity is created only when that count is below the number of
 * columns in its group; otherwise its slot stays null. The mapper only reads columns and never
 * moves the cursor, so the caller must position the row before invoke; StatementEntityListReader
 * does this by handing the mapper to mapRows.
 */
package com.mineza.core.db.dao.xapi

import java.sql.ResultSet
import com.db.jdbc.ext.getBooleanNullable
import com.db.jdbc.ext.getFloatNullable
import com.db.jdbc.ext.getIntNullable
import com.db.jdbc.ext.getLongNullable
import com.mineza.model.db.composites.xapi.StatementEntityAndRelated
import com.mineza.model.db.entities.xapi.Activity
import com.mineza.model.db.entities.xapi.ActivityLangMapEntry
import com.mineza.model.db.entities.xapi.Statement
import com.mineza.model.db.entities.xapi.Verb
import com.mineza.model.db.entities.xapi.LanguageMap

/**
 * Keeps the ResultSet it maps. invoke reads only from this field and ignores its own argument, so
 * an instance gives sensible results only for the result set it was built with.
 */
internal class StatementEntityMapper(private val resultSet: ResultSet): (ResultSet) -> StatementEntityAndRelated {


    /**
     * Every column is looked up by label, so the query must expose each one under exactly these
     * names; under JDBC, an unknown label makes the getter throw an SQLException instead of
     * yielding null.
     */
    override fun invoke(p1: ResultSet): StatementEntityAndRelated {
        // Read before any counting and kept out of every null count, so this string reaches the
        // result even when all five entities come out null.
        val statementActivityDescription = resultSet.getString("statementActivityDescription")
        // Each joined entity is left out when all of its columns are null
        var statementStartNull = 0
        // wasNull reports on the most recent read only, so each check must follow its own getter
        // directly; putting another read between them would credit the null to the wrong column
        // and throw the count off.
        val statementIdHi = resultSet.getLong("statementIdHi").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementIdLo = resultSet.getLong("statementIdLo").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementActorPersonUid = resultSet.getLong("statementActorPersonUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementVerbUid = resultSet.getLong("statementVerbUid").also { if(resultSet.wasNull()) statementStartNull++ }
        // getInt and getLong return 0 for SQL NULL, so once a Statement is built, a NULL uid, type
        // or time in it is stored as 0 rather than as null.
        val statementObjectType = resultSet.getInt("statementObjectType").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementObjectUid1 = resultSet.getLong("statementObjectUid1").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementObjectUid2 = resultSet.getLong("statementObjectUid2").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementActorUid = resultSet.getLong("statementActorUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val authorityActorUid = resultSet.getLong("authorityActorUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val teamUid = resultSet.getLong("teamUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultCompletion = resultSet.getBooleanNullable("resultCompletion").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultSuccess = resultSet.getBooleanNullable("resultSuccess").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultScoreScaled = resultSet.getFloatNullable("resultScoreScaled").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultScoreRaw = resultSet.getFloatNullable("resultScoreRaw").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultScoreMin = resultSet.getFloatNullable("resultScoreMin").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultScoreMax = resultSet.getFloatNullable("resultScoreMax").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultDuration = resultSet.getLongNullable("resultDuration").also { if(resultSet.wasNull()) statementStartNull++ }
        val resultResponse = resultSet.getString("resultResponse").also { if(resultSet.wasNull()) statementStartNull++ }
        val timestamp = resultSet.getLong("timestamp").also { if(resultSet.wasNull()) statementStartNull++ }
        val stored = resultSet.getLong("stored").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextRegistrationHi = resultSet.getLong("contextRegistrationHi").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextRegistrationLo = resultSet.getLong("contextRegistrationLo").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextPlatform = resultSet.getString("contextPlatform").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextStatementRefIdHi = resultSet.getLong("contextStatementRefIdHi").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextStatementRefIdLo = resultSet.getLong("contextStatementRefIdLo").also { if(resultSet.wasNull()) statementStartNull++ }
        val contextInstructorActorUid = resultSet.getLong("contextInstructorActorUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementLct = resultSet.getLong("statementLct").also { if(resultSet.wasNull()) statementStartNull++ }
        val extensionProgress = resultSet.getIntNullable("extensionProgress").also { if(resultSet.wasNull()) statementStartNull++ }
        // getBoolean returns false for SQL NULL, so completionOrProgress and isSubStatement read
        // false whenever their column is NULL in an otherwise present row.
        val completionOrProgress = resultSet.getBoolean("completionOrProgress").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementContentEntryUid = resultSet.getLong("statementContentEntryUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementLearnerGroupUid = resultSet.getLong("statementLearnerGroupUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementClazzUid = resultSet.getLong("statementClazzUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementCbUid = resultSet.getLong("statementCbUid").also { if(resultSet.wasNull()) statementStartNull++ }
        val statementDoorNode = resultSet.getLong("statementDoorNode").also { if(resultSet.wasNull()) statementStartNull++ }
        val isSubStatement = resultSet.getBoolean("isSubStatement").also { if(resultSet.wasNull()) statementStartNull++ }


        // 35 is the number of counted reads above. Adding a counted column without raising this
        // constant breaks the test. For example, with 36 columns an all-NULL row would count 36,
        // never equal 35, and produce a Statement full of zeros and false values instead of null.
        val tempStatementEntity =
                if(statementStartNull == 35 ) {
                    null
                }else {
                    Statement()
                }


        // Each ?. assignment does nothing when the Statement slot is null, so the values read
        // above are then discarded without error.
        tempStatementEntity?.statementIdHi = statementIdHi
        tempStatementEntity?.statementIdLo = statementIdLo
        // Column labels and property names differ here (statementActorPersonUid to
        // statementPersonUid) and at teamUid (to statementTeamUid), so renaming either side needs
        // a matching change on the other.
        tempStatementEntity?.statementPersonUid = statementActorPersonUid
        tempStatementEntity?.statementVerbUid = statementVerbUid
        tempStatementEntity?.statementObjectType = statementObjectType
        tempStatementEntity?.statementObjectUid1 = statementObjectUid1
        tempStatementEntity?.statementObjectUid2 = statementObjectUid2
        tempStatementEntity?.statementActorUid = statementActorUid
        tempStatementEntity?.authorityActorUid = authorityActorUid
        tempStatementEntity?.statementTeamUid = teamUid
        tempStatementEntity?.resultCompletion = resultCompletion
        tempStatementEntity?.resultSuccess = resultSuccess
        tempStatementEntity?.resultScoreScaled = resultScoreScaled
        tempStatementEntity?.resultScoreRaw = resultScoreRaw
        tempStatementEntity?.resultScoreMin = resultScoreMin
        tempStatementEntity?.resultScoreMax = resultScoreMax
        tempStatementEntity?.resultDuration = resultDuration
        tempStatementEntity?.resultResponse = resultResponse
        tempStatementEntity?.timestamp = timestamp
        tempStatementEntity?.stored = stored
        tempStatementEntity?.contextRegistrationHi = contextRegistrationHi
        tempStatementEntity?.contextRegistrationLo = contextRegistrationLo
        tempStatementEntity?.contextPlatform = contextPlatform
        tempStatementEntity?.contextStatementRefIdHi = contextStatementRefIdHi
        tempStatementEntity?.contextStatementRefIdLo = contextStatementRefIdLo
        tempStatementEntity?.contextInstructorActorUid = contextInstructorActorUid
        tempStatementEntity?.statementLct = statementLct
        tempStatementEntity?.extensionProgress = extensionProgress
        tempStatementEntity?.completionOrProgress = completionOrProgress
        tempStatementEntity?.statementContentEntryUid = statementContentEntryUid
        tempStatementEntity?.statementLearnerGroupUid = statementLearnerGroupUid
        tempStatementEntity?.statementClazzUid = statementClazzUid
        tempStatementEntity?.statementCbUid = statementCbUid
        tempStatementEntity?.statementDoorNode = statementDoorNode
        tempStatementEntity?.isSubStatement =  isSubStatement


        // Worked case: if verbUid, verbUrlId, verbDeleted and verbLct are all NULL, the count
        // reaches 4 and the Verb slot stays null. If only verbUrlId is set, the count is 3 and a
        // Verb is built with verbUid 0, verbDeleted false and verbLct 0.
        var verbNullCount = 0

        val verbUid = resultSet.getLong("verbUid").also { if(resultSet.wasNull()) verbNullCount++}
        val verbUrlId = resultSet.getString("verbUrlId").also{if(resultSet.wasNull()) verbNullCount++}
        val verbDeleted = resultSet.getBoolean("verbDeleted").also{if(resultSet.wasNull()) verbNullCount++}
        val verbLct = resultSet.getLong("verbLct").also{if(resultSet.wasNull()) verbNullCount++}


        // The 4 must match the number of counted verb reads above.
        val tempVerbEntity =
                if (verbNullCount == 4) { null } else{ Verb()}
        tempVerbEntity?.verbUid = verbUid
        tempVerbEntity?.urlId = verbUrlId
        tempVerbEntity?.verbDeleted = verbDeleted
        tempVerbEntity?.verbLct = verbLct


        // The query labels use the vlme prefix while most locals are spelled vmle. The values land
        // in LanguageMap's lme properties, and the five counted reads below must match the
        // threshold of 5.
        var languageMapNullCount = 0
        val vmleVerbUid = resultSet.getLong("vlmeVerbUid").also { if(resultSet.wasNull()) languageMapNullCount++ }
        val vmleLangHash = resultSet.getLong("vlmeLangHash").also { if(resultSet.wasNull()) languageMapNullCount++ }
        val vmleLangCode = resultSet.getString("vlmeLangCode").also { if(resultSet.wasNull()) languageMapNullCount++ }
        val vmleEntryString = resultSet.getString("vlmeEntryString").also { if(resultSet.wasNull()) languageMapNullCount++ }
        val vlmeLastModified = resultSet.getLong("vlmeLastModified").also { if(resultSet.wasNull()) languageMapNullCount++ }

        // One non-null column out of five is enough to create a LanguageMap.
        val tempLmeEntity =
                if(languageMapNullCount == 5) null else{
                    LanguageMap()
                }
        tempLmeEntity?.lmeVerbUid = vmleVerbUid
        tempLmeEntity?.lmeLangHash = vmleLangHash
        tempLmeEntity?.lmeLangCode = vmleLangCode
        tempLmeEntity?.lmeEntryString = vmleEntryString
        tempLmeEntity?.lmeLastModified = vlmeLastModified

        // Seven counted reads, matching the 7 tested below; in a built Activity, a NULL
        // actInteractionType or actUid becomes 0.
        var activityNullCount = 0
        val actUid = resultSet.getLong("actUid").also{if(resultSet.wasNull()) activityNullCount++}
        val actIdIri = resultSet.getString("actIdIri").also{if(resultSet.wasNull()) activityNullCount++}
        val actType = resultSet.getString("actType").also{if(resultSet.wasNull()) activityNullCount++}
        val actMoreInfo = resultSet.getString("actMoreInfo").also{if(resultSet.wasNull()) activityNullCount++}
        val actInteractionType = resultSet.getInt("actInteractionType").also{if(resultSet.wasNull()) activityNullCount++}
        val actCorrectResponsePatterns = resultSet.getString("actCorrectResponsePatterns").also{if(resultSet.wasNull()) activityNullCount++}
        val actLct = resultSet.getLong("actLct").also{if(resultSet.wasNull()) activityNullCount++}

        // The 7 must change together with the number of counted activity reads.
        val tempActEntity =
                if(activityNullCount == 7) null else {
                    Activity()
                }
        tempActEntity?.actUid = actUid
        tempActEntity?.actIdIri = actIdIri
        tempActEntity?.actType = actType
        tempActEntity?.actMoreInfo = actMoreInfo
        tempActEntity?.actInteractionType = actInteractionType
        tempActEntity?.actCorrectResponsePatterns = actCorrectResponsePatterns
        tempActEntity?.actLct = actLct

        // Also seven counted reads. Several labels differ from the properties they fill: almeHash
        // fills almeLangHash, almePropName fills propertyName, almeValue fills value, almeAieHash
        // fills aieUid and almeLastMod fills propLastMod.
        var entryNullCount = 0
        val almeActivityUid = resultSet.getLong("almeActivityUid").also{if(resultSet.wasNull()) entryNullCount++}
        val almeLangHash = resultSet.getLong("almeHash").also{if(resultSet.wasNull()) entryNullCount++}
        val almeLangCode = resultSet.getString("almeLangCode").also{if(resultSet.wasNull()) entryNullCount++}
        val almePropName = resultSet.getString("almePropName").also{if(resultSet.wasNull()) entryNullCount++}
        val almeValue = resultSet.getString("almeValue").also{if(resultSet.wasNull()) entryNullCount++}
        val almeAieHash = resultSet.getLong("almeAieHash").also{if(resultSet.wasNull()) entryNullCount++}
        val almeLastMod = resultSet.getLong("almeLastMod").also{if(resultSet.wasNull()) entryNullCount++}

        // The 7 must match the seven counted entry reads above.
        val tempEntryEntity =
                if(entryNullCount == 7) null else {
                    ActivityLangMapEntry()
                }
        tempEntryEntity?.almeActivityUid = almeActivityUid
        tempEntryEntity?.almeLangHash = almeLangHash
        tempEntryEntity?.almeLangCode = almeLangCode
        tempEntryEntity?.propertyName = almePropName
        tempEntryEntity?.value = almeValue
        tempEntryEntity?.aieUid = almeAieHash
        tempEntryEntity?.propLastMod = almeLastMod

        // Entities are passed by position in the order statement, verb, language map, activity,
        // language map entry; only the description is passed by name.
        var entity = StatementEntityAndRelated(
                tempStatementEntity,
                tempVerbEntity,
                tempLmeEntity,
                tempActEntity,
                tempEntryEntity,
            activityDescription = statementActivityDescription)
        return entity
    }
}
