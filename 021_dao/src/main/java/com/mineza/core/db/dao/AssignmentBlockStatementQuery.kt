/*
 * Binds one uid to both statement placeholders, runs the query without blocking, and hands the
 * ResultSet to ClazzAssignmentRowMapper for an optional result.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.model.db.composite.CourseBlockWithAssignment
import java.sql.PreparedStatement
import java.sql.ResultSet

class AssignmentBlockStatementQuery(private val uid:Long): suspend (PreparedStatement)->CourseBlockWithAssignment? {
    override suspend fun invoke(stmt: PreparedStatement): CourseBlockWithAssignment? {
        stmt.setLong(1, uid)
        // The second placeholder gets the same uid, so both SQL conditions test it.
        stmt.setLong(2, uid)
        val _result: ResultSet = stmt.executeQueryAsync()
        return ResultSetColumns.mapResults(_result,
            ClazzAssignmentRowMapper)
    }
}
