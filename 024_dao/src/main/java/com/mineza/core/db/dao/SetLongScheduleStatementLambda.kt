/*
 * Binds uid as parameter one, runs the query synchronously with executeQuery rather than an async
 * helper, and maps every row to a Schedule through ScheduleRowMapper.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRows
import com.dbutil.jdbc.ext.mapSingle
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement

internal class SetLongScheduleStatementLambda(private val uid: Long) :
    Function1<PreparedStatement, List<Schedule>> {

    override fun invoke(p1: PreparedStatement): List<Schedule> {
        p1.setLong(1, uid)
        val _result = p1.executeQuery()
        return _result.mapSingle { it.mapNextRows(ScheduleRowMapper(it)) }
    }
}
