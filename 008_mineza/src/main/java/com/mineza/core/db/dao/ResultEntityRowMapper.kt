/*
 * Copies one row's result columns into a new StatementResultEntity, reading them by label from the
 * result set given to the constructor.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.StatementResultEntity
import java.sql.ResultSet

internal class ResultEntityRowMapper(private val resultSet: ResultSet) : (ResultSet) -> StatementResultEntity {
    override fun invoke(p1: ResultSet): StatementResultEntity {
        // None of these reads is followed by wasNull, so under JDBC a NULL number arrives as 0, a
        // NULL boolean as false and a NULL string as null, and a label absent from the query
        // raises SQLException.
        val mStartDate = resultSet.getLong("startDate")
        val mContextRegistration = resultSet.getString("contextRegistration")
        val mDuration = resultSet.getLong("duration")
        val mResultSuccess = resultSet.getByte("resultSuccess")
        val mResultComplete = resultSet.getBoolean("resultComplete")
        val mResultScoreScaled = resultSet.getFloat("resultScoreScaled")
        val mResultMax = resultSet.getInt("resultMax")
        val mResultScore = resultSet.getInt("resultScore")

        val statementResultEntity = StatementResultEntity().apply {
            startDate = mStartDate
            contextRegistration = mContextRegistration
            duration = mDuration
            resultSuccess = mResultSuccess
            resultComplete = mResultComplete
            resultScoreScaled = mResultScoreScaled
            resultMax = mResultMax
            resultScore = mResultScore
        }
        return statementResultEntity
    }
}
