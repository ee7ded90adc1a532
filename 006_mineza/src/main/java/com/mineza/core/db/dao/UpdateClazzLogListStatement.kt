/*
 * Writes a list of ClazzLog rows with one reused statement, one executeUpdate per entity, and a
 * single commit at the end.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement

fun ClazzLogDao_JdbcKt.updateClazzLogListStatement(stmt: PreparedStatement, entityList: List<ClazzLog>) {
        // Auto-commit goes off so all rows land in one commit, and it is not switched back on
        // here.
        stmt.connection.autoCommit = false
        for(entity in entityList) {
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

            // The uid is bound last, at 16, after the fifteen column values.
            stmt.setLong(16, entity.clazzLogUid)

            stmt.executeUpdate()
        }
        // An empty list skips the loop and still commits.
        stmt.connection.commit()
    }
