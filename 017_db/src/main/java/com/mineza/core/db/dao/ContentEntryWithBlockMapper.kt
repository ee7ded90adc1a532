/*
 * Builds one ContentEntryWithBlock2 from the current row of a joined query that carries course
 * block, course block picture, content entry and content entry picture columns. Each group of
 * columns is read by label, with wasNull checked after every read to count that group's nulls. A
 * group whose null count equals its column total counts as absent and its entity is not assigned.
 * Otherwise a fresh entity is filled from the values already read and attached. The four groups
 * are decided independently, so a row can yield any mix of present and absent parts.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntry
import com.mineza.core.db.entities.ContentEntryPicture2
import com.mineza.core.db.entities.CourseBlockEntity
import com.mineza.core.db.entities.CourseBlockPicture
import com.mineza.model.db.composites.ContentEntryWithBlock2
import com.dbtools.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

/**
 * Supplies the result set that every column below is read from. Nothing here advances the cursor,
 * so the caller must place it on a row before each invoke.
 */
class ContentEntryWithBlockMapper(private val resultSet:ResultSet) : (ResultSet)-> ContentEntryWithBlock2 {
    override fun invoke(set: ResultSet): ContentEntryWithBlock2  {
        // Each joined entity counts its null columns; when all are null the join found no row
        var cbAllNullCount = 0
        // wasNull reports only on the most recent getter call on this set, so each check must come
        // straight after its read. For primitive getters an SQL NULL reads as 0 or false, and
        // wasNull is the only way to tell a null cbUid from a real 0.
        val cb_cbUid = resultSet.getLong("cbUid")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbType = resultSet.getInt("cbType")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbIndentLevel = resultSet.getInt("cbIndentLevel")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbModuleParentBlockUid = resultSet.getLong("cbModuleParentBlockUid")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbTitle = resultSet.getString("cbTitle")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbDescription = resultSet.getString("cbDescription")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbCompletionCriteria = resultSet.getInt("cbCompletionCriteria")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbHideUntilDate = resultSet.getLong("cbHideUntilDate")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbDeadlineDate = resultSet.getLong("cbDeadlineDate")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbLateSubmissionPenalty = resultSet.getInt("cbLateSubmissionPenalty")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbGracePeriodDate = resultSet.getLong("cbGracePeriodDate")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        // The wasNull check that follows counts cbMaxPoints correctly only if getFloatNullable's
        // last read on resultSet was this column; the same holds for cbMinPoints.
        val cb_cbMaxPoints = ResultSetMapper.getFloatNullable(resultSet, "cbMaxPoints")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbMinPoints = ResultSetMapper.getFloatNullable(resultSet, "cbMinPoints")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbIndex = resultSet.getInt("cbIndex")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbClazzUid = resultSet.getLong("cbClazzUid")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbClazzSourcedId = resultSet.getString("cbClazzSourcedId")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbActive = resultSet.getBoolean("cbActive")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbHidden = resultSet.getBoolean("cbHidden")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbEntityUid = resultSet.getLong("cbEntityUid")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbLct = resultSet.getLong("cbLct")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbSourcedId = resultSet.getString("cbSourcedId")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbMetadata = resultSet.getString("cbMetadata")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        val cb_cbCreatedByAppId = resultSet.getString("cbCreatedByAppId")
        if(resultSet.wasNull()) {
            cbAllNullCount++
        }
        // 23 is the number of course block columns read above and must be kept in step with them.
        // If a 24th read were added without changing it, an all-null join would count 24, this
        // test would fail, and an empty block of zeros and nulls would be attached. If only
        // cbTitle is null, the count is 1 and the block is still built with a null title.
        val isNull_cb = cbAllNullCount == 23
        var cbpAllNullCount = 0
        val cbp_cbpUid = resultSet.getLong("cbpUid")
        if(resultSet.wasNull()) {
            cbpAllNullCount++
        }
        val cbp_cbpLct = resultSet.getLong("cbpLct")
        if(resultSet.wasNull()) {
            cbpAllNullCount++
        }
        val cbp_cbpPictureUri = resultSet.getString("cbpPictureUri")
        if(resultSet.wasNull()) {
            cbpAllNullCount++
        }
        val cbp_cbpThumbnailUri = resultSet.getString("cbpThumbnailUri")
        if(resultSet.wasNull()) {
            cbpAllNullCount++
        }
        // The picture is kept when even one of its four columns, such as cbpUid, is non-null.
        val isNull_cbp = cbpAllNullCount == 4
        var ce_contentEntryAllNullCount = 0
        // Content entry columns are read by unprefixed labels such as title and description, so
        // the query must supply these labels for the content entry's own columns.
        val ce_contentEntry_contentEntryUid = resultSet.getLong("contentEntryUid")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_title = resultSet.getString("title")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_description = resultSet.getString("description")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_entryId = resultSet.getString("entryId")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_author = resultSet.getString("author")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_publisher = resultSet.getString("publisher")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_licenseType = resultSet.getInt("licenseType")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_licenseName = resultSet.getString("licenseName")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_licenseUrl = resultSet.getString("licenseUrl")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_sourceUrl = resultSet.getString("sourceUrl")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_thumbnailUrl = resultSet.getString("thumbnailUrl")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_lastModified = resultSet.getLong("lastModified")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_languageVariantUid = resultSet.getLong("languageVariantUid")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentFlags = resultSet.getInt("contentFlags")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_leaf = resultSet.getBoolean("leaf")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_publik = resultSet.getBoolean("publik")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_ceInactive = resultSet.getBoolean("ceInactive")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_completionCriteria = resultSet.getInt("completionCriteria")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_minScore = resultSet.getInt("minScore")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentTypeFlag = resultSet.getInt("contentTypeFlag")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentOwner = resultSet.getLong("contentOwner")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentOwnerType = resultSet.getInt("contentOwnerType")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        val ce_contentEntry_contentEntryLct = resultSet.getLong("contentEntryLct")
        if(resultSet.wasNull()) {
            ce_contentEntryAllNullCount++
        }
        // 27 is the number of content entry columns read above and needs the same upkeep as the
        // course block total.
        val isnull_ce_contentEntry = ce_contentEntryAllNullCount == 27
        var ce_picAllNullCount = 0
        val ce_pic_cepUid = resultSet.getLong("cepUid")
        if(resultSet.wasNull()) {
            ce_picAllNullCount++
        }
        val ce_pic_cepLct = resultSet.getLong("cepLct")
        if(resultSet.wasNull()) {
            ce_picAllNullCount++
        }
        val ce_pic_cepPictureUri = resultSet.getString("cepPictureUri")
        if(resultSet.wasNull()) {
            ce_picAllNullCount++
        }
        val ce_pic_cepThumbnailUri = resultSet.getString("cepThumbnailUri")
        if(resultSet.wasNull()) {
            ce_picAllNullCount++
        }
        // The content entry picture is treated as absent only when all four of its columns are
        // null.
        val ce_pic_isnull = ce_picAllNullCount == 4
        // The composite starts empty, and each block below assigns only its own field. A part
        // whose group was all null is left unassigned.
        val cb = ContentEntryWithBlock2()
        // Values come from the locals rather than from fresh reads, because every column had to be
        // read first to settle the null counts.
        if(!isNull_cb) {
            val cb_newCb = CourseBlockEntity()
            cb_newCb.courseBlockUid = cb_cbUid
            cb_newCb.courseBlockType = cb_cbType
            cb_newCb.indentLevel = cb_cbIndentLevel
            cb_newCb.moduleParentBlockUid = cb_cbModuleParentBlockUid
            cb_newCb.cbTitle = cb_cbTitle
            cb_newCb.cbDescription = cb_cbDescription
            cb_newCb.cbCompletionCriteria = cb_cbCompletionCriteria
            cb_newCb.cbHideUntilDate = cb_cbHideUntilDate
            // A present block can still hold an individual SQL NULL. For example, a NULL
            // cbDeadlineDate arrives here as 0 from getLong.
            cb_newCb.cbDeadlineDate = cb_cbDeadlineDate
            cb_newCb.cbLateSubmissionPenalty = cb_cbLateSubmissionPenalty
            cb_newCb.cbGracePeriodDate = cb_cbGracePeriodDate
            cb_newCb.cbMaxPoints = cb_cbMaxPoints
            cb_newCb.cbMinPoints = cb_cbMinPoints
            cb_newCb.cbIndex = cb_cbIndex
            cb_newCb.cbClazzUid = cb_cbClazzUid
            cb_newCb.cbClazzSourcedId = cb_cbClazzSourcedId
            cb_newCb.cbActive = cb_cbActive
            cb_newCb.cbHidden = cb_cbHidden
            cb_newCb.cbEntityUid = cb_cbEntityUid
            cb_newCb.cbLct = cb_cbLct
            cb_newCb.cbSourcedId = cb_cbSourcedId
            cb_newCb.cbMetadata = cb_cbMetadata
            cb_newCb.cbCreatedByAppId = cb_cbCreatedByAppId
            cb.courseBlock = cb_newCb
        }
        // Picture presence is tested apart from the block, so a course block picture can be
        // attached to a result that has no course block, and the reverse.
        if(!isNull_cbp) {
            val cb_newCbp = CourseBlockPicture()
            cb_newCbp.cbpUid = cbp_cbpUid
            cb_newCbp.cbpLct = cbp_cbpLct
            cb_newCbp.cbpPictureUri = cbp_cbpPictureUri
            cb_newCbp.cbpThumbnailUri = cbp_cbpThumbnailUri
            cb.courseBlockPicture = cb_newCbp
        }
        if(!isnull_ce_contentEntry) {
            val newContentEntry = ContentEntry()
            newContentEntry.contentEntryUid = ce_contentEntry_contentEntryUid
            newContentEntry.title = ce_contentEntry_title
            newContentEntry.description = ce_contentEntry_description
            newContentEntry.entryId = ce_contentEntry_entryId
            newContentEntry.author = ce_contentEntry_author
            newContentEntry.publisher = ce_contentEntry_publisher
            newContentEntry.licenseType = ce_contentEntry_licenseType
            newContentEntry.licenseName = ce_contentEntry_licenseName
            newContentEntry.licenseUrl = ce_contentEntry_licenseUrl
            newContentEntry.sourceUrl = ce_contentEntry_sourceUrl
            newContentEntry.thumbnailUrl = ce_contentEntry_thumbnailUrl
            newContentEntry.lastModified = ce_contentEntry_lastModified
            newContentEntry.primaryLanguageUid = ce_contentEntry_primaryLanguageUid
            newContentEntry.languageVariantUid = ce_contentEntry_languageVariantUid
            newContentEntry.contentFlags = ce_contentEntry_contentFlags
            // The leaf column is stored in isLeaf; the other fields share their column's name.
            newContentEntry.isLeaf = ce_contentEntry_leaf
            newContentEntry.publik = ce_contentEntry_publik
            newContentEntry.ceInactive = ce_contentEntry_ceInactive
            newContentEntry.completionCriteria =  ce_contentEntry_completionCriteria
            newContentEntry.minScore = ce_contentEntry_minScore
            newContentEntry.contentTypeFlag = ce_contentEntry_contentTypeFlag
            newContentEntry.contentOwner = ce_contentEntry_contentOwner
            newContentEntry.contentOwnerType = ce_contentEntry_contentOwnerType
            newContentEntry.contentEntryLocalChangeSeqNum = ce_contentEntry_contentEntryLocalChangeSeqNum
            newContentEntry.contentEntryMasterChangeSeqNum = ce_contentEntry_contentEntryMasterChangeSeqNum
            newContentEntry.contentEntryLastChangedBy = ce_contentEntry_contentEntryLastChangedBy
            newContentEntry.contentEntryLct = ce_contentEntry_contentEntryLct
            cb.contentEntry = newContentEntry
        }

        // As with the course block picture, this picture can be attached even when the content
        // entry itself was absent.
        if (!ce_pic_isnull) {
            val newPicture = ContentEntryPicture2()
            newPicture.cepUid = ce_pic_cepUid
            newPicture.cepLct = ce_pic_cepLct
            newPicture.cepPictureUri = ce_pic_cepPictureUri
            newPicture.cepThumbnailUri = ce_pic_cepThumbnailUri
            cb.contentEntryPicture = newPicture

        }

        // The composite is returned even when all four groups were null, in which case none of its
        // four parts has been assigned.
        return cb
    }
}
