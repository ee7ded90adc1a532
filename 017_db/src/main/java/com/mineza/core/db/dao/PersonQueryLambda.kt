/*
 * Looks up a person by uid on a statement the caller prepares and maps the results through
 * personRowMapperLambda into a nullable PersonRecord.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonRecord
import com.dbmapping.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class PersonQueryLambda(private val uid: Long) : suspend (PreparedStatement) -> PersonRecord? {
    override suspend fun invoke(ps: PreparedStatement): PersonRecord? {
        // Binds the uid to the first placeholder, so the statement must have one.
        ps.setLong(1, uid)

        val stmt = StatementExecutor.executeQueryAsync(ps)

        val result = ResultSetMapper.useResults(stmt, personRowMapperLambda)
        return result
    }
}
