/*
 * Binds personUid to parameter 1 and clazzUid to parameter 2, runs the statement, and reads a
 * single Boolean back through BooleanResultMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.useResults
import com.mineza.database.jdbc.ext.executeStatementAsyncKmp
import java.sql.PreparedStatement

internal class HasEnrolmentStatementBinder(private val personUid: Long, private val clazzUid: Long) : suspend (PreparedStatement) -> Boolean {
    override suspend operator fun invoke(stmt: PreparedStatement): Boolean {
        stmt.setLong(1, personUid)
        stmt.setLong(2, clazzUid)

        return stmt.executeStatementAsyncKmp().useResults(BooleanResultMapper)
    }

}
