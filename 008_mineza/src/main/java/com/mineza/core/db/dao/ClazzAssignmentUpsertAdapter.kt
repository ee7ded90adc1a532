/*
 * Builds and binds the upsert for CourseAssignment rows used by the DAO's upsertList: a row whose
 * caUid already exists is overwritten, and any other row is inserted. dbType() picks one of two
 * SQL strings. bind fills the same 24 placeholders in the same order as the plain insert adapter,
 * so the two classes differ only in statement text.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.CourseAssignment
import java.sql.PreparedStatement

public class ClazzAssignmentUpsertAdapter(
    _db: JdbcDatabase,
) : EntityInsertionAdapter<CourseAssignment>(_db) {
  /**
   * Dialect 1 uses INSERT OR REPLACE, which replaces the conflicting row outright. Dialect 2
   * inserts, falling back to the sequence when caUid is null. On a caUid conflict it updates every
   * other column from excluded, the proposed row, so the stored row ends up equal to the bound
   * values. RETURNING caUid is added only when returnsId is true, and unknown dialects throw
   * IllegalArgumentException.
   */
  public override fun createQuery(returnsId: Boolean): String = when (dbType()) {
      1 -> "INSERT OR REPLACE INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caPeerReviewerCount, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      2 -> "INSERT INTO ClazzAssignment (caUid, caTitle, caDescription, caGroupUid, caActive, caClassCommentEnabled, caPrivateCommentsEnabled, caCompletionCriteria, caRequireFileSubmission, caFileType, caSizeLimit, caNumberOfFiles, caSubmissionPolicy, caMarkingType, caRequireTextSubmission, caTextLimitType, caTextLimit, caXObjectUid, caClazzUid, caPeerReviewerCount, caLocalChangeSeqNum, caMasterChangeSeqNum, caLastChangedBy, caLct) VALUES(COALESCE(?,nextval('ClazzAssignment_caUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (caUid) DO UPDATE SET caTitle = excluded.caTitle,caDescription = excluded.caDescription,caGroupUid = excluded.caGroupUid,caActive = excluded.caActive,caClassCommentEnabled = excluded.caClassCommentEnabled,caPrivateCommentsEnabled = excluded.caPrivateCommentsEnabled,caCompletionCriteria = excluded.caCompletionCriteria,caRequireFileSubmission = excluded.caRequireFileSubmission,caFileType = excluded.caFileType,caSizeLimit = excluded.caSizeLimit,caNumberOfFiles = excluded.caNumberOfFiles,caSubmissionPolicy = excluded.caSubmissionPolicy,caMarkingType = excluded.caMarkingType,caRequireTextSubmission = excluded.caRequireTextSubmission,caTextLimitType = excluded.caTextLimitType,caTextLimit = excluded.caTextLimit,caXObjectUid = excluded.caXObjectUid,caClazzUid = excluded.caClazzUid,caPeerReviewerCount = excluded.caPeerReviewerCount,caLocalChangeSeqNum = excluded.caLocalChangeSeqNum,caMasterChangeSeqNum = excluded.caMasterChangeSeqNum,caLastChangedBy = excluded.caLastChangedBy,caLct = excluded.caLct${if(returnsId) " RETURNING caUid" else ""}"
      else -> throw IllegalArgumentException("Unsupported db type")
      }

  public override fun bind(stmt: PreparedStatement, entity: CourseAssignment): Unit {
    // Uid 0 becomes NULL, so in dialect 2 it takes a fresh sequence value and is inserted as a new
    // row instead of updating a row keyed 0.
    if (entity.uid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.uid)
    }
    // Indexes 2 to 24 match both the column list and the SET list of the dialect 2 string, so a
    // column added to one must be added to the other, to the dialect 1 string and here.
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
