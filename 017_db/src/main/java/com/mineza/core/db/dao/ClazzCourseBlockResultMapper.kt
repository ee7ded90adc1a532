/*
 * Maps the next row of a result set to a ClazzCourseBlock through the row mapper, passing null as
 * the default.
 */
package com.mineza.core.db.dao

import com.sqlmapper.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.ClazzCourseBlock
import java.sql.ResultSet

internal object ClazzCourseBlockResultMapper: (ResultSet) -> ClazzCourseBlock? {
    override fun invoke(p1: ResultSet): ClazzCourseBlock? {
        return ResultSetMapper.mapNextRow(p1, null, ClazzCourseBlockRowMapper(p1))
    }
}
