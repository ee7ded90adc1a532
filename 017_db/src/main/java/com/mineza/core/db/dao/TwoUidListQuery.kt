/*
 * Binds two uids to a prepared statement, runs it asynchronously, and maps the resulting rows into
 * ContainerEntryWithTransfer objects through ListResultMapper.
 */
package com.mineza.core.db.dao

import com.sqlmapper.jdbc.ext.ResultSetMapper
import com.mineza.dbkit.jdbc.ext.StatementExecutor
import com.mineza.model.db.composites.ContainerEntryWithTransfer
import java.sql.PreparedStatement

internal class TwoUidListQuery(
        private val firstUid: Long,
        private val secondUid: Long
) {
    /**
     * Binding is by position, so the SQL must place firstUid's placeholder before secondUid's.
     */
    suspend operator fun invoke(statement: PreparedStatement): List<ContainerEntryWithTransfer> {
        statement.setLong(1, firstUid)
        statement.setLong(2, secondUid)
        val resultSet = StatementExecutor.executeQueryAsync(statement)
        return ResultSetMapper.useResults(resultSet, ListResultMapper)
    }
}
