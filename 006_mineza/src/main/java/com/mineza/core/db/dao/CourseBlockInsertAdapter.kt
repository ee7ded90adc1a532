/*
 * Supplies the SQL and the parameter binding used to insert one CourseBlock row, choosing the
 * statement text by database type. makeSql builds the INSERT for the current dbType, and
 * bindPreparedStmtToEntity then fills its 19 placeholders from the entity in the same column order
 * the SQL lists them, so the two must change together.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CourseBlock

import java.sql.PreparedStatement

public class CourseBlockInsertAdapter(
  db: DoorDatabase,
) : EntityInsertionAdapter<CourseBlock>(db) {
    override fun makeSql(returnsId: Boolean): String {
      // Any dbType other than 1 or 2 throws IllegalArgumentException. Only the PostgreSQL text
      // uses returnsId, appending RETURNING cbUid so the caller can read back the generated key.
      return when(dbType) {
        // SQLite
        1 ->
        "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // PostgreSQL
        2 ->
        "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(COALESCE(?,nextval('CourseBlock_cbUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" + if(returnsId) { " RETURNING cbUid" } else { "" }
        else -> throw IllegalArgumentException("Unsupported db type")
      }

    }

    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CourseBlock) {
      // A cbUid of 0 is bound as NULL so that, on PostgreSQL, COALESCE falls through to nextval
      // and the sequence assigns the key; for example, cbUid 0 gets the next sequence value, while
      // cbUid 42 is stored as 42.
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
