/*
 * Runs a prepared statement as an asynchronous query and hands the result set to useResults with
 * ResultSetListReader, returning the PersonSessionBundle list that comes back.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.useResults
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.PersonSessionBundle
import java.sql.PreparedStatement

internal class ResultSetListMapper: suspend (PreparedStatement) -> List<PersonSessionBundle>{
    override suspend fun invoke(preparedStatement: PreparedStatement): List<PersonSessionBundle> {
        // No parameters are bound here, so the statement must already carry any values its SQL
        // needs.
        val resultSet = preparedStatement.executeQueryAsync()
        return resultSet.useResults(ResultSetListReader)
    }
}
