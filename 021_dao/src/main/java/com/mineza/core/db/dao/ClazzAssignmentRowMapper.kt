/*
 * Maps the next ResultSet row to a CourseBlockWithAssignment through CourseBlockRowMapper, with
 * null as mapNextRow's second argument.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.model.db.composite.CourseBlockWithAssignment
import java.sql.ResultSet

object ClazzAssignmentRowMapper: (ResultSet)-> CourseBlockWithAssignment? {
    override fun invoke(rs:ResultSet): CourseBlockWithAssignment? {
        return ResultSetColumns.mapNextRow(rs, null, CourseBlockRowMapper(rs))
    }
}
