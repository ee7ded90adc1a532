/*
 * Supplies the SQL and binding for writing one CourseBlock so that an existing row with the same
 * key is overwritten rather than rejected. makeSql chooses the statement by dbType, and
 * bindPreparedStmtToEntity fills its 19 placeholders in the listed column order, so the two must
 * change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseBlock

import java.sql.PreparedStatement

public class CourseBlockUpsertAdapter(
  db: DoorDatabase,
) : EntityInsertionAdapter<CourseBlock>(db) {
    override fun makeSql(returnsId: Boolean): String {
      // On SQLite, INSERT OR REPLACE deletes any row that conflicts on a unique constraint and
      // inserts the new one. On PostgreSQL, ON CONFLICT (cbUid) keeps the row and sets every other
      // column to the incoming values through excluded. Other dbType values throw, and returnsId
      // only affects the PostgreSQL text.
      return when(dbType) {
        // SQLite
        1 ->
        "INSERT OR REPLACE INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // PostgreSQL
        2 ->
        "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(COALESCE(?,nextval('CourseBlock_cbUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (cbUid) DO UPDATE SET cbType = excluded.cbType,cbIndentLevel = excluded.cbIndentLevel,cbModuleParentBlockUid = excluded.cbModuleParentBlockUid,cbTitle = excluded.cbTitle,cbDescription = excluded.cbDescription,cbCompletionCriteria = excluded.cbCompletionCriteria,cbHideUntilDate = excluded.cbHideUntilDate,cbDeadlineDate = excluded.cbDeadlineDate,cbLateSubmissionPenalty = excluded.cbLateSubmissionPenalty,cbGracePeriodDate = excluded.cbGracePeriodDate,cbMaxPoints = excluded.cbMaxPoints,cbMinPoints = excluded.cbMinPoints,cbIndex = excluded.cbIndex,cbClazzUid = excluded.cbClazzUid,cbActive = excluded.cbActive,cbHidden = excluded.cbHidden,cbEntityUid = excluded.cbEntityUid,cbLct = excluded.cbLct" + if(returnsId) { " RETURNING cbUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
      }

    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseBlock) {
      // Zero means no key yet, so NULL is bound. On PostgreSQL, COALESCE replaces it with nextval,
      // so such a row gets a fresh uid from the sequence.
      if(entity.cbUid == 0L){
      stmt.setObject(1, null)
      }else{
      stmt.setLong(1, entity.cbUid)
      }
      stmt.setInt(2, entity.cbType)
      stmt.setInt(3, entity.cbIndentLevel)
      stmt.setLong(4, entity.cbModuleParentBlockUid)
      stmt.setString(5, entity.cbTitle)
      stmt.setString(6, entity.cbDescription)
      stmt.setInt(7, entity.cbCompletionCriteria)
      stmt.setLong(8, entity.cbHideUntilDate)
      stmt.setLong(9, entity.cbDeadlineDate)
      stmt.setInt(10, entity.cbLateSubmissionPenalty)
      stmt.setLong(11, entity.cbGracePeriodDate)
      stmt.setInt(12, entity.cbMaxPoints)
      stmt.setInt(13, entity.cbMinPoints)
      stmt.setInt(14, entity.cbIndex)
      stmt.setLong(15, entity.cbClazzUid)
      stmt.setBoolean(16, entity.cbActive)
      stmt.setBoolean(17, entity.cbHidden)
      stmt.setLong(18, entity.cbEntityUid)
      stmt.setLong(19, entity.cbLct)
    }

}
