/*
 * Runs a single SQL query that lists the content attached to one assignment and turns each row
 * into a ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer. Each row carries one
 * person's cached score and progress, the entry's parent-child join and its most recently modified
 * container. Both methods send the same SQL text through a connection from _db, bind the same
 * first thirteen parameters and map rows the same way; the second adds LIMIT and OFFSET for paging
 * and is not suspend. Each call opens and closes its own connection, statement and result set, so
 * calls share nothing but _db. A trailing filter on clientId keeps only rows whose container, join
 * or entry has a master change number above what the matching _trk table records for that client,
 * unless clientId is 0.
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
 * Implements the two abstract lookups of ClazzAssignmentContentJoinDao_KtorHelperMaster with plain
 * JDBC; the only field is _db, and neither method keeps results or handles between calls.
 */
@Suppress("REDUNDANT_PROJECTION", "LocalVariableName", "ArrayInDataClass", "RemoveExplicitTypeArguments", "UNCHECKED_CAST")
public class ClazzAssignmentContentJoinDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase
) : ClazzAssignmentContentJoinDao_KtorHelperMaster() {
  /**
   * Returns the active content joined to clazzAssignmentUid, excluding inactive entries. personUid
   * has two jobs: it picks that person's ClazzAssignmentRollUp row, and when it is non-zero it
   * lets non-public entries through. When clientId is 0, the change filter is disabled. If nothing
   * matches, the result is an empty list, never null.
   */
  public override suspend
      fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long, personUid: Long,
      clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    // Rows are appended in the order the result set returns them; nothing here sorts or removes
    // duplicates.
    val _result = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    // These start as null so that the finally block can close only what was actually opened before
    // a failure.
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // A new connection is taken on every call and closed in finally, so nothing obtained here
      // outlives the method.
      _con = _db.openConnection()
      // The inner query starts from ClazzAssignmentContentJoin and LEFT JOINs the entry, its
      // parent-child joins, the person's rollup and the Container that the subquery picks as the
      // one with the largest cntLastModified (LIMIT 1). An entry with two parent-child joins
      // therefore yields two rows. NOT ContentEntry.ceInactive is NULL when no entry matched, so
      // such join rows drop out. In the outer WHERE, AND binds tighter than OR, so each group
      // reads ? = 0 OR (csn test AND changed-by test).
      _stmt =
          _con.prepareStatement("""SELECT * FROM (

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
                      ORDER BY ContentEntry.title ASC , 
                               ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
                               
) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT 
MAX(csn) FROM Container_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
AND rx), 0) 
AND cntLastModBy != ?) OR ( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?))""".trimIndent())
      // Binding is positional and must follow the order of ? in the SQL text. Parameters 1 and 2
      // key the rollup join to this person and assignment. Parameter 3 selects the assignment's
      // content joins, and parameter 4 is the value tested in publik OR ? != 0.
      _stmt!!.setLong(1, personUid)
      _stmt!!.setLong(2, clazzAssignmentUid)
      // The same clazzAssignmentUid is bound twice because it appears once in the rollup ON clause
      // and once in the inner WHERE; if either is moved, the positions after it shift.
      _stmt!!.setLong(3, clazzAssignmentUid)
      // With personUid 0 the test 0 != 0 is false, so only entries with publik true remain; with
      // personUid 42, 42 != 0 is true and private entries are listed as well.
      _stmt!!.setLong(4, personUid)
      // Parameters 5 to 13 are all clientId, three per change group: the = 0 switch, the clientId
      // that selects _trk rows, and the value the last-changed-by column must differ from. For
      // example, with clientId 7, cntMasterCsn 120, a Container_trk maximum csn of 100 for client
      // 7 and that containerUid, and cntLastModBy 3, the test 120 > 100 AND 3 != 7 keeps the row.
      // When no _trk row exists, COALESCE gives 0, so any positive csn passes.
      _stmt!!.setInt(5, clientId)
      _stmt!!.setInt(6, clientId)
      _stmt!!.setInt(7, clientId)
      // Parameter 8 is the = 0 switch of the parent-child join group; the container, join and
      // entry groups are OR'd, so passing any one group is enough to keep a row.
      _stmt!!.setInt(8, clientId)
      _stmt!!.setInt(9, clientId)
      _stmt!!.setInt(10, clientId)
      _stmt!!.setInt(11, clientId)
      _stmt!!.setInt(12, clientId)
      _stmt!!.setInt(13, clientId)
      // Any SQLException from preparing, binding or executing jumps to the catch below, leaving
      // _result unreturned.
      _resultSet = _stmt!!.executeQuery()
      // Each result row becomes exactly one entity; an entry reached through several parent-child
      // joins appears once per join.
      while(_resultSet.next()) {
        // Entry columns are read by name without wasNull checks, so a NULL column is stored as 0,
        // false or null according to the getter used.
        val _tmpResultEntity0Contententryuid = _resultSet.getLong("contentEntryUid")
        val _tmpResultEntity0Title = _resultSet.getString("title")
        val _tmpResultEntity0Description = _resultSet.getString("description")
        val _tmpResultEntity0Entryid = _resultSet.getString("entryId")
        val _tmpResultEntity0Author = _resultSet.getString("author")
        val _tmpResultEntity0Publisher = _resultSet.getString("publisher")
        val _tmpResultEntity0LicenseType = _resultSet.getInt("licenseType")
        val _tmpResultEntity0Licensename = _resultSet.getString("licenseName")
        val _tmpResultEntity0Licenseurl = _resultSet.getString("licenseUrl")
        val _tmpResultEntity0Sourceurl = _resultSet.getString("sourceUrl")
        val _tmpResultEntity0Thumbnailurl = _resultSet.getString("thumbnailUrl")
        val _tmpResultEntity0Lastmodified = _resultSet.getLong("lastModified")
        val _tmpResultEntity0Primarylanguageuid = _resultSet.getLong("primaryLanguageUid")
        val _tmpResultEntity0Languagevariantuid = _resultSet.getLong("languageVariantUid")
        val _tmpResultEntity0ContentEntryFlags = _resultSet.getInt("contentFlags")
        val _tmpResultEntity0Leaf = _resultSet.getBoolean("leaf")
        val _tmpResultEntity0Publik = _resultSet.getBoolean("publik")
        val _tmpResultEntity0CeInactive = _resultSet.getBoolean("ceInactive")
        val _tmpResultEntity0CompletionCriteria = _resultSet.getInt("completionCriteria")
        val _tmpResultEntity0MinScore = _resultSet.getInt("minScore")
        val _tmpResultEntity0ContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmpResultEntity0Contentowner = _resultSet.getLong("contentOwner")
        val _tmpResultEntity0Contententrylocalchangeseqnum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmpResultEntity0Contententrymasterchangeseqnum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmpResultEntity0Contententrylastchangedby = _resultSet.getInt("contentEntryLastChangedBy")
        val _tmpResultEntity0Contententrylct = _resultSet.getLong("contentEntryLct")
        // The entity is created only after all entry columns are read, then filled by plain
        // assignment; nested objects are added below only when their columns are not all NULL.
        val _tmpResultEntity0 = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
        _tmpResultEntity0.contentEntryUid = _tmpResultEntity0Contententryuid
        _tmpResultEntity0.title = _tmpResultEntity0Title
        _tmpResultEntity0.description = _tmpResultEntity0Description
        _tmpResultEntity0.entryId = _tmpResultEntity0Entryid
        _tmpResultEntity0.author = _tmpResultEntity0Author
        _tmpResultEntity0.publisher = _tmpResultEntity0Publisher
        _tmpResultEntity0.licenseType = _tmpResultEntity0LicenseType
        _tmpResultEntity0.licenseName = _tmpResultEntity0Licensename
        _tmpResultEntity0.licenseUrl = _tmpResultEntity0Licenseurl
        _tmpResultEntity0.sourceUrl = _tmpResultEntity0Sourceurl
        _tmpResultEntity0.thumbnailUrl = _tmpResultEntity0Thumbnailurl
        _tmpResultEntity0.lastModified = _tmpResultEntity0Lastmodified
        _tmpResultEntity0.primaryLanguageUid = _tmpResultEntity0Primarylanguageuid
        _tmpResultEntity0.languageVariantUid = _tmpResultEntity0Languagevariantuid
        _tmpResultEntity0.contentFlags = _tmpResultEntity0ContentEntryFlags
        _tmpResultEntity0.leaf = _tmpResultEntity0Leaf
        _tmpResultEntity0.publik = _tmpResultEntity0Publik
        _tmpResultEntity0.ceInactive = _tmpResultEntity0CeInactive
        _tmpResultEntity0.completionCriteria = _tmpResultEntity0CompletionCriteria
        _tmpResultEntity0.minScore = _tmpResultEntity0MinScore
        _tmpResultEntity0.contentTypeFlag = _tmpResultEntity0ContentTypeFlag
        _tmpResultEntity0.contentOwner = _tmpResultEntity0Contentowner
        _tmpResultEntity0.contentEntryLocalChangeSeqNum = _tmpResultEntity0Contententrylocalchangeseqnum
        _tmpResultEntity0.contentEntryMasterChangeSeqNum = _tmpResultEntity0Contententrymasterchangeseqnum
        _tmpResultEntity0.contentEntryLastChangedBy = _tmpResultEntity0Contententrylastchangedby
        _tmpResultEntity0.contentEntryLct = _tmpResultEntity0Contententrylct
        // getLong and getInt return 0 for SQL NULL, so wasNull right after each read is the only
        // way to tell a stored 0 from a missing value; this counter records how many container
        // columns were NULL.
        var _mostRecentContainer_nullFieldCount = 0
        val _tmpResultEntity0MostRecentcontainerContaineruid = _resultSet.getLong("containerUid")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_localcsn = _resultSet.getLong("cntLocalCsn")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_mastercsn = _resultSet.getLong("cntMasterCsn")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lastmodby = _resultSet.getInt("cntLastModBy")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lct = _resultSet.getLong("cntLct")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // fileSize, like every counted column, must be followed at once by wasNull, because
        // wasNull reports only on the most recent read.
        val _tmpResultEntity0MostRecentcontainerFileSize = _resultSet.getLong("fileSize")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lastmodified = _resultSet.getLong("cntLastModified")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // getString already returns null for SQL NULL, but the column is still counted so that the
        // total can reach 12.
        val _tmpResultEntity0MostRecentcontainerCnt_mimetype = _resultSet.getString("mimeType")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_remarks = _resultSet.getString("remarks")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerContentMobileOptimizedFlag = _resultSet.getBoolean("mobileOptimized")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_numentries = _resultSet.getInt("cntNumEntries")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // Twelve container columns are read above. Only when all twelve are NULL, as when the LEFT
        // JOIN found no container for the entry, is mostRecentContainer left unset. A single
        // non-null column, such as fileSize, is enough to build the Container, and its NULL
        // columns are then stored as 0, false or null.
        if(_mostRecentContainer_nullFieldCount < 12) {
          // Creates the nested Container only if the entity does not already hold one, then
          // overwrites every field from this row.
          if(_tmpResultEntity0.mostRecentContainer == null) {
            _tmpResultEntity0.mostRecentContainer = Container()
          }
          _tmpResultEntity0.mostRecentContainer!!.containerUid =
              _tmpResultEntity0MostRecentcontainerContaineruid
          _tmpResultEntity0.mostRecentContainer!!.cntLocalCsn =
              _tmpResultEntity0MostRecentcontainerCnt_localcsn
          _tmpResultEntity0.mostRecentContainer!!.cntMasterCsn =
              _tmpResultEntity0MostRecentcontainerCnt_mastercsn
          _tmpResultEntity0.mostRecentContainer!!.cntLastModBy =
              _tmpResultEntity0MostRecentcontainerCnt_lastmodby
          _tmpResultEntity0.mostRecentContainer!!.cntLct = _tmpResultEntity0MostRecentcontainerCnt_lct
          _tmpResultEntity0.mostRecentContainer!!.fileSize =
              _tmpResultEntity0MostRecentcontainerFileSize
          _tmpResultEntity0.mostRecentContainer!!.containerContentEntryUid =
              _tmpResultEntity0MostRecentcontainerContainerContentEntryUid
          _tmpResultEntity0.mostRecentContainer!!.cntLastModified =
              _tmpResultEntity0MostRecentcontainerCnt_lastmodified
          _tmpResultEntity0.mostRecentContainer!!.mimeType =
              _tmpResultEntity0MostRecentcontainerCnt_mimetype
          _tmpResultEntity0.mostRecentContainer!!.remarks =
              _tmpResultEntity0MostRecentcontainerCnt_remarks
          _tmpResultEntity0.mostRecentContainer!!.mobileOptimized =
              _tmpResultEntity0MostRecentcontainerContentMobileOptimizedFlag
          _tmpResultEntity0.mostRecentContainer!!.cntNumEntries =
              _tmpResultEntity0MostRecentcontainerCnt_numentries
        }
        // The same NULL counting is repeated for the eight ContentEntryParentChildJoin columns; an
        // entry with no parent join returns all eight as NULL.
        var _contentEntryParentChildJoin_nullFieldCount = 0
        val _tmpResultEntity0ContentEntryParentChiledJoinParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        // childIndex is also an ordering key of the inner query, after title, so a NULL here sorts
        // by the database's NULL rules, not as 0.
        val _tmpResultEntity0ContentEntryParentChiledJoinIndex = _resultSet.getInt("childIndex")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinUid = _resultSet.getLong("cepcjUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinMasterCsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLctBy = _resultSet.getInt("cepcjLastChangedBy")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLct = _resultSet.getLong("cepcjLct")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        // Eight is the number of join columns counted above; only a fully NULL join leaves
        // contentEntryParentChildJoin unset.
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_tmpResultEntity0.contentEntryParentChildJoin == null) {
            _tmpResultEntity0.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          }
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjParentContentEntryUid =
              _tmpResultEntity0ContentEntryParentChiledJoinParentContentEntryUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjChildContentEntryUid =
              _tmpResultEntity0ContentEntryParentChiledJoinChildContentEntryUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.childIndex =
              _tmpResultEntity0ContentEntryParentChiledJoinIndex
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjUid =
              _tmpResultEntity0ContentEntryParentChiledJoinUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum =
              _tmpResultEntity0ContentEntryParentChiledJoinLocalCsn
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum =
              _tmpResultEntity0ContentEntryParentChiledJoinMasterCsn
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLastChangedBy =
              _tmpResultEntity0ContentEntryParentChiledJoinLctBy
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLct =
              _tmpResultEntity0ContentEntryParentChiledJoinLct
        }
        // The counting is repeated for the nine score and progress columns taken from the rollup
        // aliases.
        var _scoreProgress_nullFieldCount = 0
        // resultScore, resultMax, progress, success and penalty are wrapped in COALESCE(...,0) in
        // the SQL, so a person with no rollup row reads 0 here, not NULL.
        val _tmpResultEntity0ScoreProgressResultScore = _resultSet.getInt("resultScore")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressResultMax = _resultSet.getInt("resultMax")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressResultScaled = _resultSet.getFloat("resultScaled")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressContentComplete = _resultSet.getBoolean("contentComplete")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressProgress = _resultSet.getInt("progress")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // success is read as a single byte; the SQL supplies 0 when there is no rollup row.
        val _tmpResultEntity0ScoreProgressSuccess = _resultSet.getByte("success")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressPenalty = _resultSet.getInt("penalty")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // totalContent is the literal 1 in the SQL, and totalCompletedContent is 1 only when
        // cacheContentComplete is true and 0 otherwise, so each row counts as one item, completed
        // or not.
        val _tmpResultEntity0ScoreProgressTotalContent = _resultSet.getInt("totalContent")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressTotalCompletedContent = _resultSet.getInt("totalCompletedContent")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // Because totalContent is the literal 1 and is never NULL, the count stays below 9
        // whenever this check is reached. A row with no rollup data still gets a
        // ContentEntryStatementScoreProgress, filled with the coalesced zeros.
        if(_scoreProgress_nullFieldCount < 9) {
          if(_tmpResultEntity0.scoreProgress == null) {
            _tmpResultEntity0.scoreProgress = ContentEntryStatementScoreProgress()
          }
          _tmpResultEntity0.scoreProgress!!.resultScore = _tmpResultEntity0ScoreProgressResultScore
          _tmpResultEntity0.scoreProgress!!.resultMax = _tmpResultEntity0ScoreProgressResultMax
          _tmpResultEntity0.scoreProgress!!.resultScaled = _tmpResultEntity0ScoreProgressResultScaled
          _tmpResultEntity0.scoreProgress!!.contentComplete =
              _tmpResultEntity0ScoreProgressContentComplete
          _tmpResultEntity0.scoreProgress!!.progress = _tmpResultEntity0ScoreProgressProgress
          _tmpResultEntity0.scoreProgress!!.success = _tmpResultEntity0ScoreProgressSuccess
          _tmpResultEntity0.scoreProgress!!.penalty = _tmpResultEntity0ScoreProgressPenalty
          _tmpResultEntity0.scoreProgress!!.totalContent = _tmpResultEntity0ScoreProgressTotalContent
          _tmpResultEntity0.scoreProgress!!.totalCompletedContent =
              _tmpResultEntity0ScoreProgressTotalCompletedContent
        }
        // The entity is added only after all three nested objects are settled, so a failure
        // partway through a row adds nothing for that row.
        _result += _tmpResultEntity0
      }
    } catch(_ex: SQLException) {
      // The SQLException is printed and then rethrown wrapped in an unchecked RuntimeException, so
      // suspend callers see that exception, not an empty list; finally still runs first.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closing runs in reverse order of opening. The null checks cover failures before
      // assignment: if openConnection throws, all three are still null and nothing is closed.
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Reached only when the loop finishes without an exception; the list may be empty.
    return _result
  }

  /**
   * Runs the same query, row mapping and cleanup as findAllContentByClazzAssignmentUidAsync, as a
   * blocking call, with LIMIT ? OFFSET ? placed after the outer change filter. Paging therefore
   * counts only rows that pass that filter: with offset 20 and limit 10 it returns the 21st to
   * 30th filtered rows. Any change to the SQL or the mapping has to be made in both methods.
   */
  public override fun
      findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long, offset: Int,
      limit: Int, clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _result = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // As in the async method, this connection belongs to this call alone and is closed in
      // finally.
      _con = _db.openConnection()
      // Apart from the trailing LIMIT ? OFFSET ?, the SQL is identical to the async query, so
      // parameter positions 1 to 13 keep the same meaning.
      _stmt =
          _con.prepareStatement("""SELECT * FROM (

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
                      ORDER BY ContentEntry.title ASC , 
                               ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
                               
) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT 
MAX(csn) FROM Container_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
AND rx), 0) 
AND cntLastModBy != ?) OR ( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntryParentChildJoin_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
AND rx), 0) 
AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?""".trimIndent())
      // Positions 1 to 4 are bound exactly as in the async method: person and assignment for the
      // rollup join, assignment for the content joins, and person for the publik test.
      _stmt!!.setLong(1, personUid)
      _stmt!!.setLong(2, clazzAssignmentUid)
      _stmt!!.setLong(3, clazzAssignmentUid)
      _stmt!!.setLong(4, personUid)
      // Positions 5 to 13 carry clientId for the three change groups, in the same order as the
      // async method.
      _stmt!!.setInt(5, clientId)
      _stmt!!.setInt(6, clientId)
      _stmt!!.setInt(7, clientId)
      _stmt!!.setInt(8, clientId)
      _stmt!!.setInt(9, clientId)
      _stmt!!.setInt(10, clientId)
      _stmt!!.setInt(11, clientId)
      _stmt!!.setInt(12, clientId)
      _stmt!!.setInt(13, clientId)
      // limit is bound before offset because LIMIT precedes OFFSET in the text. Swapping them
      // would turn limit 10, offset 0 into LIMIT 0 and return nothing.
      _stmt!!.setInt(14, limit)
      _stmt!!.setInt(15, offset)
      _resultSet = _stmt!!.executeQuery()
      // One entity per row, with no merging, so a page can hold the same entry more than once when
      // it has several parent-child joins.
      while(_resultSet.next()) {
        // As above, entry columns have no wasNull checks, so NULLs become 0, false or null.
        val _tmpResultEntity0Contententryuid = _resultSet.getLong("contentEntryUid")
        val _tmpResultEntity0Title = _resultSet.getString("title")
        val _tmpResultEntity0Description = _resultSet.getString("description")
        val _tmpResultEntity0Entryid = _resultSet.getString("entryId")
        val _tmpResultEntity0Author = _resultSet.getString("author")
        val _tmpResultEntity0Publisher = _resultSet.getString("publisher")
        val _tmpResultEntity0LicenseType = _resultSet.getInt("licenseType")
        val _tmpResultEntity0Licensename = _resultSet.getString("licenseName")
        val _tmpResultEntity0Licenseurl = _resultSet.getString("licenseUrl")
        val _tmpResultEntity0Sourceurl = _resultSet.getString("sourceUrl")
        val _tmpResultEntity0Thumbnailurl = _resultSet.getString("thumbnailUrl")
        val _tmpResultEntity0Lastmodified = _resultSet.getLong("lastModified")
        val _tmpResultEntity0Primarylanguageuid = _resultSet.getLong("primaryLanguageUid")
        val _tmpResultEntity0Languagevariantuid = _resultSet.getLong("languageVariantUid")
        val _tmpResultEntity0ContentEntryFlags = _resultSet.getInt("contentFlags")
        val _tmpResultEntity0Leaf = _resultSet.getBoolean("leaf")
        val _tmpResultEntity0Publik = _resultSet.getBoolean("publik")
        val _tmpResultEntity0CeInactive = _resultSet.getBoolean("ceInactive")
        val _tmpResultEntity0CompletionCriteria = _resultSet.getInt("completionCriteria")
        val _tmpResultEntity0MinScore = _resultSet.getInt("minScore")
        val _tmpResultEntity0ContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmpResultEntity0Contentowner = _resultSet.getLong("contentOwner")
        val _tmpResultEntity0Contententrylocalchangeseqnum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmpResultEntity0Contententrymasterchangeseqnum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmpResultEntity0Contententrylastchangedby = _resultSet.getInt("contentEntryLastChangedBy")
        val _tmpResultEntity0Contententrylct = _resultSet.getLong("contentEntryLct")
        val _tmpResultEntity0 = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
        _tmpResultEntity0.contentEntryUid = _tmpResultEntity0Contententryuid
        _tmpResultEntity0.title = _tmpResultEntity0Title
        _tmpResultEntity0.description = _tmpResultEntity0Description
        _tmpResultEntity0.entryId = _tmpResultEntity0Entryid
        _tmpResultEntity0.author = _tmpResultEntity0Author
        _tmpResultEntity0.publisher = _tmpResultEntity0Publisher
        _tmpResultEntity0.licenseType = _tmpResultEntity0LicenseType
        _tmpResultEntity0.licenseName = _tmpResultEntity0Licensename
        _tmpResultEntity0.licenseUrl = _tmpResultEntity0Licenseurl
        _tmpResultEntity0.sourceUrl = _tmpResultEntity0Sourceurl
        _tmpResultEntity0.thumbnailUrl = _tmpResultEntity0Thumbnailurl
        _tmpResultEntity0.lastModified = _tmpResultEntity0Lastmodified
        _tmpResultEntity0.primaryLanguageUid = _tmpResultEntity0Primarylanguageuid
        _tmpResultEntity0.languageVariantUid = _tmpResultEntity0Languagevariantuid
        _tmpResultEntity0.contentFlags = _tmpResultEntity0ContentEntryFlags
        _tmpResultEntity0.leaf = _tmpResultEntity0Leaf
        _tmpResultEntity0.publik = _tmpResultEntity0Publik
        _tmpResultEntity0.ceInactive = _tmpResultEntity0CeInactive
        _tmpResultEntity0.completionCriteria = _tmpResultEntity0CompletionCriteria
        _tmpResultEntity0.minScore = _tmpResultEntity0MinScore
        _tmpResultEntity0.contentTypeFlag = _tmpResultEntity0ContentTypeFlag
        _tmpResultEntity0.contentOwner = _tmpResultEntity0Contentowner
        _tmpResultEntity0.contentEntryLocalChangeSeqNum = _tmpResultEntity0Contententrylocalchangeseqnum
        _tmpResultEntity0.contentEntryMasterChangeSeqNum = _tmpResultEntity0Contententrymasterchangeseqnum
        _tmpResultEntity0.contentEntryLastChangedBy = _tmpResultEntity0Contententrylastchangedby
        _tmpResultEntity0.contentEntryLct = _tmpResultEntity0Contententrylct
        // Counts NULL container columns with wasNull after each read, so a stored 0 can be told
        // apart from a missing container.
        var _mostRecentContainer_nullFieldCount = 0
        val _tmpResultEntity0MostRecentcontainerContaineruid = _resultSet.getLong("containerUid")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_localcsn = _resultSet.getLong("cntLocalCsn")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_mastercsn = _resultSet.getLong("cntMasterCsn")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lastmodby = _resultSet.getInt("cntLastModBy")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lct = _resultSet.getLong("cntLct")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerFileSize = _resultSet.getLong("fileSize")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_lastmodified = _resultSet.getLong("cntLastModified")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_mimetype = _resultSet.getString("mimeType")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_remarks = _resultSet.getString("remarks")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerContentMobileOptimizedFlag = _resultSet.getBoolean("mobileOptimized")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        val _tmpResultEntity0MostRecentcontainerCnt_numentries = _resultSet.getInt("cntNumEntries")
        if(_resultSet.wasNull()) {
          _mostRecentContainer_nullFieldCount++
        }
        // All twelve container columns NULL means no container row was joined, and
        // mostRecentContainer stays unset; otherwise it is created or reused and overwritten.
        if(_mostRecentContainer_nullFieldCount < 12) {
          if(_tmpResultEntity0.mostRecentContainer == null) {
            _tmpResultEntity0.mostRecentContainer = Container()
          }
          _tmpResultEntity0.mostRecentContainer!!.containerUid =
              _tmpResultEntity0MostRecentcontainerContaineruid
          _tmpResultEntity0.mostRecentContainer!!.cntLocalCsn =
              _tmpResultEntity0MostRecentcontainerCnt_localcsn
          _tmpResultEntity0.mostRecentContainer!!.cntMasterCsn =
              _tmpResultEntity0MostRecentcontainerCnt_mastercsn
          _tmpResultEntity0.mostRecentContainer!!.cntLastModBy =
              _tmpResultEntity0MostRecentcontainerCnt_lastmodby
          _tmpResultEntity0.mostRecentContainer!!.cntLct = _tmpResultEntity0MostRecentcontainerCnt_lct
          _tmpResultEntity0.mostRecentContainer!!.fileSize =
              _tmpResultEntity0MostRecentcontainerFileSize
          _tmpResultEntity0.mostRecentContainer!!.containerContentEntryUid =
              _tmpResultEntity0MostRecentcontainerContainerContentEntryUid
          _tmpResultEntity0.mostRecentContainer!!.cntLastModified =
              _tmpResultEntity0MostRecentcontainerCnt_lastmodified
          _tmpResultEntity0.mostRecentContainer!!.mimeType =
              _tmpResultEntity0MostRecentcontainerCnt_mimetype
          _tmpResultEntity0.mostRecentContainer!!.remarks =
              _tmpResultEntity0MostRecentcontainerCnt_remarks
          _tmpResultEntity0.mostRecentContainer!!.mobileOptimized =
              _tmpResultEntity0MostRecentcontainerContentMobileOptimizedFlag
          _tmpResultEntity0.mostRecentContainer!!.cntNumEntries =
              _tmpResultEntity0MostRecentcontainerCnt_numentries
        }
        // Counts the eight parent-child join columns the same way; an entry with no parent join
        // yields all NULL.
        var _contentEntryParentChildJoin_nullFieldCount = 0
        val _tmpResultEntity0ContentEntryParentChiledJoinParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinIndex = _resultSet.getInt("childIndex")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinUid = _resultSet.getLong("cepcjUid")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinMasterCsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLctBy = _resultSet.getInt("cepcjLastChangedBy")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        val _tmpResultEntity0ContentEntryParentChiledJoinLct = _resultSet.getLong("cepcjLct")
        if(_resultSet.wasNull()) {
          _contentEntryParentChildJoin_nullFieldCount++
        }
        // Only a join whose eight columns are all NULL leaves contentEntryParentChildJoin unset.
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_tmpResultEntity0.contentEntryParentChildJoin == null) {
            _tmpResultEntity0.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          }
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjParentContentEntryUid =
              _tmpResultEntity0ContentEntryParentChiledJoinParentContentEntryUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjChildContentEntryUid =
              _tmpResultEntity0ContentEntryParentChiledJoinChildContentEntryUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.childIndex =
              _tmpResultEntity0ContentEntryParentChiledJoinIndex
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjUid =
              _tmpResultEntity0ContentEntryParentChiledJoinUid
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum =
              _tmpResultEntity0ContentEntryParentChiledJoinLocalCsn
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum =
              _tmpResultEntity0ContentEntryParentChiledJoinMasterCsn
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLastChangedBy =
              _tmpResultEntity0ContentEntryParentChiledJoinLctBy
          _tmpResultEntity0.contentEntryParentChildJoin!!.cepcjLct =
              _tmpResultEntity0ContentEntryParentChiledJoinLct
        }
        // The score columns come from COALESCE or literals in the SQL, so a missing rollup row
        // reads as zeros, not NULLs.
        var _scoreProgress_nullFieldCount = 0
        val _tmpResultEntity0ScoreProgressResultScore = _resultSet.getInt("resultScore")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressResultMax = _resultSet.getInt("resultMax")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressResultScaled = _resultSet.getFloat("resultScaled")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressContentComplete = _resultSet.getBoolean("contentComplete")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressProgress = _resultSet.getInt("progress")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressSuccess = _resultSet.getByte("success")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressPenalty = _resultSet.getInt("penalty")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressTotalContent = _resultSet.getInt("totalContent")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        val _tmpResultEntity0ScoreProgressTotalCompletedContent = _resultSet.getInt("totalCompletedContent")
        if(_resultSet.wasNull()) {
          _scoreProgress_nullFieldCount++
        }
        // totalContent, the literal 1, is never NULL, so the count stays under 9 and the score
        // object is attached for every row that reaches this check.
        if(_scoreProgress_nullFieldCount < 9) {
          if(_tmpResultEntity0.scoreProgress == null) {
            _tmpResultEntity0.scoreProgress = ContentEntryStatementScoreProgress()
          }
          _tmpResultEntity0.scoreProgress!!.resultScore = _tmpResultEntity0ScoreProgressResultScore
          _tmpResultEntity0.scoreProgress!!.resultMax = _tmpResultEntity0ScoreProgressResultMax
          _tmpResultEntity0.scoreProgress!!.resultScaled = _tmpResultEntity0ScoreProgressResultScaled
          _tmpResultEntity0.scoreProgress!!.contentComplete =
              _tmpResultEntity0ScoreProgressContentComplete
          _tmpResultEntity0.scoreProgress!!.progress = _tmpResultEntity0ScoreProgressProgress
          _tmpResultEntity0.scoreProgress!!.success = _tmpResultEntity0ScoreProgressSuccess
          _tmpResultEntity0.scoreProgress!!.penalty = _tmpResultEntity0ScoreProgressPenalty
          _tmpResultEntity0.scoreProgress!!.totalContent = _tmpResultEntity0ScoreProgressTotalContent
          _tmpResultEntity0.scoreProgress!!.totalCompletedContent =
              _tmpResultEntity0ScoreProgressTotalCompletedContent
        }
        // Added only after the nested objects are settled, keeping the list in the order rows
        // arrive within the page.
        _result += _tmpResultEntity0
      }
    } catch(_ex: SQLException) {
      // Printed and rethrown as a RuntimeException wrapping the SQLException, after finally has
      // closed whatever was opened.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closed in reverse order of opening, skipping handles that were never assigned because of
      // an earlier failure.
      if(_resultSet != null) {
        _resultSet.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Holds at most limit rows; a page past the end of the filtered rows returns an empty list.
    return _result
  }
}
