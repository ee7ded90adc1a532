/*
 * Loads schedules for a uid, day and month, bound to placeholders 1, 2 and 3 in that order, runs
 * the query asynchronously and maps the rows with ScheduleListResultSetMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.database.statement.ext.executeQueryAsyncKmp
import com.mineza.model.db.entities.Schedule
import java.sql.PreparedStatement

class ScheduleListQueryLambda(private val uid:Long, private val day:Int, private val month:Int) {
    suspend operator fun invoke(stmt: PreparedStatement):List<Schedule>{
        stmt.setLong(1, uid)
        stmt.setInt(2, day)
        stmt.setInt(3, month)
        return stmt.executeQueryAsyncKmp().useResults { ScheduleListResultSetMapper.invoke(it) }
    }
}
