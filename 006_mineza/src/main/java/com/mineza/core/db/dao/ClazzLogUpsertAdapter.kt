/*
 * Produces insert-or-update SQL for ClazzLog rows and binds a ClazzLog's sixteen fields to it, so
 * writing an entity whose uid already exists changes that row instead of failing. Binding follows
 * the same order as ClazzLogInsertionAdapter. The column list in makeSql and the indexes in
 * bindPreparedStmtToEntity must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLog

import java.sql.PreparedStatement

@Suppress("REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST")
public class ClazzLogUpsertAdapter(database: DoorDatabase) : EntityInsertionAdapter<ClazzLog>(database) {
  public override fun makeSql(returnsId: Boolean): String {
    // On SQLite, INSERT OR REPLACE deletes any row that clashes on a unique key and then inserts
    // the new one. On PostgreSQL, ON CONFLICT (clazzLogUid) overwrites the fifteen other columns
    // from excluded, the proposed row: binding uid 7 when row 7 exists rewrites row 7 and keeps
    // its uid. RETURNING clazzLogUid is appended only on PostgreSQL, and any other dbType throws
    // IllegalArgumentException.
    val sql = when(this.dbType) {
        // SQLite
        1 ->
            "INSERT OR REPLACE INTO ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"

        // PostgreSQL
        2 ->
            "INSERT INTO ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime) VALUES(COALESCE(?,nextval('ClazzLog_clazzLogUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (clazzLogUid) DO UPDATE SET clazzLogClazzUid = excluded.clazzLogClazzUid,logDate = excluded.logDate,timeRecorded = excluded.timeRecorded,clazzLogDone = excluded.clazzLogDone,cancellationNote = excluded.cancellationNote,clazzLogCancelled = excluded.clazzLogCancelled,clazzLogNumPresent = excluded.clazzLogNumPresent,clazzLogNumAbsent = excluded.clazzLogNumAbsent,clazzLogNumPartial = excluded.clazzLogNumPartial,clazzLogScheduleUid = excluded.clazzLogScheduleUid,clazzLogStatusFlag = excluded.clazzLogStatusFlag,clazzLogMSQN = excluded.clazzLogMSQN,clazzLogLCSN = excluded.clazzLogLCSN,clazzLogLCB = excluded.clazzLogLCB,clazzLogLastChangedTime = excluded.clazzLogLastChangedTime" + if(returnsId) " RETURNING clazzLogUid" else ""

        else -> throw IllegalArgumentException("Unsupported db type")
    }
      return sql
     }

  /**
   * Index n matches the n-th column in makeSql. On PostgreSQL the same bound values also feed
   * excluded in the update, so a misplaced bind writes the wrong value on both the insert and the
   * update path.
   */
  public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog) {
    // A uid of 0 is unassigned: bind null so the database generates one
    if(entity.clazzLogUid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.clazzLogUid)
    }
    stmt.setLong(2, entity.clazzLogClazzUid)
    stmt.setLong(3, entity.logDate)
    stmt.setLong(4, entity.timeRecorded)
    stmt.setBoolean(5, entity.clazzLogDone)
    stmt.setString(6, entity.cancellationNote)
    stmt.setBoolean(7, entity.clazzLogCancelled)
    stmt.setInt(8, entity.clazzLogNumPresent)
    stmt.setInt(9, entity.clazzLogNumAbsent)
    stmt.setInt(10, entity.clazzLogNumPartial)
    stmt.setLong(11, entity.clazzLogScheduleUid)
    stmt.setInt(12, entity.clazzLogStatusFlag)
    stmt.setLong(13, entity.clazzLogMSQN)
    stmt.setLong(14, entity.clazzLogLCSN)
    stmt.setInt(15, entity.clazzLogLCB)
    stmt.setLong(16, entity.clazzLogLastChangedTime)
  }
}
