/*
 * Turns each row of a JDBC result set into one CourseBlockWithEntityDb and appends it to the list
 * given to the constructor, so a caller can pass this reader as a plain (ResultSet) -> Unit to
 * code that runs a query and then read the filled list. For each row the course block columns are
 * copied as they are. Then four column groups are read, for the assignment, content entry, course
 * discussion and language, and every column in them gets its own null check. A group becomes a
 * nested object only when at least one of its columns is non-null, so a single joined query can
 * return blocks that lack some or all of the related records. The reader keeps no state beyond the
 * target list, so invoking it on two result sets appends the rows of both.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.CourseBlockWithEntityDb
import com.mineza.lib.db.entities.CourseDiscussion
import com.mineza.lib.db.entities.Language
import java.sql.ResultSet

/**
 * Reads CourseBlockWithEntityDb rows, including the joined assignment, content entry, course
 * discussion and language, from a JDBC result set into the given list.
 */
internal class CourseBlockWithEntityResultReader(private val resultList: MutableList<CourseBlockWithEntityDb>) : (ResultSet) -> Unit {

    /**
     * Consumes the cursor from its current position to the end and adds exactly one new entity per
     * row, in cursor order. Rows that share a cbUid are not merged. An empty result set leaves the
     * list unchanged.
     */
    override fun invoke(resultSet: ResultSet) {

        // next() both advances the cursor and reports whether a row exists, so the body only ever
        // reads a valid current row. After the loop the cursor is past the last row, so calling
        // invoke again on the same result set adds nothing.
        while(resultSet.next()) {
            //Read main CourseBlock fields
            val cbUid = resultSet.getLong("cbUid")
            // These block columns are read without wasNull checks. Under JDBC a NULL numeric
            // column reads as 0 and a NULL boolean reads as false, so a null cbType or
            // cbDeadlineDate cannot be told apart from a stored 0 here, while string columns such
            // as cbTitle keep null.
            val cbType = resultSet.getInt("cbType")
            val cbIndentLevel = resultSet.getInt("cbIndentLevel")
            val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
            val cbTitle = resultSet.getString("cbTitle")
            val cbDescription = resultSet.getString("cbDescription")
            val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
            val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
            val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
            val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
            val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
            val cbMaxPoints = resultSet.getInt("cbMaxPoints")
            val cbMinPoints = resultSet.getInt("cbMinPoints")
            val cbIndex = resultSet.getInt("cbIndex")
            val cbClazzUid = resultSet.getLong("cbClazzUid")
            val cbActive = resultSet.getBoolean("cbActive")
            val cbHidden = resultSet.getBoolean("cbHidden")
            val cbEntityUid = resultSet.getLong("cbEntityUid")
            val cbLct = resultSet.getLong("cbLct")

            // A new entity is built for every row, so nested objects set while handling one row
            // never carry over into the next.
            val entity = CourseBlockWithEntityDb()
            with(entity) {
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

            //Each joined entity is only set when at least one of its columns is not null
            var assignmentNullFieldCount = 0
            // wasNull reports only on the column read immediately before it, so each getter must
            // be followed directly by its own check. Putting another read between a getter and its
            // check, or reordering them, would count the wrong column. The count works the same
            // for Int, Long, Boolean and String getters because wasNull looks at the SQL value,
            // not the Kotlin default it was turned into.
            val caUid = resultSet.getLong("caUid")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caTitle = resultSet.getString("caTitle")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caDescription = resultSet.getString("caDescription")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caGroupUid = resultSet.getLong("caGroupUid")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caActive = resultSet.getBoolean("caActive")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caFileType = resultSet.getInt("caFileType")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caSizeLimit = resultSet.getInt("caSizeLimit")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caMarkingType = resultSet.getInt("caMarkingType")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caTextLimitType = resultSet.getInt("caTextLimitType")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caTextLimit = resultSet.getInt("caTextLimit")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caXObjectUid = resultSet.getLong("caXObjectUid")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caClazzUid = resultSet.getLong("caClazzUid")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caLastChangedBy = resultSet.getInt("caLastChangedBy")
            if(resultSet.wasNull()) assignmentNullFieldCount++
            val caLct = resultSet.getLong("caLct")
            if(resultSet.wasNull()) assignmentNullFieldCount++

            if(assignmentNullFieldCount < 23) {
                // The 23 in the condition above equals the number of assignment columns read, so
                // this branch runs unless every one of them was NULL. For example, a block with no
                // matching assignment in an outer join gives 23 nulls; 23 < 23 is false, so
                // assignment is left untouched. If only caUid is non-null the count is 22, and an
                // assignment is built with 0, false or null in its other fields.
                if(entity.assignment == null)
                    entity.assignment = ClazzAssignment()

                // Columns that were NULL are still copied, as 0, false or null, because the null
                // decision is made for the group as a whole and not field by field.
                entity.assignment!!.caUid = caUid
                entity.assignment!!.caTitle = caTitle
                entity.assignment!!.caDescription = caDescription
                entity.assignment!!.caGroupUid = caGroupUid
                entity.assignment!!.caActive = caActive
                entity.assignment!!.caClassCommentEnabled = caClassCommentEnabled
                entity.assignment!!.caPrivateCommentsEnabled = caPrivateCommentsEnabled
                entity.assignment!!.caCompletionCriteria = caCompletionCriteria
                entity.assignment!!.caRequireFileSubmission = caRequireFileSubmission
                entity.assignment!!.caFileType = caFileType
                entity.assignment!!.caSizeLimit = caSizeLimit
                entity.assignment!!.caNumberOfFiles = caNumberOfFiles
                entity.assignment!!.caSubmissionPolicy = caSubmissionPolicy
                entity.assignment!!.caMarkingType = caMarkingType
                entity.assignment!!.caRequireTextSubmission = caRequireTextSubmission
                entity.assignment!!.caTextLimitType = caTextLimitType
                entity.assignment!!.caTextLimit = caTextLimit
                entity.assignment!!.caXObjectUid = caXObjectUid
                entity.assignment!!.caClazzUid = caClazzUid
                entity.assignment!!.caLocalChangeSeqNum = caLocalChangeSeqNum
                entity.assignment!!.caMasterChangeSeqNum = caMasterChangeSeqNum
                entity.assignment!!.caLastChangedBy = caLastChangedBy
                entity.assignment!!.caLct = caLct
            }

            // The content entry uses the same counting pattern. Its labels are unprefixed (title,
            // description, completionCriteria), and when a label appears more than once in a
            // result set JDBC returns the first matching column, so each label here must be unique
            // in the query's select list.
            var entryNullFieldCount = 0
            val contentEntryUid = resultSet.getLong("contentEntryUid")
            if(resultSet.wasNull()) entryNullFieldCount++
            val title = resultSet.getString("title")
            if(resultSet.wasNull()) entryNullFieldCount++
            val description = resultSet.getString("description")
            if(resultSet.wasNull()) entryNullFieldCount++
            val entryId = resultSet.getString("entryId")
            if(resultSet.wasNull()) entryNullFieldCount++
            val author = resultSet.getString("author")
            if(resultSet.wasNull()) entryNullFieldCount++
            val publisher = resultSet.getString("publisher")
            if(resultSet.wasNull()) entryNullFieldCount++
            val licenseType = resultSet.getInt("licenseType")
            if(resultSet.wasNull()) entryNullFieldCount++
            val licenseName = resultSet.getString("licenseName")
            if(resultSet.wasNull()) entryNullFieldCount++
            val licenseUrl = resultSet.getString("licenseUrl")
            if(resultSet.wasNull()) entryNullFieldCount++
            val sourceUrl = resultSet.getString("sourceUrl")
            if(resultSet.wasNull()) entryNullFieldCount++
            val thumbnailUrl = resultSet.getString("thumbnailUrl")
            if(resultSet.wasNull()) entryNullFieldCount++
            val lastModified = resultSet.getLong("lastModified")
            if(resultSet.wasNull()) entryNullFieldCount++
            val primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
            if(resultSet.wasNull()) entryNullFieldCount++
            val languageVariantUid = resultSet.getLong("languageVariantUid")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentFlags = resultSet.getInt("contentFlags")
            if(resultSet.wasNull()) entryNullFieldCount++
            val leaf = resultSet.getBoolean("leaf")
            if(resultSet.wasNull()) entryNullFieldCount++
            val publik = resultSet.getBoolean("publik")
            if(resultSet.wasNull()) entryNullFieldCount++
            val ceInactive = resultSet.getBoolean("ceInactive")
            if(resultSet.wasNull()) entryNullFieldCount++
            val completionCriteria = resultSet.getInt("completionCriteria")
            if(resultSet.wasNull()) entryNullFieldCount++
            val minScore = resultSet.getInt("minScore")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentTypeFlag = resultSet.getInt("contentTypeFlag")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentOwner = resultSet.getLong("contentOwner")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
            if(resultSet.wasNull()) entryNullFieldCount++
            val contentEntryLct = resultSet.getLong("contentEntryLct")
            if(resultSet.wasNull()) entryNullFieldCount++

            if(entryNullFieldCount < 26) {
                // The threshold of 26 in the condition above matches the 26 entry columns read, so
                // entry stays unset only when all of them are NULL. One non-null column, say
                // contentEntryUid, gives a count of 25 and is enough to create the object.
                if(entity.entry == null)
                    entity.entry = ContentEntry()

                // As with the assignment, any NULL column among the 26 lands here as its type's
                // default rather than being skipped.
                entity.entry!!.contentEntryUid = contentEntryUid
                entity.entry!!.title = title
                entity.entry!!.description = description
                entity.entry!!.entryId = entryId
                entity.entry!!.author = author
                entity.entry!!.publisher = publisher
                entity.entry!!.licenseType = licenseType
                entity.entry!!.licenseName = licenseName
                entity.entry!!.licenseUrl = licenseUrl
                entity.entry!!.sourceUrl = sourceUrl
                entity.entry!!.thumbnailUrl = thumbnailUrl
                entity.entry!!.lastModified = lastModified
                entity.entry!!.primaryLanguageUid = primaryLanguageUid
                entity.entry!!.languageVariantUid = languageVariantUid
                entity.entry!!.contentFlags = contentFlags
                entity.entry!!.leaf = leaf
                entity.entry!!.publik = publik
                entity.entry!!.ceInactive = ceInactive
                entity.entry!!.completionCriteria = completionCriteria
                entity.entry!!.minScore = minScore
                entity.entry!!.contentTypeFlag = contentTypeFlag
                entity.entry!!.contentOwner = contentOwner
                entity.entry!!.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
                entity.entry!!.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
                entity.entry!!.contentEntryLastChangedBy = contentEntryLastChangedBy
                entity.entry!!.contentEntryLct = contentEntryLct
            }

            // The course discussion group has 6 columns, and the threshold below is 6 to match.
            // Adding a column to any group means adding its read, its wasNull check and its
            // assignment, and raising that group's threshold by one; otherwise an all-null group
            // would no longer be recognised.
            var courseDiscussionNullFieldCount = 0
            val courseDiscussionUid = resultSet.getLong("courseDiscussionUid")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++
            val courseDiscussionTitle = resultSet.getString("courseDiscussionTitle")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++
            val courseDiscussionDesc = resultSet.getString("courseDiscussionDesc")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++
            val courseDiscussionClazzUid = resultSet.getLong("courseDiscussionClazzUid")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++
            val courseDiscussionActive = resultSet.getBoolean("courseDiscussionActive")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++
            val courseDiscussionLct = resultSet.getLong("courseDiscussionLct")
            if(resultSet.wasNull()) courseDiscussionNullFieldCount++

            if(courseDiscussionNullFieldCount < 6) {
                // For example, a row with a non-null courseDiscussionUid but a NULL title counts
                // 1, and 1 < 6 holds, so a discussion is created whose courseDiscussionTitle is
                // null.
                if(entity.courseDiscussion == null)
                    entity.courseDiscussion = CourseDiscussion()

                entity.courseDiscussion!!.courseDiscussionUid = courseDiscussionUid
                entity.courseDiscussion!!.courseDiscussionTitle = courseDiscussionTitle
                entity.courseDiscussion!!.courseDiscussionDesc = courseDiscussionDesc
                entity.courseDiscussion!!.courseDiscussionClazzUid = courseDiscussionClazzUid
                entity.courseDiscussion!!.courseDiscussionActive = courseDiscussionActive
                entity.courseDiscussion!!.courseDiscussionLct = courseDiscussionLct
            }

            // The language group has 11 columns, and the threshold below is 11 to match.
            var languageNullFieldCount = 0
            val langUid = resultSet.getLong("langUid")
            if(resultSet.wasNull()) languageNullFieldCount++
            val name = resultSet.getString("name")
            if(resultSet.wasNull()) languageNullFieldCount++
            val iso_639_1_standard = resultSet.getString("iso_639_1_standard")
            if(resultSet.wasNull()) languageNullFieldCount++
            val iso_639_2_standard = resultSet.getString("iso_639_2_standard")
            if(resultSet.wasNull()) languageNullFieldCount++
            val iso_639_3_standard = resultSet.getString("iso_639_3_standard")
            if(resultSet.wasNull()) languageNullFieldCount++
            val languageType = resultSet.getString("Language_Type")
            // Here the column label differs from the local name: "Language_Type" is read into
            // languageType and stored back into the Language_Type property. JDBC compares column
            // labels case-insensitively, so only the spelling has to match the query.
            if(resultSet.wasNull()) languageNullFieldCount++
            val languageActive = resultSet.getBoolean("languageActive")
            if(resultSet.wasNull()) languageNullFieldCount++
            val langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
            if(resultSet.wasNull()) languageNullFieldCount++
            val langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
            if(resultSet.wasNull()) languageNullFieldCount++
            val langLastChangedBy = resultSet.getInt("langLastChangedBy")
            if(resultSet.wasNull()) languageNullFieldCount++
            val langLct = resultSet.getLong("langLct")
            if(resultSet.wasNull()) languageNullFieldCount++

            if(languageNullFieldCount < 11) {
                // The language is attached only when at least one of its 11 columns is non-null,
                // so a block with no joined language row keeps language unset.
                if(entity.language == null)
                    entity.language = Language()

                entity.language!!.langUid = langUid
                entity.language!!.name = name
                entity.language!!.iso_639_1_standard = iso_639_1_standard
                entity.language!!.iso_639_2_standard = iso_639_2_standard
                entity.language!!.iso_639_3_standard = iso_639_3_standard
                entity.language!!.Language_Type = languageType
                entity.language!!.languageActive = languageActive
                entity.language!!.langLocalChangeSeqNum = langLocalChangeSeqNum
                entity.language!!.langMasterChangeSeqNum = langMasterChangeSeqNum
                entity.language!!.langLastChangedBy = langLastChangedBy
                entity.language!!.langLct = langLct
            }

            // The entity is appended only after all four groups are read, so every element in the
            // list is complete when it is added. If any getter throws SQLException, for instance
            // because a label is missing from the query, the current row is not added but rows
            // added before it stay in the list.
            resultList += entity
        }


    }

}
