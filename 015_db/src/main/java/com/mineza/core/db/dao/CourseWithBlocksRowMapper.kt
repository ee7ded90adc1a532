/*
 * Turns one row of a wide result set into a CourseWithBlocks that holds a group set name plus up
 * to five nested entities: a CourseBlock, a ContentEntryPicture, a ContentEntry, a Language and a
 * CourseAssignment. Each entity's columns are read first while a per-group counter tallies how
 * many came back SQL NULL. A group whose count equals its number of columns is treated as absent
 * and its property is left unassigned; a group with at least one non-null column is built in full.
 * Every value comes from the result set passed to the constructor, not from the invoke argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CourseWithBlocks
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryPicture
import com.mineza.lib.db.entities.CourseAssignment
import com.mineza.lib.db.entities.CourseBlock
import com.mineza.lib.db.entities.Language
import java.sql.ResultSet

/**
 * The stored result set is the only one read, so an instance must wrap the result set whose cursor
 * sits on the row being mapped; calling invoke again without moving that cursor maps the same row
 * again.
 */
internal class CourseWithBlocksRowMapper( private val resultSet:ResultSet)
    : ( ResultSet ) -> CourseWithBlocks {

    /**
     * Reads all five groups before building anything, because each group's present-or-absent
     * decision needs every one of its columns counted first. Only then are the top-level entity
     * and the present nested entities assembled.
     */
    override fun invoke(p1: ResultSet): CourseWithBlocks {

        
        // Read without a wasNull check and outside every group, so this value is always set on the
        // result and is null when the column is NULL.
        val assignmentCourseGroupSetName = resultSet.getString("assignmentCourseGroupSetName")
        // Counts CourseBlock columns that read as SQL NULL; it only grows, by at most one per read
        // below, so it ends between 0 and 19.
        var courseBlockAllNull = 0

            // wasNull reports on the most recent getter call, so each check sits in also right
            // after its own read; putting another read between them would count the wrong column.
            // getLong yields 0 for NULL, which is why the flag and not the value decides nullness.
            val cbUid = { resultSet.getLong("cbUid").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbType = { resultSet.getInt("cbType").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbIndentLevel = { resultSet.getInt("cbIndentLevel").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbModuleParentBlockUid = { resultSet.getLong("cbModuleParentBlockUid").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            // getString returns null for NULL, and the same wasNull tally applies, so string and
            // numeric columns count alike.
            val cbTitle = { resultSet.getString("cbTitle").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbDescription = { resultSet.getString("cbDescription").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbCompletionCriteria = { resultSet.getInt("cbCompletionCriteria").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            // Date-like columns are read as long values; a NULL one reads as 0 and is counted, so
            // a 0 in a built block may be either a stored 0 or NULL in a partly null row.
            val cbHideUntilDate = { resultSet.getLong("cbHideUntilDate").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbDeadlineDate = { resultSet.getLong("cbDeadlineDate").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbLateSubmissionPenalty = { resultSet.getInt("cbLateSubmissionPenalty").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbGracePeriodDate = { resultSet.getLong("cbGracePeriodDate").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbMaxPoints = { resultSet.getInt("cbMaxPoints").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbMinPoints = { resultSet.getInt("cbMinPoints").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbIndex = { resultSet.getInt("cbIndex").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbClazzUid = { resultSet.getLong("cbClazzUid").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            // getBoolean yields false for NULL, so a stored false and a NULL look the same in the
            // value and differ only in the counter.
            val cbActive = { resultSet.getBoolean("cbActive").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbHidden = { resultSet.getBoolean("cbHidden").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbEntityUid = { resultSet.getLong("cbEntityUid").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            
            val cbLct = { resultSet.getLong("cbLct").also { if(resultSet.wasNull()) courseBlockAllNull++ } }()
            

        // True only when all 19 reads above were NULL. The constant must match the number of
        // counted reads. Adding a counted column without raising it would stop the group from ever
        // counting as absent, and dropping one would too, since the tally could no longer reach
        // 19.
        val CourseBlock_Is_Null = courseBlockAllNull == 19
            
        // Counts NULL picture columns. For example, if cbpUid, cbpLct and cbpPictureUri are NULL
        // but cbpThumbnailUri holds a value, the count ends at 3, not 4. A picture is then still
        // built with cbpUid 0, cbpLct 0 and a null cbpPictureUri.
        var cbpAllNull = 0
            
            val cbpUid = { resultSet.getLong("cbpUid").also { if(resultSet.wasNull()) cbpAllNull++ } }()
            
            val cbpLct = { resultSet.getLong("cbpLct").also { if(resultSet.wasNull()) cbpAllNull++ } }()
            
            val cbpPictureUri = { resultSet.getString("cbpPictureUri").also { if(resultSet.wasNull()) cbpAllNull++ } }()
            
            val cbpThumbnailUri = { resultSet.getString("cbpThumbnailUri").also { if(resultSet.wasNull()) cbpAllNull++ } }()
            

        // Only a count of 4, meaning every picture column was NULL, marks the picture as absent.
        val CEP_Is_Null = cbpAllNull == 4
            
        // Counts NULL content entry columns across 27 reads. The labels here, such as title,
        // description and lastModified, carry no group prefix, so whichever result column bears
        // each label is what gets read.
        var ceAllNull = 0
            
            val contentEntryUid = { resultSet.getLong("contentEntryUid").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val title = { resultSet.getString("title").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val description = { resultSet.getString("description").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val entryId = { resultSet.getString("entryId").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val author = { resultSet.getString("author").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val publisher = { resultSet.getString("publisher").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val licenseType = { resultSet.getInt("licenseType").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val licenseName = { resultSet.getString("licenseName").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val licenseUrl = { resultSet.getString("licenseUrl").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val sourceUrl = { resultSet.getString("sourceUrl").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val thumbnailUrl = { resultSet.getString("thumbnailUrl").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val lastModified = { resultSet.getLong("lastModified").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val primaryLanguageUid = { resultSet.getLong("primaryLanguageUid").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val languageVariantUid = { resultSet.getLong("languageVariantUid").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentFlags = { resultSet.getInt("contentFlags").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            // leaf, publik and ceInactive go through getBoolean, so each is false when NULL and
            // still adds one to the counter.
            val leaf = { resultSet.getBoolean("leaf").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val publik = { resultSet.getBoolean("publik").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val ceInactive = { resultSet.getBoolean("ceInactive").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val completionCriteria = { resultSet.getInt("completionCriteria").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val minScore = { resultSet.getInt("minScore").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentTypeFlag = { resultSet.getInt("contentTypeFlag").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentOwner = { resultSet.getLong("contentOwner").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentOwnerType = { resultSet.getInt("contentOwnerType").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentEntryLocalChangeSeqNum = { resultSet.getLong("contentEntryLocalChangeSeqNum").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentEntryMasterChangeSeqNum = { resultSet.getLong("contentEntryMasterChangeSeqNum").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentEntryLastChangedBy = { resultSet.getInt("contentEntryLastChangedBy").also { if(resultSet.wasNull()) ceAllNull++ } }()
            
            val contentEntryLct = { resultSet.getLong("contentEntryLct").also { if(resultSet.wasNull()) ceAllNull++ } }()
            

        // Absent only when all 27 entry columns were NULL. A single non-null column, such as the
        // uid alone, is enough to build the entry with 0, false or null in the rest.
        val CE_Is_Null = ceAllNull == 27
            
        // Counts NULL language columns over 11 reads, using the same read-then-wasNull pattern.
        var langAllNull = 0
            
            // langUid is counted like every other column, so a row with a NULL langUid but a
            // non-null name still yields a Language with langUid 0.
            val langUid = { resultSet.getLong("langUid").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val name = { resultSet.getString("name").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            // The column labels for the ISO codes and the language type differ from the local
            // names used here; the entity properties assigned later keep the column spellings.
            val iso6391 = { resultSet.getString("iso_639_1_standard").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val iso6392 = { resultSet.getString("iso_639_2_standard").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val iso6393 = { resultSet.getString("iso_639_3_standard").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val languageType = { resultSet.getString("Language_Type").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val languageActive = { resultSet.getBoolean("languageActive").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val langLocalChangeSeqNum = { resultSet.getLong("langLocalChangeSeqNum").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val langMasterChangeSeqNum = { resultSet.getLong("langMasterChangeSeqNum").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val langLastChangedBy = { resultSet.getInt("langLastChangedBy").also { if(resultSet.wasNull()) langAllNull++ } }()
            
            val langLct = { resultSet.getLong("langLct").also { if(resultSet.wasNull()) langAllNull++ } }()
            

        // Absent only when all 11 language columns were NULL.
        val L_Is_Null = langAllNull == 11
            
        // Counts NULL assignment columns over 24 reads. Booleans read false and numbers read 0
        // when NULL, so only this counter tells a missing assignment from one stored with zeros.
        var caAllNull = 0
            
            // As with langUid, a NULL caUid alone does not suppress the assignment; it becomes 0
            // if any other assignment column has a value.
            val caUid = { resultSet.getLong("caUid").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caTitle = { resultSet.getString("caTitle").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caDescription = { resultSet.getString("caDescription").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caGroupUid = { resultSet.getLong("caGroupUid").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caActive = { resultSet.getBoolean("caActive").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caClassCommentEnabled = { resultSet.getBoolean("caClassCommentEnabled").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caPrivateCommentsEnabled = { resultSet.getBoolean("caPrivateCommentsEnabled").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caCompletionCriteria = { resultSet.getInt("caCompletionCriteria").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caRequireFileSubmission = { resultSet.getBoolean("caRequireFileSubmission").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caFileType = { resultSet.getInt("caFileType").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caSizeLimit = { resultSet.getInt("caSizeLimit").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caNumberOfFiles = { resultSet.getInt("caNumberOfFiles").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caSubmissionPolicy = { resultSet.getInt("caSubmissionPolicy").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caMarkingType = { resultSet.getInt("caMarkingType").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caRequireTextSubmission = { resultSet.getBoolean("caRequireTextSubmission").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caTextLimitType = { resultSet.getInt("caTextLimitType").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caTextLimit = { resultSet.getInt("caTextLimit").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caXObjectUid = { resultSet.getLong("caXObjectUid").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caClazzUid = { resultSet.getLong("caClazzUid").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caPeerReviewerCount = { resultSet.getInt("caPeerReviewerCount").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caLocalChangeSeqNum = { resultSet.getLong("caLocalChangeSeqNum").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caMasterChangeSeqNum = { resultSet.getLong("caMasterChangeSeqNum").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caLastChangedBy = { resultSet.getInt("caLastChangedBy").also { if(resultSet.wasNull()) caAllNull++ } }()
            
            val caLct = { resultSet.getLong("caLct").also { if(resultSet.wasNull()) caAllNull++ } }()
            

        // Absent only when all 24 assignment columns were NULL; as with the other groups, the
        // constant has to follow any change to the reads above.
        val CA_Is_Null = caAllNull == 24

        // The top-level entity is always created and returned, even when all five groups are
        // absent, in which case only the group set name is filled in.
        val _entity = CourseWithBlocks().apply {
            
            this.assignmentCourseGroupSetName  = assignmentCourseGroupSetName
            
        }

        // Attaches the course block only when at least one of its 19 columns was non-null;
        // otherwise this method never assigns courseBlock.
        if( ! CourseBlock_Is_Null){
            _entity.apply {

                // A new CourseBlock is created on each call, so each mapped row owns its own
                // nested objects.
                this.courseBlock = CourseBlock().apply {
            
                    this.cbUid  = cbUid
                
                    this.cbType  = cbType
                
                    this.cbIndentLevel  = cbIndentLevel
                
                    this.cbModuleParentBlockUid  = cbModuleParentBlockUid
                
                    this.cbTitle  = cbTitle
                
                    this.cbDescription  = cbDescription
                
                    this.cbCompletionCriteria  = cbCompletionCriteria
                
                    this.cbHideUntilDate  = cbHideUntilDate
                
                    this.cbDeadlineDate  = cbDeadlineDate
                
                    this.cbLateSubmissionPenalty  = cbLateSubmissionPenalty
                
                    this.cbGracePeriodDate  = cbGracePeriodDate
                
                    this.cbMaxPoints  = cbMaxPoints
                
                    this.cbMinPoints  = cbMinPoints
                
                    this.cbIndex  = cbIndex
                
                    this.cbClazzUid  = cbClazzUid
                
                    this.cbActive  = cbActive
                
                    this.cbHidden  = cbHidden
                
                    this.cbEntityUid  = cbEntityUid
                
                    this.cbLct  = cbLct
                
                }

            }
        }

        // The picture decision is independent of the course block's, so a row can yield a picture
        // with no block or a block with no picture.
        if( ! CEP_Is_Null){
            _entity.apply {
                
                this.courseBlockPicture = ContentEntryPicture().apply {
                    this.cbpUid  = cbpUid
                
                    this.cbpLct  = cbpLct
                
                    this.cbpPictureUri  = cbpPictureUri
                
                    this.cbpThumbnailUri  = cbpThumbnailUri
                
                }
                
            }
        }

        // Attaches entry when any of its 27 columns was non-null and copies every read value, so
        // NULL columns arrive as 0, false or null.
        if( ! CE_Is_Null){
            _entity.apply {
                
                this.entry = ContentEntry().apply {
                    this.contentEntryUid  = contentEntryUid
                
                    this.title  = title
                
                    this.description  = description
                
                    this.entryId  = entryId
                
                    this.author  = author
                
                    this.publisher  = publisher
                
                    this.licenseType  = licenseType
                
                    this.licenseName  = licenseName
                
                    this.licenseUrl  = licenseUrl
                
                    this.sourceUrl  = sourceUrl
                
                    this.thumbnailUrl  = thumbnailUrl
                
                    this.lastModified  = lastModified
                
                    this.primaryLanguageUid  = primaryLanguageUid
                
                    this.languageVariantUid  = languageVariantUid
                
                    this.contentFlags  = contentFlags
                
                    this.leaf  = leaf
                
                    this.publik  = publik
                
                    this.ceInactive  = ceInactive
                
                    this.completionCriteria  = completionCriteria
                
                    this.minScore  = minScore
                
                    this.contentTypeFlag  = contentTypeFlag
                
                    this.contentOwner  = contentOwner
                
                    this.contentOwnerType  = contentOwnerType
                
                    this.contentEntryLocalChangeSeqNum  = contentEntryLocalChangeSeqNum
                
                    this.contentEntryMasterChangeSeqNum  = contentEntryMasterChangeSeqNum
                
                    this.contentEntryLastChangedBy  = contentEntryLastChangedBy
                
                    this.contentEntryLct  = contentEntryLct
                
                }
                
            }
        }

        // The language is judged on its own columns and can be attached even when entry is absent,
        // since nothing here links the two decisions.
        if( ! L_Is_Null){
            _entity.apply {
                
                this.language = Language().apply {
                    this.langUid  = langUid
                
                    this.name  = name
                
                    // The local iso6391, iso6392 and iso6393 values map back to the
                    // underscore-named properties that match their column labels.
                    this.iso_639_1_standard  = iso6391
                
                    this.iso_639_2_standard  = iso6392
                
                    this.iso_639_3_standard  = iso6393
                
                    this.Language_Type  = languageType
                
                    this.languageActive  = languageActive
                
                    this.langLocalChangeSeqNum  = langLocalChangeSeqNum
                
                    this.langMasterChangeSeqNum  = langMasterChangeSeqNum
                
                    this.langLastChangedBy  = langLastChangedBy
                
                    this.langLct  = langLct
                
                }
                
            }
        }

        // Attaches the assignment when at least one of its 24 columns was non-null.
        if( ! CA_Is_Null){
            _entity.apply {
                
                this.assignment = CourseAssignment().apply {
                    this.caUid  = caUid
                
                    this.caTitle  = caTitle
                
                    this.caDescription  = caDescription
                
                    this.caGroupUid  = caGroupUid
                
                    this.caActive  = caActive
                
                    this.caClassCommentEnabled  = caClassCommentEnabled
                
                    this.caPrivateCommentsEnabled  = caPrivateCommentsEnabled
                
                    this.caCompletionCriteria  = caCompletionCriteria
                
                    this.caRequireFileSubmission  = caRequireFileSubmission
                
                    this.caFileType  = caFileType
                
                    this.caSizeLimit  = caSizeLimit
                
                    this.caNumberOfFiles  = caNumberOfFiles
                
                    this.caSubmissionPolicy  = caSubmissionPolicy
                
                    this.caMarkingType  = caMarkingType
                
                    this.caRequireTextSubmission  = caRequireTextSubmission
                
                    this.caTextLimitType  = caTextLimitType
                
                    this.caTextLimit  = caTextLimit
                
                    this.caXObjectUid  = caXObjectUid
                
                    this.caClazzUid  = caClazzUid
                
                    this.caPeerReviewerCount  = caPeerReviewerCount
                
                    this.caLocalChangeSeqNum  = caLocalChangeSeqNum
                
                    this.caMasterChangeSeqNum  = caMasterChangeSeqNum
                
                    this.caLastChangedBy  = caLastChangedBy
                
                    this.caLct  = caLct
                
                }
                
            }
        }

        // Nested properties of absent groups keep whatever the CourseWithBlocks constructor gave
        // them, because this method never assigns them in that case.
        return _entity


    }
}
