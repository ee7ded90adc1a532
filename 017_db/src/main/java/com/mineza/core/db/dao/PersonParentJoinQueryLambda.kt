/*
 * Queries by one uid on a statement the caller prepares, binding the uid, executing
 * asynchronously, and turning the results into a list through personParentJoinResultSetLambda.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonParentJoin
import com.dbmapping.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.StatementExecutor
import java.sql.PreparedStatement

internal class PersonParentJoinQueryLambda(private val uid: Long) : suspend (PreparedStatement) ->
        List<PersonParentJoin> {
    override suspend fun invoke(ps: PreparedStatement): List<PersonParentJoin> {
        // The prepared SQL must have its first placeholder for the uid, or setLong throws
        // SQLException.
        ps.setLong(1, uid)

        val stmtSet = StatementExecutor.executeQueryAsync(ps)

        return ResultSetMapper.useResults(stmtSet, personParentJoinResultSetLambda)

    }
}
