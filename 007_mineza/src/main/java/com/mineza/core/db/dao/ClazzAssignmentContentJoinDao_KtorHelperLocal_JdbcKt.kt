/*
 * Loads the content attached to one assignment for one person and maps each joined row into a
 * ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer through plain JDBC on a
 * connection taken from the DoorDatabase. Both overrides run the same SQL; the second adds LIMIT
 * and OFFSET placeholders. The SQL joins each content entry to its parent-child join, the person's
 * roll-up row and the newest Container. An outer filter keeps only rows with changes a given
 * client has not yet received, and the nested objects are built only when their joined columns are
 * not all NULL. Each call opens, uses and closes its own connection, statement and result set, so
 * no state is shared between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the database handle; every query borrows a fresh connection from it and releases that
 * connection before returning.
 */
class ClazzAssignmentContentJoinDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : ClazzAssignmentContentJoinDao_KtorHelperLocal() {
  /**
   * Returns every matching row as a list, empty when nothing matches; it never returns null. A
   * clientId of 0 turns off the change filter, so all active rows for the assignment come back. A
   * nonzero personUid also lets non-publik entries through.
   */
  public override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long,
      personUid: Long, clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    // Filled one entity per result row in the order the database returns rows.
    var _result:
        MutableList<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
        = mutableListOf()
    // These start as null so the finally block can close whatever was opened before a failure, and
    // skip the rest.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // LEFT JOIN ContentEntryParentChildJoin yields one row per parent link, so an entry with two
    // parents appears twice. WHERE NOT ContentEntry.ceInactive also drops join rows whose
    // cacjContentUid matches no ContentEntry, because NOT NULL is not true. The outer WHERE is
    // three OR-ed groups, one each for Container, ContentEntryParentChildJoin and ContentEntry.
    // Because AND binds tighter than OR, each group reads as "? = 0 OR (local seq greater than the
    // client's highest rx csn AND last changer is not the client)". For example, with cntLocalCsn
    // 15, highest csn 10 and cntLastModBy 3 for client 7, the row is kept.
    val _sql =
        """SELECT * FROM (
    
        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, 
                Container.*, 
                 COALESCE(ClazzAssignmentRollUp.cacheStudentScore,0) AS resultScore,
                               
                 COALESCE(ClazzAssignmentRollUp.cacheMaxScore,0) AS resultMax,
                                             
                 COALESCE(ClazzAssignmentRollUp.cacheProgress,0) AS progress,                            
                
                 COALESCE(ClazzAssignmentRollUp.cacheContentComplete,'FALSE') AS contentComplete,
                     
                 COALESCE(ClazzAssignmentRollUp.cacheSuccess,0) AS success,
                 
                 COALESCE(ClazzAssignmentRollUp.cachePenalty,0) AS penalty,
                   
                 COALESCE((CASE WHEN ClazzAssignmentRollUp.cacheContentComplete 
                                THEN 1 ELSE 0 END),0) AS totalCompletedContent,
            
                 1 as totalContent
               
                 
          FROM ClazzAssignmentContentJoin
                LEFT JOIN ContentEntry 
                ON ContentEntry.contentEntryUid = cacjContentUid 
                
                LEFT JOIN ContentEntryParentChildJoin 
                ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
               
                LEFT JOIN ClazzAssignmentRollUp
                ON cacheContentEntryUid = ClazzAssignmentContentJoin.cacjContentUid
                    AND cachePersonUid = ?
                    AND cacheClazzAssignmentUid = ?
                                            
                
                LEFT JOIN Container 
                ON Container.containerUid = 
                    (SELECT containerUid 
                       FROM Container 
                      WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
                   ORDER BY cntLastModified DESC LIMIT 1)
                   
        WHERE ClazzAssignmentContentJoin.cacjAssignmentUid = ?
          AND ClazzAssignmentContentJoin.cacjActive
          AND NOT ContentEntry.ceInactive
          AND (ContentEntry.publik OR ? != 0)
                 ORDER BY ContentEntry.title ASC 
                , 
                                       ContentEntryParentChildJoin.childIndex
                , ContentEntry.contentEntryUid
                                   
    ) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer 

 WHERE (( ? = 0 
              OR cntLocalCsn > COALESCE((SELECT 
    MAX(csn) FROM Container_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
     AND rx), 0) 
      AND cntLastModBy != ?) 
     OR ( ? = 0 
              OR cepcjLocalChangeSeqNum > COALESCE((SELECT 
    MAX(csn) FROM ContentEntryParentChildJoin_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
     AND rx), 0) 
      AND cepcjLastChangedBy != ?) 
     OR ( ? = 0 
              OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
    MAX(csn) FROM ContentEntry_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
     AND rx), 0) 
      AND contentEntryLastChangedBy != ?))"""
    // Any SQLException from opening, preparing, binding or reading is caught below. The finally
    // block runs on success and on failure.
    try {
      _con = _db.openConnection()
      // The SQL is a fixed string and every value goes through a placeholder, so binding order
      // alone decides which value lands where.
      _stmt = _con!!.prepareStatement(_sql)
      // JDBC placeholders are 1-based. The counter is incremented after each bind, so it walks
      // them in textual order.
      var _stmtParamIndex = 1
      // The first two placeholders sit in the ClazzAssignmentRollUp ON clause. They pick this
      // person's roll-up row for this assignment; with no such row, the COALESCE defaults apply.
      _stmt!!.setLong(_stmtParamIndex++, personUid)
      _stmt!!.setLong(_stmtParamIndex++, clazzAssignmentUid)
      // This third placeholder is cacjAssignmentUid in the inner WHERE.
      _stmt!!.setLong(_stmtParamIndex++, clazzAssignmentUid)
      // This fourth placeholder is "? != 0" beside ContentEntry.publik. With personUid 0 only
      // publik entries pass, while personUid 42 lets every entry pass.
      _stmt!!.setLong(_stmtParamIndex++, personUid)
      // Placeholders five through thirteen fill the outer change filter. Each of its three groups
      // takes clientId three times: for "? = 0", for the tracker clientId, and for the
      // last-changed-by check.
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      // The result set is closed in finally, and also when the loop ends normally.
      _resultSet = _stmt!!.executeQuery()
      // Each row becomes one entity. A query with no matches leaves _result empty.
      while(_resultSet!!.next()) {
        // The nested objects start unset and are created below only when their columns carry data.
        val _entity0 = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
        // ContentEntry columns are copied straight across. getLong, getInt and getBoolean return 0
        // or false for SQL NULL, and getString returns null.
        run {
          var _tmpContentEntryUid = _resultSet!!.getLong("contentEntryUid")
          _entity0.contentEntryUid = _tmpContentEntryUid
          var _tmpTitle = _resultSet!!.getString("title")
          _entity0.title = _tmpTitle
          var _tmpDescription = _resultSet!!.getString("description")
          _entity0.description = _tmpDescription
          var _tmpEntryId = _resultSet!!.getString("entryId")
          _entity0.entryId = _tmpEntryId
          var _tmpAuthor = _resultSet!!.getString("author")
          _entity0.author = _tmpAuthor
          var _tmpPublisher = _resultSet!!.getString("publisher")
          _entity0.publisher = _tmpPublisher
          var _tmpLicenseType = _resultSet!!.getInt("licenseType")
          _entity0.licenseType = _tmpLicenseType
          var _tmpLicenseName = _resultSet!!.getString("licenseName")
          _entity0.licenseName = _tmpLicenseName
          var _tmpLicenseUrl = _resultSet!!.getString("licenseUrl")
          _entity0.licenseUrl = _tmpLicenseUrl
          var _tmpSourceUrl = _resultSet!!.getString("sourceUrl")
          _entity0.sourceUrl = _tmpSourceUrl
          var _tmpThumbnailUrl = _resultSet!!.getString("thumbnailUrl")
          _entity0.thumbnailUrl = _tmpThumbnailUrl
          var _tmpLastModified = _resultSet!!.getLong("lastModified")
          _entity0.lastModified = _tmpLastModified
          var _tmpPrimaryLanguageUid = _resultSet!!.getLong("primaryLanguageUid")
          _entity0.primaryLanguageUid = _tmpPrimaryLanguageUid
          var _tmpLanguageVariantUid = _resultSet!!.getLong("languageVariantUid")
          _entity0.languageVariantUid = _tmpLanguageVariantUid
          var _tmpContentFlags = _resultSet!!.getInt("contentFlags")
          _entity0.contentFlags = _tmpContentFlags
          var _tmpLeaf = _resultSet!!.getBoolean("leaf")
          _entity0.leaf = _tmpLeaf
          var _tmpPublik = _resultSet!!.getBoolean("publik")
          _entity0.publik = _tmpPublik
          var _tmpCeInactive = _resultSet!!.getBoolean("ceInactive")
          _entity0.ceInactive = _tmpCeInactive
          var _tmpCompletionCriteria = _resultSet!!.getInt("completionCriteria")
          _entity0.completionCriteria = _tmpCompletionCriteria
          var _tmpMinScore = _resultSet!!.getInt("minScore")
          _entity0.minScore = _tmpMinScore
          var _tmpContentTypeFlag = _resultSet!!.getInt("contentTypeFlag")
          _entity0.contentTypeFlag = _tmpContentTypeFlag
          var _tmpContentOwner = _resultSet!!.getLong("contentOwner")
          _entity0.contentOwner = _tmpContentOwner
          var _tmpContentEntryLocalChangeSeqNum = _resultSet!!.getLong("contentEntryLocalChangeSeqNum")
          _entity0.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
          var _tmpContentEntryMasterChangeSeqNum = _resultSet!!.getLong("contentEntryMasterChangeSeqNum")
          _entity0.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
          var _tmpContentEntryLastChangedBy = _resultSet!!.getInt("contentEntryLastChangedBy")
          _entity0.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
          var _tmpContentEntryLct = _resultSet!!.getLong("contentEntryLct")
          _entity0.contentEntryLct = _tmpContentEntryLct
        }
        // This counts how many of the 12 Container columns read as NULL. wasNull reports only on
        // the column read just before it, so each check must follow its getter directly, with no
        // read in between.
        var _mostRecentContainer_nullFieldCount: Int = 0
        var _tmpContainerUid = _resultSet!!.getLong("containerUid")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLocalCsn = _resultSet!!.getLong("cntLocalCsn")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntMasterCsn = _resultSet!!.getLong("cntMasterCsn")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLastModBy = _resultSet!!.getInt("cntLastModBy")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLct = _resultSet!!.getLong("cntLct")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpFileSize = _resultSet!!.getLong("fileSize")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpContainerContentEntryUid = _resultSet!!.getLong("containerContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLastModified = _resultSet!!.getLong("cntLastModified")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpMimeType = _resultSet!!.getString("mimeType")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpRemarks = _resultSet!!.getString("remarks")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpMobileOptimized = _resultSet!!.getBoolean("mobileOptimized")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntNumEntries = _resultSet!!.getInt("cntNumEntries")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // Only a row where all 12 Container columns are NULL leaves mostRecentContainer null. That
        // happens when the entry has no Container and the subquery returns no uid. Once even one
        // column is non-null, the object is built, and any NULL columns come through as 0, false
        // or null.
        if(_mostRecentContainer_nullFieldCount < 12) {
          // The entity is new on each pass, so this branch always creates the object here. The
          // null check only keeps an existing object from being replaced.
          if(_entity0.mostRecentContainer == null) {
            _entity0.mostRecentContainer = Container()
          }
          _entity0.mostRecentContainer!!.containerUid = _tmpContainerUid
          _entity0.mostRecentContainer!!.cntLocalCsn = _tmpCntLocalCsn
          _entity0.mostRecentContainer!!.cntMasterCsn = _tmpCntMasterCsn
          _entity0.mostRecentContainer!!.cntLastModBy = _tmpCntLastModBy
          _entity0.mostRecentContainer!!.cntLct = _tmpCntLct
          _entity0.mostRecentContainer!!.fileSize = _tmpFileSize
          _entity0.mostRecentContainer!!.containerContentEntryUid = _tmpContainerContentEntryUid
          _entity0.mostRecentContainer!!.cntLastModified = _tmpCntLastModified
          _entity0.mostRecentContainer!!.mimeType = _tmpMimeType
          _entity0.mostRecentContainer!!.remarks = _tmpRemarks
          _entity0.mostRecentContainer!!.mobileOptimized = _tmpMobileOptimized
          _entity0.mostRecentContainer!!.cntNumEntries = _tmpCntNumEntries
        }
        // The same all-NULL rule applies to the 8 ContentEntryParentChildJoin columns. An entry
        // with no parent link gets all 8 as NULL from the LEFT JOIN, so its
        // contentEntryParentChildJoin stays null.
        var _contentEntryParentChildJoin_nullFieldCount: Int = 0
        var _tmpCepcjParentContentEntryUid = _resultSet!!.getLong("cepcjParentContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjChildContentEntryUid = _resultSet!!.getLong("cepcjChildContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpChildIndex = _resultSet!!.getInt("childIndex")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjUid = _resultSet!!.getLong("cepcjUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLocalChangeSeqNum = _resultSet!!.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjMasterChangeSeqNum = _resultSet!!.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLastChangedBy = _resultSet!!.getInt("cepcjLastChangedBy")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLct = _resultSet!!.getLong("cepcjLct")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        // The object is built when fewer than all 8 columns are NULL.
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_entity0.contentEntryParentChildJoin == null) {
            _entity0.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          }
          _entity0.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _tmpCepcjParentContentEntryUid
          _entity0.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _tmpCepcjChildContentEntryUid
          _entity0.contentEntryParentChildJoin!!.childIndex = _tmpChildIndex
          _entity0.contentEntryParentChildJoin!!.cepcjUid = _tmpCepcjUid
          _entity0.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _tmpCepcjLocalChangeSeqNum
          _entity0.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _tmpCepcjMasterChangeSeqNum
          _entity0.contentEntryParentChildJoin!!.cepcjLastChangedBy = _tmpCepcjLastChangedBy
          _entity0.contentEntryParentChildJoin!!.cepcjLct = _tmpCepcjLct
        }
        // Nine score and progress columns are counted the same way. totalContent is the literal 1
        // in the SQL, and most of the others are wrapped in COALESCE. So for a row read this far
        // the count cannot reach 9, and scoreProgress gets set even when the person has no roll-up
        // row.
        var _scoreProgress_nullFieldCount: Int = 0
        var _tmpResultScore = _resultSet!!.getInt("resultScore")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpResultMax = _resultSet!!.getInt("resultMax")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpResultScaled = _resultSet!!.getFloat("resultScaled")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // contentComplete falls back to 'FALSE' in the SQL when no roll-up row matches.
        // totalCompletedContent becomes 1 only when cacheContentComplete is true, else 0.
        var _tmpContentComplete = _resultSet!!.getBoolean("contentComplete")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpProgress = _resultSet!!.getInt("progress")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpSuccess = _resultSet!!.getByte("success")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpPenalty = _resultSet!!.getInt("penalty")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpTotalContent = _resultSet!!.getInt("totalContent")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpTotalCompletedContent = _resultSet!!.getInt("totalCompletedContent")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // The values are copied in full once any of the nine columns is non-null. Score fields
        // hold 0 when the COALESCE defaults were used.
        if(_scoreProgress_nullFieldCount < 9) {
          if(_entity0.scoreProgress == null) {
            _entity0.scoreProgress = ContentEntryStatementScoreProgress()
          }
          _entity0.scoreProgress!!.resultScore = _tmpResultScore
          _entity0.scoreProgress!!.resultMax = _tmpResultMax
          _entity0.scoreProgress!!.resultScaled = _tmpResultScaled
          _entity0.scoreProgress!!.contentComplete = _tmpContentComplete
          _entity0.scoreProgress!!.progress = _tmpProgress
          _entity0.scoreProgress!!.success = _tmpSuccess
          _entity0.scoreProgress!!.penalty = _tmpPenalty
          _entity0.scoreProgress!!.totalContent = _tmpTotalContent
          _entity0.scoreProgress!!.totalCompletedContent = _tmpTotalCompletedContent
        }
        // The entity is added only after all three nested objects are resolved, so a read failure
        // part-way through a row never leaves half a row in the list.
        _result.add(_entity0)
      }
    }
    catch(_e: SQLException) {
      // The stack trace is printed and the SQLException is rethrown wrapped in RuntimeException.
      // Callers therefore see an unchecked exception, and any rows read before the failure are
      // discarded.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Resources close in the reverse order they were opened. The safe-call skips any that were
      // never assigned because an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list is reached only on success, since the catch block always rethrows.
    return _result
  }

  /**
   * This is the same query and mapping as findAllContentByClazzAssignmentUidAsync, plus LIMIT and
   * OFFSET applied after the outer change filter. With limit 20 and offset 40, rows 41 to 60 of
   * the filtered result come back. It is not suspend and runs on the caller's thread.
   */
  public override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    var _result:
        MutableList<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>
        = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // The text matches the other method's SQL up to the trailing "LIMIT ? OFFSET ?". Any change to
    // the joins or filters has to be made in both strings and matched in both binding sequences.
    val _sql =
        """SELECT * FROM (
    
        SELECT ContentEntry.*, ContentEntryParentChildJoin.*, 
                Container.*, 
                 COALESCE(ClazzAssignmentRollUp.cacheStudentScore,0) AS resultScore,
                               
                 COALESCE(ClazzAssignmentRollUp.cacheMaxScore,0) AS resultMax,
                                             
                 COALESCE(ClazzAssignmentRollUp.cacheProgress,0) AS progress,                            
                
                 COALESCE(ClazzAssignmentRollUp.cacheContentComplete,'FALSE') AS contentComplete,
                     
                 COALESCE(ClazzAssignmentRollUp.cacheSuccess,0) AS success,
                 
                 COALESCE(ClazzAssignmentRollUp.cachePenalty,0) AS penalty,
                   
                 COALESCE((CASE WHEN ClazzAssignmentRollUp.cacheContentComplete 
                                THEN 1 ELSE 0 END),0) AS totalCompletedContent,
            
                 1 as totalContent
               
                 
          FROM ClazzAssignmentContentJoin
                LEFT JOIN ContentEntry 
                ON ContentEntry.contentEntryUid = cacjContentUid 
                
                LEFT JOIN ContentEntryParentChildJoin 
                ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
               
                LEFT JOIN ClazzAssignmentRollUp
                ON cacheContentEntryUid = ClazzAssignmentContentJoin.cacjContentUid
                    AND cachePersonUid = ?
                    AND cacheClazzAssignmentUid = ?
                                            
                
                LEFT JOIN Container 
                ON Container.containerUid = 
                    (SELECT containerUid 
                       FROM Container 
                      WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
                   ORDER BY cntLastModified DESC LIMIT 1)
                   
        WHERE ClazzAssignmentContentJoin.cacjAssignmentUid = ?
          AND ClazzAssignmentContentJoin.cacjActive
          AND NOT ContentEntry.ceInactive
          AND (ContentEntry.publik OR ? != 0)
                 ORDER BY ContentEntry.title ASC 
                , 
                                       ContentEntryParentChildJoin.childIndex
                , ContentEntry.contentEntryUid
                                   
    ) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer 

 WHERE (( ? = 0 
              OR cntLocalCsn > COALESCE((SELECT 
    MAX(csn) FROM Container_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
     AND rx), 0) 
      AND cntLastModBy != ?) 
     OR ( ? = 0 
              OR cepcjLocalChangeSeqNum > COALESCE((SELECT 
    MAX(csn) FROM ContentEntryParentChildJoin_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
     AND rx), 0) 
      AND cepcjLastChangedBy != ?) 
     OR ( ? = 0 
              OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
    MAX(csn) FROM ContentEntry_trk  
     WHERE  clientId = ? 
     AND epk = 
     ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
     AND rx), 0) 
      AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?"""
    // Connection, statement and result set are scoped to this call exactly as in the other method.
    try {
      _con = _db.openConnection()
      _stmt = _con!!.prepareStatement(_sql)
      // Binding runs in textual order. There are fifteen placeholders here, against thirteen in
      // the other method.
      var _stmtParamIndex = 1
      // Placeholders one to four are personUid, clazzAssignmentUid, clazzAssignmentUid and
      // personUid. They follow the same roll-up join, assignment filter and publik check as the
      // other method.
      _stmt!!.setLong(_stmtParamIndex++, personUid)
      _stmt!!.setLong(_stmtParamIndex++, clazzAssignmentUid)
      _stmt!!.setLong(_stmtParamIndex++, clazzAssignmentUid)
      _stmt!!.setLong(_stmtParamIndex++, personUid)
      // Nine clientId binds fill the three change-filter groups, three per group.
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      _stmt!!.setInt(_stmtParamIndex++, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit must be bound fourteenth and offset
      // fifteenth. Swapping these lines would swap page size and start position.
      _stmt!!.setInt(_stmtParamIndex++, limit)
      _stmt!!.setInt(_stmtParamIndex++, offset)
      _resultSet = _stmt!!.executeQuery()
      // Each returned row is mapped the same way as in the other method, up to limit rows.
      while(_resultSet!!.next()) {
        val _entity0 = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
        // ContentEntry columns are copied without null checks. NULL numbers become 0, NULL
        // booleans become false, and NULL strings stay null.
        run {
          var _tmpContentEntryUid = _resultSet!!.getLong("contentEntryUid")
          _entity0.contentEntryUid = _tmpContentEntryUid
          var _tmpTitle = _resultSet!!.getString("title")
          _entity0.title = _tmpTitle
          var _tmpDescription = _resultSet!!.getString("description")
          _entity0.description = _tmpDescription
          var _tmpEntryId = _resultSet!!.getString("entryId")
          _entity0.entryId = _tmpEntryId
          var _tmpAuthor = _resultSet!!.getString("author")
          _entity0.author = _tmpAuthor
          var _tmpPublisher = _resultSet!!.getString("publisher")
          _entity0.publisher = _tmpPublisher
          var _tmpLicenseType = _resultSet!!.getInt("licenseType")
          _entity0.licenseType = _tmpLicenseType
          var _tmpLicenseName = _resultSet!!.getString("licenseName")
          _entity0.licenseName = _tmpLicenseName
          var _tmpLicenseUrl = _resultSet!!.getString("licenseUrl")
          _entity0.licenseUrl = _tmpLicenseUrl
          var _tmpSourceUrl = _resultSet!!.getString("sourceUrl")
          _entity0.sourceUrl = _tmpSourceUrl
          var _tmpThumbnailUrl = _resultSet!!.getString("thumbnailUrl")
          _entity0.thumbnailUrl = _tmpThumbnailUrl
          var _tmpLastModified = _resultSet!!.getLong("lastModified")
          _entity0.lastModified = _tmpLastModified
          var _tmpPrimaryLanguageUid = _resultSet!!.getLong("primaryLanguageUid")
          _entity0.primaryLanguageUid = _tmpPrimaryLanguageUid
          var _tmpLanguageVariantUid = _resultSet!!.getLong("languageVariantUid")
          _entity0.languageVariantUid = _tmpLanguageVariantUid
          var _tmpContentFlags = _resultSet!!.getInt("contentFlags")
          _entity0.contentFlags = _tmpContentFlags
          var _tmpLeaf = _resultSet!!.getBoolean("leaf")
          _entity0.leaf = _tmpLeaf
          var _tmpPublik = _resultSet!!.getBoolean("publik")
          _entity0.publik = _tmpPublik
          var _tmpCeInactive = _resultSet!!.getBoolean("ceInactive")
          _entity0.ceInactive = _tmpCeInactive
          var _tmpCompletionCriteria = _resultSet!!.getInt("completionCriteria")
          _entity0.completionCriteria = _tmpCompletionCriteria
          var _tmpMinScore = _resultSet!!.getInt("minScore")
          _entity0.minScore = _tmpMinScore
          var _tmpContentTypeFlag = _resultSet!!.getInt("contentTypeFlag")
          _entity0.contentTypeFlag = _tmpContentTypeFlag
          var _tmpContentOwner = _resultSet!!.getLong("contentOwner")
          _entity0.contentOwner = _tmpContentOwner
          var _tmpContentEntryLocalChangeSeqNum = _resultSet!!.getLong("contentEntryLocalChangeSeqNum")
          _entity0.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
          var _tmpContentEntryMasterChangeSeqNum = _resultSet!!.getLong("contentEntryMasterChangeSeqNum")
          _entity0.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
          var _tmpContentEntryLastChangedBy = _resultSet!!.getInt("contentEntryLastChangedBy")
          _entity0.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
          var _tmpContentEntryLct = _resultSet!!.getLong("contentEntryLct")
          _entity0.contentEntryLct = _tmpContentEntryLct
        }
        // The 12 Container columns are counted for NULL. Each wasNull call must immediately follow
        // its own getter.
        var _mostRecentContainer_nullFieldCount: Int = 0
        var _tmpContainerUid = _resultSet!!.getLong("containerUid")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLocalCsn = _resultSet!!.getLong("cntLocalCsn")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntMasterCsn = _resultSet!!.getLong("cntMasterCsn")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLastModBy = _resultSet!!.getInt("cntLastModBy")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLct = _resultSet!!.getLong("cntLct")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpFileSize = _resultSet!!.getLong("fileSize")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpContainerContentEntryUid = _resultSet!!.getLong("containerContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntLastModified = _resultSet!!.getLong("cntLastModified")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpMimeType = _resultSet!!.getString("mimeType")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpRemarks = _resultSet!!.getString("remarks")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpMobileOptimized = _resultSet!!.getBoolean("mobileOptimized")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        var _tmpCntNumEntries = _resultSet!!.getInt("cntNumEntries")
        if(_resultSet!!.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // mostRecentContainer stays null only when all 12 columns were NULL, meaning no newest
        // Container matched the entry.
        if(_mostRecentContainer_nullFieldCount < 12) {
          if(_entity0.mostRecentContainer == null) {
            _entity0.mostRecentContainer = Container()
          }
          _entity0.mostRecentContainer!!.containerUid = _tmpContainerUid
          _entity0.mostRecentContainer!!.cntLocalCsn = _tmpCntLocalCsn
          _entity0.mostRecentContainer!!.cntMasterCsn = _tmpCntMasterCsn
          _entity0.mostRecentContainer!!.cntLastModBy = _tmpCntLastModBy
          _entity0.mostRecentContainer!!.cntLct = _tmpCntLct
          _entity0.mostRecentContainer!!.fileSize = _tmpFileSize
          _entity0.mostRecentContainer!!.containerContentEntryUid = _tmpContainerContentEntryUid
          _entity0.mostRecentContainer!!.cntLastModified = _tmpCntLastModified
          _entity0.mostRecentContainer!!.mimeType = _tmpMimeType
          _entity0.mostRecentContainer!!.remarks = _tmpRemarks
          _entity0.mostRecentContainer!!.mobileOptimized = _tmpMobileOptimized
          _entity0.mostRecentContainer!!.cntNumEntries = _tmpCntNumEntries
        }
        // The 8 parent-child join columns are counted for NULL in the same way.
        var _contentEntryParentChildJoin_nullFieldCount: Int = 0
        var _tmpCepcjParentContentEntryUid = _resultSet!!.getLong("cepcjParentContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjChildContentEntryUid = _resultSet!!.getLong("cepcjChildContentEntryUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpChildIndex = _resultSet!!.getInt("childIndex")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjUid = _resultSet!!.getLong("cepcjUid")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLocalChangeSeqNum = _resultSet!!.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjMasterChangeSeqNum = _resultSet!!.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLastChangedBy = _resultSet!!.getInt("cepcjLastChangedBy")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        var _tmpCepcjLct = _resultSet!!.getLong("cepcjLct")
        if(_resultSet!!.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        // contentEntryParentChildJoin is left null when the entry has no parent link row.
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_entity0.contentEntryParentChildJoin == null) {
            _entity0.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          }
          _entity0.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _tmpCepcjParentContentEntryUid
          _entity0.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _tmpCepcjChildContentEntryUid
          _entity0.contentEntryParentChildJoin!!.childIndex = _tmpChildIndex
          _entity0.contentEntryParentChildJoin!!.cepcjUid = _tmpCepcjUid
          _entity0.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _tmpCepcjLocalChangeSeqNum
          _entity0.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _tmpCepcjMasterChangeSeqNum
          _entity0.contentEntryParentChildJoin!!.cepcjLastChangedBy = _tmpCepcjLastChangedBy
          _entity0.contentEntryParentChildJoin!!.cepcjLct = _tmpCepcjLct
        }
        // The nine score columns are counted for NULL. totalContent is the constant 1, so the
        // count stays under 9 on any row read this far.
        var _scoreProgress_nullFieldCount: Int = 0
        var _tmpResultScore = _resultSet!!.getInt("resultScore")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpResultMax = _resultSet!!.getInt("resultMax")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpResultScaled = _resultSet!!.getFloat("resultScaled")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpContentComplete = _resultSet!!.getBoolean("contentComplete")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpProgress = _resultSet!!.getInt("progress")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpSuccess = _resultSet!!.getByte("success")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpPenalty = _resultSet!!.getInt("penalty")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpTotalContent = _resultSet!!.getInt("totalContent")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        var _tmpTotalCompletedContent = _resultSet!!.getInt("totalCompletedContent")
        if(_resultSet!!.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // scoreProgress is filled with the COALESCE defaults when the person has no roll-up row
        // for this assignment and content.
        if(_scoreProgress_nullFieldCount < 9) {
          if(_entity0.scoreProgress == null) {
            _entity0.scoreProgress = ContentEntryStatementScoreProgress()
          }
          _entity0.scoreProgress!!.resultScore = _tmpResultScore
          _entity0.scoreProgress!!.resultMax = _tmpResultMax
          _entity0.scoreProgress!!.resultScaled = _tmpResultScaled
          _entity0.scoreProgress!!.contentComplete = _tmpContentComplete
          _entity0.scoreProgress!!.progress = _tmpProgress
          _entity0.scoreProgress!!.success = _tmpSuccess
          _entity0.scoreProgress!!.penalty = _tmpPenalty
          _entity0.scoreProgress!!.totalContent = _tmpTotalContent
          _entity0.scoreProgress!!.totalCompletedContent = _tmpTotalCompletedContent
        }
        // Rows are appended in result-set order, so the page keeps whatever order the database
        // returns after LIMIT and OFFSET.
        _result.add(_entity0)
      }
    }
    catch(_e: SQLException) {
      // The exception is printed and then wrapped in RuntimeException. The partly filled list is
      // never returned.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Resources close in reverse order, and the closes are skipped for any step that never
      // opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // At most limit entities are returned. The list is empty when offset reaches past the last
    // filtered row.
    return _result
  }
}
