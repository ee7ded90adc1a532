/*
 * Builds a ClazzLog from the first row of a result and stores it in the caller's result reference.
 * FindByUidStatementHandler uses this handler after its blocking executeQuery; the column mapping
 * matches the other ClazzLog handlers in this package.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindByUidResultSetHandler(
    private val result: Ref.ObjectRef<ClazzLog?>,
) : (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // A single next() call decides the outcome: true fills result, while false leaves
        // result.element as the caller set it. For example, a query for a uid with no matching row
        // leaves a null ref null.
        if(_resultSet.next()) {
            val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
            val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
            val tmp_logDate = _resultSet.getLong("logDate")
            val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
            val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
            val tmp_cancellationNote = _resultSet.getString("cancellationNote")
            val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
            val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
            val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
            val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
            val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
            // clazzLogStatusFlag and clazzLogLCB are read as Int, while the uid, time and sequence
            // columns are read as Long; a column type that does not fit these getters fails the
            // read.
            val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
            val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
            val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
            val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
            val tmp_clazzLogLastChangedTime = _resultSet.getLong("clazzLogLastChangedTime")
            // The new entity is filled only from the locals above, so any read failure throws
            // before result is changed.
            val _entity = ClazzLog()
            _entity.clazzLogUid = tmp_clazzLogUid
            _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
            _entity.logDate = tmp_logDate
            _entity.timeRecorded = tmp_timeRecorded
            _entity.clazzLogDone = tmp_clazzLogDone
            _entity.cancellationNote = tmp_cancellationNote
            _entity.clazzLogCancelled = tmp_clazzLogCancelled
            _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
            _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
            _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
            _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
            _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
            _entity.clazzLogMSQN = tmp_clazzLogMSQN
            _entity.clazzLogLCSN = tmp_clazzLogLCSN
            _entity.clazzLogLCB = tmp_clazzLogLCB
            _entity.clazzLogLastChangedTime = tmp_clazzLogLastChangedTime
            result.element = _entity
        }
    }
}
