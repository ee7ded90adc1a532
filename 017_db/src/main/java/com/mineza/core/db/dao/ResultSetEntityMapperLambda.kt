/*
 * Reads the next row of a result set into a CourseAssignmentDetail with a
 * CourseAssignmentWithBlockMapper bound to the same set; the object keeps no state of its own, so
 * the one instance serves every call.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.CourseAssignmentDetail
import java.sql.ResultSet

internal object ResultSetEntityMapperLambda : (ResultSet) -> CourseAssignmentDetail? {
    override fun invoke(rs: ResultSet): CourseAssignmentDetail? {
        // Yields null when there is no row
        return ResultSetMapper.mapNextRow<CourseAssignmentDetail?, CourseAssignmentWithBlockMapper>(
            rs,
            null,
            CourseAssignmentWithBlockMapper(resultSet = rs)
        ) as CourseAssignmentDetail?
    }
}
