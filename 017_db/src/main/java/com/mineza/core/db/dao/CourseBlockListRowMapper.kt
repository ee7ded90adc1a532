/*
 * Converts a whole result set into a list by giving ResultSetMapper.mapRows a
 * CourseBlockListEntryMapper built on that same result set.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.CourseBlockAndContentDetails
import java.sql.ResultSet

internal object CourseBlockListRowMapper : (ResultSet) -> List<CourseBlockAndContentDetails> {
    override fun invoke(resultSet: ResultSet): List<CourseBlockAndContentDetails> =
        ResultSetMapper.mapRows(resultSet, CourseBlockListEntryMapper(resultSet))
}
