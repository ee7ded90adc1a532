/*
 * Binds a uid as parameter 1, runs the query asynchronously and stores the next row, mapped into a
 * new ClazzLog, in the caller's shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun ClazzLogDao_JdbcKt.findByUidLiveStatement(stmt: PreparedStatement, uid: Long, liveResult: Ref.ObjectRef<ClazzLog?>) {
        stmt.setLong(1, uid)
        stmt.executeQueryAsyncKmp().useResults {
        // The holder is assigned on every call, so a caller reading liveResult.element after this
        // returns sees only the latest query's outcome.
        liveResult.element = it.mapNextRow(null) {
        ClazzLog().apply {
            // Columns are read by label, so the query must select these exact names; for SQL NULL,
            // JDBC getLong and getInt give 0, getBoolean false, getString null.
            clazzLogUid = it.getLong("clazzLogUid")
            clazzLogClazzUid = it.getLong("clazzLogClazzUid")
            logDate = it.getLong("logDate")
            timeRecorded = it.getLong("timeRecorded")
            clazzLogDone = it.getBoolean("clazzLogDone")
            clazzLogCancelled = it.getBoolean("clazzLogCancelled")
            cancellationNote = it.getString("cancellationNote")
            clazzLogNumPresent = it.getInt("clazzLogNumPresent")
            clazzLogNumAbsent = it.getInt("clazzLogNumAbsent")
            clazzLogNumPartial = it.getInt("clazzLogNumPartial")
            clazzLogScheduleUid = it.getLong("clazzLogScheduleUid")
            clazzLogStatusFlag = it.getInt("clazzLogStatusFlag")
            clazzLogMSQN = it.getLong("clazzLogMSQN")
            clazzLogLCSN = it.getLong("clazzLogLCSN")
            clazzLogLCB = it.getInt("clazzLogLCB")
            clazzLogLastChangedTime = it.getLong("clazzLogLastChangedTime")
        }
    }
}
    }
