/*
 * Maps a query result to a nullable CourseBlock by giving mapNextRow null and a
 * CourseBlockRowReader bound to the same ResultSet.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.CourseBlock
import java.sql.ResultSet

internal object CourseBlockRowMapper : (ResultSet) -> CourseBlock? {
    override operator fun invoke(resultSet_: ResultSet): CourseBlock? {
        return resultSet_.mapNextRow(null,
                CourseBlockRowReader(resultSet_))
    }

}
