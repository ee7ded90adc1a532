/*
 * Applies a list of Schedule entities through one prepared update statement, binding thirteen
 * fields per entity with the schedule uid last at parameter thirteen.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import java.sql.PreparedStatement

internal class ScheduleUpdateListSetter(private val entityList: List<Schedule>) :
    (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        // All updates are committed together as a single transaction
        _stmt.connection.autoCommit = false
        // The same statement is reused: each pass overwrites all thirteen parameters and runs one
        // update, so an empty list runs no updates but still commits.
        for(_entity in entityList) {
            _stmt.setLong(1, _entity.sceduleStartTime)
            _stmt.setLong(2, _entity.scheduleEndTime)
            _stmt.setInt(3, _entity.scheduleDay)
            _stmt.setInt(4, _entity.scheduleMonth)
            _stmt.setInt(5, _entity.scheduleFrequency)
            _stmt.setLong(6, _entity.umCalendarUid)
            _stmt.setLong(7, _entity.scheduleClazzUid)
            _stmt.setLong(8, _entity.scheduleMasterChangeSeqNum)
            _stmt.setLong(9, _entity.scheduleLocalChangeSeqNum)
            _stmt.setInt(10, _entity.scheduleLastChangedBy)
            _stmt.setLong(11, _entity.scheduleLastChangedTime)
            _stmt.setBoolean(12, _entity.scheduleActive)
            _stmt.setLong(13, _entity.scheduleUid)
            _stmt.executeUpdate()
        }
        // Reached only if every executeUpdate succeeds; an exception skips this commit.
        _stmt.connection.commit()
    }

}
