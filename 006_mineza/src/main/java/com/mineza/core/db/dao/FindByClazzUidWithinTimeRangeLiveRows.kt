/*
 * Reads every remaining row of a ResultSet produced elsewhere and turns each into a ClazzLog added
 * to the list in liveResult. It binds no parameters and runs no query. The caller executes the
 * statement, passes the rows in as a plain function argument, and then reads liveResult.element.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * liveResult.element must already hold a mutable list, because results are added to it and never
 * created.
 */
public class FindByClazzUidWithinTimeRangeLiveRows(
  private val liveResult: Ref.ObjectRef<MutableList<ClazzLog>>
) : (ResultSet) -> Unit {
  public override fun invoke(_result: ResultSet): Unit {
    // Reading starts at the cursor's current position, so rows already read before invoke are
    // skipped; an empty set adds nothing.
    while(_result.next()) {
        // Each column is fetched by name, so the query feeding this set must return all sixteen
        // names; NULL numbers read as 0 and NULL booleans as false.
        val _tmpClazzLogUid = _result.getLong("clazzLogUid")
        val _tmpClazzLogClazzUid = _result.getLong("clazzLogClazzUid")
        val _tmpLogDate = _result.getLong("logDate")
        val _tmpTimeRecorded = _result.getLong("timeRecorded")
        val _tmpClazzLogDone = _result.getBoolean("clazzLogDone")
        // getString keeps SQL NULL as null, unlike the numeric reads around it.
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
        // Adding keeps earlier items, so calling this twice on the same list gives the later rows
        // after the earlier ones.
        liveResult.element.add(_entity)
    }
  }
}
