/*
 * Suspending statement callback that binds a name filter, runs the query asynchronously and maps
 * the results to one nullable ClazzEntity through ClazzMapper.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.ClazzEntity
import java.sql.PreparedStatement
import java.sql.ResultSet

class ClazzByNameQuery(private val nameFilter: String) : suspend (PreparedStatement) -> ClazzEntity? {
    override suspend fun invoke(stmt: PreparedStatement): ClazzEntity? {
                    // The caller's SQL must put the name placeholder at index 1.
                    stmt.setString(1,nameFilter)
                    val resultSet = AsyncQueryHelper.executeQueryAsync(stmt) as ResultSet
            return ResultSetMapper.useResults(resultSet, ClazzMapper) as ClazzEntity?
    }
}
