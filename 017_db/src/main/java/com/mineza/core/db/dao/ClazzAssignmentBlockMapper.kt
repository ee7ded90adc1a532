/*
 * Turns the current row of a joined query into a MappedRow holding a ClazzAssignment and a
 * CourseBlockEntity. invoke reads each entity's columns in turn, checking wasNull after every read
 * to count SQL NULLs, then fills both entities. An entity whose columns were all NULL is left out,
 * so the MappedRow can hold two, one or zero entities. The ResultSet must already be on a row
 * before invoke is called.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.getNullableFloat
import com.mineza.lib.db.composites.MappedRow
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.core.db.entities.CourseBlockEntity
import java.sql.ResultSet

/**
 * invoke reads from this stored resultSet, not from its p1 argument, so the mapper must be built
 * over the same cursor the caller is stepping through.
 */
internal class ClazzAssignmentBlockMapper(
    private val resultSet: ResultSet
) : (ResultSet) -> MappedRow {
    public override fun invoke(p1: ResultSet): MappedRow {
        // nullCount tallies NULL columns for one entity at a time; JDBC getters return 0, false or
        // null for SQL NULL, so wasNull is what tells a real zero apart from a missing value.
        var nullCount = 0
        val caUid = resultSet.getLong("caUid")
        if(resultSet.wasNull()) {nullCount++}
        val caTitle = resultSet.getString("caTitle")
        if(resultSet.wasNull()) {nullCount++}
        val caDescription = resultSet.getString("caDescription")
        if(resultSet.wasNull()) {nullCount++}
        val caGroupUid = resultSet.getLong("caGroupUid")
        if(resultSet.wasNull()) {nullCount++}
        val caActive = resultSet.getBoolean("caActive")
        if(resultSet.wasNull()) {nullCount++}
        val caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
        if(resultSet.wasNull()) {nullCount++}
        val caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
        if(resultSet.wasNull()) {nullCount++}
        val caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
        if(resultSet.wasNull()) {nullCount++}
        val caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
        if(resultSet.wasNull()) {nullCount++}
        val caFileType = resultSet.getInt("caFileType")
        if(resultSet.wasNull()) {nullCount++}
        val caSizeLimit = resultSet.getInt("caSizeLimit")
        if(resultSet.wasNull()) {nullCount++}
        val caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
        if(resultSet.wasNull()) {nullCount++}
        val caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
        if(resultSet.wasNull()) {nullCount++}
        val caMarkingType = resultSet.getInt("caMarkingType")
        if(resultSet.wasNull()) {nullCount++}
        val caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
        if(resultSet.wasNull()) {nullCount++}
        val caTextLimitType = resultSet.getInt("caTextLimitType")
        if(resultSet.wasNull()) {nullCount++}
        val caTextLimit = resultSet.getInt("caTextLimit")
        if(resultSet.wasNull()) {nullCount++}
        val caXObjectUid = resultSet.getLong("caXObjectUid")
        if(resultSet.wasNull()) {nullCount++}
        val caClazzUid = resultSet.getLong("caClazzUid")
        if(resultSet.wasNull()) {nullCount++}
        val caPeerReviewerCount = resultSet.getInt("caPeerReviewerCount")
        if(resultSet.wasNull()) {nullCount++}
        val caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
        if(resultSet.wasNull()) {nullCount++}
        val caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
        if(resultSet.wasNull()) {nullCount++}
        val caLastChangedBy = resultSet.getInt("caLastChangedBy")
        if(resultSet.wasNull()) {nullCount++}
        val caLct = resultSet.getLong("caLct")
        if(resultSet.wasNull()) {nullCount++}
        // True only when all 24 assignment columns read above were NULL; e.g. 23 NULLs and a
        // non-null caTitle still yields an assignment, with zeros in its numeric fields. Adding or
        // removing a column means updating 24.
        val clazzAssignment_isAllNulls = nullCount == 24
        // Reset before the block columns so the second tally starts from zero; without it an
        // all-NULL row would count 24 + 23 = 47 and never equal 23.
        nullCount = 0
        val cbUid = resultSet.getLong("cbUid")
        if(resultSet.wasNull()) {nullCount++}
        val cbType = resultSet.getInt("cbType")
        if(resultSet.wasNull()) {nullCount++}
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        if(resultSet.wasNull()) {nullCount++}
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        if(resultSet.wasNull()) {nullCount++}
        val cbTitle = resultSet.getString("cbTitle")
        if(resultSet.wasNull()) {nullCount++}
        val cbDescription = resultSet.getString("cbDescription")
        if(resultSet.wasNull()) {nullCount++}
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        if(resultSet.wasNull()) {nullCount++}
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        if(resultSet.wasNull()) {nullCount++}
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        if(resultSet.wasNull()) {nullCount++}
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        if(resultSet.wasNull()) {nullCount++}
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        if(resultSet.wasNull()) {nullCount++}
        // getNullableFloat keeps a NULL as a Kotlin null; the wasNull check after it reads
        // whatever null state the helper's own read leaves on the ResultSet.
        val cbMaxPoints = getNullableFloat(resultSet, "cbMaxPoints")
        if(resultSet.wasNull()) {nullCount++}
        val cbMinPoints = getNullableFloat(resultSet, "cbMinPoints")
        if(resultSet.wasNull()) {nullCount++}
        val cbIndex = resultSet.getInt("cbIndex")
        if(resultSet.wasNull()) {nullCount++}
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        if(resultSet.wasNull()) {nullCount++}
        val cbClazzSourcedId = resultSet.getString("cbClazzSourcedId")
        if(resultSet.wasNull()) {nullCount++}
        val cbActive = resultSet.getBoolean("cbActive")
        if(resultSet.wasNull()) {nullCount++}
        val cbHidden = resultSet.getBoolean("cbHidden")
        if(resultSet.wasNull()) {nullCount++}
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        if(resultSet.wasNull()) {nullCount++}
        val cbLct = resultSet.getLong("cbLct")
        if(resultSet.wasNull()) {nullCount++}
        val cbSourcedId = resultSet.getString("cbSourcedId")
        if(resultSet.wasNull()) {nullCount++}
        val cbMetadata = resultSet.getString("cbMetadata")
        if(resultSet.wasNull()) {nullCount++}
        val cbCreatedByAppId = resultSet.getString("cbCreatedByAppId")
        if(resultSet.wasNull()) {nullCount++}
        // 23 matches the number of block columns read since the reset; the count must change with
        // the column list or the all-NULL test stops matching.
        val courseBlock_isAllNulls = nullCount == 23
        // Both entities are built even when their columns were all NULL; only the add steps below
        // decide whether they reach the result.
        val _mapped_clazzAssignment = ClazzAssignment()
        // Numeric and boolean fields receive the getter's 0 or false when the column was NULL,
        // never a null.
        _mapped_clazzAssignment.clazzAssignmentUid = caUid
        _mapped_clazzAssignment.clazzAssignmentTitle = caTitle
        _mapped_clazzAssignment.clazzAssignmentDesc = caDescription
        _mapped_clazzAssignment.caGroupUid = caGroupUid
        _mapped_clazzAssignment.clazzAssignmentActive = caActive
        _mapped_clazzAssignment.clazzAssignmentClassCommentEnabled = caClassCommentEnabled
        _mapped_clazzAssignment.clazzAssignmentPrivateCommentsEnabled = caPrivateCommentsEnabled
        _mapped_clazzAssignment.clazzAssignmentCompletionCriteria = caCompletionCriteria
        _mapped_clazzAssignment.clazzAssignmentRequireFileSubmission = caRequireFileSubmission
        _mapped_clazzAssignment.clazzAssignmentFileType = caFileType
        _mapped_clazzAssignment.clazzAssignmentSizeLimit = caSizeLimit
        _mapped_clazzAssignment.clazzAssignmentNumberOfFiles = caNumberOfFiles
        _mapped_clazzAssignment.clazzAssignmentSubmissionPolicy = caSubmissionPolicy
        _mapped_clazzAssignment.clazzAssignmentMarkingType = caMarkingType
        _mapped_clazzAssignment.clazzAssignmentRequireTextSubmission = caRequireTextSubmission
        _mapped_clazzAssignment.clazzAssignmentTextLimitType = caTextLimitType
        _mapped_clazzAssignment.clazzAssignmentTextLimit = caTextLimit
        _mapped_clazzAssignment.clazzAssignmentXObjectUid = caXObjectUid
        _mapped_clazzAssignment.clazzAssignmentClassUid = caClazzUid
        _mapped_clazzAssignment.clazzAssignmentPeerReviewerCount = caPeerReviewerCount
        _mapped_clazzAssignment.clazzAssignmentLocalChangeSeqNum = caLocalChangeSeqNum
        _mapped_clazzAssignment.clazzAssignmentMasterChangeSeqNum = caMasterChangeSeqNum
        _mapped_clazzAssignment.clazzAssignmentLastChangedBy = caLastChangedBy
        _mapped_clazzAssignment.clazzAssignmentLct = caLct

        // Filled the same way; cbMaxPoints and cbMinPoints are the only numeric fields here that
        // can hold null.
        val _mapped_courseBlock = CourseBlockEntity()
        _mapped_courseBlock.cbUid = cbUid
        _mapped_courseBlock.cbType = cbType
        _mapped_courseBlock.cbIndentLevel = cbIndentLevel
        _mapped_courseBlock.cbModuleParentBlockUid = cbModuleParentBlockUid
        _mapped_courseBlock.cbTitle = cbTitle
        _mapped_courseBlock.cbDescription = cbDescription
        _mapped_courseBlock.cbCompletionCriteria = cbCompletionCriteria
        _mapped_courseBlock.cbHideUntilDate = cbHideUntilDate
        _mapped_courseBlock.cbDeadlineDate = cbDeadlineDate
        _mapped_courseBlock.cbLateSubmissionPenalty = cbLateSubmissionPenalty
        _mapped_courseBlock.cbGracePeriodDate = cbGracePeriodDate
        _mapped_courseBlock.cbMaxPoints = cbMaxPoints
        _mapped_courseBlock.cbMinPoints = cbMinPoints
        _mapped_courseBlock.cbIndex = cbIndex
        _mapped_courseBlock.cbClazzUid = cbClazzUid
        _mapped_courseBlock.cbClazzSourcedId = cbClazzSourcedId
        _mapped_courseBlock.cbActive = cbActive
        _mapped_courseBlock.cbHidden = cbHidden
        _mapped_courseBlock.cbEntityUid = cbEntityUid
        _mapped_courseBlock.cbLct = cbLct
        _mapped_courseBlock.cbSourcedId = cbSourcedId
        _mapped_courseBlock.cbMetadata = cbMetadata
        _mapped_courseBlock.cbCreatedByAppId = cbCreatedByAppId

        // The assignment is added before the block, so when both are present they keep that order
        // in the row.
        val _result = MappedRow()

        // An entity is only attached when at least one of its columns is non-null
        if (!clazzAssignment_isAllNulls) {
            _result.add(_mapped_clazzAssignment)
        }

        // E.g. if all 23 cb columns are NULL, only the assignment is returned; if both groups are
        // all NULL the MappedRow is empty.
        if (!courseBlock_isAllNulls) {
            _result.add(_mapped_courseBlock)
        }
        // Returned even when empty, so callers get no entity rather than one filled with defaults.
        return _result
    }
}
