/*
 * Builds one CourseBlockUidAndClazzUid from the current row of the ResultSet captured at
 * construction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CourseBlockUidAndClazzUid
import java.sql.ResultSet

internal class ClazzCourseBlockRowReader(private val resultSet: ResultSet): (ResultSet) -> CourseBlockUidAndClazzUid {
    override operator fun invoke(resultSet_: ResultSet): CourseBlockUidAndClazzUid {
        
        // Columns are read by label, so the query must output clazzUid and courseBlockUid, and an
        // SQL NULL in either reads as 0.
        val clazzUid = resultSet.getLong("clazzUid")
        val courseBlockUid = resultSet.getLong("courseBlockUid")
        return CourseBlockUidAndClazzUid().apply {
            this.clazzUid = clazzUid
            this.courseBlockUid = courseBlockUid
        }
    }

}
