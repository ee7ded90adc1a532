/*
 * Produces the INSERT text for ClazzLog rows for the active database type, and binds one
 * ClazzLog's sixteen fields to its placeholders. The two methods must stay aligned: the column
 * list in makeSql decides which field each numbered placeholder in bindPreparedStmtToEntity
 * receives.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLog

import java.sql.PreparedStatement

@Suppress("REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST")
public class ClazzLogInsertionAdapter(database: DoorDatabase) : EntityInsertionAdapter<ClazzLog>(database) {
  public override fun makeSql(returnsId: Boolean): String {
        // dbType 1 selects the SQLite text and 2 the PostgreSQL text; any other value throws
        // IllegalArgumentException. Only the PostgreSQL text uses returnsId, which appends
        // RETURNING clazzLogUid. Only that text wraps the first placeholder in COALESCE, so a null
        // uid takes nextval of ClazzLog_clazzLogUid_seq.
        val sql = when(this.dbType) {
                // SQLite
                1 -> "INSERT INTO ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    // PostgreSQL
                    2 -> "INSERT INTO ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime) VALUES(COALESCE(?,nextval('ClazzLog_clazzLogUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) " RETURNING clazzLogUid" else ""
                    else -> throw IllegalArgumentException("Unsupported db type")
        }
      return sql
     }

  /**
   * Indexes follow the column list: for example, index 11 is clazzLogScheduleUid and 16 is
   * clazzLogLastChangedTime. Inserting a column means shifting every later index here and adding a
   * ? to both SQL strings.
   */
  public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog) {
        // A uid of 0 is unassigned: bind null so the database generates one
        if(entity.clazzLogUid == 0L) {
             stmt.setObject(1, null)
        }else {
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
