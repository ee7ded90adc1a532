/*
 * Maps the next ResultSet row to a ClazzCourse through ClazzCourseRowMapper, with null as
 * mapNextRow's second argument.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetColumns
import com.mineza.model.db.composite.ClazzCourse
import java.sql.ResultSet

object ClazzCourseMapper: (ResultSet)-> ClazzCourse? {
    override fun invoke(rs:ResultSet): ClazzCourse? {
        return ResultSetColumns.mapNextRow(rs, null, ClazzCourseRowMapper(rs))
    }
}
