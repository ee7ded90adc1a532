/*
 * Binds uid to the statement's first placeholder, runs it asynchronously, and turns the first
 * result row into a boolean through ResultSetBooleanMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.useResults
import com.mineza.door.jdbc.ext.async.executeAsyncKt
import java.sql.PreparedStatement

internal class AssignmentExistsStatementLambda(
    private val uid: Long,
) {

    suspend operator fun invoke(statement: PreparedStatement): Boolean {
        statement.setLong(1, uid)
        return statement.executeAsyncKt().useResults(ResultSetBooleanMapper)
    }

}
