/*
 * Turns each row of a query result into a StatementContext, reading the registration halves, start
 * time, best progress and score, completion, success and duration by column name, and collecting
 * the objects into a list. ActivityStatementListQuery hands this mapper to
 * ResultSetColumns.useResults.
 */
package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import com.mineza.model.db.composites.xapi.StatementContext
import java.sql.ResultSet

/**
 * Maps every row to a StatementContext.
 */
internal object ActivityRowListMapper
    : (ResultSet) -> List<StatementContext>{
    override fun invoke(resultSet: ResultSet): List<StatementContext> {
        return ResultSetColumns.mapRows(resultSet) { _ ->
val contextRegistrationHi = resultSet.getLong("contextRegistrationHi")
val contextRegistrationLo = resultSet.getLong("contextRegistrationLo")
val timeStarted = resultSet.getLong("timeStarted")
// The nullable helpers keep SQL NULL as null for progress, score and success. The getLong and
// getBoolean reads turn NULL into 0 or false, so a missing timeStarted, resultDuration or
// completion cannot be told apart from a real zero or false.
val maxProgress = ResultSetColumns.getIntNullable(resultSet,"maxProgress")
val maxScore = ResultSetColumns.getFloatNullable(resultSet,"maxScore")
val isCompleted = resultSet.getBoolean("isCompleted")
val isSuccessful = ResultSetColumns.getBooleanNullable(resultSet,"isSuccessful")
val resultDuration = resultSet.getLong("resultDuration")
StatementContext().also{ val _entity = it
_entity.setContextRegistrationHi(contextRegistrationHi)
_entity.setContextRegistrationLo(contextRegistrationLo)
_entity.setTimeStarted(timeStarted)
_entity.setMaxProgress(maxProgress)
_entity.setMaxScore(maxScore)
_entity.setCompleted(isCompleted)
_entity.setSuccessful(isSuccessful)
_entity.setResultDuration(resultDuration)
}
}
    }

}
