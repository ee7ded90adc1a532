/*
 * Runs a caller-prepared query for one person and one page of rows, and turns each row into a
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer appended to the list held in the
 * caller's Ref. Plain columns are copied straight onto the entry. Three groups of columns fill
 * nested objects: the most recent Container, the ContentEntryParentChildJoin and the
 * ContentEntryStatementScoreProgress. Each nested object is set only when at least one column in
 * its group is non-null. Nothing is returned, so the caller reads the results from the Ref after
 * the suspend call finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The statement must have four parameters in this order (person, person, limit, offset), and its
 * result must expose every column label read below, or the JDBC getters throw. The statement is
 * not closed here, so the caller keeps ownership of it. Rows are appended after whatever
 * _liveResult.element already holds and nothing is removed, so for a fresh page the caller must
 * pass an empty list.
 */
public suspend fun loadContentFromMyCourses(
	_stmt: PreparedStatement,
	personUid: Long,
	_limit: Int,
	_offset: Int,
	_liveResult: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>,
) {
    // The same personUid goes into both of the first two placeholders. The SQL refers to the
    // person twice, and both places must get the same value.
    _stmt.setLong(1, personUid)
    _stmt.setLong(2, personUid)
    // Limit and offset are bound as ints to placeholders 3 and 4. The window of rows they select
    // depends entirely on the SQL, so swapping these two binds silently changes which page is
    // returned.
    _stmt.setInt(3, _limit)
    _stmt.setInt(4, _offset)
    // Rows are mapped in the order the query returns them, and that order is kept in the list. An
    // empty result set runs the loop zero times and leaves the list unchanged.
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // JDBC getInt, getLong and getBoolean return 0 or false for a SQL NULL, and getString
            // returns null. None of these top-level fields checks wasNull, so a NULL numeric
            // column here cannot be told apart from a real zero.
            val _tmpAssignmentContentWeight = _resultSet.getInt("assignmentContentWeight")
            val _tmpContentEntryUid = _resultSet.getLong("contentEntryUid")
            val _tmpTitle = _resultSet.getString("title")
            val _tmpDescription = _resultSet.getString("description")
            val _tmpEntryId = _resultSet.getString("entryId")
            val _tmpAuthor = _resultSet.getString("author")
            val _tmpPublisher = _resultSet.getString("publisher")
            val _tmpLicenseType = _resultSet.getInt("licenseType")
            val _tmpLicenseName = _resultSet.getString("licenseName")
            val _tmpLicenseUrl = _resultSet.getString("licenseUrl")
            val _tmpSourceUrl = _resultSet.getString("sourceUrl")
            val _tmpThumbnailUrl = _resultSet.getString("thumbnailUrl")
            val _tmpLastModified = _resultSet.getLong("lastModified")
            val _tmpPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
            val _tmpLanguageVariantUid = _resultSet.getLong("languageVariantUid")
            val _tmpContentFlags = _resultSet.getInt("contentFlags")
            // The two flags leaf and publik, and ceInactive below, become false when their column
            // is NULL, by the same JDBC rule.
            val _tmpLeaf = _resultSet.getBoolean("leaf")
            val _tmpPublik = _resultSet.getBoolean("publik")
            val _tmpCeInactive = _resultSet.getBoolean("ceInactive")
            val _tmpCompletionCriteria = _resultSet.getInt("completionCriteria")
            val _tmpMinScore = _resultSet.getInt("minScore")
            val _tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
            val _tmpContentOwner = _resultSet.getLong("contentOwner")
            val _tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
            val _tmpContentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
            val _tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
            val _tmpContentEntryLct = _resultSet.getLong("contentEntryLct")
            // A new entity is built for every row and never reused. If the query returns the same
            // contentEntryUid twice, for example once per parent join, the list holds two separate
            // entries.
            val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
            _entity.assignmentContentWeight = _tmpAssignmentContentWeight
            _entity.contentEntryUid = _tmpContentEntryUid
            _entity.title = _tmpTitle
            _entity.description = _tmpDescription
            _entity.entryId = _tmpEntryId
            _entity.author = _tmpAuthor
            _entity.publisher = _tmpPublisher
            _entity.licenseType = _tmpLicenseType
            _entity.licenseName = _tmpLicenseName
            _entity.licenseUrl = _tmpLicenseUrl
            _entity.sourceUrl = _tmpSourceUrl
            _entity.thumbnailUrl = _tmpThumbnailUrl
            _entity.lastModified = _tmpLastModified
            _entity.primaryLanguageUid = _tmpPrimaryLanguageUid
            _entity.languageVariantUid = _tmpLanguageVariantUid
            _entity.contentFlags = _tmpContentFlags
            _entity.leaf = _tmpLeaf
            _entity.publik = _tmpPublik
            _entity.ceInactive = _tmpCeInactive
            _entity.completionCriteria = _tmpCompletionCriteria
            _entity.minScore = _tmpMinScore
            _entity.contentTypeFlag = _tmpContentTypeFlag
            _entity.contentOwner = _tmpContentOwner
            _entity.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
            _entity.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
            _entity.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
            _entity.contentEntryLct = _tmpContentEntryLct
            // Each embedded object is only filled in when at least one of its columns is not null
            var _mostRecentContainer_nullFieldCount = 0
            // wasNull reports only on the most recent getter call, so each check must come
            // directly after its read. Moving a read or inserting another getter in between would
            // count NULLs against the wrong column.
            var _mostRecentContainerContainerUid = _resultSet.getLong("containerUid")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntLocalCsn = _resultSet.getLong("cntLocalCsn")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntMasterCsn = _resultSet.getLong("cntMasterCsn")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntLastModBy = _resultSet.getInt("cntLastModBy")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntLct = _resultSet.getLong("cntLct")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerFileSize = _resultSet.getLong("fileSize")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntLastModified = _resultSet.getLong("cntLastModified")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerMimeType = _resultSet.getString("mimeType")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerRemarks = _resultSet.getString("remarks")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerMobileOptimized = _resultSet.getBoolean("mobileOptimized")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            var _mostRecentContainerCntNumEntries = _resultSet.getInt("cntNumEntries")
            if (_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
            if(_mostRecentContainer_nullFieldCount < 12) {
                // The entity was just constructed, so this reuses a Container only if the entity's
                // constructor already supplies one, and otherwise it creates one.
                if(_entity.mostRecentContainer == null) {
                    _entity.mostRecentContainer = Container()
                }
                // Columns that were individually NULL arrive here as 0, false or null from their
                // getters. A partly filled Container cannot show which of its values were absent.
                _entity.mostRecentContainer!!.containerUid = _mostRecentContainerContainerUid
                _entity.mostRecentContainer!!.cntLocalCsn = _mostRecentContainerCntLocalCsn
                _entity.mostRecentContainer!!.cntMasterCsn = _mostRecentContainerCntMasterCsn
                _entity.mostRecentContainer!!.cntLastModBy = _mostRecentContainerCntLastModBy
                _entity.mostRecentContainer!!.cntLct = _mostRecentContainerCntLct
                _entity.mostRecentContainer!!.fileSize = _mostRecentContainerFileSize
                _entity.mostRecentContainer!!.containerContentEntryUid = _mostRecentContainerContainerContentEntryUid
                _entity.mostRecentContainer!!.cntLastModified = _mostRecentContainerCntLastModified
                _entity.mostRecentContainer!!.mimeType = _mostRecentContainerMimeType
                _entity.mostRecentContainer!!.remarks = _mostRecentContainerRemarks
                _entity.mostRecentContainer!!.mobileOptimized = _mostRecentContainerMobileOptimized
                _entity.mostRecentContainer!!.cntNumEntries = _mostRecentContainerCntNumEntries
            }
            // The parent-child join group uses the same NULL-counting rule over its 8 columns, so
            // the count runs from 0 to 8.
            var _contentEntryParentChildJoin_nullFieldCount = 0
            var _contentEntryParentChildJoinCepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinChildIndex = _resultSet.getInt("childIndex")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjUid = _resultSet.getLong("cepcjUid")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            var _contentEntryParentChildJoinCepcjLct = _resultSet.getLong("cepcjLct")
            if (_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
            if(_contentEntryParentChildJoin_nullFieldCount < 8) {
                if(_entity.contentEntryParentChildJoin == null) {
                    _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
                }
                // All eight fields are overwritten together, so no value from a
                // constructor-created join survives once this branch runs.
                _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _contentEntryParentChildJoinCepcjParentContentEntryUid
                _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _contentEntryParentChildJoinCepcjChildContentEntryUid
                _entity.contentEntryParentChildJoin!!.childIndex = _contentEntryParentChildJoinChildIndex
                _entity.contentEntryParentChildJoin!!.cepcjUid = _contentEntryParentChildJoinCepcjUid
                _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _contentEntryParentChildJoinCepcjLocalChangeSeqNum
                _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _contentEntryParentChildJoinCepcjMasterChangeSeqNum
                _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = _contentEntryParentChildJoinCepcjLastChangedBy
                _entity.contentEntryParentChildJoin!!.cepcjLct = _contentEntryParentChildJoinCepcjLct
            }
            // The score and progress group has 10 columns, and the same counting is applied to
            // them.
            var _scoreProgress_nullFieldCount = 0
            var _scoreProgressResultScore = _resultSet.getInt("resultScore")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressResultMax = _resultSet.getInt("resultMax")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressResultScaled = _resultSet.getFloat("resultScaled")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressResultWeight = _resultSet.getInt("resultWeight")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressContentComplete = _resultSet.getBoolean("contentComplete")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressProgress = _resultSet.getInt("progress")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressSuccess = _resultSet.getByte("success")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressPenalty = _resultSet.getInt("penalty")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressTotalContent = _resultSet.getInt("totalContent")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            var _scoreProgressTotalCompletedContent = _resultSet.getInt("totalCompletedContent")
            if (_resultSet.wasNull()) _scoreProgress_nullFieldCount++
            if(_scoreProgress_nullFieldCount < 10) {
                if(_entity.scoreProgress == null) {
                    _entity.scoreProgress = ContentEntryStatementScoreProgress()
                }
                _entity.scoreProgress!!.resultScore = _scoreProgressResultScore
                _entity.scoreProgress!!.resultMax = _scoreProgressResultMax
                _entity.scoreProgress!!.resultScaled = _scoreProgressResultScaled
                _entity.scoreProgress!!.resultWeight = _scoreProgressResultWeight
                _entity.scoreProgress!!.contentComplete = _scoreProgressContentComplete
                _entity.scoreProgress!!.progress = _scoreProgressProgress
                _entity.scoreProgress!!.success = _scoreProgressSuccess
                _entity.scoreProgress!!.penalty = _scoreProgressPenalty
                _entity.scoreProgress!!.totalContent = _scoreProgressTotalContent
                _entity.scoreProgress!!.totalCompletedContent = _scoreProgressTotalCompletedContent
            }
            // The list is reached through element at each add, so the entity goes into whichever
            // list the Ref holds at that moment. The entity is added whether or not any of the
            // three nested objects was filled.
            _liveResult.element.add(
                _entity
            )
        }
    }
}
