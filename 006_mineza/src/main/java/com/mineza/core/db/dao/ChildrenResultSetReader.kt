/*
 * Turns each row of a JDBC ResultSet into a
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer and appends it to a list the
 * caller supplies, wrapped in a Ref.ObjectRef. The reader is used as a plain (ResultSet) -> Unit
 * function. Invoke walks the cursor forward and copies the flat entry columns onto a new entity.
 * It then reads three groups of columns for the embedded container, parent-child join and
 * score-progress objects. Each embedded object is attached only when its group holds at least one
 * non-null value, which is detected by calling wasNull right after each read. The only state
 * shared with the caller is the list inside the ref, which grows by one entity per row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Holds no state of its own besides the ref. The caller keeps the same ref and reads
 * liveResult.element after invoke returns to see the mapped rows. Being private and top-level, it
 * can only be constructed by code in this file.
 */
private class ChildrenResultSetReader(
    private val liveResult: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>,
): (ResultSet) -> Unit {

    /**
     * Consumes the result set from its current cursor position to the end and neither closes nor
     * rewinds it, so calling it again on the same set adds nothing once next() has returned false.
     * Columns are looked up by label, so the query must expose every label used here; otherwise
     * the getter throws SQLException, and rows already added stay in the list.
     */
    override fun invoke(_resultSet: ResultSet) {
        // An empty result set makes next() return false at once, so the list is left as it was.
        while(_resultSet.next()) {
            // These flat columns are read without wasNull checks. A SQL NULL in a numeric or
            // boolean column comes back as 0 or false, while getString columns such as title keep
            // null.
            val tmp_assignmentContentWeight = _resultSet.getInt("assignmentContentWeight")
            val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
            val tmp_title = _resultSet.getString("title")
            val tmp_description = _resultSet.getString("description")
            val tmp_entryId = _resultSet.getString("entryId")
            val tmp_author = _resultSet.getString("author")
            val tmp_publisher = _resultSet.getString("publisher")
            val tmp_licenseType = _resultSet.getInt("licenseType")
            val tmp_licenseName = _resultSet.getString("licenseName")
            val tmp_licenseUrl = _resultSet.getString("licenseUrl")
            val tmp_sourceUrl = _resultSet.getString("sourceUrl")
            val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
            val tmp_lastModified = _resultSet.getLong("lastModified")
            val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
            val tmp_contentFlags = _resultSet.getInt("contentFlags")
            val tmp_leaf = _resultSet.getBoolean("leaf")
            val tmp_publik = _resultSet.getBoolean("publik")
            val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
            val tmp_completionCriteria = _resultSet.getInt("completionCriteria")
            val tmp_minScore = _resultSet.getInt("minScore")
            val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
            val tmp_contentOwner = _resultSet.getLong("contentOwner")
            val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            val tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
            // A fresh entity is created per row and rows are never merged, so two rows with the
            // same contentEntryUid give two list entries.
            val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
            _entity.assignmentContentWeight = tmp_assignmentContentWeight
            _entity.contentEntryUid = tmp_contentEntryUid
            _entity.title = tmp_title
            _entity.description = tmp_description
            _entity.entryId = tmp_entryId
            _entity.author = tmp_author
            _entity.publisher = tmp_publisher
            _entity.licenseType = tmp_licenseType
            _entity.licenseName = tmp_licenseName
            _entity.licenseUrl = tmp_licenseUrl
            _entity.sourceUrl = tmp_sourceUrl
            _entity.thumbnailUrl = tmp_thumbnailUrl
            _entity.lastModified = tmp_lastModified
            _entity.primaryLanguageUid = tmp_primaryLanguageUid
            _entity.languageVariantUid = tmp_languageVariantUid
            _entity.contentFlags = tmp_contentFlags
            _entity.leaf = tmp_leaf
            _entity.publik = tmp_publik
            _entity.ceInactive = tmp_ceInactive
            _entity.completionCriteria = tmp_completionCriteria
            _entity.minScore = tmp_minScore
            _entity.contentTypeFlag = tmp_contentTypeFlag
            _entity.contentOwner = tmp_contentOwner
            _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
            _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
            _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
            _entity.contentEntryLct = tmp_contentEntryLct
            // Embedded objects are only created when at least one of their columns is not null
            var _mostRecentContainer_nullFieldCount = 0
            // wasNull reports only on the column read just before it, so each check must directly
            // follow its get. Moving another read between a get and its check would count the
            // wrong column.
            val tmp_containerUid = _resultSet.getLong("containerUid")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntLct = _resultSet.getLong("cntLct")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_fileSize = _resultSet.getLong("fileSize")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntLastModified = _resultSet.getLong("cntLastModified")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_mimeType = _resultSet.getString("mimeType")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_remarks = _resultSet.getString("remarks")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            val tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
            if(_resultSet.wasNull())
                _mostRecentContainer_nullFieldCount++
            if (_mostRecentContainer_nullFieldCount < 12) {
                // Reuses a container the entity may already hold and creates one only when the
                // property is null.
                if(_entity.mostRecentContainer == null)
                    _entity.mostRecentContainer = Container()
                // The !! calls rely on the two lines above having set the property. Every value in
                // the group is copied, including ones whose own column was NULL and so came back
                // as 0, false or null.
                _entity.mostRecentContainer!!.containerUid = tmp_containerUid
                _entity.mostRecentContainer!!.cntLocalCsn = tmp_cntLocalCsn
                _entity.mostRecentContainer!!.cntMasterCsn = tmp_cntMasterCsn
                _entity.mostRecentContainer!!.cntLastModBy = tmp_cntLastModBy
                _entity.mostRecentContainer!!.cntLct = tmp_cntLct
                _entity.mostRecentContainer!!.fileSize = tmp_fileSize
                _entity.mostRecentContainer!!.containerContentEntryUid = tmp_containerContentEntryUid
                _entity.mostRecentContainer!!.cntLastModified = tmp_cntLastModified
                _entity.mostRecentContainer!!.mimeType = tmp_mimeType
                _entity.mostRecentContainer!!.remarks = tmp_remarks
                _entity.mostRecentContainer!!.mobileOptimized = tmp_mobileOptimized
                _entity.mostRecentContainer!!.cntNumEntries = tmp_cntNumEntries
            }
            // Uses the same counting scheme for the eight parent-child join columns. The groups
            // are independent, so an entry can carry a join but no container, or the reverse.
            var _contentEntryParentChildJoin_nullFieldCount = 0
            val tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_childIndex = _resultSet.getInt("childIndex")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjUid = _resultSet.getLong("cepcjUid")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            val tmp_cepcjLct = _resultSet.getLong("cepcjLct")
            if(_resultSet.wasNull())
                _contentEntryParentChildJoin_nullFieldCount++
            if (_contentEntryParentChildJoin_nullFieldCount < 8) {
                if(_entity.contentEntryParentChildJoin == null)
                    _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
                _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = tmp_cepcjParentContentEntryUid
                _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = tmp_cepcjChildContentEntryUid
                _entity.contentEntryParentChildJoin!!.childIndex = tmp_childIndex
                _entity.contentEntryParentChildJoin!!.cepcjUid = tmp_cepcjUid
                _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = tmp_cepcjLocalChangeSeqNum
                _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = tmp_cepcjMasterChangeSeqNum
                _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = tmp_cepcjLastChangedBy
                _entity.contentEntryParentChildJoin!!.cepcjLct = tmp_cepcjLct
            }
            // Ten score-progress columns follow; once the object is built, any NULL among them is
            // stored as 0, 0.0f or false.
            var _scoreProgress_nullFieldCount = 0
            val tmp_resultScore = _resultSet.getInt("resultScore")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_resultMax = _resultSet.getInt("resultMax")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_resultScaled = _resultSet.getFloat("resultScaled")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_resultWeight = _resultSet.getInt("resultWeight")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_contentComplete = _resultSet.getBoolean("contentComplete")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_progress = _resultSet.getInt("progress")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_success = _resultSet.getByte("success")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_penalty = _resultSet.getInt("penalty")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_totalContent = _resultSet.getInt("totalContent")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            val tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
            if(_resultSet.wasNull())
                _scoreProgress_nullFieldCount++
            if (_scoreProgress_nullFieldCount < 10) {
                if(_entity.scoreProgress == null)
                    _entity.scoreProgress = ContentEntryStatementScoreProgress()
                _entity.scoreProgress!!.resultScore = tmp_resultScore
                _entity.scoreProgress!!.resultMax = tmp_resultMax
                _entity.scoreProgress!!.resultScaled = tmp_resultScaled
                _entity.scoreProgress!!.resultWeight = tmp_resultWeight
                _entity.scoreProgress!!.contentComplete = tmp_contentComplete
                _entity.scoreProgress!!.progress = tmp_progress
                _entity.scoreProgress!!.success = tmp_success
                _entity.scoreProgress!!.penalty = tmp_penalty
                _entity.scoreProgress!!.totalContent = tmp_totalContent
                _entity.scoreProgress!!.totalCompletedContent = tmp_totalCompletedContent
            }
            // Appends to the list currently held by the ref, in cursor order. The add happens only
            // after all three groups are read, so a read that throws mid-row leaves that row out
            // of the list.
            this.liveResult.element.add(_entity)
        }
    }

}
