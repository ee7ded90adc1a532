/*
 * Writes CourseBlock rows so that a row whose cbUid already exists is overwritten rather than
 * rejected; the DAO uses it for list upserts. Its column list and bind match the insert adapter,
 * and only the conflict handling in makeSql differs.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.CourseBlock
import java.sql.PreparedStatement

@Suppress("unchecked_cast", "USELESS_CAST")
class UpsertAdapterCourseBlock(db: JdbcDatabase) :
    EntityInsertionAdapter<CourseBlock>(db)  {
  /**
   * Type 1 uses INSERT OR REPLACE, which replaces the conflicting row with the new one. Type 2
   * uses ON CONFLICT (cbUid) DO UPDATE and copies every non-key column from excluded, the proposed
   * row, so any new column must also be added to this SET list. Under type 2 a uid bound as NULL
   * takes a fresh sequence value, so such entities are normally inserted rather than matched.
   */
  public override fun makeSql(returnsId: Boolean): String {
    val _dbType = dbType()
    val _sql = when(_dbType) {
      1 -> "INSERT OR REPLACE INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      2 -> "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(COALESCE(?,nextval('CourseBlock_cbUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (cbUid) DO UPDATE SET cbType = excluded.cbType,cbIndentLevel = excluded.cbIndentLevel,cbModuleParentBlockUid = excluded.cbModuleParentBlockUid,cbTitle = excluded.cbTitle,cbDescription = excluded.cbDescription,cbCompletionCriteria = excluded.cbCompletionCriteria,cbHideUntilDate = excluded.cbHideUntilDate,cbDeadlineDate = excluded.cbDeadlineDate,cbLateSubmissionPenalty = excluded.cbLateSubmissionPenalty,cbGracePeriodDate = excluded.cbGracePeriodDate,cbMaxPoints = excluded.cbMaxPoints,cbMinPoints = excluded.cbMinPoints,cbIndex = excluded.cbIndex,cbClazzUid = excluded.cbClazzUid,cbActive = excluded.cbActive,cbHidden = excluded.cbHidden,cbEntityUid = excluded.cbEntityUid,cbLct = excluded.cbLct${if(returnsId) " RETURNING cbUid" else ""}"
      else -> throw IllegalArgumentException("Unsupported db type")
    }
    return _sql
  }

  public override fun bind(stmt: PreparedStatement, entity: CourseBlock): Unit {
    // A uid of 0 is bound as NULL so the database assigns one
    if(entity.cbUid == 0L) {
      stmt.setObject(1, null)
    }else {
      stmt.setLong(1, entity.cbUid)
    }
    // These indexes must line up with the column lists of both SQL variants in makeSql; booleans
    // are bound with setBoolean and the two text columns with setString.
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
