/*
 * Binds a uid and two Int values to parameters one to three, runs the query asynchronously and
 * maps its rows into a Schedule list through ScheduleListResultMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapSingle
import com.mineza.db.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement

internal class SetLongIntIntScheduleQueryLambda(
        private val uid: Long, private val startTime: Int, private val endTime: Int)
    : suspend (PreparedStatement) -> List<Schedule> {

    override suspend fun invoke(p1: PreparedStatement): List<Schedule> {
        // The binding order must match the placeholder order in the SQL that the statement was
        // prepared from.
        p1.setLong(1, uid)
        p1.setInt(2, startTime)
        p1.setInt(3, endTime)

        return p1.executeQueryAsync().mapSingle(ScheduleListResultMapper)
    }
}
