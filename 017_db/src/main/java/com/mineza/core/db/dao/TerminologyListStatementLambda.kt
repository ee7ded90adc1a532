/*
 * Binds the two Int arguments to placeholders 1 and 2, runs the statement as an async query, and
 * returns the list that com.b.a.a.a.a builds from the ResultSet with TerminologyResultSetMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.PreparedStatementExt
import java.sql.PreparedStatement

import com.mineza.core.db.entities.CourseTerminology

internal class TerminologyListStatementLambda(private val arg1: Int, private val arg2: Int) : suspend (PreparedStatement) -> kotlin.collections.List<CourseTerminology> {

    override suspend fun invoke(statement: java.sql.PreparedStatement):kotlin.collections.List<CourseTerminology> {
        statement.setInt(1, arg1)
        statement.setInt(2, arg2)
        val set = PreparedStatementExt.executeQueryAsync(statement)
        return com.b.a.a.a.a(set, TerminologyResultSetMapper)
    }
}
