/*
 * Maps a ResultSet to at most one ClazzAssignment by calling mapFirstOrDefault with null as the
 * default and a ClazzAssignmentRowMapper bound to the same ResultSet.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzAssignment
import java.sql.ResultSet

internal object SingleRowMapper : (ResultSet) -> ClazzAssignment? {

    override fun invoke(p1: ResultSet): ClazzAssignment? {
        val resultSet = p1
        return ResultSetMapper.mapFirstOrDefault(resultSet, null,
            ClazzAssignmentRowMapper(resultSet))
    }
}
