/*
 * Turns the current row of a result set carrying both cb* and ca* columns into an
 * AssignmentWithBlock holding a CourseBlockEntity and a ClazzAssignment. Each column is read in
 * turn while SQL NULLs are counted separately for each entity, and an entity is built and attached
 * only when at least one of its columns was non-null. CourseBlockWithGroupRowMapper creates this
 * reader over the same ResultSet it hands to mapNextRow, so the reader never moves the cursor and
 * reads whatever row is current.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.getFloatNullable
import com.mineza.model.db.composites.AssignmentWithBlock
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.core.db.entities.CourseBlockEntity
import java.sql.ResultSet

/**
 * Keeps the ResultSet given at construction; invoke reads every column from this stored ResultSet
 * and ignores its own argument, which the mapper makes the same object.
 */
internal class CourseBlockWithGroupRowReader(
  private val _resultSet: ResultSet
) : (ResultSet) -> AssignmentWithBlock {
  /**
   * Needs the cursor already on a row; the result is never null, because an AssignmentWithBlock is
   * returned even when both entities are skipped.
   */
  override fun invoke(__resultSet: ResultSet): AssignmentWithBlock {
    // Counts cb* columns that came back SQL NULL; 23 columns are read below, so a count of 23
    // means the block part of the row is empty.
    var blockNull = 0
    // wasNull only reports the most recent getter, so each check is chained right onto its own
    // read; moving a check away from its read, or adding a read between them, would miscount.
    val cbUid = _resultSet.getLong("cbUid").also { if(_resultSet.wasNull()) blockNull++ }
    val cbType = _resultSet.getInt("cbType").also { if(_resultSet.wasNull()) blockNull++ }
    val cbIndentLevel = _resultSet.getInt("cbIndentLevel").also { if(_resultSet.wasNull()) blockNull++
        }
    val cbModuleParentBlockUid =
        _resultSet.getLong("cbModuleParentBlockUid").also { if(_resultSet.wasNull()) blockNull++ }
    val cbTitle = _resultSet.getString("cbTitle").also { if(_resultSet.wasNull()) blockNull++ }
    val cbDescription = _resultSet.getString("cbDescription").also { if(_resultSet.wasNull()) blockNull++ }
    val cbCompletionCriteria = _resultSet.getInt("cbCompletionCriteria").also { if(_resultSet.wasNull()) blockNull++ }
    val cbHideUntilDate = _resultSet.getLong("cbHideUntilDate").also { if(_resultSet.wasNull()) blockNull++
        }
    // JDBC getLong gives 0 for SQL NULL, so a missing date here is stored as 0 when the rest of
    // the block is kept.
    val cbDeadlineDate = _resultSet.getLong("cbDeadlineDate").also { if(_resultSet.wasNull()) blockNull++ }
    val cbLateSubmissionPenalty =
        _resultSet.getInt("cbLateSubmissionPenalty").also { if(_resultSet.wasNull()) blockNull++ }
    val cbGracePeriodDate =
        _resultSet.getLong("cbGracePeriodDate").also { if(_resultSet.wasNull()) blockNull++ }
    val cbMaxPoints = _resultSet.getFloatNullable("cbMaxPoints").also { if(_resultSet.wasNull()) blockNull++ }
    val cbMinPoints = _resultSet.getFloatNullable("cbMinPoints").also { if(_resultSet.wasNull()) blockNull++ }
    val cbIndex = _resultSet.getInt("cbIndex").also { if(_resultSet.wasNull()) blockNull++ }
    val cbClazzUid = _resultSet.getLong("cbClazzUid").also { if(_resultSet.wasNull()) blockNull++ }
    val cbClazzSourcedId =
        _resultSet.getString("cbClazzSourcedId").also { if(_resultSet.wasNull()) blockNull++ }
    // JDBC getBoolean returns false for SQL NULL, so a null cbActive or cbHidden reaches the
    // entity as false when the block is kept.
    val cbActive = _resultSet.getBoolean("cbActive").also { if(_resultSet.wasNull()) blockNull++ }
    val cbHidden = _resultSet.getBoolean("cbHidden").also { if(_resultSet.wasNull()) blockNull++ }
    val cbEntityUid = _resultSet.getLong("cbEntityUid").also { if(_resultSet.wasNull()) blockNull++ }
    val cbLct = _resultSet.getLong("cbLct").also { if(_resultSet.wasNull()) blockNull++ }
    val cbSourcedId = _resultSet.getString("cbSourcedId").also { if(_resultSet.wasNull()) blockNull++ }
    val cbMetadata = _resultSet.getString("cbMetadata").also { if(_resultSet.wasNull()) blockNull++ }
    val cbCreatedByAppId = _resultSet.getString("cbCreatedByAppId").also { if(_resultSet.wasNull())
        blockNull++ }
    // Counts SQL NULLs among the 24 ca* columns read below, in the same way as blockNull; the two
    // counters are independent of each other.
    var assignmentNull = 0
    val caUid = _resultSet.getLong("caUid").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caTitle = _resultSet.getString("caTitle").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caDescription =
        _resultSet.getString("caDescription").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caGroupUid = _resultSet.getLong("caGroupUid").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caActive = _resultSet.getBoolean("caActive").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caClassCommentEnabled =
        _resultSet.getBoolean("caClassCommentEnabled").also { if(_resultSet.wasNull()) assignmentNull++
            }
    val caPrivateCommentsEnabled =
        _resultSet.getBoolean("caPrivateCommentsEnabled").also {
            if(_resultSet.wasNull()) assignmentNull++ }
    val caCompletionCriteria =
        _resultSet.getInt("caCompletionCriteria").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caRequireFileSubmission =
        _resultSet.getBoolean("caRequireFileSubmission").also { if(_resultSet.wasNull()) assignmentNull++
            }
    val caFileType = _resultSet.getInt("caFileType").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caSizeLimit = _resultSet.getInt("caSizeLimit").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caNumberOfFiles =
        _resultSet.getInt("caNumberOfFiles").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caSubmissionPolicy =
        _resultSet.getInt("caSubmissionPolicy").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caMarkingType = _resultSet.getInt("caMarkingType").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caRequireTextSubmission =
        _resultSet.getBoolean("caRequireTextSubmission").also { if(_resultSet.wasNull()) assignmentNull++
            }
    val caTextLimitType =
        _resultSet.getInt("caTextLimitType").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caTextLimit = _resultSet.getInt("caTextLimit").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caXObjectUid = _resultSet.getLong("caXObjectUid").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caClazzUid = _resultSet.getLong("caClazzUid").also { if(_resultSet.wasNull()) assignmentNull++
        }
    val caPeerReviewerCount =
        _resultSet.getInt("caPeerReviewerCount").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caLocalChangeSeqNum =
        _resultSet.getLong("caLocalChangeSeqNum").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caMasterChangeSeqNum =
        _resultSet.getLong("caMasterChangeSeqNum").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caLastChangedBy =
        _resultSet.getInt("caLastChangedBy").also { if(_resultSet.wasNull()) assignmentNull++ }
    val caLct = _resultSet.getLong("caLct").also { if(_resultSet.wasNull()) assignmentNull++ }
    // An entity whose columns are all null is left unset
    val assignmentIsAllNulls = (assignmentNull == 24)
    // Only an exact full count marks an entity empty: with cbUid 7 and the other 22 block columns
    // null, blockNull is 22, so the block is kept and its null primitives become 0 or false.
    // Adding or removing a column read means changing 23 or 24 here to match.
    val blockIsAllNulls = (blockNull == 23)
    // When both counts are full, the returned object is left with courseBlock and
    // courseAssignmentSubmission unassigned.
    return AssignmentWithBlock().apply {
            if(!blockIsAllNulls) {
        // Copies every one of the 23 cb* values, so a column added to the read list must also be
        // assigned here and counted toward blockNull's threshold.
        courseBlock = CourseBlockEntity().apply {
         this.cbUid = cbUid
          this.cbType = cbType
          this.cbIndentLevel = cbIndentLevel
          this.cbModuleParentBlockUid = cbModuleParentBlockUid
          this.cbTitle = cbTitle
          this.cbDescription = cbDescription
          this.cbCompletionCriteria = cbCompletionCriteria
          this.cbHideUntilDate = cbHideUntilDate
          this.cbDeadlineDate = cbDeadlineDate
          this.cbLateSubmissionPenalty = cbLateSubmissionPenalty
          this.cbGracePeriodDate = cbGracePeriodDate
          this.cbMaxPoints = cbMaxPoints
          this.cbMinPoints = cbMinPoints
          this.cbIndex = cbIndex
          this.cbClazzUid = cbClazzUid
          this.cbClazzSourcedId = cbClazzSourcedId
          this.cbActive = cbActive
          this.cbHidden = cbHidden
          this.cbEntityUid = cbEntityUid
          this.cbLct = cbLct
          this.cbSourcedId = cbSourcedId
          this.cbMetadata = cbMetadata
          this.cbCreatedByAppId = cbCreatedByAppId
        }
            }
            if(!assignmentIsAllNulls) {
        // The ClazzAssignment goes into the courseAssignmentSubmission property, built from the 24
        // ca* values exactly as read, including 0 or false for null primitive columns.
        courseAssignmentSubmission = ClazzAssignment().apply {
         this.caUid = caUid
          this.caTitle = caTitle
          this.caDescription = caDescription
          this.caGroupUid = caGroupUid
          this.caActive = caActive
          this.caClassCommentEnabled = caClassCommentEnabled
          this.caPrivateCommentsEnabled = caPrivateCommentsEnabled
          this.caCompletionCriteria = caCompletionCriteria
          this.caRequireFileSubmission = caRequireFileSubmission
          this.caFileType = caFileType
          this.caSizeLimit = caSizeLimit
          this.caNumberOfFiles = caNumberOfFiles
          this.caSubmissionPolicy = caSubmissionPolicy
          this.caMarkingType = caMarkingType
          this.caRequireTextSubmission = caRequireTextSubmission
          this.caTextLimitType = caTextLimitType
          this.caTextLimit = caTextLimit
          this.caXObjectUid = caXObjectUid
          this.caClazzUid = caClazzUid
          this.caPeerReviewerCount = caPeerReviewerCount
          this.caLocalChangeSeqNum = caLocalChangeSeqNum
          this.caMasterChangeSeqNum = caMasterChangeSeqNum
          this.caLastChangedBy = caLastChangedBy
          this.caLct = caLct
        }
            }
    }
  }
}
