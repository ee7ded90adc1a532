/*
 * Builds and binds the plain INSERT for a CourseAssignment, with one SQL string for each dialect
 * code returned by dbType(). A bind step fills the 24 placeholders in the column order both
 * strings share. createQuery and bind are the two overrides of EntityInsertionAdapter, and the
 * DAO's insert and insertAsync go through this class.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.CourseAssignment
import java.sql.PreparedStatement

public class ClazzAssignmentInsertAdapter(
    _db: JdbcDatabase,
) : EntityInsertionAdapter<CourseAssignment>(_db) {
  /**
   * Dialect 1 inserts caUid as bound. Dialect 2 wraps it in COALESCE with the
   * ClazzAssignment_caUid_seq sequence and appends RETURNING caUid only when returnsId is true.
   * Any other dbType value throws IllegalArgumentException.
   */
  public override fun createQuery(returnsId: Boolean): String = when (dbType()) {
      1 -> "INSERT INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caPeerReviewerCount, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      2 -> "INSERT INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caPeerReviewerCount, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(COALESCE(?,nextval('ClazzAssignment_caUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING caUid" else ""}"
      else -> throw IllegalArgumentException("Unsupported db type")
      }

  public override fun bind(stmt: PreparedStatement, entity: CourseAssignment): Unit {
    // A zero uid is bound as SQL NULL, so dialect 2's COALESCE takes the next sequence value. For
    // example, uid 0 gets a new key and uid 17 is inserted as 17; dialect 1 receives the NULL as
    // given.
    if (entity.uid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.uid)
    }
    // Positions 2 to 24 must stay in the column order of both INSERT strings, so adding a column
    // means changing the strings and these indexes together.
    stmt.setString(2, entity.title)
    stmt.setString(3, entity.description)
    stmt.setLong(4, entity.groupUid)
    stmt.setBoolean(5, entity.active)
    stmt.setBoolean(6, entity.classCommentEnabled)
    stmt.setBoolean(7, entity.privateCommentsEnabled)
    stmt.setInt(8, entity.completionCriteria)
    stmt.setBoolean(9, entity.requireFileSubmission)
    stmt.setInt(10, entity.fileType)
    stmt.setInt(11, entity.sizeLimit)
    stmt.setInt(12, entity.numberOfFiles)
    stmt.setInt(13, entity.submissionPolicy)
    stmt.setInt(14, entity.markingType)
    stmt.setBoolean(15, entity.requireTextSubmission)
    stmt.setInt(16, entity.textLimitType)
    stmt.setInt(17, entity.textLimit)
    stmt.setLong(18, entity.xObjectUid)
    stmt.setLong(19, entity.clazzUid)
    stmt.setInt(20, entity.peerReviewerCount)
    stmt.setLong(21, entity.localChangeSeqNum)
    stmt.setLong(22, entity.masterChangeSeqNum)
    stmt.setInt(23, entity.lastChangedBy)
    stmt.setLong(24, entity.lct)
  }
}
