/*
 * Binds the enrolment uid to the single placeholder, executes the statement asynchronously and
 * maps the result through ClazzEnrolmentResultMapper into a nullable enrolment with its leaving
 * reason.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.core.db.entities.ClazzEnrolmentWithLeavingReason
import java.sql.PreparedStatement

internal class ClazzEnrolmentStatement(private val uid: Long) {
    suspend operator fun invoke(stmt: PreparedStatement): ClazzEnrolmentWithLeavingReason? {
        stmt.setLong(1, uid)
        return ResultSetMapper.mapResultSet(StatementExecutor.executeAsync(stmt), ClazzEnrolmentResultMapper)
    }
}
