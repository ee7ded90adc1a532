/*
 * Binds the uid to the first placeholder of an already prepared statement, runs it asynchronously,
 * and maps the next row into a ClazzCourseBlock.
 */
package com.mineza.core.db.dao

import com.sqlmapper.jdbc.ext.ResultSetMapper
import com.mineza.dbkit.jdbc.ext.StatementExecutor
import com.mineza.model.db.composites.ClazzCourseBlock
import java.sql.PreparedStatement

internal class ClazzCourseBlockQuery
(private val uid: Long) {
    suspend operator fun invoke(statement: PreparedStatement): ClazzCourseBlock? {
        statement.setLong(1, uid)
        val resultSet = StatementExecutor.executeQueryAsync(statement)
        return ResultSetMapper.useResults(resultSet, ClazzCourseBlockResultMapper)
    }
}
