/*
 * Binds a clazz uid to a prepared statement, runs the query synchronously and collects each
 * returned row as a Schedule in a caller-owned list. As a (PreparedStatement) -> Unit, an instance
 * can be handed to anything that takes a statement callback of that type. The caller prepares the
 * statement beforehand and afterwards reads the filled list from the shared ObjectRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * executeQuery below is a blocking JDBC call; this annotation only silences the IDE inspection
 * that flags such calls in non-blocking contexts.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class SchedulesByClazzUidStatement(
    private val clazzUid: Long, private val result: Ref.ObjectRef<MutableList<Schedule>>) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Only the first placeholder is bound, so the statement's SQL must expect the clazz uid
        // there.
        stmt.setLong(1, clazzUid)
        // Unlike readLiveSchedules, this uses the blocking executeQuery, so invoke holds its
        // thread until the query returns.
        stmt.executeQuery().useResults { resultSet ->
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
                // The list is never cleared, so calling invoke twice on the same instance adds
                // every row a second time.
                result.element.add(entity)
            }
        }
    }
}
