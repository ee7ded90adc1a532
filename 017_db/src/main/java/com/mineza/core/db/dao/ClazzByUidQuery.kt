/*
 * Statement callback for the single-placeholder uid lookup built in ClazzByUidFetcher: binds the
 * uid at index 1, executes asynchronously and maps the result with ClazzSingleMapper into a
 * nullable ClazzEntity.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.database.jdbc.ext.AsyncQueryHelper
import com.mineza.core.db.entities.ClazzEntity
import java.sql.PreparedStatement
import java.sql.ResultSet

class ClazzByUidQuery(private val clazzUid: Long) : suspend(PreparedStatement, ) -> ClazzEntity? {

    override suspend fun invoke(stmt: PreparedStatement): ClazzEntity? {
                    stmt.setLong(1,clazzUid)
                    val resultSet = AsyncQueryHelper.executeQueryAsync(stmt) as ResultSet
            return ResultSetMapper.useResults(resultSet, ClazzSingleMapper) as ClazzEntity?
    }
}
