/*
 * Turns one joined result-set row into a CourseBlockWithAssignment that may hold a CourseBlock, a
 * CourseAssignment, both or neither. invoke reads all 23 course-block columns and then all 24
 * assignment columns, counting after each read how many came back SQL NULL. A group is built and
 * attached only when its count is below its column total. Columns are read from the resultSet
 * passed to the constructor and p0 is not read, so the row mapped is whichever row that result set
 * is positioned on.
 */
package com.mineza.core.db.dao

import com.support.ext.common.getNullableFloat

/**
 * Row mapper for CourseBlockWithAssignment.
 */
internal class CourseBlockRowMapper(private val resultSet: java.sql.ResultSet): (java.sql.ResultSet) -> com.mineza.lib.db.composites.CourseBlockWithAssignment {

    override
    fun invoke(p0: java.sql.ResultSet): com.mineza.lib.db.composites.CourseBlockWithAssignment {
        // Counts the course-block columns that are NULL. wasNull must be checked right after each
        // get because it reports only the column read last, so a read placed between a get and its
        // check would make the count use the wrong column.
        var flags = 0
        // For SQL NULL, JDBC getLong and getInt return 0 and getBoolean returns false, so the
        // value alone cannot tell NULL from a stored zero; that is why every read is paired with
        // wasNull.
        val cbUid = resultSet.getLong("cbUid")
        if(resultSet.wasNull())
            flags += 1
        val cbType = resultSet.getInt("cbType")
        if(resultSet.wasNull())
            flags += 1
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        if(resultSet.wasNull())
            flags += 1
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        if(resultSet.wasNull())
            flags += 1
        // getString returns null for SQL NULL, so the string fields can pass null into the entity.
        val cbTitle = resultSet.getString("cbTitle")
        if(resultSet.wasNull())
            flags += 1
        val cbDescription = resultSet.getString("cbDescription")
        if(resultSet.wasNull())
            flags += 1
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        if(resultSet.wasNull())
            flags += 1
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        if(resultSet.wasNull())
            flags += 1
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        if(resultSet.wasNull())
            flags += 1
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        if(resultSet.wasNull())
            flags += 1
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        if(resultSet.wasNull())
            flags += 1
        // The null check after getNullableFloat depends on that helper keeping wasNull in step
        // with the column it read.
        val cbMaxPoints = resultSet.getNullableFloat("cbMaxPoints")
        if(resultSet.wasNull())
            flags += 1
        val cbMinPoints = resultSet.getNullableFloat("cbMinPoints")
        if(resultSet.wasNull())
            flags += 1
        val cbIndex = resultSet.getInt("cbIndex")
        if(resultSet.wasNull())
            flags += 1
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        if(resultSet.wasNull())
            flags += 1
        val cbClazzSourcedId = resultSet.getString("cbClazzSourcedId")
        if(resultSet.wasNull())
            flags += 1
        val cbActive = resultSet.getBoolean("cbActive")
        if(resultSet.wasNull())
            flags += 1
        val cbHidden = resultSet.getBoolean("cbHidden")
        if(resultSet.wasNull())
            flags += 1
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        if(resultSet.wasNull())
            flags += 1
        val cbLct = resultSet.getLong("cbLct")
        if(resultSet.wasNull())
            flags += 1
        val cbSourcedId = resultSet.getString("cbSourcedId")
        if(resultSet.wasNull())
            flags += 1
        val cbMetadata = resultSet.getString("cbMetadata")
        if(resultSet.wasNull())
            flags += 1
        val cbCreatedByAppId = resultSet.getString("cbCreatedByAppId")
        if(resultSet.wasNull())
            flags += 1

        // Every course block column was null: no course block in this row
        val cbFlag = if(flags == 23) 1 else 0




        // The assignment columns use the same read-then-wasNull pattern with their own counter, so
        // a missing block has no effect on whether the assignment is built.
        var flags2 = 0
        val caUid = resultSet.getLong("caUid")
        if(resultSet.wasNull())
            flags2 += 1
        val caTitle = resultSet.getString("caTitle")
        if(resultSet.wasNull())
            flags2 += 1
        val caDescription = resultSet.getString("caDescription")
        if(resultSet.wasNull())
            flags2 += 1
        val caGroupUid = resultSet.getLong("caGroupUid")
        if(resultSet.wasNull())
            flags2 += 1
        val caActive = resultSet.getBoolean("caActive")
        if(resultSet.wasNull())
            flags2 += 1
        val caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
        if(resultSet.wasNull())
            flags2 += 1
        val caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
        if(resultSet.wasNull())
            flags2 += 1
        val caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
        if(resultSet.wasNull())
            flags2 += 1
        val caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
        if(resultSet.wasNull())
            flags2 += 1
        val caFileType = resultSet.getInt("caFileType")
        if(resultSet.wasNull())
            flags2 += 1
        val caSizeLimit = resultSet.getInt("caSizeLimit")
        if(resultSet.wasNull())
            flags2 += 1
        val caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
        if(resultSet.wasNull())
            flags2 += 1
        val caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
        if(resultSet.wasNull())
            flags2 += 1
        val caMarkingType = resultSet.getInt("caMarkingType")
        if(resultSet.wasNull())
            flags2 += 1
        val caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
        if(resultSet.wasNull())
            flags2 += 1
        val caTextLimitType = resultSet.getInt("caTextLimitType")
        if(resultSet.wasNull())
            flags2 += 1
        val caTextLimit = resultSet.getInt("caTextLimit")
        if(resultSet.wasNull())
            flags2 += 1
        val caXObjectUid = resultSet.getLong("caXObjectUid")
        if(resultSet.wasNull())
            flags2 += 1
        val caClazzUid = resultSet.getLong("caClazzUid")
        if(resultSet.wasNull())
            flags2 += 1
        val caPeerReviewerCount = resultSet.getInt("caPeerReviewerCount")
        if(resultSet.wasNull())
            flags2 += 1
        val caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
        if(resultSet.wasNull())
            flags2 += 1
        val caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
        if(resultSet.wasNull())
            flags2 += 1
        val caLastChangedBy = resultSet.getInt("caLastChangedBy")
        if(resultSet.wasNull())
            flags2 += 1
        val caLct = resultSet.getLong("caLct")
        if(resultSet.wasNull())
            flags2 += 1

        // Every assignment column was null: no assignment in this row
        val caFlag = if(flags2 == 24) 1 else 0


        // The result is created before either group is checked, so a row where both groups are
        // entirely NULL still yields a result object, with neither property set.
        val result = com.mineza.lib.db.composites.CourseBlockWithAssignment()

        if(cbFlag == 0){
            // A row that is only partly NULL still builds the entity; NULL numeric or boolean
            // columns arrive here as 0 or false rather than null.
            val cb = com.mineza.lib.db.entities.CourseBlock()

                        cb.cbUid = cbUid

                        cb.cbType = cbType

                        cb.cbIndentLevel = cbIndentLevel

                        cb.cbModuleParentBlockUid = cbModuleParentBlockUid

                        cb.cbTitle = cbTitle

                        cb.cbDescription = cbDescription

                        cb.cbCompletionCriteria = cbCompletionCriteria

                        cb.cbHideUntilDate = cbHideUntilDate

                        cb.cbDeadlineDate = cbDeadlineDate

                        cb.cbLateSubmissionPenalty = cbLateSubmissionPenalty

                        cb.cbGracePeriodDate = cbGracePeriodDate

                        cb.cbMaxPoints = cbMaxPoints

                        cb.cbMinPoints = cbMinPoints

                        cb.cbIndex = cbIndex

                        cb.cbClazzUid = cbClazzUid

                        cb.cbClazzSourcedId = cbClazzSourcedId

                        cb.cbActive = cbActive

                        cb.cbHidden = cbHidden

                        cb.cbEntityUid = cbEntityUid

                        cb.cbLct = cbLct

                        cb.cbSourcedId = cbSourcedId

                        cb.cbMetadata = cbMetadata

                        cb.cbCreatedByAppId = cbCreatedByAppId

            // This is assigned only inside this branch, so courseBlock keeps the composite's
            // default whenever cbFlag is 1.
            result.courseBlock = cb
        }

        if(caFlag == 0){
            // The assignment is built independently of cb, so it can be attached even when every
            // course-block column was NULL.
            val ca = com.mineza.lib.db.entities.CourseAssignment()

                        ca.caUid = caUid

                        ca.caTitle = caTitle

                        ca.caDescription = caDescription

                        ca.caGroupUid = caGroupUid

                        ca.caActive = caActive

                        ca.caClassCommentEnabled = caClassCommentEnabled

                        ca.caPrivateCommentsEnabled = caPrivateCommentsEnabled

                        ca.caCompletionCriteria = caCompletionCriteria

                        ca.caRequireFileSubmission = caRequireFileSubmission

                        ca.caFileType = caFileType

                        ca.caSizeLimit = caSizeLimit

                        ca.caNumberOfFiles = caNumberOfFiles

                        ca.caSubmissionPolicy = caSubmissionPolicy

                        ca.caMarkingType = caMarkingType

                        ca.caRequireTextSubmission = caRequireTextSubmission

                        ca.caTextLimitType = caTextLimitType

                        ca.caTextLimit = caTextLimit

                        ca.caXObjectUid = caXObjectUid

                        ca.caClazzUid = caClazzUid

                        ca.caPeerReviewerCount = caPeerReviewerCount

                        ca.caLocalChangeSeqNum = caLocalChangeSeqNum

                        ca.caMasterChangeSeqNum = caMasterChangeSeqNum

                        ca.caLastChangedBy = caLastChangedBy

                        ca.caLct = caLct

            result.assignment = ca
        }

        // A new object is returned on every call; the mapper keeps nothing from the row between
        // calls.
        return result
    }
}
