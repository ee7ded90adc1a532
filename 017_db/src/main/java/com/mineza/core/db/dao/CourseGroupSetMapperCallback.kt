package com.mineza.core.db.dao

import java.sql.ResultSet
import com.shared.util.ext.mapNextRow
import com.mineza.core.db.entities.CourseGroupSet

// Maps the next row, or gives null when there is none.
internal object CourseGroupSetMapperCallback : Function1<ResultSet, CourseGroupSet?> {
    override fun invoke(resultSet: ResultSet): CourseGroupSet? {
        // The mapper is built on this same result set, and null is given when no row follows.
        return resultSet.mapNextRow(null, CourseGroupSetRowMapper2(resultSet))
    }
}
