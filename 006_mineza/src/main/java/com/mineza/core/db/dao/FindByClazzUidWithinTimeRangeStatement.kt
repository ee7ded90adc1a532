/*
 * Blocking twin of the async statement class: it binds the same six values in the same order and
 * maps rows the same way. The one difference is that it calls executeQuery directly and implements
 * a plain function type on PreparedStatement. The caller owns the statement and reads
 * result.element after invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

public class FindByClazzUidWithinTimeRangeStatement(
  private val clazzUid: Long,
  private val fromTime: Long,
  private val toTime: Long,
  private val excludeStatusFilter: Int,
  private val limit: Int,
  private val result: Ref.ObjectRef<MutableList<ClazzLog>>
) : (PreparedStatement) -> Unit {
  /**
   * Placeholders 1 to 3 take the uid and the time bounds, 4 and 5 the filter, and 6 the limit; the
   * SQL text must match this order.
   */
  public override fun invoke(stmt: PreparedStatement): Unit {
    stmt.setLong(1, clazzUid)
    stmt.setLong(2, fromTime)
    stmt.setLong(3, toTime)
    // The exclude filter is bound to two placeholders
    stmt.setInt(4, excludeStatusFilter)
    stmt.setInt(5, excludeStatusFilter)
    stmt.setInt(6, limit)
    // This blocks the calling thread until results arrive, and it is only valid after all six
    // binds above.
    val _stmtResult = stmt.executeQuery()
    (_stmtResult.useResults{ _result ->
        while(_result.next()) {
            // Name-based reads tie this mapping to the query's column aliases; a renamed column
            // fails here at run time, not at compile time.
            val _tmpClazzLogUid = _result.getLong("clazzLogUid")
            val _tmpClazzLogClazzUid = _result.getLong("clazzLogClazzUid")
            val _tmpLogDate = _result.getLong("logDate")
            val _tmpTimeRecorded = _result.getLong("timeRecorded")
            val _tmpClazzLogDone = _result.getBoolean("clazzLogDone")
            // Only this read can give null; a NULL number becomes 0 and a NULL boolean becomes
            // false.
            val _tmpCancellationNote = _result.getString("cancellationNote")
            val _tmpClazzLogCancelled = _result.getBoolean("clazzLogCancelled")
            val _tmpClazzLogNumPresent = _result.getInt("clazzLogNumPresent")
            val _tmpClazzLogNumAbsent = _result.getInt("clazzLogNumAbsent")
            val _tmpClazzLogNumPartial = _result.getInt("clazzLogNumPartial")
            val _tmpClazzLogScheduleUid = _result.getLong("clazzLogScheduleUid")
            val _tmpClazzLogStatusFlag = _result.getInt("clazzLogStatusFlag")
            val _tmpClazzLogMSQN = _result.getLong("clazzLogMSQN")
            val _tmpClazzLogLCSN = _result.getLong("clazzLogLCSN")
            val _tmpClazzLogLCB = _result.getInt("clazzLogLCB")
            val _tmpClazzLogLastChangedTime = _result.getLong("clazzLogLastChangedTime")
            // Each row gets its own entity, so list items never share one object.
            val _entity = ClazzLog()
            _entity.clazzLogUid = _tmpClazzLogUid
            _entity.clazzLogClazzUid = _tmpClazzLogClazzUid
            _entity.logDate = _tmpLogDate
            _entity.timeRecorded = _tmpTimeRecorded
            _entity.clazzLogDone = _tmpClazzLogDone
            _entity.cancellationNote = _tmpCancellationNote
            _entity.clazzLogCancelled = _tmpClazzLogCancelled
            _entity.clazzLogNumPresent = _tmpClazzLogNumPresent
            _entity.clazzLogNumAbsent = _tmpClazzLogNumAbsent
            _entity.clazzLogNumPartial = _tmpClazzLogNumPartial
            _entity.clazzLogScheduleUid = _tmpClazzLogScheduleUid
            _entity.clazzLogStatusFlag = _tmpClazzLogStatusFlag
            _entity.clazzLogMSQN = _tmpClazzLogMSQN
            _entity.clazzLogLCSN = _tmpClazzLogLCSN
            _entity.clazzLogLCB = _tmpClazzLogLCB
            _entity.clazzLogLastChangedTime = _tmpClazzLogLastChangedTime
            // Results are added after whatever the list already holds; no rows means no change.
            result.element.add(_entity)
        }
    }
    )
  }
}
