/*
 * Copies the current row of a ClazzLog query into a new ClazzLog object, one column at a time and
 * by column label. It reads from the result set captured at construction, so it only works when
 * whatever drives it moves the cursor on that same set. ClazzLogListMapper arranges this by
 * building it from the set it is mapping.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.serializers.clazz.ClazzLog

internal class ClazzLogRowMapper(private val rs: ResultSet,): (ResultSet)->
ClazzLog {

    /**
     * The row argument is ignored: every value comes from rs at its current cursor position. Under
     * JDBC, a SQL NULL reads as 0 from getLong and getInt, as false from getBoolean and as null
     * from getString, so NULL and zero values look the same here. A missing label makes the getter
     * throw an SQLException.
     */
    override fun invoke(row: ResultSet): ClazzLog {
        val clazzLogUid = rs.getLong("clazzLogUid")
        val clazzLogClazzUid = rs.getLong("clazzLogClazzUid")
        val logDate = rs.getLong("logDate")
        val timeRecorded = rs.getLong("timeRecorded")
        val clazzLogDone = rs.getBoolean("clazzLogDone")
        val cancellationNote = rs.getString("cancellationNote")
        val clazzLogCancelled = rs.getBoolean("clazzLogCancelled")
        val clazzLogNumPresent = rs.getInt("clazzLogNumPresent")
        val clazzLogNumAbsent = rs.getInt("clazzLogNumAbsent")
        val clazzLogNumPartial = rs.getInt("clazzLogNumPartial")
        val clazzLogScheduleUid = rs.getLong("clazzLogScheduleUid")
        val clazzLogStatusFlag = rs.getInt("clazzLogStatusFlag")
        val clazzLogMSQN = rs.getLong("clazzLogMSQN")
        val clazzLogLCSN = rs.getLong("clazzLogLCSN")
        val clazzLogLCB = rs.getInt("clazzLogLCB")
        val clazzLogLastChangedTime = rs.getLong("clazzLogLastChangedTime")

        // Each field is assigned from the local value of the same name, so adding a column means
        // adding both a read above and an assignment here.
        val _retoObj = ClazzLog()
        _retoObj.clazzLogUid = clazzLogUid
        _retoObj.clazzLogClazzUid = clazzLogClazzUid
        _retoObj.logDate = logDate
        _retoObj.timeRecorded = timeRecorded
        _retoObj.clazzLogDone = clazzLogDone
        _retoObj.cancellationNote = cancellationNote
        _retoObj.clazzLogCancelled = clazzLogCancelled
        _retoObj.clazzLogNumPresent = clazzLogNumPresent
        _retoObj.clazzLogNumAbsent = clazzLogNumAbsent
        _retoObj.clazzLogNumPartial = clazzLogNumPartial
        _retoObj.clazzLogScheduleUid = clazzLogScheduleUid
        _retoObj.clazzLogStatusFlag = clazzLogStatusFlag
        _retoObj.clazzLogMSQN = clazzLogMSQN
        _retoObj.clazzLogLCSN = clazzLogLCSN
        _retoObj.clazzLogLCB = clazzLogLCB
        _retoObj.clazzLogLastChangedTime = clazzLogLastChangedTime

        return _retoObj
    }
}
