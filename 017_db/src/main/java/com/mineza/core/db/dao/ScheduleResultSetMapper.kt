/*
 * Maps each schedule row through one ScheduleResultRowMapper built over the same result set and
 * returns the resulting list.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.mapRows
import com.mineza.model.db.entities.Schedule
import java.sql.ResultSet

object ScheduleResultSetMapper {
    operator fun invoke(resultSet: ResultSet):List<Schedule> =  resultSet.mapRows(ScheduleResultRowMapper(resultSet)::invoke)
}
