/*
 * Fetches progress rows for a list of uids within a time window and maps each one into a
 * ContentEntryStatement. All five placeholders are filled by position, so their order must match
 * the SQL the caller prepared. The statement is then executed with logging, and every row is
 * copied field by field.
 */
package com.mineza.core.db.dao.xapi

import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.database.array.SqlArrayFactory
import com.mineza.database.statement.async.executeAndLog
import com.mineza.model.db.composites.ContentEntryStatement
import java.sql.PreparedStatement

class ProgressListQuery(
    private val uids: List<Long>,
    private val sinceTimestamp: Long,
    private val untilTimestamp: Long
) {

    suspend operator fun invoke(stmtInt: PreparedStatement): List<ContentEntryStatement> {
        // The uid list is bound twice: parameters 1 and 3 both take it as a BIGINT array
        stmtInt.setArray(1, 
            SqlArrayFactory.create(stmtInt.connection, "BIGINT", uids.toTypedArray()))
        // Parameter 2 is the lower time bound, sinceTimestamp, bound as a plain long.
        stmtInt.setLong(2, sinceTimestamp)
        stmtInt.setArray(3, 
            SqlArrayFactory.create(stmtInt.connection, "BIGINT", uids.toTypedArray()))
        // untilTimestamp fills both parameters 4 and 5, so the two slots always see the same upper
        // bound.
        stmtInt.setLong(4, untilTimestamp)
        stmtInt.setLong(5, untilTimestamp)
        val _resultSet = stmtInt.executeAndLog()
        return ResultSetMapper.mapList(_resultSet) {
            ResultSetMapper.mapRows(_resultSet) {
                val sPersonUid = _resultSet.getLong("sPersonUid")
                val sCbUid = _resultSet.getLong("sCbUid")
                // Nullable getters keep SQL NULL apart from 0 or false, while sIsCompleted uses
                // getBoolean, which in JDBC yields false for NULL.
                val sProgress = _resultSet.getNullableInt("sProgress")
                val sIsCompleted = _resultSet.getBoolean("sIsCompleted")
                val sIsSuccess = _resultSet.getNullableBoolean("sIsSuccess")
                val sScoreScaled = _resultSet.getNullableFloat("sScoreScaled")
                ContentEntryStatement().also {
                    it.personUid = sPersonUid
                    it.cbUid = sCbUid
                    it.progress = sProgress
                    it.isCompleted = sIsCompleted
                    it.isSuccess = sIsSuccess
                    it.scoreScaled = sScoreScaled
                }
            }
        }
    }

}
