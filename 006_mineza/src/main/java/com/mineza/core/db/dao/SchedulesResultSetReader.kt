/*
 * Turns each row of a Schedule query result into a Schedule object and appends it to the list held
 * in the shared ref. Columns are read by name, so the query only has to select the Schedule
 * columns, in any order. Each row's values go into locals first and are then copied onto a new
 * Schedule.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("CAST_NEVER_SUCCEEDS", "RedundantCompanionReference")
class SchedulesResultSetReader(private val _liveResult: Ref.ObjectRef<List<Schedule>>) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // Loops until next() returns false, so an empty result adds nothing.
        while(_resultSet.next()) {
            val _entity: Schedule
            // JDBC getLong and getInt return 0 for SQL null, so a null column becomes 0 here.
            val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
            val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
            val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
            val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
            val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
            val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
            val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
            val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
            val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
            val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
            val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
            val tmp_scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
            // getBoolean maps a stored 1 to true and 0 to false.
            val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
            // A new Schedule is built per row; the list in the ref must be mutable because the
            // append below casts it to MutableList.
            _entity = Schedule().apply {
                        this.scheduleUid  = tmp_scheduleUid
                    this.sceduleStartTime  = tmp_sceduleStartTime
                    this.scheduleEndTime  = tmp_scheduleEndTime
                    this.scheduleDay  = tmp_scheduleDay
                    this.scheduleMonth  = tmp_scheduleMonth
                    this.scheduleFrequency  = tmp_scheduleFrequency
                    this.umCalendarUid  = tmp_umCalendarUid
                    this.scheduleClazzUid  = tmp_scheduleClazzUid
                    this.scheduleMasterChangeSeqNum  = tmp_scheduleMasterChangeSeqNum
                    this.scheduleLocalChangeSeqNum  = tmp_scheduleLocalChangeSeqNum
                    this.scheduleLastChangedBy  = tmp_scheduleLastChangedBy
                    this.scheduleLastChangedTime  = tmp_scheduleLastChangedTime
                    this.scheduleActive  = tmp_scheduleActive
            }
            (_liveResult.element as MutableList<Schedule>).add(_entity)
        }
    }
}
