/*
 * Fills one page of content entries from a prepared query. It binds an entry uid, a row limit and
 * an offset, runs the statement, and turns each result row into a
 * ContentEntryWithParentChildJoinAndMostRecentContainer. Each entity can carry two nested objects,
 * a most recent Container and a ContentEntryParentChildJoin, and each is built only when at least
 * one of its columns in that row is not NULL. Every finished entity is appended to the list held
 * in the caller's Ref, so the caller owns that list and reads the rows from it after the suspend
 * call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The statement must declare exactly three placeholders in this order: the entry uid, then the
 * limit, then the offset. Rows are added to whatever _liveResult.element already holds, and
 * nothing is cleared first.
 */
public suspend fun getAllEntriesRecursivelyGetData(_stmt: PreparedStatement, contentEntryUid: Long,
    _limit: Int, _offset: Int, _liveResult: Ref.ObjectRef<MutableList<ContentEntryWithParentChildJoinAndMostRecentContainer>>) {
  // JDBC parameter indexes start at 1, and the post-increment hands out 1, 2 and 3 in turn, so the
  // three setter calls must stay in the same order as the query's placeholders.
  var _stmtParamIndex = 1
  _stmt.setLong(_stmtParamIndex++, contentEntryUid)
  _stmt.setInt(_stmtParamIndex++, _limit)
  _stmt.setInt(_stmtParamIndex++, _offset)
  // The result set is read only inside useResults. The statement's parameters are already bound at
  // this point, so rebinding after this call would not change the rows returned.
  val _result2 = _stmt.executeQueryAsyncKmp()
  _result2.useResults { _stmtResultSet ->
    while(_stmtResultSet.next()) {
      // Columns are read by label, so the order of columns in the query does not matter. Only the
      // names have to match.
      val _tmpContentEntryUid = _stmtResultSet.getLong("contentEntryUid")
      val _tmpTitle = _stmtResultSet.getString("title")
      val _tmpDescription = _stmtResultSet.getString("description")
      val _tmpEntryId = _stmtResultSet.getString("entryId")
      val _tmpAuthor = _stmtResultSet.getString("author")
      val _tmpPublisher = _stmtResultSet.getString("publisher")
      // JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL, so a NULL in any of
      // these content entry columns quietly becomes a default value. Only the String columns can
      // end up null.
      val _tmpLicenseType = _stmtResultSet.getInt("licenseType")
      val _tmpLicenseName = _stmtResultSet.getString("licenseName")
      val _tmpLicenseUrl = _stmtResultSet.getString("licenseUrl")
      val _tmpSourceUrl = _stmtResultSet.getString("sourceUrl")
      val _tmpThumbnailUrl = _stmtResultSet.getString("thumbnailUrl")
      val _tmpLastModified = _stmtResultSet.getLong("lastModified")
      val _tmpPrimaryLanguageUid = _stmtResultSet.getLong("primaryLanguageUid")
      val _tmpLanguageVariantUid = _stmtResultSet.getLong("languageVariantUid")
      val _tmpContentFlags = _stmtResultSet.getInt("contentFlags")
      val _tmpLeaf = _stmtResultSet.getBoolean("leaf")
      val _tmpPublik = _stmtResultSet.getBoolean("publik")
      val _tmpCeInactive = _stmtResultSet.getBoolean("ceInactive")
      val _tmpCompletionCriteria = _stmtResultSet.getInt("completionCriteria")
      val _tmpMinScore = _stmtResultSet.getInt("minScore")
      val _tmpContentTypeFlag = _stmtResultSet.getInt("contentTypeFlag")
      val _tmpContentOwner = _stmtResultSet.getLong("contentOwner")
      val _tmpContentEntryLocalChangeSeqNum = _stmtResultSet.getLong("contentEntryLocalChangeSeqNum")
      val _tmpContentEntryMasterChangeSeqNum = _stmtResultSet.getLong("contentEntryMasterChangeSeqNum")
      val _tmpContentEntryLastChangedBy = _stmtResultSet.getInt("contentEntryLastChangedBy")
      val _tmpContentEntryLct = _stmtResultSet.getLong("contentEntryLct")
      val _entity  = ContentEntryWithParentChildJoinAndMostRecentContainer()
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
      // Counts how many of the twelve container columns below are NULL in this row. The count
      // decides whether a Container is attached at all.
      var _mostRecentContainer_nullFieldCount = 0
      val _tmpContainerUid = _stmtResultSet.getLong("containerUid")
      // wasNull reports only on the column read most recently, so each check has to come straight
      // after its own getter. Moving a read between a getter and its check would count the wrong
      // column.
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmp_cntLocalCsn = _stmtResultSet.getLong("cntLocalCsn")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmp_cntMasterCsn = _stmtResultSet.getLong("cntMasterCsn")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmp_cntLastModBy = _stmtResultSet.getInt("cntLastModBy")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmp_cntLct = _stmtResultSet.getLong("cntLct")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpFileSize = _stmtResultSet.getLong("fileSize")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpContainerContentEntryUid = _stmtResultSet.getLong("containerContentEntryUid")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpCntLastModified = _stmtResultSet.getLong("cntLastModified")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpMimeType = _stmtResultSet.getString("mimeType")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpRemarks = _stmtResultSet.getString("remarks")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpMobileOptimized = _stmtResultSet.getBoolean("mobileOptimized")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      val _tmpCntNumEntries = _stmtResultSet.getInt("cntNumEntries")
      if(_stmtResultSet.wasNull()) {
        _mostRecentContainer_nullFieldCount++
      }
      // Twelve columns are read here, so a count of 12 means every container column was NULL, as
      // in a row with no matching container, and mostRecentContainer is not set from this row.
      // With 11 NULLs and one value, the container is still built, and its NULL numeric fields
      // hold 0 or false.
      val _mostRecentContainerRecord = _mostRecentContainer_nullFieldCount < 12
      if(_mostRecentContainerRecord) {
        if(_entity.mostRecentContainer == null) {
          _entity.mostRecentContainer  = Container()
        }
        // The non-null assertions depend on the check just above, which creates the Container
        // whenever the property is null.
        _entity.mostRecentContainer!!.containerUid  = _tmpContainerUid
        _entity.mostRecentContainer!!.cntLocalCsn  = _tmp_cntLocalCsn
        _entity.mostRecentContainer!!.cntMasterCsn  = _tmp_cntMasterCsn
        _entity.mostRecentContainer!!.cntLastModBy  = _tmp_cntLastModBy
        _entity.mostRecentContainer!!.cntLct  = _tmp_cntLct
        _entity.mostRecentContainer!!.fileSize  = _tmpFileSize
        _entity.mostRecentContainer!!.containerContentEntryUid  = _tmpContainerContentEntryUid
        _entity.mostRecentContainer!!.cntLastModified  = _tmpCntLastModified
        _entity.mostRecentContainer!!.mimeType  = _tmpMimeType
        _entity.mostRecentContainer!!.remarks  = _tmpRemarks
        _entity.mostRecentContainer!!.mobileOptimized  = _tmpMobileOptimized
        _entity.mostRecentContainer!!.cntNumEntries  = _tmpCntNumEntries
        }
      // The same NULL-counting rule as for the container applies to the eight parent-child join
      // columns.
      var _contentEntryParentChildJoin_nullFieldCount = 0
      val _tmpCepcjParentContentEntryUid = _stmtResultSet.getLong("cepcjParentContentEntryUid")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmpCepcjChildContentEntryUid = _stmtResultSet.getLong("cepcjChildContentEntryUid")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmpChildIndex = _stmtResultSet.getInt("childIndex")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmp_cepcjUid = _stmtResultSet.getLong("cepcjUid")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmp_cepcjLocalChangeSeqNum = _stmtResultSet.getLong("cepcjLocalChangeSeqNum")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmp_cepcjMasterChangeSeqNum = _stmtResultSet.getLong("cepcjMasterChangeSeqNum")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmp_cepcjLastChangedBy = _stmtResultSet.getInt("cepcjLastChangedBy")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      val _tmp_cepcjLct = _stmtResultSet.getLong("cepcjLct")
      if(_stmtResultSet.wasNull()) {
        _contentEntryParentChildJoin_nullFieldCount++
      }
      // Eight columns are read above. A count of 8 means the row has no join data, so
      // contentEntryParentChildJoin stays as the constructor left it. A count of 7 or less builds
      // the join object.
      val _contentEntryParentChildJoinRecord = _contentEntryParentChildJoin_nullFieldCount < 8
      if(_contentEntryParentChildJoinRecord) {
        if(_entity.contentEntryParentChildJoin == null) {
          _entity.contentEntryParentChildJoin  = ContentEntryParentChildJoin()
        }
        _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid  = _tmpCepcjParentContentEntryUid
        _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid  = _tmpCepcjChildContentEntryUid
        _entity.contentEntryParentChildJoin!!.childIndex  = _tmpChildIndex
        _entity.contentEntryParentChildJoin!!.cepcjUid  = _tmp_cepcjUid
        _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum  = _tmp_cepcjLocalChangeSeqNum
        _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum  = _tmp_cepcjMasterChangeSeqNum
        _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy  = _tmp_cepcjLastChangedBy
        _entity.contentEntryParentChildJoin!!.cepcjLct  = _tmp_cepcjLct
        }
      // Entities are appended in result-set order, so any ordering in the query is kept. The list
      // is changed in place through the Ref, and nothing is returned.
      _liveResult.element.add(_entity)
      }
    }
  }
