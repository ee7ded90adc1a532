/*
 * Writes a single CourseBlock row as a plain INSERT, choosing the SQL text by the adapter's dbType
 * and filling nineteen placeholders from the entity's fields. makeSql and bind override
 * EntityInsertionAdapter, and the column order in the SQL must match the parameter indexes in bind
 * one to one.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.CourseBlock
import java.sql.PreparedStatement

@Suppress("unchecked_cast", "USELESS_CAST")
class InsertAdapterCourseBlock(db: JdbcDatabase) :
    EntityInsertionAdapter<CourseBlock>(db)  {
  /**
   * Type 1 yields a bare INSERT with no RETURNING clause. Type 2 swaps a NULL uid for nextval of
   * CourseBlock_cbUid_seq and appends RETURNING cbUid only when returnsId is true. Any other type
   * throws IllegalArgumentException.
   */
  public override fun makeSql(returnsId: Boolean): String {
    val _dbType = dbType()
    val _sql = when(_dbType) {
      1 -> "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      2 -> "INSERT INTO CourseBlock (cbUid, cbType, cbIndentLevel, cbModuleParentBlockUid, cbTitle, cbDescription, cbCompletionCriteria, cbHideUntilDate, cbDeadlineDate, cbLateSubmissionPenalty, cbGracePeriodDate, cbMaxPoints, cbMinPoints, cbIndex, cbClazzUid, cbActive, cbHidden, cbEntityUid, cbLct) VALUES(COALESCE(?,nextval('CourseBlock_cbUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING cbUid" else ""}"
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
    // Indexes 2 to 19 follow the column list in makeSql; adding or reordering a column means
    // changing both places and the matching upsert adapter.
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
