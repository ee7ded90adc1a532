/*
 * Turns one joined row into a CourseBlockWithEntity. The row holds columns for a course block, its
 * picture, a content entry, a language and a class assignment. Each group is read in turn, and
 * after every read JDBC wasNull adds to that group's counter. A group becomes an entity only when
 * its counter is below the number of columns it reads, so a group whose columns are all SQL NULL
 * yields no entity instead of one full of zeros. The group sizes are fixed literals that must
 * change whenever a column is added to or removed from a group. Every value is read from the row
 * that the constructor's result set currently points at.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.CourseBlockWithEntity
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.core.db.entities.ContentEntry
import com.mineza.core.db.entities.CourseBlockEntity
import com.mineza.core.db.entities.CourseBlockPicture
import com.mineza.core.db.entities.Language
import java.sql.ResultSet

/**
 * Maps the current row of [resultSet] to a [CourseBlockWithEntity]. Each embedded entity is only set
 * when at least one of its columns is not null.
 */
internal class CourseBlockWithEntityMapper(private val resultSet: ResultSet) : (ResultSet) -> CourseBlockWithEntity {
    /**
     * The constructor's result set must already be on a valid row. This method never moves the
     * cursor, so stepping to the next row is left to the caller.
     */
    override fun invoke(rs: ResultSet): CourseBlockWithEntity {
        // This column is read outside every null counter and copied to the result as is, so a SQL
        // NULL here simply becomes a null group set name.
        val assignmentCourseGroupSetName = resultSet.getString("assignmentCourseGroupSetName")
        var cbNullCount = 0
        // getLong returns 0 for SQL NULL, so the wasNull check right after it is the only way to
        // tell a NULL from a real 0. Putting another read between the getter and its check would
        // count the wrong column.
        val cbUid = resultSet.getLong("cbUid")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbType = resultSet.getInt("cbType")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbIndentLevel = resultSet.getInt("cbIndentLevel")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbTitle = resultSet.getString("cbTitle")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbDescription = resultSet.getString("cbDescription")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        if(resultSet.wasNull())
            ++cbNullCount
        
        // The wasNull check that follows counts this column only if cbMaxPoints is the last column
        // the helper reads on the result set. The same holds for cbMinPoints below.
        val cbMaxPoints = ResultSetMapper.getFloatNullable(resultSet, "cbMaxPoints")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbMinPoints = ResultSetMapper.getFloatNullable(resultSet, "cbMinPoints")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbIndex = resultSet.getInt("cbIndex")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbClazzUid = resultSet.getLong("cbClazzUid")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbClazzSourcedId = resultSet.getString("cbClazzSourcedId")
        if(resultSet.wasNull())
            ++cbNullCount
        
        // getBoolean returns false for SQL NULL. If the block is still built because other columns
        // are present, a NULL cbActive is stored as false.
        val cbActive = resultSet.getBoolean("cbActive")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbHidden = resultSet.getBoolean("cbHidden")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbEntityUid = resultSet.getLong("cbEntityUid")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbLct = resultSet.getLong("cbLct")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbSourcedId = resultSet.getString("cbSourcedId")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbMetadata = resultSet.getString("cbMetadata")
        if(resultSet.wasNull())
            ++cbNullCount
        
        val cbCreatedByAppId = resultSet.getString("cbCreatedByAppId")
        if(resultSet.wasNull())
            ++cbNullCount
        
        // 23 is the number of cb columns read above. If all 23 are NULL, cbAllNull is set and no
        // courseBlock is built. If only cbDescription and cbMetadata are NULL, the count is 2 and
        // the block is built with those two fields null.
        val cbAllNull = cbNullCount == 23
        
        var cbpNullCount = 0
        val cbpUid = resultSet.getLong("cbpUid")
        if(resultSet.wasNull())
            ++cbpNullCount
        
        val cbpLct = resultSet.getLong("cbpLct")
        if(resultSet.wasNull())
            ++cbpNullCount
        
        val cbpPictureUri = resultSet.getString("cbpPictureUri")
        if(resultSet.wasNull())
            ++cbpNullCount
        
        val cbpThumbnailUri = resultSet.getString("cbpThumbnailUri")
        if(resultSet.wasNull())
            ++cbpNullCount
        
        // The picture group has four columns. A cbpUid of 0 with wasNull false still counts as
        // present, so only SQL NULL, not a zero value, suppresses the picture.
        val cbpAllNull = cbpNullCount == 4
        
        var contentEntryNullCount = 0
        val contentEntryUid = resultSet.getLong("contentEntryUid")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        // title and description have no prefix, unlike the block's cbTitle and cbDescription. If a
        // query returned two columns labelled title, JDBC lookup by label would give the first
        // one.
        val title = resultSet.getString("title")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val description = resultSet.getString("description")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val entryId = resultSet.getString("entryId")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val author = resultSet.getString("author")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val publisher = resultSet.getString("publisher")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        // In a group that is only partly NULL, a NULL int, long or boolean column still lands in
        // the entity as 0 or false, because the getter's default is what gets stored.
        val licenseType = resultSet.getInt("licenseType")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val licenseName = resultSet.getString("licenseName")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val licenseUrl = resultSet.getString("licenseUrl")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val sourceUrl = resultSet.getString("sourceUrl")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val thumbnailUrl = resultSet.getString("thumbnailUrl")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val lastModified = resultSet.getLong("lastModified")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val languageVariantUid = resultSet.getLong("languageVariantUid")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentFlags = resultSet.getInt("contentFlags")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val leaf = resultSet.getBoolean("leaf")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val publik = resultSet.getBoolean("publik")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val ceInactive = resultSet.getBoolean("ceInactive")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val completionCriteria = resultSet.getInt("completionCriteria")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val minScore = resultSet.getInt("minScore")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentTypeFlag = resultSet.getInt("contentTypeFlag")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentOwner = resultSet.getLong("contentOwner")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentOwnerType = resultSet.getInt("contentOwnerType")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        val contentEntryLct = resultSet.getLong("contentEntryLct")
        if(resultSet.wasNull())
            ++contentEntryNullCount
        
        // The content entry group has 27 columns. When a LEFT JOIN supplying them matches no row,
        // all 27 are NULL, the count reaches 27 and contentEntry stays unset.
        val contentEntryAllNull = contentEntryNullCount == 27
        
        var langNullCount = 0
        val langUid = resultSet.getLong("langUid")
        if(resultSet.wasNull())
            ++langNullCount
        
        val name = resultSet.getString("name")
        if(resultSet.wasNull())
            ++langNullCount
        
        // JDBC matches column labels without regard to case, so these snake-case labels and
        // Language_Type match the query's columns whatever their capitalisation.
        val iso6391Standard = resultSet.getString("iso_639_1_standard")
        if(resultSet.wasNull())
            ++langNullCount
        
        val iso6392Standard = resultSet.getString("iso_639_2_standard")
        if(resultSet.wasNull())
            ++langNullCount
        
        val iso6393Standard = resultSet.getString("iso_639_3_standard")
        if(resultSet.wasNull())
            ++langNullCount
        
        val languageType = resultSet.getString("Language_Type")
        if(resultSet.wasNull())
            ++langNullCount
        
        val languageActive = resultSet.getBoolean("languageActive")
        if(resultSet.wasNull())
            ++langNullCount
        
        val langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
        if(resultSet.wasNull())
            ++langNullCount
        
        val langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
        if(resultSet.wasNull())
            ++langNullCount
        
        val langLastChangedBy = resultSet.getInt("langLastChangedBy")
        if(resultSet.wasNull())
            ++langNullCount
        
        val langLct = resultSet.getLong("langLct")
        if(resultSet.wasNull())
            ++langNullCount
        
        // The language group has eleven columns. A row where only name is NULL gives a count of 1,
        // so the language is still built, with a null name.
        val langAllNull = langNullCount == 11
        
        var caNullCount = 0
        val caUid = resultSet.getLong("caUid")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caTitle = resultSet.getString("caTitle")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caDescription = resultSet.getString("caDescription")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caGroupUid = resultSet.getLong("caGroupUid")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caActive = resultSet.getBoolean("caActive")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caClassCommentEnabled = resultSet.getBoolean("caClassCommentEnabled")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caPrivateCommentsEnabled = resultSet.getBoolean("caPrivateCommentsEnabled")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caCompletionCriteria = resultSet.getInt("caCompletionCriteria")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caRequireFileSubmission = resultSet.getBoolean("caRequireFileSubmission")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caFileType = resultSet.getInt("caFileType")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caSizeLimit = resultSet.getInt("caSizeLimit")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caNumberOfFiles = resultSet.getInt("caNumberOfFiles")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caSubmissionPolicy = resultSet.getInt("caSubmissionPolicy")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caMarkingType = resultSet.getInt("caMarkingType")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caRequireTextSubmission = resultSet.getBoolean("caRequireTextSubmission")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caTextLimitType = resultSet.getInt("caTextLimitType")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caTextLimit = resultSet.getInt("caTextLimit")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caXObjectUid = resultSet.getLong("caXObjectUid")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caClazzUid = resultSet.getLong("caClazzUid")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caPeerReviewerCount = resultSet.getInt("caPeerReviewerCount")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caLocalChangeSeqNum = resultSet.getLong("caLocalChangeSeqNum")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caMasterChangeSeqNum = resultSet.getLong("caMasterChangeSeqNum")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caLastChangedBy = resultSet.getInt("caLastChangedBy")
        if(resultSet.wasNull())
            ++caNullCount
        
        val caLct = resultSet.getLong("caLct")
        if(resultSet.wasNull())
            ++caNullCount
        
        // The assignment group has 24 columns. If this literal drifts from the number of reads
        // above, a fully NULL group can produce an assignment of zeros, or a partly NULL one can
        // be dropped.
        val caAllNull = caNullCount == 24
        // Groups that were entirely NULL are never assigned, so those properties keep whatever
        // value a fresh CourseBlockWithEntity() starts with.
        return CourseBlockWithEntity().apply {
            // The group set name is set unconditionally, even on a row where every entity group is
            // NULL.
            this.assignmentCourseGroupSetName = assignmentCourseGroupSetName
            
            // Even the course block itself is optional. A row whose 23 block columns are all NULL
            // returns a result without a courseBlock.
            if(!cbAllNull) {
                val courseBlock_j = CourseBlockEntity()
                courseBlock_j.uid = cbUid
                courseBlock_j.type = cbType
                courseBlock_j.indentLevel = cbIndentLevel
                courseBlock_j.moduleParentBlockUid = cbModuleParentBlockUid
                courseBlock_j.title = cbTitle
                courseBlock_j.description = cbDescription
                courseBlock_j.completionCriteria = cbCompletionCriteria
                courseBlock_j.hideUntilDate = cbHideUntilDate
                courseBlock_j.deadlineDate = cbDeadlineDate
                // Column and field names do not always line up: cbLateSubmissionPenalty is stored
                // as latePenalty.
                courseBlock_j.latePenalty = cbLateSubmissionPenalty
                courseBlock_j.gracePeriodDate = cbGracePeriodDate
                // maxPoints and minPoints take the helper's values directly rather than getter
                // defaults.
                courseBlock_j.maxPoints = cbMaxPoints
                courseBlock_j.minPoints = cbMinPoints
                courseBlock_j.index = cbIndex
                courseBlock_j.clazzUid = cbClazzUid
                courseBlock_j.clazzSourcedId = cbClazzSourcedId
                courseBlock_j.active = cbActive
                courseBlock_j.hidden = cbHidden
                courseBlock_j.entityUid = cbEntityUid
                courseBlock_j.lct = cbLct
                courseBlock_j.sourcedId = cbSourcedId
                courseBlock_j.metadata = cbMetadata
                courseBlock_j.createdByAppId = cbCreatedByAppId
                // The block is attached only after all 23 fields are filled, so the result never
                // holds a half-populated block.
                this.courseBlock = courseBlock_j
            }
            
            // The picture is judged on its own four columns, so a row can carry a picture without
            // a block, or a block without a picture.
            if(!cbpAllNull) {
                val courseBlockPicture_j = CourseBlockPicture()
                courseBlockPicture_j.uid = cbpUid
                courseBlockPicture_j.lct = cbpLct
                courseBlockPicture_j.pictureUri = cbpPictureUri
                courseBlockPicture_j.thumbnailUri = cbpThumbnailUri
                this.courseBlockPicture = courseBlockPicture_j
            }
            
            // Every ContentEntry field comes from the unprefixed or contentEntry-prefixed columns
            // read above, in the same order they were read.
            if(!contentEntryAllNull) {
                val contentEntry_j = ContentEntry()
                contentEntry_j.uid = contentEntryUid
                contentEntry_j.title = title
                contentEntry_j.description = description
                contentEntry_j.entryId = entryId
                contentEntry_j.author = author
                contentEntry_j.publisher = publisher
                contentEntry_j.licenseType = licenseType
                contentEntry_j.licenseName = licenseName
                contentEntry_j.licenseUrl = licenseUrl
                contentEntry_j.sourceUrl = sourceUrl
                contentEntry_j.thumbnailUrl = thumbnailUrl
                contentEntry_j.lastModified = lastModified
                contentEntry_j.primaryLanguageUid = primaryLanguageUid
                contentEntry_j.languageVariantUid = languageVariantUid
                contentEntry_j.contentFlags = contentFlags
                contentEntry_j.leaf = leaf
                contentEntry_j.publik = publik
                contentEntry_j.ceInactive = ceInactive
                contentEntry_j.completionCriteria = completionCriteria
                contentEntry_j.minScore = minScore
                contentEntry_j.contentTypeFlag = contentTypeFlag
                contentEntry_j.contentOwner = contentOwner
                contentEntry_j.contentOwnerType = contentOwnerType
                contentEntry_j.localChangeSeqNum = contentEntryLocalChangeSeqNum
                contentEntry_j.masterChangeSeqNum = contentEntryMasterChangeSeqNum
                contentEntry_j.lastChangedBy = contentEntryLastChangedBy
                contentEntry_j.lct = contentEntryLct
                this.contentEntry = contentEntry_j
            }
            
            // languageActive is stored as active. The language group is decided by its own count,
            // regardless of whether contentEntry was built.
            if(!langAllNull) {
                val Language_j = Language()
                Language_j.uid = langUid
                Language_j.name = name
                Language_j.iso6391Standard = iso6391Standard
                Language_j.iso6392Standard = iso6392Standard
                Language_j.iso6393Standard = iso6393Standard
                Language_j.languageType = languageType
                Language_j.active = languageActive
                Language_j.localChangeSeqNum = langLocalChangeSeqNum
                Language_j.masterChangeSeqNum = langMasterChangeSeqNum
                Language_j.lastChangedBy = langLastChangedBy
                Language_j.lct = langLct
                this.language = Language_j
            }
            
            // The assignment is the last group, and its 24 fields are copied in the order they
            // were read. Each group is checked on its own count, so the presence of any other
            // entity has no effect here.
            if(!caAllNull) {
                val ClazzAssignment_j = ClazzAssignment()
                ClazzAssignment_j.uid = caUid
                ClazzAssignment_j.title = caTitle
                ClazzAssignment_j.description = caDescription
                ClazzAssignment_j.groupUid = caGroupUid
                ClazzAssignment_j.active = caActive
                ClazzAssignment_j.classCommentEnabled = caClassCommentEnabled
                ClazzAssignment_j.privateCommentsEnabled = caPrivateCommentsEnabled
                ClazzAssignment_j.completionCriteria = caCompletionCriteria
                ClazzAssignment_j.requireFileSubmission = caRequireFileSubmission
                ClazzAssignment_j.fileType = caFileType
                ClazzAssignment_j.sizeLimit = caSizeLimit
                ClazzAssignment_j.numberOfFiles = caNumberOfFiles
                ClazzAssignment_j.submissionPolicy = caSubmissionPolicy
                ClazzAssignment_j.markingType = caMarkingType
                ClazzAssignment_j.requireTextSubmission = caRequireTextSubmission
                ClazzAssignment_j.textLimitType = caTextLimitType
                ClazzAssignment_j.textLimit = caTextLimit
                ClazzAssignment_j.xObjectUid = caXObjectUid
                ClazzAssignment_j.clazzUid = caClazzUid
                ClazzAssignment_j.peerReviewerCount = caPeerReviewerCount
                ClazzAssignment_j.localChangeSeqNum = caLocalChangeSeqNum
                ClazzAssignment_j.masterChangeSeqNum = caMasterChangeSeqNum
                ClazzAssignment_j.lastChangedBy = caLastChangedBy
                ClazzAssignment_j.lct = caLct
                this.clazzAssignment = ClazzAssignment_j
            }
            
        }
        
    }
    
}
