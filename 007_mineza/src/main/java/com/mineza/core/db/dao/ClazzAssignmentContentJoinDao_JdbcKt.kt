/*
 * Maps the ClazzAssignmentContentJoin table over JDBC, linking content entries to class
 * assignments. Rows are inserted through one insertion adapter built in init, updated by uid with
 * prepared statements, and switched active or inactive by content and assignment uid. The main
 * read runs one joined query for an assignment and a person, then turns each row into a content
 * entry with an optional nested container, parent-child join and score progress. Query and update
 * methods open their own connection from _db, close it in finally, wrap SQLException in
 * RuntimeException, and report the table change to _db after a successful write.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryStatementScoreProgress
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.ContentWithAttemptSummary

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract DAO against the DoorDatabase given as _db. _db supplies connections, the
 * jdbcDbType that picks between SQL branches, and table-change notifications.
 */
public class ClazzAssignmentContentJoinDao_JdbcKt(
  public val _db: DoorDatabase
) : ClazzAssignmentContentJoinDao() {
  /**
   * Built once in init and reused by every insert method; it holds both the insert SQL and the
   * per-row parameter binding.
   */
  public val _insertAdapterClazzAssignmentContentJoin_: EntityInsertionAdapter<ClazzAssignmentContentJoin>

  init {
    // jdbcDbType is read once here for the adapter's constructor, while makeSql reads
    // _db.jdbcDbType again each time it builds the SQL.
    val _jdbcArraySupport = _db.jdbcDbType
    this._insertAdapterClazzAssignmentContentJoin_ = object :
        EntityInsertionAdapter<ClazzAssignmentContentJoin>(_jdbcArraySupport) {
      override fun makeSql(returnsId: Boolean): String {
        // Builds an insert for all eight columns. When jdbcDbType is 2, the uid placeholder is
        // wrapped in COALESCE with the table's sequence, so a NULL uid takes the next sequence
        // value. When returnsId is also true, RETURNING cacjUid is appended. For any other type
        // the uid is a plain placeholder and nothing is appended.
        return "INSERT INTO ClazzAssignmentContentJoin\n" +
            "        (cacjUid, cacjContentUid, cacjAssignmentUid, cacjActive, cacjMCSN, cacjLCSN, cacjLCB,\n" +
            "        cacjLct)\n" +
            "    VALUES (" + (if(_db.jdbcDbType == 2) "COALESCE(?,nextval('ClazzAssignmentContentJoin_cacjUid_seq'))" else "?") + ", ?, ?, ?, ?,\n" +
            "        ?, ?, ?)\n\n     " + (if(_db.jdbcDbType == 2 && returnsId) " RETURNING cacjUid " else "") + " "
      }

      // Binding order must match the column list in makeSql: uid, content uid, assignment uid,
      // active, then the change-sequence and last-changed fields.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzAssignmentContentJoin) {
        // A uid of 0 counts as unset and is bound as SQL NULL, so under the COALESCE branch the
        // sequence supplies the key; any nonzero uid is inserted exactly as given.
        if(entity.cacjUid == 0L) {
          stmt.setObject(1, null)
        }else {
          stmt.setLong(1, entity.cacjUid)
        }

        stmt.setLong(2, entity.cacjContentUid)
        stmt.setLong(3, entity.cacjAssignmentUid)
        stmt.setBoolean(4, entity.cacjActive)
        stmt.setLong(5, entity.cacjMCSN)
        stmt.setLong(6, entity.cacjLCSN)
        // cacjLCB is the only Int column; every other column is bound as Long or Boolean.
        stmt.setInt(7, entity.cacjLCB)
        stmt.setLong(8, entity.cacjLct)
      }
    }
  }

  /**
   * Loads the active content of one assignment as seen by one person, one result object per row,
   * sorted by title, then child index, then content entry uid.
   */
  override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long,
      personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _retVal = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    // Declared outside the try so that finally can close whatever was opened before a failure.
    var _stmtToClose : PreparedStatement? = null
    var _conToClose : Connection? = null
    var _resultSetToClose : ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // ClazzAssignmentRollUp is joined on content, person and assignment, and its columns are
      // COALESCEd so that a missing roll-up row reads as zeros and 'FALSE'. Container is joined
      // only to the entry's newest container by cntLastModified. An entry with several
      // parent-child joins yields one row per join. Although ContentEntry is a LEFT JOIN, NOT
      // ContentEntry.ceInactive is NULL when no entry matches, so those rows are dropped.
      val _stmt = _conToClose.prepareStatement("""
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
                               """)
      _stmtToClose = _stmt
      // Parameters follow placeholder order: person then assignment for the roll-up join,
      // assignment for the WHERE, then person again for the publik test. Any nonzero personUid
      // lets non-public entries through; a personUid of 0 keeps only public ones.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzAssignmentUid)
      _stmt.setLong(3, clazzAssignmentUid)
      _stmt.setLong(4, personUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _retVal.add(_readContentEntryWithScore(_resultSet))
      }
    } catch(_sqlException: SQLException) {
      // SQL failures are printed and then rethrown unchecked, so callers see a RuntimeException
      // wrapping the SQLException.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Resources close in reverse order of opening; the null checks cover a failure that happened
      // before a resource was assigned.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // An assignment with no matching rows returns an empty list rather than null.
    return _retVal
  }

  override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    return object : DoorDataSourceJdbc.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>(_db,
        listOf("ClazzAssignmentContentJoin", "ContentEntry", "ContentEntryParentChildJoin", "ClazzAssignmentRollUp",
            "Container")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = """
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
                                LIMIT ? OFFSET ?"""
        return Triple(_sql, listOf(personUid, clazzAssignmentUid, clazzAssignmentUid, personUid), listOf(limit, offset))
      }

      protected override fun makeObjectList(resultSet: ResultSet):
          List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _liveResult = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
        while(resultSet.next()) {
          _liveResult.add(_readContentEntryWithScore(resultSet))
        }
        return _liveResult
      }
    }
  }

  /**
   * Reads the row at the cursor: the content entry with its parent-child join, most recent
   * container and the person's score roll-up.
   */
  private fun _readContentEntryWithScore(_resultSet: ResultSet):
      ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer {
    // Flat ContentEntry columns are read by name into the top-level object without a wasNull
    // check, so a NULL number or flag arrives as 0 or false.
    val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
    var _tmpcontentEntryUid = _resultSet.getLong("contentEntryUid")
    _entity.contentEntryUid = _tmpcontentEntryUid
    var _tmptitle = _resultSet.getString("title")
    _entity.title = _tmptitle
    var _tmpdescription = _resultSet.getString("description")
    _entity.description = _tmpdescription
    var _tmpentryId = _resultSet.getString("entryId")
    _entity.entryId = _tmpentryId
    var _tmpauthor = _resultSet.getString("author")
    _entity.author = _tmpauthor
    var _tmppublisher = _resultSet.getString("publisher")
    _entity.publisher = _tmppublisher
    var _tmplicenseType = _resultSet.getInt("licenseType")
    _entity.licenseType = _tmplicenseType
    var _tmplicenseName = _resultSet.getString("licenseName")
    _entity.licenseName = _tmplicenseName
    var _tmplicenseUrl = _resultSet.getString("licenseUrl")
    _entity.licenseUrl = _tmplicenseUrl
    var _tmpsourceUrl = _resultSet.getString("sourceUrl")
    _entity.sourceUrl = _tmpsourceUrl
    var _tmpthumbnailUrl = _resultSet.getString("thumbnailUrl")
    _entity.thumbnailUrl = _tmpthumbnailUrl
    var _tmplastModified = _resultSet.getLong("lastModified")
    _entity.lastModified = _tmplastModified
    var _tmpprimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
    _entity.primaryLanguageUid = _tmpprimaryLanguageUid
    var _tmplanguageVariantUid = _resultSet.getLong("languageVariantUid")
    _entity.languageVariantUid = _tmplanguageVariantUid
    var _tmpcontentFlags = _resultSet.getInt("contentFlags")
    _entity.contentFlags = _tmpcontentFlags
    var _tmpleaf = _resultSet.getBoolean("leaf")
    _entity.leaf = _tmpleaf
    var _tmppublik = _resultSet.getBoolean("publik")
    _entity.publik = _tmppublik
    var _tmpceInactive = _resultSet.getBoolean("ceInactive")
    _entity.ceInactive = _tmpceInactive
    var _tmpcompletionCriteria = _resultSet.getInt("completionCriteria")
    _entity.completionCriteria = _tmpcompletionCriteria
    var _tminScore = _resultSet.getInt("minScore")
    _entity.minScore = _tminScore
    var _tmpcontentTypeFlag = _resultSet.getInt("contentTypeFlag")
    _entity.contentTypeFlag = _tmpcontentTypeFlag
    var _tmpcontentOwner = _resultSet.getLong("contentOwner")
    _entity.contentOwner = _tmpcontentOwner
    var _tmpcontentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
    _entity.contentEntryLocalChangeSeqNum = _tmpcontentEntryLocalChangeSeqNum
    var _tmpcontentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
    _entity.contentEntryMasterChangeSeqNum = _tmpcontentEntryMasterChangeSeqNum
    var _tmpcontentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
    _entity.contentEntryLastChangedBy = _tmpcontentEntryLastChangedBy
    var _tmpcontentEntryLct = _resultSet.getLong("contentEntryLct")
    _entity.contentEntryLct = _tmpcontentEntryLct
    // Each nested entity is only created when at least one of its columns is not null
    run {
      // Counts how many of the container's 12 columns are NULL, resetting each NULL number or
      // flag to 0 or false.
      var _nullCount = 0
      var _tmpcontainerUid = _resultSet.getLong("containerUid")
      if(_resultSet.wasNull()) {
        _tmpcontainerUid = 0L
        _nullCount++
      }
      var _tmpcntLocalCsn = _resultSet.getLong("cntLocalCsn")
      if(_resultSet.wasNull()) {
        _tmpcntLocalCsn = 0L
        _nullCount++
      }
      var _tmpcntMasterCsn = _resultSet.getLong("cntMasterCsn")
      if(_resultSet.wasNull()) {
        _tmpcntMasterCsn = 0L
        _nullCount++
      }
      var _tmpcntLastModBy = _resultSet.getInt("cntLastModBy")
      if(_resultSet.wasNull()) {
        _tmpcntLastModBy = 0
        _nullCount++
      }
      var _tmpcntLct = _resultSet.getLong("cntLct")
      if(_resultSet.wasNull()) {
        _tmpcntLct = 0L
        _nullCount++
      }
      var _tmpfileSize = _resultSet.getLong("fileSize")
      if(_resultSet.wasNull()) {
        _tmpfileSize = 0L
        _nullCount++
      }
      var _tmpcontainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      if(_resultSet.wasNull()) {
        _tmpcontainerContentEntryUid = 0L
        _nullCount++
      }
      var _tmpcntLastModified = _resultSet.getLong("cntLastModified")
      if(_resultSet.wasNull()) {
        _tmpcntLastModified = 0L
        _nullCount++
      }
      // Strings get no reset value: a NULL leaves them null, but it still adds to the null
      // count.
      var _tmpmimeType = _resultSet.getString("mimeType")
      if(_resultSet.wasNull()) {
        _nullCount++
      }
      var _tmpremarks = _resultSet.getString("remarks")
      if(_resultSet.wasNull()) {
        _nullCount++
      }
      var _tmpmobileOptimized = _resultSet.getBoolean("mobileOptimized")
      if(_resultSet.wasNull()) {
        _tmpmobileOptimized = false
        _nullCount++
      }
      var _tmpcntNumEntries = _resultSet.getInt("cntNumEntries")
      if(_resultSet.wasNull()) {
        _tmpcntNumEntries = 0
        _nullCount++
      }
      // For example, an entry with no container gets all 12 columns NULL from the LEFT JOIN.
      // The count reaches 12, so mostRecentContainer stays null. A single non-null column is
      // enough to create the container.
      if(_nullCount < 12) {
        if(_entity.mostRecentContainer == null) {
           _entity.mostRecentContainer = Container()
        }
        val _nestedEntity = _entity.mostRecentContainer!!
        _nestedEntity.containerUid  = _tmpcontainerUid
        _nestedEntity.cntLocalCsn  = _tmpcntLocalCsn
        _nestedEntity.cntMasterCsn  = _tmpcntMasterCsn
        _nestedEntity.cntLastModBy  = _tmpcntLastModBy
        _nestedEntity.cntLct  = _tmpcntLct
        _nestedEntity.fileSize  = _tmpfileSize
        _nestedEntity.containerContentEntryUid  = _tmpcontainerContentEntryUid
        _nestedEntity.cntLastModified  = _tmpcntLastModified
        _nestedEntity.mimeType  = _tmpmimeType
        _nestedEntity.remarks  = _tmpremarks
        _nestedEntity.mobileOptimized  = _tmpmobileOptimized
        _nestedEntity.cntNumEntries  = _tmpcntNumEntries
      }
    }
    run {
      // Same rule for the 8 ContentEntryParentChildJoin columns: an entry with no parent join
      // keeps contentEntryParentChildJoin null.
      var _nullCount = 0
      var _tmpcepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
      if(_resultSet.wasNull()) {
        _tmpcepcjParentContentEntryUid = 0L
        _nullCount++
      }
      var _tmpcepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
      if(_resultSet.wasNull()) {
        _tmpcepcjChildContentEntryUid = 0L
        _nullCount++
      }
      var _tmpchildIndex = _resultSet.getInt("childIndex")
      if(_resultSet.wasNull()) {
        _tmpchildIndex = 0
        _nullCount++
      }
      var _tmpcepcjUid = _resultSet.getLong("cepcjUid")
      if(_resultSet.wasNull()) {
        _tmpcepcjUid = 0L
        _nullCount++
      }
      var _tmpcepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
      if(_resultSet.wasNull()) {
        _tmpcepcjLocalChangeSeqNum = 0L
        _nullCount++
      }
      var _tmpcepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
      if(_resultSet.wasNull()) {
        _tmpcepcjMasterChangeSeqNum = 0L
        _nullCount++
      }
      var _tmpcepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
      if(_resultSet.wasNull()) {
        _tmpcepcjLastChangedBy = 0
        _nullCount++
      }
      var _tmpcepcjLct = _resultSet.getLong("cepcjLct")
      if(_resultSet.wasNull()) {
        _tmpcepcjLct = 0L
        _nullCount++
      }
      if(_nullCount < 8) {
        if(_entity.contentEntryParentChildJoin == null) {
           _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
        }
        val _nestedEntity = _entity.contentEntryParentChildJoin!!
        _nestedEntity.cepcjParentContentEntryUid  = _tmpcepcjParentContentEntryUid
        _nestedEntity.cepcjChildContentEntryUid  = _tmpcepcjChildContentEntryUid
        _nestedEntity.childIndex  = _tmpchildIndex
        _nestedEntity.cepcjUid  = _tmpcepcjUid
        _nestedEntity.cepcjLocalChangeSeqNum  = _tmpcepcjLocalChangeSeqNum
        _nestedEntity.cepcjMasterChangeSeqNum  = _tmpcepcjMasterChangeSeqNum
        _nestedEntity.cepcjLastChangedBy  = _tmpcepcjLastChangedBy
        _nestedEntity.cepcjLct  = _tmpcepcjLct
      }
    }
    run {
      var _nullCount = 0
      var _tmpresultScore = _resultSet.getInt("resultScore")
      if(_resultSet.wasNull()) {
        _tmpresultScore = 0
        _nullCount++
      }
      var _tmpresultMax = _resultSet.getInt("resultMax")
      if(_resultSet.wasNull()) {
        _tmpresultMax = 0
        _nullCount++
      }
      // The query selects no resultScaled column, so it keeps its default.
      val _tmpresultScaled = 0.0f
      var _tmpcontentComplete = _resultSet.getBoolean("contentComplete")
      if(_resultSet.wasNull()) {
        _tmpcontentComplete = false
        _nullCount++
      }
      var _tmpprogress = _resultSet.getInt("progress")
      if(_resultSet.wasNull()) {
        _tmpprogress = 0
        _nullCount++
      }
      // success is read as a byte, matching the type of the nested field it fills.
      var _tmpsuccess = _resultSet.getByte("success")
      if(_resultSet.wasNull()) {
        _tmpsuccess = 0
        _nullCount++
      }
      var _tmppenalty = _resultSet.getInt("penalty")
      if(_resultSet.wasNull()) {
        _tmppenalty = 0
        _nullCount++
      }
      var _tmptotalContent = _resultSet.getInt("totalContent")
      if(_resultSet.wasNull()) {
        _tmptotalContent = 0
        _nullCount++
      }
      var _tmptotalCompletedContent = _resultSet.getInt("totalCompletedContent")
      if(_resultSet.wasNull()) {
        _tmptotalCompletedContent = 0
        _nullCount++
      }
      // totalContent is the literal 1 in the query, so at least one of these eight columns is
      // never NULL and the count stays below 9. Every row therefore gets a scoreProgress,
      // filled with the COALESCE defaults when no roll-up row matched.
      if(_nullCount < 9) {
        if(_entity.scoreProgress == null) {
           _entity.scoreProgress = ContentEntryStatementScoreProgress()
        }
        val _nestedEntity = _entity.scoreProgress!!
        _nestedEntity.resultScore  = _tmpresultScore
        _nestedEntity.resultMax  = _tmpresultMax
        _nestedEntity.resultScaled  = _tmpresultScaled
        _nestedEntity.contentComplete  = _tmpcontentComplete
        _nestedEntity.progress  = _tmpprogress
        _nestedEntity.success  = _tmpsuccess
        _nestedEntity.penalty  = _tmppenalty
        _nestedEntity.totalContent  = _tmptotalContent
        _nestedEntity.totalCompletedContent  = _tmptotalCompletedContent
      }
    }
    return _entity
  }

  override fun findAllContentWithAttemptsByClazzAssignmentUid(clazzAssignmentUid: Long,
      personUid: Long, accountPersonUid: Long): DataSource.Factory<Int, ContentWithAttemptSummary> {
    return DoorDataSourceJdbc.Factory()
  }

  /**
   * Sets cacjActive on every join row that matches both the content uid and the assignment uid,
   * and stamps cacjLCB with the nodeClientId of the first SyncNode row.
   */
  override suspend fun updateInActiveByClazzAssignmentContentJoinUid(contentUid: Long,
      active: Boolean, clazzAssignmentUid: Long) {
    var _stmtToClose : PreparedStatement? = null
    var _conToClose : Connection? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("""
        UPDATE ClazzAssignmentContentJoin 
           SET cacjActive = ?,
               cacjLCB = (SELECT nodeClientId 
                            FROM SyncNode LIMIT 1) 
        WHERE cacjContentUid = ? 
          AND cacjAssignmentUid = ?""")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, contentUid)
      _stmt.setLong(3, clazzAssignmentUid)
      val _numUpdates = _stmt.executeUpdate()
      // The change is reported only when at least one row was updated, so a call that matches
      // nothing sends no notification.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
      }
    } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
  }

  /**
   * Inserts through the shared adapter on a fresh connection and returns the id the adapter
   * reports. The change notification follows only if the insert did not throw.
   */
  override fun insert(entity: ClazzAssignmentContentJoin): Long {
    val _retVal = _insertAdapterClazzAssignmentContentJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
    return _retVal
  }

  /**
   * Same steps as insert; nothing inside suspends, so the blocking JDBC work runs on the calling
   * coroutine's thread.
   */
  override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
    val _retVal = _insertAdapterClazzAssignmentContentJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
    return _retVal
  }

  /**
   * Inserts every row through the adapter, then reports one table change for the whole list, even
   * when the list is empty.
   */
  override fun insertList(entityList: List<ClazzAssignmentContentJoin>) {
    _insertAdapterClazzAssignmentContentJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
  }

  /**
   * Updates each row chosen by cacjUid, overwriting every other column with the entity's current
   * values.
   */
  public override fun updateList(entityList: List<ClazzAssignmentContentJoin>): Unit  {
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      val _sql = "UPDATE ClazzAssignmentContentJoin SET cacjContentUid = ?, cacjAssignmentUid = ?, cacjActive = ?, cacjMCSN = ?, cacjLCSN = ?, cacjLCB = ?, cacjLct = ? WHERE cacjUid = ?"
      _stmt = _connection.prepareStatement(_sql)
      // Autocommit is turned off so that all updates in the loop are committed together by the
      // single commit after it.
      _connection.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.cacjContentUid)
        _stmt.setLong(2, _entity.cacjAssignmentUid)
        _stmt.setBoolean(3, _entity.cacjActive)
        _stmt.setLong(4, _entity.cacjMCSN)
        _stmt.setLong(5, _entity.cacjLCSN)
        _stmt.setInt(6, _entity.cacjLCB)
        _stmt.setLong(7, _entity.cacjLct)
        _stmt.setLong(8, _entity.cacjUid)
        // A uid with no matching row updates nothing and raises no error, so the loop carries on.
        _stmt.executeUpdate()
        
      }
      _connection.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_connection != null) {
        _connection.close()
      }
    }
    // Reached only when the loop and the commit succeeded, because any exception leaves through
    // the rethrow. The change is still reported for an empty list.
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
  }

  /**
   * Writes all columns of the one row chosen by cacjUid, under the connection's default autocommit
   * setting.
   */
  public override fun update(entity: ClazzAssignmentContentJoin): Unit  {
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      val _sql = "UPDATE ClazzAssignmentContentJoin SET cacjContentUid = ?, cacjAssignmentUid = ?, cacjActive = ?, cacjMCSN = ?, cacjLCSN = ?, cacjLCB = ?, cacjLct = ? WHERE cacjUid = ?"
      _stmt = _connection.prepareStatement(_sql)
      _stmt.setLong(1, entity.cacjContentUid)
      _stmt.setLong(2, entity.cacjAssignmentUid)
      _stmt.setBoolean(3, entity.cacjActive)
      _stmt.setLong(4, entity.cacjMCSN)
      _stmt.setLong(5, entity.cacjLCSN)
      _stmt.setInt(6, entity.cacjLCB)
      _stmt.setLong(7, entity.cacjLct)
      _stmt.setLong(8, entity.cacjUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_connection != null) {
        _connection.close()
      }
    }
    // Unlike updateInActiveByClazzAssignmentContentJoinUid, the change is reported whether or not
    // any row matched the uid.
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
  }

  /**
   * Suspend form of insertList: the same adapter call on a fresh connection, followed by one
   * notification.
   */
  public override suspend fun insertListAsync(entityList: List<ClazzAssignmentContentJoin>):
      Unit  {
    _insertAdapterClazzAssignmentContentJoin_.insertList(entityList,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
  }

  /**
   * Same batch as updateList: one transaction over the whole list, committed once, then a single
   * change notification.
   */
  public override suspend fun updateListAsync(entityList: List<ClazzAssignmentContentJoin>): Unit  {
    var _stmt: PreparedStatement? = null
    var _connection: Connection? = null
    try {
      _connection = _db.openConnection()
      val _sql = "UPDATE ClazzAssignmentContentJoin SET cacjContentUid = ?, cacjAssignmentUid = ?, cacjActive = ?, cacjMCSN = ?, cacjLCSN = ?, cacjLCB = ?, cacjLct = ? WHERE cacjUid = ?"
      _stmt = _connection.prepareStatement(_sql)
      _connection.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.cacjContentUid)
        _stmt.setLong(2, _entity.cacjAssignmentUid)
        _stmt.setBoolean(3, _entity.cacjActive)
        _stmt.setLong(4, _entity.cacjMCSN)
        _stmt.setLong(5, _entity.cacjLCSN)
        _stmt.setInt(6, _entity.cacjLCB)
        _stmt.setLong(7, _entity.cacjLct)
        _stmt.setLong(8, _entity.cacjUid)
        _stmt.executeUpdate()
        
      }
      _connection.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_connection != null) {
        _connection.close()
      }
    }
    _db.handleTableChanged(listOf("ClazzAssignmentContentJoin"))
  }
}
