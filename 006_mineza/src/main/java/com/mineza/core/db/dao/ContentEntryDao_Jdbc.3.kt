/*
 * Runs a paged query for a person's content and turns each result row into a
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer added to the caller's list. The
 * statement must already hold four placeholders, bound in this order: personUid, personUid, limit,
 * offset. Every row holds the flat content entry columns plus three optional embedded groups: a
 * container, a parent-child join and a score progress record. An embedded object is filled only
 * when at least one of its columns is non-null, which is found by calling wasNull after each read.
 * The function returns Unit, and its output goes into _liveResult.element, which the caller holds
 * through the Ref.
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

public suspend fun PreparedStatement.getContentByOwnerData(
    personUid: Long,
    _limit: Int,
    _offset: Int,
    _liveResult: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>,
): Unit {
  // The same personUid fills placeholders 1 and 2, so the SQL refers to the person twice. Binding
  // it only once would leave placeholder 2 unset.
  this@getContentByOwnerData.setLong(1, personUid)
  this@getContentByOwnerData.setLong(2, personUid)
  // Limit and offset take placeholders 3 and 4 and page the rows. For example, limit 20 with
  // offset 40 asks for the third page of twenty.
  this@getContentByOwnerData.setInt(3, _limit)
  this@getContentByOwnerData.setInt(4, _offset)
  // executeQueryAsyncKmp suspends until the query has run. Each row is then mapped inside the
  // useResults block.
  this@getContentByOwnerData.executeQueryAsyncKmp().useResults { _resultSet ->
    while(_resultSet.next()) {
      // The base entry columns are read with primitive getters and no wasNull check. A SQL NULL
      // therefore becomes 0 or false, or null for strings, and cannot be told apart from a stored
      // zero.
      val _tmp_assignmentContentWeight = _resultSet.getInt("assignmentContentWeight")
      val _tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
      val _tmp_title = _resultSet.getString("title")
      val _tmp_description = _resultSet.getString("description")
      val _tmp_entryId = _resultSet.getString("entryId")
      val _tmp_author = _resultSet.getString("author")
      val _tmp_publisher = _resultSet.getString("publisher")
      val _tmp_licenseType = _resultSet.getInt("licenseType")
      val _tmp_licenseName = _resultSet.getString("licenseName")
      val _tmp_licenseUrl = _resultSet.getString("licenseUrl")
      val _tmp_sourceUrl = _resultSet.getString("sourceUrl")
      val _tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
      val _tmp_lastModified = _resultSet.getLong("lastModified")
      val _tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
      val _tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
      val _tmp_contentFlags = _resultSet.getInt("contentFlags")
      val _tmp_leaf = _resultSet.getBoolean("leaf")
      val _tmp_publik = _resultSet.getBoolean("publik")
      val _tmp_ceInactive = _resultSet.getBoolean("ceInactive")
      val _tmp_completionCriteria = _resultSet.getInt("completionCriteria")
      val _tmp_minScore = _resultSet.getInt("minScore")
      val _tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
      val _tmp_contentOwner = _resultSet.getLong("contentOwner")
      val _tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
      val _tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
      val _tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
      val _tmp_contentEntryLct = _resultSet.getLong("contentEntryLct")
      // Only the flat entry columns are set here. The three embedded objects are attached below,
      // one group at a time.
      val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer().apply {
        assignmentContentWeight = _tmp_assignmentContentWeight
        contentEntryUid = _tmp_contentEntryUid
        title = _tmp_title
        description = _tmp_description
        entryId = _tmp_entryId
        author = _tmp_author
        publisher = _tmp_publisher
        licenseType = _tmp_licenseType
        licenseName = _tmp_licenseName
        licenseUrl = _tmp_licenseUrl
        sourceUrl = _tmp_sourceUrl
        thumbnailUrl = _tmp_thumbnailUrl
        lastModified = _tmp_lastModified
        primaryLanguageUid = _tmp_primaryLanguageUid
        languageVariantUid = _tmp_languageVariantUid
        contentFlags = _tmp_contentFlags
        leaf = _tmp_leaf
        publik = _tmp_publik
        ceInactive = _tmp_ceInactive
        completionCriteria = _tmp_completionCriteria
        minScore = _tmp_minScore
        contentTypeFlag = _tmp_contentTypeFlag
        contentOwner = _tmp_contentOwner
        contentEntryLocalChangeSeqNum = _tmp_contentEntryLocalChangeSeqNum
        contentEntryMasterChangeSeqNum = _tmp_contentEntryMasterChangeSeqNum
        contentEntryLastChangedBy = _tmp_contentEntryLastChangedBy
        contentEntryLct = _tmp_contentEntryLct
      }
      // This counts how many of the twelve container columns are SQL NULL in this row. A row with
      // no matching container would give a count of twelve.
      var _mostRecentContainer_nullFieldCount = 0
      val _tmp_containerUid = _resultSet.getLong("containerUid")
      // wasNull reports on the column read most recently. It must follow its own get call
      // directly, or it would count the wrong column.
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntLct = _resultSet.getLong("cntLct")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_fileSize = _resultSet.getLong("fileSize")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_mimeType = _resultSet.getString("mimeType")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_remarks = _resultSet.getString("remarks")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
      if(_resultSet.wasNull())
          _mostRecentContainer_nullFieldCount += 1
      // 12 is the number of container columns read above. All twelve null means there is no
      // container, so nothing is attached. If only mimeType is set, the count is 11 and a
      // Container is filled, with its numeric fields left at 0.
      if(_mostRecentContainer_nullFieldCount < 12) {
        // A Container is created only when the entity does not already have one. Any instance set
        // up by the entity's constructor is reused and overwritten.
        if(_entity.mostRecentContainer == null)
            _entity.mostRecentContainer = Container()
        _entity.mostRecentContainer!!.apply {
          containerUid = _tmp_containerUid
          cntLocalCsn = _tmp_cntLocalCsn
          cntMasterCsn = _tmp_cntMasterCsn
          cntLastModBy = _tmp_cntLastModBy
          cntLct = _tmp_cntLct
          fileSize = _tmp_fileSize
          containerContentEntryUid = _tmp_containerContentEntryUid
          cntLastModified = _tmp_cntLastModified
          mimeType = _tmp_mimeType
          remarks = _tmp_remarks
          mobileOptimized = _tmp_mobileOptimized
          cntNumEntries = _tmp_cntNumEntries
        }
      }
      // The parent-child join uses the same null-count test over its eight columns.
      var _contentEntryParentChildJoin_nullFieldCount = 0
      val _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_childIndex = _resultSet.getInt("childIndex")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      val _tmp_cepcjLct = _resultSet.getLong("cepcjLct")
      if(_resultSet.wasNull())
          _contentEntryParentChildJoin_nullFieldCount += 1
      // 8 matches the join columns read above. If all eight are null, contentEntryParentChildJoin
      // is left unassigned by this loop.
      if(_contentEntryParentChildJoin_nullFieldCount < 8) {
        if(_entity.contentEntryParentChildJoin == null)
            _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
        _entity.contentEntryParentChildJoin!!.apply {
          cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
          cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
          childIndex = _tmp_childIndex
          cepcjUid = _tmp_cepcjUid
          cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
          cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
          cepcjLastChangedBy = _tmp_cepcjLastChangedBy
          cepcjLct = _tmp_cepcjLct
        }
      }
      // The score progress group has ten columns and is tested the same way.
      var _scoreProgress_nullFieldCount = 0
      val _tmp_resultScore = _resultSet.getInt("resultScore")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_resultMax = _resultSet.getInt("resultMax")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_resultScaled = _resultSet.getFloat("resultScaled")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_resultWeight = _resultSet.getInt("resultWeight")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_contentComplete = _resultSet.getBoolean("contentComplete")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_progress = _resultSet.getInt("progress")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      // success is read as a single byte, so it fits the Byte type of the score progress field.
      val _tmp_success = _resultSet.getByte("success")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_penalty = _resultSet.getInt("penalty")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_totalContent = _resultSet.getInt("totalContent")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      val _tmp_totalCompletedContent = _resultSet.getInt("totalCompletedContent")
      if(_resultSet.wasNull())
          _scoreProgress_nullFieldCount += 1
      // 10 equals the number of score columns. A row with no score data leaves scoreProgress
      // unassigned, while a row with only progress set still creates the object.
      if(_scoreProgress_nullFieldCount < 10) {
        if(_entity.scoreProgress == null)
            _entity.scoreProgress = ContentEntryStatementScoreProgress()
        _entity.scoreProgress!!.apply {
          resultScore = _tmp_resultScore
          resultMax = _tmp_resultMax
          resultScaled = _tmp_resultScaled
          resultWeight = _tmp_resultWeight
          contentComplete = _tmp_contentComplete
          progress = _tmp_progress
          success = _tmp_success
          penalty = _tmp_penalty
          totalContent = _tmp_totalContent
          totalCompletedContent = _tmp_totalCompletedContent
        }
      }
      // Rows are appended to the existing list and the list is not cleared first. Items the caller
      // added before the call stay ahead of the new rows, which keep the query's row order.
      _liveResult.element.add(_entity)
    }
  }
}
