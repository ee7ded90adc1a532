/*
 * Builds a Schedule from the current row of a result set by reading thirteen named columns and
 * then copying them onto a new entity. ScheduleListResultMapper and SetLongScheduleStatementLambda
 * both construct it around the set they iterate, so there the captured set and the passed one are
 * the same object.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import java.sql.ResultSet

// Reads the current row of the captured result set, not of the passed one
internal class ScheduleRowMapper(private val resultSet: ResultSet)  : Function1<ResultSet, Schedule> {

    override fun invoke(p1: ResultSet): Schedule {
        val _tmpResultSet = resultSet
        val sceduleUid = _tmpResultSet.getLong("scheduleUid")
        // The start-time column is looked up as sceduleStartTime while its neighbours use the
        // schedule prefix; the query's column label must match this exact spelling, or getLong
        // throws.
        val sceduleStartTime = _tmpResultSet.getLong("sceduleStartTime")
        val sceduleEndTime = _tmpResultSet.getLong("scheduleEndTime")
        // Day, month, frequency and last-changed-by are read as Int, while uids, sequence numbers
        // and times are read as Long; a NULL in any of them becomes 0.
        val sceduleDay = _tmpResultSet.getInt("scheduleDay")
        val sceduleMonth = _tmpResultSet.getInt("scheduleMonth")
        val sceduleFrequency = _tmpResultSet.getInt("scheduleFrequency")
        val umCalendarUid = _tmpResultSet.getLong("umCalendarUid")
        val sceduleClazzUid = _tmpResultSet.getLong("scheduleClazzUid")
        val scheduleMasterChangeSeqNum = _tmpResultSet.getLong("scheduleMasterChangeSeqNum")
        val scheduleLocalChangeSeqNum = _tmpResultSet.getLong("scheduleLocalChangeSeqNum")
        val scheduleLastChangedBy = _tmpResultSet.getInt("scheduleLastChangedBy")
        val scheduleLastChangedTime = _tmpResultSet.getLong("scheduleLastChangedTime")
        // getBoolean turns a NULL scheduleActive into false.
        val scheduleActive = _tmpResultSet.getBoolean("scheduleActive")
        val schedule = Schedule()

        schedule.scheduleUid = sceduleUid
        schedule.sceduleStartTime = sceduleStartTime
        schedule.scheduleEndTime = sceduleEndTime
        schedule.scheduleDay = sceduleDay
        schedule.scheduleMonth = sceduleMonth
        schedule.scheduleFrequency = sceduleFrequency
        schedule.umCalendarUid = umCalendarUid
        schedule.scheduleClazzUid = sceduleClazzUid
        schedule.scheduleMasterChangeSeqNum = scheduleMasterChangeSeqNum
        schedule.scheduleLocalChangeSeqNum = scheduleLocalChangeSeqNum
        schedule.scheduleLastChangedBy = scheduleLastChangedBy
        schedule.scheduleLastChangedTime = scheduleLastChangedTime
        schedule.scheduleActive = scheduleActive


        return schedule
    }
}
