/*
 * Maps a JDBC result set into Schedule entities as a reusable function object. An instance can be
 * passed wherever a (ResultSet) -> Unit is expected. It reads the remaining rows and appends one
 * Schedule per row to a list shared through an ObjectRef.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * invoke returns Unit, so the ObjectRef is how the caller gets the filled list after the reader
 * runs.
 */
class ScheduleResultReader(private val result: Ref.ObjectRef<MutableList<Schedule>>): (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // Reading starts from the cursor's current position, so rows the caller already stepped
        // past are skipped, and an empty set leaves the list unchanged.
        while (resultSet.next()) {
            val scheduleUid = resultSet.getLong("scheduleUid")
            val sceduleStartTime = resultSet.getLong("sceduleStartTime")
            val scheduleEndTime = resultSet.getLong("scheduleEndTime")
            val scheduleDay = resultSet.getInt("scheduleDay")
            val scheduleMonth = resultSet.getInt("scheduleMonth")
            val scheduleFrequency = resultSet.getInt("scheduleFrequency")
            val umCalendarUid = resultSet.getLong("umCalendarUid")
            val scheduleClazzUid = resultSet.getLong("scheduleClazzUid")
            val scheduleMasterChangeSeqNum = resultSet.getLong("scheduleMasterChangeSeqNum")
            val scheduleLocalChangeSeqNum = resultSet.getLong("scheduleLocalChangeSeqNum")
            val scheduleLastChangedBy = resultSet.getInt("scheduleLastChangedBy")
            val scheduleLastChangedTime = resultSet.getLong("scheduleLastChangedTime")
            val scheduleActive = resultSet.getBoolean("scheduleActive")
            val entity = Schedule()
            entity.scheduleUid = scheduleUid
            entity.sceduleStartTime = sceduleStartTime
            entity.scheduleEndTime = scheduleEndTime
            entity.scheduleDay = scheduleDay
            entity.scheduleMonth = scheduleMonth
            entity.scheduleFrequency = scheduleFrequency
            entity.umCalendarUid = umCalendarUid
            entity.scheduleClazzUid = scheduleClazzUid
            entity.scheduleMasterChangeSeqNum = scheduleMasterChangeSeqNum
            entity.scheduleLocalChangeSeqNum = scheduleLocalChangeSeqNum
            entity.scheduleLastChangedBy = scheduleLastChangedBy
            entity.scheduleLastChangedTime = scheduleLastChangedTime
            entity.scheduleActive = scheduleActive
            // Appends to whatever the list already holds; the list must be mutable and is not
            // emptied first.
            result.element.add(entity)
        }
    }
}
