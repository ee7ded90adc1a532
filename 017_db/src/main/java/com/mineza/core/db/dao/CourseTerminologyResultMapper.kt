/*
 * Passes a result set to ResultSetMapper.mapFirstRow with null and a CourseTerminologyRowMapper
 * over that same result set, returning a nullable CourseTerminology.
 */
package com.mineza.core.db.dao

import com.resultmapping.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.CourseTerminology
import java.sql.ResultSet

internal object CourseTerminologyResultMapper : (ResultSet) -> CourseTerminology? {
    override fun invoke(resultSet: ResultSet) = ResultSetMapper.mapFirstRow(resultSet, null, CourseTerminologyRowMapper(resultSet))
}
