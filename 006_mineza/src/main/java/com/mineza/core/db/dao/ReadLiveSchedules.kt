/*
 * Binds a clazz uid to an already prepared statement, runs it as an asynchronous query and turns
 * each result row into a Schedule appended to the caller's list. The caller supplies the SQL. Its
 * first placeholder must take the clazz uid, and its rows must carry every column read here by
 * name.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun readLiveSchedules(stmt: PreparedStatement, clazzUid: Long, liveResult: Ref.ObjectRef<MutableList<Schedule>>) {
    // JDBC parameter indexes start at 1, so this fills the first ? placeholder.
    stmt.setLong(1, clazzUid)
    // Rows are read in order until next() returns false, so an empty result adds nothing to the
    // list.
    stmt.executeQueryAsyncKmp().useResults { resultSet ->
        while (resultSet.next()) {
            val scheduleUid = resultSet.getLong("scheduleUid")
            // Columns are looked up by label, so the query's column must be spelled exactly
            // sceduleStartTime.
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
            // Per JDBC, getBoolean yields false for SQL NULL, just as the getLong and getInt reads
            // above yield 0.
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
            // The list is never cleared here; rows are added after anything liveResult.element
            // already holds.
            liveResult.element.add(entity)
        }
    }
}
