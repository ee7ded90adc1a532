/*
 * Loads the schedules matching one uid: binds it to placeholder 1, runs the query asynchronously
 * and maps the rows with ScheduleResultSetMapper.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.useResults
import com.mineza.database.statement.ext.executeQueryAsyncKmp
import com.mineza.model.db.entities.Schedule
import java.sql.PreparedStatement

class ScheduleByUidQueryLambda(private val uid : Long) {

    suspend operator fun invoke(stmt: PreparedStatement):List<Schedule>{
        stmt.setLong(1, uid)
        return stmt.executeQueryAsyncKmp().useResults { ScheduleResultSetMapper.invoke(it) }
    }
}
