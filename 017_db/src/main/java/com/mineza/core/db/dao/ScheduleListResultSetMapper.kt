/*
 * Maps every row of a schedule list query to a new Schedule, copying thirteen columns by label
 * into its fields. The labels must match the query's select list exactly, or the getters throw an
 * SQLException.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.mapRows
import com.mineza.model.db.entities.Schedule
import java.sql.ResultSet

object ScheduleListResultSetMapper {

    /**
     * The lambda's parameter is unused; the values come from the current row of resultSet.
     */
    operator fun invoke(resultSet: ResultSet):List<Schedule> = resultSet.mapRows { _ ->
        Schedule().also {
            it.scheduleUid = resultSet.getLong("scheduleUid")
            it.scheduleStartTime = resultSet.getLong("sceduleStartTime")
            it.scheduleEndTime = resultSet.getLong("scheduleEndTime")
            it.scheduleDay = resultSet.getInt("scheduleDay")
            it.scheduleMonth = resultSet.getInt("scheduleMonth")
            it.scheduleFrequency = resultSet.getInt("scheduleFrequency")
            it.umCalendarUid = resultSet.getLong("umCalendarUid")
            it.scheduleClazzUid = resultSet.getLong("scheduleClazzUid")
            it.scheduleMasterChangeSeqNum = resultSet.getLong("scheduleMasterChangeSeqNum")
            it.scheduleLocalChangeSeqNum = resultSet.getLong("scheduleLocalChangeSeqNum")
            it.scheduleLastChangedBy = resultSet.getInt("scheduleLastChangedBy")
            it.scheduleLastChangedTime = resultSet.getLong("scheduleLastChangedTime")
            // getBoolean gives false for a NULL scheduleActive, just as the numeric getters above
            // give 0 for NULL.
            it.scheduleActive = resultSet.getBoolean("scheduleActive")
        }
    }
}
