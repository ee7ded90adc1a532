/*
 * Turns one row of a joined query into a CourseBlockWithDetails that holds a group set name and up
 * to four nested entities: a CourseBlock, a ContentEntry2, a Language and a CourseAssignment.
 * invoke reads every column group in turn. It calls wasNull after each getter and counts the NULLs
 * in each group. It then builds each nested object only when its group was not entirely NULL. To
 * add or remove a column, change its getter, its wasNull check, the group's total in the IsEmpty
 * comparison and the matching assignment together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CourseBlockWithDetails
import com.mineza.serializers.clazz.ContentEntry2
import com.mineza.serializers.clazz.CourseAssignment
import com.mineza.serializers.clazz.CourseBlock
import com.mineza.serializers.clazz.Language
import java.sql.ResultSet

/**
 * Implements the function type that result-set mapping helpers expect. Every column is read
 * through the resultSet field held since construction, so an instance is bound to that one result
 * set and whatever row its cursor is on.
 */
internal class AssignmentCourseBlockRowMapper(private val resultSet: ResultSet) : (ResultSet) -> CourseBlockWithDetails {
    /**
     * Reads from the row the cursor is already on and never moves the cursor, so the caller must
     * have advanced it with next() first. Column labels must match the query's SELECT labels
     * exactly, because the JDBC getters throw SQLException for a label the result set does not
     * have.
     */
    override fun invoke(resultSet: ResultSet): CourseBlockWithDetails {
        // The group set name is outside every null count, and it is copied to the result whether
        // or not it is NULL.
        val assignmentCourseGroupSetName = this.resultSet.getString("assignmentCourseGroupSetName")
        // Counts the NULL columns in the CourseBlock group; the count is later compared with the
        // group size of 19 to tell whether the join produced a course block at all.
        var nullCheckCount_CourseBlock = 0
        // getLong returns 0 for SQL NULL, so the value alone can't tell NULL from a real 0; the
        // wasNull call right after the getter is what reports it.
        val cbUid = this.resultSet.getLong("cbUid")
        // wasNull refers to the last column read, so each check must come directly after its
        // getter; moving another read in between would count the wrong column.
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbType = this.resultSet.getInt("cbType")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbIndentLevel = this.resultSet.getInt("cbIndentLevel")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbModuleParentBlockUid = this.resultSet.getLong("cbModuleParentBlockUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbTitle = this.resultSet.getString("cbTitle")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbDescription = this.resultSet.getString("cbDescription")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbCompletionCriteria = this.resultSet.getInt("cbCompletionCriteria")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbHideUntilDate = this.resultSet.getLong("cbHideUntilDate")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbDeadlineDate = this.resultSet.getLong("cbDeadlineDate")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbLateSubmissionPenalty = this.resultSet.getInt("cbLateSubmissionPenalty")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbGracePeriodDate = this.resultSet.getLong("cbGracePeriodDate")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbMaxPoints = this.resultSet.getInt("cbMaxPoints")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbMinPoints = this.resultSet.getInt("cbMinPoints")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbIndex = this.resultSet.getInt("cbIndex")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbClazzUid = this.resultSet.getLong("cbClazzUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbActive = this.resultSet.getBoolean("cbActive")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbHidden = this.resultSet.getBoolean("cbHidden")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbEntityUid = this.resultSet.getLong("cbEntityUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val cbLct = this.resultSet.getLong("cbLct")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseBlock++
        val courseBlockIsEmpty = nullCheckCount_CourseBlock == 19
        // Same counting scheme for the ContentEntry2 group, which spans 26 columns from
        // contentEntryUid to contentEntryLct.
        var nullCheckCount_ContentEntry = 0
        val contentEntryUid = this.resultSet.getLong("contentEntryUid")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryTitle = this.resultSet.getString("title")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryDescription = this.resultSet.getString("description")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val entryId = this.resultSet.getString("entryId")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryAuthor = this.resultSet.getString("author")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val publisher = this.resultSet.getString("publisher")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val licenseType = this.resultSet.getInt("licenseType")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val licenseName = this.resultSet.getString("licenseName")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val licenseUrl = this.resultSet.getString("licenseUrl")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val sourceUrl = this.resultSet.getString("sourceUrl")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val thumbnailUrl = this.resultSet.getString("thumbnailUrl")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val lastModified = this.resultSet.getLong("lastModified")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val primaryLanguageUid = this.resultSet.getLong("primaryLanguageUid")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val languageVariantUid = this.resultSet.getLong("languageVariantUid")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentFlags = this.resultSet.getInt("contentFlags")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val leaf = this.resultSet.getBoolean("leaf")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryPublic = this.resultSet.getBoolean("publik")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val ceInactive = this.resultSet.getBoolean("ceInactive")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val ceCompletionCriteria = this.resultSet.getInt("completionCriteria")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val ceMinScore = this.resultSet.getInt("minScore")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentTypeFlag = this.resultSet.getInt("contentTypeFlag")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentOwner = this.resultSet.getLong("contentOwner")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryLocalChangeSeqNum = this.resultSet.getLong("contentEntryLocalChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryMasterChangeSeqNum = this.resultSet.getLong("contentEntryMasterChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryLastChangedBy = this.resultSet.getInt("contentEntryLastChangedBy")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryLct = this.resultSet.getLong("contentEntryLct")
        if(this.resultSet.wasNull())
            nullCheckCount_ContentEntry++
        val contentEntryIsEmpty = nullCheckCount_ContentEntry == 26
        // Language group of 11 columns; its labels name, Language_Type and the iso_639 ones differ
        // from the property names they are later assigned to.
        var nullCheckCount_Language = 0
        val langUid = this.resultSet.getLong("langUid")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val langName = this.resultSet.getString("name")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val iso6391code = this.resultSet.getString("iso_639_1_standard")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val iso6392code = this.resultSet.getString("iso_639_2_standard")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val iso6393code = this.resultSet.getString("iso_639_3_standard")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val languageType = this.resultSet.getString("Language_Type")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val languageActive = this.resultSet.getBoolean("languageActive")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val langLocalChangeSeqNum = this.resultSet.getLong("langLocalChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val langMasterChangeSeqNum = this.resultSet.getLong("langMasterChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val langLastChangedBy = this.resultSet.getInt("langLastChangedBy")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val langLct = this.resultSet.getLong("langLct")
        if(this.resultSet.wasNull())
            nullCheckCount_Language++
        val languageIsEmpty = nullCheckCount_Language == 11
        // CourseAssignment group of 24 columns, all carrying the ca prefix, from caUid to caLct.
        var nullCheckCount_CourseAssignment = 0
        val caUid = this.resultSet.getLong("caUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caTitle = this.resultSet.getString("caTitle")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caDescription = this.resultSet.getString("caDescription")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caGroupUid = this.resultSet.getLong("caGroupUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caActive = this.resultSet.getBoolean("caActive")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caClassCommentEnabled = this.resultSet.getBoolean("caClassCommentEnabled")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caPrivateCommentsEnabled = this.resultSet.getBoolean("caPrivateCommentsEnabled")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caCompletionCriteria = this.resultSet.getInt("caCompletionCriteria")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caRequireFileSubmission = this.resultSet.getBoolean("caRequireFileSubmission")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caFileType = this.resultSet.getInt("caFileType")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caSizeLimit = this.resultSet.getInt("caSizeLimit")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caNumberOfFiles = this.resultSet.getInt("caNumberOfFiles")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caSubmissionPolicy = this.resultSet.getInt("caSubmissionPolicy")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caMarkingType = this.resultSet.getInt("caMarkingType")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caRequireTextSubmission = this.resultSet.getBoolean("caRequireTextSubmission")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caTextLimitType = this.resultSet.getInt("caTextLimitType")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caTextLimit = this.resultSet.getInt("caTextLimit")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caXObjectUid = this.resultSet.getLong("caXObjectUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caClazzUid = this.resultSet.getLong("caClazzUid")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caPeerReviewerCount = this.resultSet.getInt("caPeerReviewerCount")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caLocalChangeSeqNum = this.resultSet.getLong("caLocalChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caMasterChangeSeqNum = this.resultSet.getLong("caMasterChangeSeqNum")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caLastChangedBy = this.resultSet.getInt("caLastChangedBy")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val caLct = this.resultSet.getLong("caLct")
        if(this.resultSet.wasNull())
            nullCheckCount_CourseAssignment++
        val courseAssignmentIsEmpty = nullCheckCount_CourseAssignment == 24

        // A joined entity is only set when at least one of its columns is not null
        return CourseBlockWithDetails().apply {
            // Set unconditionally, so a NULL name is stored as null even when every joined group
            // is empty.
            this.assignmentCourseGroupSetName = assignmentCourseGroupSetName

            // When the group is empty, the courseBlock property keeps whatever default
            // CourseBlockWithDetails gives it.
            if(!courseBlockIsEmpty) {
                // Each property is copied from the local value read above, so numeric and boolean
                // fields hold 0 or false where the column was NULL.
                this.courseBlock = CourseBlock().apply {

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

                    this.cbActive = cbActive

                    this.cbHidden = cbHidden

                    this.cbEntityUid = cbEntityUid

                    this.cbLct = cbLct

                }
            }

            // The content entry is checked on its own, apart from the course block, so a result
            // may carry a ContentEntry2 without a CourseBlock or the reverse.
            if(!contentEntryIsEmpty) {
                this.contentEntry = ContentEntry2().apply {

                    this.contentEntryUid = contentEntryUid

                    // The prefixed locals map back to the entity's plain property names here, for
                    // example contentEntryTitle to title and ceMinScore to minScore.
                    this.title = contentEntryTitle

                    this.description = contentEntryDescription

                    this.entryId = entryId

                    this.author = contentEntryAuthor

                    this.publisher = publisher

                    this.licenseType = licenseType

                    this.licenseName = licenseName

                    this.licenseUrl = licenseUrl

                    this.sourceUrl = sourceUrl

                    this.thumbnailUrl = thumbnailUrl

                    this.lastModified = lastModified

                    this.primaryLanguageUid = primaryLanguageUid

                    this.languageVariantUid = languageVariantUid

                    this.contentFlags = contentFlags

                    this.leaf = leaf

                    this.publik = contentEntryPublic

                    this.ceInactive = ceInactive

                    this.completionCriteria = ceCompletionCriteria

                    this.minScore = ceMinScore

                    this.contentTypeFlag = contentTypeFlag

                    this.contentOwner = contentOwner

                    this.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum

                    this.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum

                    this.contentEntryLastChangedBy = contentEntryLastChangedBy

                    this.contentEntryLct = contentEntryLct

                }
            }

            // The language group is checked on its own rather than through the content entry, so a
            // Language can be set even when contentEntry is not.
            if(!languageIsEmpty) {
                this.language = Language().apply {

                    this.langUid = langUid

                    // langName, read from the plain name label, goes to name, and the codes read
                    // from the iso_639_*_standard labels go to iso6391, iso6392 and iso6393.
                    this.name = langName

                    this.iso6391 = iso6391code

                    this.iso6392 = iso6392code

                    this.iso6393 = iso6393code

                    this.languageType = languageType

                    this.languageActive = languageActive

                    this.langLocalChangeSeqNum = langLocalChangeSeqNum

                    this.langMasterChangeSeqNum = langMasterChangeSeqNum

                    this.langLastChangedBy = langLastChangedBy

                    this.langLct = langLct

                }
            }

            // Last of the four groups; after this block the apply returns the filled
            // CourseBlockWithDetails as the result of invoke.
            if(!courseAssignmentIsEmpty) {
                this.courseAssignment = CourseAssignment().apply {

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

                    // caLct is the final property copied; adding a column to this group also means
                    // raising the 24 in courseAssignmentIsEmpty.
                    this.caLct = caLct

                }
            }

        }
    }
}
