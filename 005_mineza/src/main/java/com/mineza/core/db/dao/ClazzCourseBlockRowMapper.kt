/*
 * Maps a query result to a nullable CourseBlockUidAndClazzUid by giving mapNextRow null and a
 * ClazzCourseBlockRowReader built on the same ResultSet it was passed.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRow
import com.mineza.lib.db.composites.CourseBlockUidAndClazzUid
import java.sql.ResultSet

internal object ClazzCourseBlockRowMapper : (ResultSet) -> CourseBlockUidAndClazzUid? {
    override operator fun invoke(resultSet_: ResultSet): CourseBlockUidAndClazzUid? {
        return resultSet_.mapNextRow(null,
                com.mineza.core.db.dao.ClazzCourseBlockRowReader(resultSet_))
    }

}
