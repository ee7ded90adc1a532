/*
 * Builds a ClazzCourseBlock from the current row's clazzUid and courseBlockUid columns, reading
 * from the result set given at construction.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.ClazzCourseBlock
import java.sql.ResultSet

internal class ClazzCourseBlockRowMapper(private val resultSet: ResultSet)
    : (ResultSet) -> ClazzCourseBlock {
    override fun invoke(p1: ResultSet): ClazzCourseBlock {
        // No wasNull check is made, so a SQL NULL in either column is stored as 0.
        var colIndexVal_clazzUid = 0L
        colIndexVal_clazzUid = resultSet.getLong("clazzUid")

        var colIndexVal_courseBlockUid = 0L
        colIndexVal_courseBlockUid = resultSet.getLong("courseBlockUid")


        return ClazzCourseBlock().apply {
            clazzUid = colIndexVal_clazzUid
            courseBlockUid = colIndexVal_courseBlockUid
        }
    }
}
