/*
 * Maps every row of a result set to a ClazzEnrolment through ResultSetMapper.mapRows, using one
 * ClazzEnrolmentRowMapper2 built on that same set.
 */
package com.mineza.core.db.dao

import com.sqlmapping.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzEnrolment
import java.sql.ResultSet

internal object EnrolmentRowsMapper : (ResultSet) -> List<ClazzEnrolment>{

    override fun invoke(resultSet: ResultSet): List<ClazzEnrolment> {
        val retList: List<ClazzEnrolment> = ResultSetMapper.mapRows(resultSet, ClazzEnrolmentRowMapper2(resultSet))
        return retList
    }
}
