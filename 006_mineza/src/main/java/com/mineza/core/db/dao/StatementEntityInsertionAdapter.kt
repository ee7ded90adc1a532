/*
 * Builds the INSERT SQL for StatementEntity rows and binds an entity's fields to it, using dbType
 * from the EntityInsertionAdapter base class. makeSql picks a SQLite or Postgres form, and
 * bindPreparedStmtToEntity fills that statement's 35 placeholders in the same order as its column
 * list, so the two must stay aligned. Any other database type makes makeSql throw
 * IllegalArgumentException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.StatementEntity
import java.sql.PreparedStatement

private class StatementEntityInsertionAdapter(db: DoorDatabase): EntityInsertionAdapter<StatementEntity>(db) {

    /**
     * returnsId only changes the Postgres text, where it appends RETURNING statementUid so the key
     * comes back as a result row; the SQLite text is the same either way.
     */
    override fun makeSql(returnsId: Boolean): String {
        return when(dbType) {
            DoorDbType.SQLITE -> {
                "INSERT INTO StatementEntity (statementUid, statementId, statementPersonUid, statementVerbUid, xObjectUid, subStatementActorUid, substatementVerbUid, subStatementObjectUid, agentUid, instructorUid, authorityUid, teamUid, resultCompletion, resultSuccess, resultScoreScaled, resultScoreRaw, resultScoreMin, resultScoreMax, resultDuration, resultResponse, timestamp, stored, contextRegistration, contextPlatform, contextStatementId, fullStatement, statementMasterChangeSeqNum, statementLocalChangeSeqNum, statementLastChangedBy, statementLct, extensionProgress, contentEntryRoot, statementContentEntryUid, statementLearnerGroupUid, statementClazzUid) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            }
            // COALESCE lets a null first parameter fall through to nextval on
            // StatementEntity_statementUid_seq, so a uid left unset by the caller is drawn from
            // the sequence.
            DoorDbType.POSTGRES -> {
                "INSERT INTO StatementEntity (statementUid, statementId, statementPersonUid, statementVerbUid, xObjectUid, subStatementActorUid, substatementVerbUid, subStatementObjectUid, agentUid, instructorUid, authorityUid, teamUid, resultCompletion, resultSuccess, resultScoreScaled, resultScoreRaw, resultScoreMin, resultScoreMax, resultDuration, resultResponse, timestamp, stored, contextRegistration, contextPlatform, contextStatementId, fullStatement, statementMasterChangeSeqNum, statementLocalChangeSeqNum, statementLastChangedBy, statementLct, extensionProgress, contentEntryRoot, statementContentEntryUid, statementLearnerGroupUid, statementClazzUid) VALUES(COALESCE(?,nextval('StatementEntity_statementUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING statementUid" else "" }"
            }
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StatementEntity) {
        // A uid of 0 counts as unset and is bound as SQL null. For example, an entity with
        // statementUid 0 gets its key from the Postgres sequence through COALESCE, while one with
        // statementUid 42 is inserted as 42.
        if(entity.statementUid == 0L){
                stmt.setObject(1, null)
        }else{
                stmt.setLong(1, entity.statementUid)
        }

        stmt.setString(2, entity.statementId)

        stmt.setLong(3, entity.statementPersonUid)

        stmt.setLong(4, entity.statementVerbUid)

        stmt.setLong(5, entity.xObjectUid)

        stmt.setLong(6, entity.subStatementActorUid)

        stmt.setLong(7, entity.substatementVerbUid)

        stmt.setLong(8, entity.subStatementObjectUid)

        stmt.setLong(9, entity.agentUid)

        stmt.setLong(10, entity.instructorUid)

        stmt.setLong(11, entity.authorityUid)

        stmt.setLong(12, entity.teamUid)

        // Indices 13 to 20 carry the result block in the column-list order: resultCompletion as a
        // boolean, resultSuccess as a byte, resultScoreScaled as a float, the raw, min and max
        // scores and the duration as longs, and resultResponse as a string.
        stmt.setBoolean(13, entity.resultCompletion)

        stmt.setByte(14, entity.resultSuccess)

        stmt.setFloat(15, entity.resultScoreScaled)

        stmt.setLong(16, entity.resultScoreRaw)

        stmt.setLong(17, entity.resultScoreMin)

        stmt.setLong(18, entity.resultScoreMax)

        stmt.setLong(19, entity.resultDuration)

        stmt.setString(20, entity.resultResponse)

        stmt.setLong(21, entity.timestamp)

        stmt.setLong(22, entity.stored)

        stmt.setString(23, entity.contextRegistration)

        stmt.setString(24, entity.contextPlatform)

        stmt.setString(25, entity.contextStatementId)

        stmt.setString(26, entity.fullStatement)

        stmt.setLong(27, entity.statementMasterChangeSeqNum)

        stmt.setLong(28, entity.statementLocalChangeSeqNum)

        // statementLastChangedBy and, at index 31, extensionProgress are bound with setInt, unlike
        // the surrounding Long uids and sequence numbers.
        stmt.setInt(29, entity.statementLastChangedBy)

        stmt.setLong(30, entity.statementLct)

        stmt.setInt(31, entity.extensionProgress)

        stmt.setBoolean(32, entity.contentEntryRoot)

        stmt.setLong(33, entity.statementContentEntryUid)

        stmt.setLong(34, entity.statementLearnerGroupUid)

        // Index 35 is the last placeholder. Adding a column means extending both SQL strings and
        // this binding sequence at the same position.
        stmt.setLong(35, entity.statementClazzUid)

    }
}
