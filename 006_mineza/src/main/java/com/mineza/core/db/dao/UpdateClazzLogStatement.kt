/*
 * Updates a single ClazzLog, binding parameters in the same order as the list variant, without
 * changing auto-commit.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement

fun ClazzLogDao_JdbcKt.updateClazzLogStatement(stmt: PreparedStatement, entity: ClazzLog): Int {
        stmt.setLong(1, entity.clazzLogClazzUid)

        stmt.setLong(2, entity.logDate)

        stmt.setLong(3, entity.timeRecorded)

        stmt.setBoolean(4, entity.clazzLogDone)

        stmt.setString(5, entity.cancellationNote)

        stmt.setBoolean(6, entity.clazzLogCancelled)

        stmt.setInt(7, entity.clazzLogNumPresent)

        stmt.setInt(8, entity.clazzLogNumAbsent)

        stmt.setInt(9, entity.clazzLogNumPartial)

        stmt.setLong(10, entity.clazzLogScheduleUid)

        stmt.setInt(11, entity.clazzLogStatusFlag)

        stmt.setLong(12, entity.clazzLogMSQN)

        stmt.setLong(13, entity.clazzLogLCSN)

        stmt.setInt(14, entity.clazzLogLCB)

        stmt.setLong(15, entity.clazzLogLastChangedTime)

        // The uid is bound last, at 16.
        stmt.setLong(16, entity.clazzLogUid)

        // This is the JDBC affected-row count, so 0 means no row was changed.
        val _result = stmt.executeUpdate()
        return _result
    }
