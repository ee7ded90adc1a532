/*
 * Turns the current row of a JDBC result set into a ClazzAssignment entity by reading each column
 * by its label and copying the values into a new instance. The mapper is built around one result
 * set and is then used as a plain function from ResultSet to ClazzAssignment. Each call reads
 * whatever row the captured result set is positioned on, so the caller must move the cursor before
 * invoking it.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzAssignment
import java.sql.ResultSet

/**
 * Holds the result set whose current row every invoke call reads; advancing that cursor is left to
 * the caller.
 */
class ClazzAssignmentRowMapper(
    private val resultSet: ResultSet
) : (ResultSet) -> ClazzAssignment {

    // Fields are read from the captured result set, not from the argument
    override fun invoke(resultSet: ResultSet): ClazzAssignment {
        // Every column is looked up by label, so a query missing any of these names makes the read
        // throw SQLException. For SQL NULL, getLong and getInt give 0, so a NULL caGroupUid
        // becomes 0.
        val caUid = this.resultSet.getLong("caUid")
        val caTitle = this.resultSet.getString("caTitle")
        val caDescription = this.resultSet.getString("caDescription")
        val caGroupUid = this.resultSet.getLong("caGroupUid")
        // getBoolean gives false for SQL NULL, so a NULL caActive looks the same as an inactive
        // assignment.
        val caActive = this.resultSet.getBoolean("caActive")
        val caClassCommentEnabled = this.resultSet.getBoolean("caClassCommentEnabled")
        val caPrivateCommentsEnabled = this.resultSet.getBoolean("caPrivateCommentsEnabled")
        val caCompletionCriteria = this.resultSet.getInt("caCompletionCriteria")
        val caRequireFileSubmission = this.resultSet.getBoolean("caRequireFileSubmission")
        val caFileType = this.resultSet.getInt("caFileType")
        val caSizeLimit = this.resultSet.getInt("caSizeLimit")
        val caNumberOfFiles = this.resultSet.getInt("caNumberOfFiles")
        val caSubmissionPolicy = this.resultSet.getInt("caSubmissionPolicy")
        val caMarkingType = this.resultSet.getInt("caMarkingType")
        val caRequireTextSubmission = this.resultSet.getBoolean("caRequireTextSubmission")
        val caTextLimitType = this.resultSet.getInt("caTextLimitType")
        val caTextLimit = this.resultSet.getInt("caTextLimit")
        val caXObjectUid = this.resultSet.getLong("caXObjectUid")
        val caClazzUid = this.resultSet.getLong("caClazzUid")
        val caPeerReviewerCount = this.resultSet.getInt("caPeerReviewerCount")
        val caLocalChangeSeqNum = this.resultSet.getLong("caLocalChangeSeqNum")
        val caMasterChangeSeqNum = this.resultSet.getLong("caMasterChangeSeqNum")
        val caLastChangedBy = this.resultSet.getInt("caLastChangedBy")
        val caLct = this.resultSet.getLong("caLct")

        // All values are read before the entity is created, so a failed read throws before any
        // half-filled object exists.
        return ClazzAssignment().apply {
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
