/*
 * Room and kotlinx.serialization model of one statement row: columns that hold uids of other rows,
 * such as statementPersonUid and statementVerbUid, result columns, and fullStatement as a nullable
 * string. Every column starts at 0, 0f, false or null, and Room generates statementUid on insert
 * while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the StatementEntity table.
 */
@Entity
@Serializable
open class StatementEntity {

    @PrimaryKey(autoGenerate = true)
    var statementUid: Long = 0L

    var agentUid: Long = 0L

    var authorityUid: Long = 0L

    var contentEntryRoot: Boolean = false

    var contextPlatform: String? = null

    var contextRegistration: String? = null

    var contextStatementId: String? = null

    var extensionProgress: Int = 0

    var fullStatement: String? = null

    var instructorUid: Long = 0L

    var resultCompletion: Boolean = false

    var resultDuration: Long = 0L

    var resultResponse: String? = null

    var resultScoreMax: Long = 0L

    var resultScoreMin: Long = 0L

    var resultScoreRaw: Long = 0L

    /**
     * The only Float column; the raw, min and max scores beside it are Long.
     */
    var resultScoreScaled: Float = 0f

    /**
     * A Byte rather than a Boolean like resultCompletion, so it can hold more than two values.
     */
    var resultSuccess: Byte = 0

    var statementClazzUid: Long = 0L

    var statementContentEntryUid: Long = 0L

    var statementId: String? = null

    var statementLastChangedBy: Int = 0

    var statementLct: Long = 0L

    var statementLearnerGroupUid: Long = 0L

    var statementLocalChangeSeqNum: Long = 0L

    var statementMasterChangeSeqNum: Long = 0L

    var statementPersonUid: Long = 0L

    var statementVerbUid: Long = 0L

    var stored: Long = 0L

    var subStatementActorUid: Long = 0L

    var subStatementObjectUid: Long = 0L

    var substatementVerbUid: Long = 0L

    var teamUid: Long = 0L

    var timestamp: Long = 0L

    var xObjectUid: Long = 0L
}
