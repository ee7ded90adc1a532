/*
 * Maps the rows that mapNextRows visits to Schedule objects, building the row mapper around the
 * same set so that each call reads the row currently being visited.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRows
import com.mineza.lib.db.entities.Schedule
import java.sql.ResultSet

internal object ScheduleListResultMapper : Function1<ResultSet, List<Schedule>> {

    override fun invoke(p1: ResultSet): List<Schedule> {
        return p1.mapNextRows(ScheduleRowMapper(p1))
    }
}
