/*
 * Binds a registration string to the prepared statement's first parameter, runs the query
 * asynchronously and copies the first row's score and progress columns into a new
 * ContentEntryStatementScoreProgress stored in the caller's holder. If no row comes back, the
 * holder keeps whatever value it already had.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private suspend fun PreparedStatement.queryScoreForSession(
    contextRegistration: String,
    result: Ref.ObjectRef<ContentEntryStatementScoreProgress?>,
){
    // Index 1 is the only placeholder filled, so the statement's SQL must take the registration as
    // its first and only parameter.
    setString(1, contextRegistration)
    executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            val _result = ContentEntryStatementScoreProgress().apply{
                resultScore = _resultSet.getInt("resultScore")
                resultMax = _resultSet.getInt("resultMax")
                resultScaled = _resultSet.getFloat("resultScaled")
                resultWeight = _resultSet.getInt("resultWeight")
                contentComplete = _resultSet.getBoolean("contentComplete")
                progress = _resultSet.getInt("progress")
                success = _resultSet.getByte("success")
                penalty = _resultSet.getInt("penalty")
                totalContent = _resultSet.getInt("totalContent")
                totalCompletedContent = _resultSet.getInt("totalCompletedContent")
            }

            result.element = _result
        }
    }

}
