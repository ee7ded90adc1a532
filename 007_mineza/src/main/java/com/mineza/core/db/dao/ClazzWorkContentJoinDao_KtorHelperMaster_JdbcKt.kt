/*
 * Reads class-work content links and the content entries they point to from a JDBC database, and
 * filters every result by a per-client change-sequence check against tracker tables. Each method
 * follows the same path: open a connection from _db, prepare one SQL statement, bind its
 * parameters by position, walk the ResultSet, copy columns by name into entity objects, then close
 * the result set, statement and connection in a finally block. findByUidAsync returns a single
 * ClazzWorkContentJoin or null. The two list methods run the same joined query over ContentEntry,
 * progress, parent-child join, status and newest Container, and one of them also pages with LIMIT
 * and OFFSET. No state is shared between calls except _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryStatus
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

/**
 * Holds no state other than _db. Each call opens and closes its own connection, so the methods can
 * be called in any order and none depends on an earlier call.
 */
class ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ClazzWorkContentJoinDao_KtorHelperMaster() {
  /**
   * Looks up one active ClazzWorkContentJoin by uid. Returns null when no row matches, when the
   * row is inactive, or when the client filter rejects it.
   */
  override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long, clientId: Int):
      ClazzWorkContentJoin? {
    // Stays null unless the query yields a row. Only the first row is read, even if more came
    // back.
    var _result: ClazzWorkContentJoin? = null
    // The three JDBC handles start as null so the finally block closes only what was actually
    // opened if a step throws partway through.
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    try {
      // The connection comes from _db on every call and is closed in finally, so none is held
      // between calls.
      _con = _db.openConnection()
      // The inner SELECT keeps the row only when its inactive flag casts to 0. AND binds tighter
      // than OR, so the outer WHERE reads as '? = 0 OR (MCSN > last received csn AND LCB != ?)'.
      // With clientId 0 any active row passes. Otherwise the row passes only when
      // clazzWorkContentJoinMCSN exceeds the highest csn in ClazzWorkContentJoin_trk for this
      // client and uid with rx set (0 when there is none), and LCB differs from clientId. Example:
      // MCSN 15, tracker max 12, LCB 3, clientId 7 returns the row; with a tracker max of 15 the
      // method returns null.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = ?\n    AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0) AS ClazzWorkContentJoin WHERE ((? = 0 OR clazzWorkContentJoinMCSN > \n        COALESCE(\n        (SELECT \n            MAX(csn) FROM ClazzWorkContentJoin_trk  \n            WHERE  clientId = ? \n            AND epk = \n                ClazzWorkContentJoin.clazzWorkContentJoinUid \n            AND rx), 0) \n            AND clazzWorkContentJoinLCB != ?))")
      // Placeholder 1 is the uid. Placeholders 2 to 4 all take clientId, in the order they appear
      // in the SQL: the zero test, the tracker clientId match, and the LCB comparison.
      _stmt.setLong(1, clazzWorkContentJoinUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // All filtering happens in the database; the Kotlin code only maps what comes back.
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so at most one entity is built.
      if(_resultSet.next()) {
        // Columns are read by name, so these strings must match the table's column names exactly.
        // Per JDBC, getLong and getInt give 0 and getBoolean gives false for SQL NULL.
        val tmpClazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
        val tmpClazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
        val tmpClazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
        val tmpClazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
        val tmpClazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
        // MCSN, LCSN and LCB are copied as stored; the query has already used MCSN and LCB for the
        // client filter.
        val tmpClazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
        val tmpClazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
        val tmpClazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
        val tmpClazzWorkContentJoinLct = _resultSet.getLong("clazzWorkContentJoinLct")
        // All columns are read into locals first, then copied into a freshly constructed entity
        // inside apply.
        _result = ClazzWorkContentJoin().apply {
          this.clazzWorkContentJoinUid = tmpClazzWorkContentJoinUid
          this.clazzWorkContentJoinContentUid = tmpClazzWorkContentJoinContentUid
          this.clazzWorkContentJoinClazzWorkUid = tmpClazzWorkContentJoinClazzWorkUid
          this.clazzWorkContentJoinInactive = tmpClazzWorkContentJoinInactive
          this.clazzWorkContentJoinDateAdded = tmpClazzWorkContentJoinDateAdded
          this.clazzWorkContentJoinMCSN = tmpClazzWorkContentJoinMCSN
          this.clazzWorkContentJoinLCSN = tmpClazzWorkContentJoinLCSN
          this.clazzWorkContentJoinLCB = tmpClazzWorkContentJoinLCB
          this.clazzWorkContentJoinLct = tmpClazzWorkContentJoinLct
        }
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Returned after the connection is closed. The entity holds only copied column values, with no
    // JDBC objects inside.
    return _result
  }

  /**
   * Lists the content entries linked to a class work. Each comes with the given person's active
   * progress, its parent-child join, its status row and its most recently modified Container,
   * limited to rows that pass the client change filter.
   */
  override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long,
      clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    // Starts empty, so an empty list, never null, comes back when nothing matches.
    val _result = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query starts from ClazzWorkContentJoin and LEFT JOINs the rest. Progress rows
      // are joined only for the given person and only when active. A correlated subquery picks the
      // single container with the newest cntLastModified for the entry, so there is at most one
      // container per entry. NOT ContentEntry.ceInactive is unknown when no ContentEntry matched,
      // so link rows without an entry drop out. An entry with several ContentEntryParentChildJoin
      // rows comes back once per join row.
      _stmt = _con.prepareStatement("""
        SELECT * FROM (
        SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, 
                    Container.*, ContentEntryProgress.*
                    FROM ClazzWorkContentJoin
                    LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid 
                    LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid 
                         AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive 
                    LEFT JOIN ContentEntryParentChildJoin ON 
                        ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
                    LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid
                    LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container 
                        WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
                        ORDER BY cntLastModified DESC LIMIT 1)
                    WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                        AND NOT ContentEntry.ceInactive
                        AND (ContentEntry.publik OR ? != 0)
                    ORDER BY ContentEntry.title ASC , 
                            ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
        ) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE ((? = 0 OR cntMasterCsn > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM Container_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
                    AND rx), 0) 
                    AND cntLastModBy != ?) 
                OR (? = 0 OR cepcjMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntryParentChildJoin_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
                    AND rx), 0) 
                    AND cepcjLastChangedBy != ?) 
                OR (? = 0 OR contentEntryProgressMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntryProgress_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid 
                    AND rx), 0) 
                    AND contentEntryProgressLastChangedBy != ?) 
                OR (? = 0 OR contentEntryMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntry_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
                    AND rx), 0) 
                    AND contentEntryLastChangedBy != ?))
      """.trimIndent())
      // Placeholder 1 is the person whose progress is joined; placeholder 2 is the class work uid
      // matched against clazzWorkContentJoinClazzWorkUid.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzWorkUid)
      // Placeholder 3 reuses personUid in '(ContentEntry.publik OR ? != 0)'. Any non-zero
      // personUid lets non-public entries through, while personUid 0 limits the list to public
      // ones.
      _stmt.setLong(3, personUid)
      // Placeholders 4 to 15 are twelve clientId slots, three for each tracked table (Container,
      // ContentEntryParentChildJoin, ContentEntryProgress, ContentEntry): the zero test, the
      // tracker clientId, and the last-changed-by comparison. The outer WHERE ORs the four groups,
      // and each reads as '? = 0 OR (master csn > highest rx csn for this client and key, default
      // 0, AND last changer != client)'. So clientId 0 passes every row. Otherwise a row passes
      // when any one of its four joined records has a newer master csn from another changer.
      // Example: an entry with csn 9 against tracker 9 fails its group, but a container with csn 4
      // against tracker 2, last modified by node 5, keeps the row.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      _stmt.setInt(14, clientId)
      _stmt.setInt(15, clientId)
      // The ordering by title, childIndex and contentEntryUid is written inside the subquery; the
      // outer filter adds no ORDER BY of its own. A joined table with no row gives a NULL master
      // csn, so its filter group cannot pass unless clientId is 0.
      _resultSet = _stmt.executeQuery()
      // Produces one list element per result row. Rows sharing a contentEntryUid are not merged.
      while(_resultSet.next()) {
        // ContentEntry columns are read without null checks and always land on the top-level
        // entity, with SQL NULL becoming 0, false or a null String.
        val tmpContentEntryUid = _resultSet.getLong("contentEntryUid")
        val tmpTitle = _resultSet.getString("title")
        val tmpDescription = _resultSet.getString("description")
        val tmpEntryId = _resultSet.getString("entryId")
        val tmpAuthor = _resultSet.getString("author")
        val tmpPublisher = _resultSet.getString("publisher")
        val tmpLicenseType = _resultSet.getInt("licenseType")
        val tmpLicenseName = _resultSet.getString("licenseName")
        val tmpLicenseUrl = _resultSet.getString("licenseUrl")
        val tmpSourceUrl = _resultSet.getString("sourceUrl")
        val tmpThumbnailUrl = _resultSet.getString("thumbnailUrl")
        val tmpLastModified = _resultSet.getLong("lastModified")
        val tmpPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val tmpLanguageVariantUid = _resultSet.getLong("languageVariantUid")
        val tmpContentFlags = _resultSet.getInt("contentFlags")
        val tmpLeaf = _resultSet.getBoolean("leaf")
        val tmpPublik = _resultSet.getBoolean("publik")
        val tmpCeInactive = _resultSet.getBoolean("ceInactive")
        val tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val tmpContentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val tmpContentEntryLct = _resultSet.getLong("contentEntryLct")
        // The returned type carries the entry's own fields plus four nullable embedded objects,
        // filled below from the columns of each LEFT JOINed table.
        val _retEntity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer().apply {
          this.contentEntryUid = tmpContentEntryUid
          this.title = tmpTitle
          this.description = tmpDescription
          this.entryId = tmpEntryId
          this.author = tmpAuthor
          this.publisher = tmpPublisher
          this.licenseType = tmpLicenseType
          this.licenseName = tmpLicenseName
          this.licenseUrl = tmpLicenseUrl
          this.sourceUrl = tmpSourceUrl
          this.thumbnailUrl = tmpThumbnailUrl
          this.lastModified = tmpLastModified
          this.primaryLanguageUid = tmpPrimaryLanguageUid
          this.languageVariantUid = tmpLanguageVariantUid
          this.contentFlags = tmpContentFlags
          this.leaf = tmpLeaf
          this.publik = tmpPublik
          this.ceInactive = tmpCeInactive
          this.contentTypeFlag = tmpContentTypeFlag
          this.contentEntryLocalChangeSeqNum = tmpContentEntryLocalChangeSeqNum
          this.contentEntryMasterChangeSeqNum = tmpContentEntryMasterChangeSeqNum
          this.contentEntryLastChangedBy = tmpContentEntryLastChangedBy
          this.contentEntryLct = tmpContentEntryLct
        }
        // An embedded entity is only created when at least one of its columns is non-null
        var _contentEntryStatus_nullFieldCount = 0
        // Each of the eight status columns is counted. wasNull must be called right after its
        // getter, because it only reports on the most recently read column.
        val tmpCesUid = _resultSet.getLong("cesUid")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpTotalSize = _resultSet.getLong("totalSize")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpBytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpDownloadStatus = _resultSet.getInt("downloadStatus")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpLocallyAvailable = _resultSet.getBoolean("locallyAvailable")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpDownloadSpeed = _resultSet.getInt("downloadSpeed")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpInvalidated = _resultSet.getBoolean("invalidated")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpCesLeaf = _resultSet.getBoolean("cesLeaf")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        if(_contentEntryStatus_nullFieldCount < 8) {
          // Creates the status object only when the entity has none yet; otherwise its fields are
          // overwritten in place.
          if(_retEntity.contentEntryStatus == null)
              _retEntity.contentEntryStatus = ContentEntryStatus()
          _retEntity.contentEntryStatus!!.cesUid = tmpCesUid
          _retEntity.contentEntryStatus!!.totalSize = tmpTotalSize
          _retEntity.contentEntryStatus!!.bytesDownloadSoFar = tmpBytesDownloadSoFar
          _retEntity.contentEntryStatus!!.downloadStatus = tmpDownloadStatus
          _retEntity.contentEntryStatus!!.locallyAvailable = tmpLocallyAvailable
          _retEntity.contentEntryStatus!!.downloadSpeed = tmpDownloadSpeed
          _retEntity.contentEntryStatus!!.invalidated = tmpInvalidated
          _retEntity.contentEntryStatus!!.cesLeaf = tmpCesLeaf
        }
        // The twelve Container columns are counted the same way. They come from the single newest
        // container chosen in the SQL.
        var _mostRecentContainer_nullFieldCount = 0
        val tmpContainerUid = _resultSet.getLong("containerUid")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLct = _resultSet.getLong("cntLct")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpFileSize = _resultSet.getLong("fileSize")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLastModified = _resultSet.getLong("cntLastModified")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpMimeType = _resultSet.getString("mimeType")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpRemarks = _resultSet.getString("remarks")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        if(_mostRecentContainer_nullFieldCount < 12) {
          if(_retEntity.mostRecentContainer == null)
              _retEntity.mostRecentContainer = Container()
          _retEntity.mostRecentContainer!!.containerUid = tmpContainerUid
          _retEntity.mostRecentContainer!!.cntLocalCsn = tmpCntLocalCsn
          _retEntity.mostRecentContainer!!.cntMasterCsn = tmpCntMasterCsn
          _retEntity.mostRecentContainer!!.cntLastModBy = tmpCntLastModBy
          _retEntity.mostRecentContainer!!.cntLct = tmpCntLct
          _retEntity.mostRecentContainer!!.fileSize = tmpFileSize
          _retEntity.mostRecentContainer!!.containerContentEntryUid = tmpContainerContentEntryUid
          _retEntity.mostRecentContainer!!.cntLastModified = tmpCntLastModified
          _retEntity.mostRecentContainer!!.mimeType = tmpMimeType
          _retEntity.mostRecentContainer!!.remarks = tmpRemarks
          _retEntity.mostRecentContainer!!.mobileOptimized = tmpMobileOptimized
          _retEntity.mostRecentContainer!!.cntNumEntries = tmpCntNumEntries
        }
        // Eight parent-child join columns. When one entry has several join rows, each result
        // element carries a different join here.
        var _contentEntryParentChildJoin_nullFieldCount = 0
        val tmpCepcjUid = _resultSet.getLong("cepcjUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLct = _resultSet.getLong("cepcjLct")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpChildIndex = _resultSet.getInt("childIndex")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_retEntity.contentEntryParentChildJoin == null)
              _retEntity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          _retEntity.contentEntryParentChildJoin!!.cepcjUid = tmpCepcjUid
          _retEntity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = tmpCepcjLocalChangeSeqNum
          _retEntity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = tmpCepcjMasterChangeSeqNum
          _retEntity.contentEntryParentChildJoin!!.cepcjLastChangedBy = tmpCepcjLastChangedBy
          _retEntity.contentEntryParentChildJoin!!.cepcjLct = tmpCepcjLct
          _retEntity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = tmpCepcjParentContentEntryUid
          _retEntity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = tmpCepcjChildContentEntryUid
          _retEntity.contentEntryParentChildJoin!!.childIndex = tmpChildIndex
        }
        // Ten progress columns. The SQL joins progress only for personUid and only when active, so
        // another person's progress never appears here.
        var _contentEntryProgress_nullFieldCount = 0
        val tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressContentEntryUid =
            _resultSet.getLong("contentEntryProgressContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLocalChangeSeqNum =
            _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressMasterChangeSeqNum =
            _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLastChangedBy =
            _resultSet.getInt("contentEntryProgressLastChangedBy")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLct = _resultSet.getLong("contentEntryProgressLct")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        if(_contentEntryProgress_nullFieldCount < 10) {
          if(_retEntity.contentEntryProgress == null)
              _retEntity.contentEntryProgress = ContentEntryProgress()
          _retEntity.contentEntryProgress!!.contentEntryProgressUid = tmpContentEntryProgressUid
          _retEntity.contentEntryProgress!!.contentEntryProgressActive = tmpContentEntryProgressActive
          _retEntity.contentEntryProgress!!.contentEntryProgressContentEntryUid = tmpContentEntryProgressContentEntryUid
          _retEntity.contentEntryProgress!!.contentEntryProgressPersonUid = tmpContentEntryProgressPersonUid
          _retEntity.contentEntryProgress!!.contentEntryProgressProgress = tmpContentEntryProgressProgress
          _retEntity.contentEntryProgress!!.contentEntryProgressStatusFlag = tmpContentEntryProgressStatusFlag
          _retEntity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = tmpContentEntryProgressLocalChangeSeqNum
          _retEntity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = tmpContentEntryProgressMasterChangeSeqNum
          _retEntity.contentEntryProgress!!.contentEntryProgressLastChangedBy = tmpContentEntryProgressLastChangedBy
          _retEntity.contentEntryProgress!!.contentEntryProgressLct = tmpContentEntryProgressLct
        }
        // Added only after all four embedded objects are resolved, in the order the database
        // returned the rows.
        _result.add(_retEntity)
      }
    } catch(_e: java.sql.SQLException) {
      // Same failure handling as findByUidAsync: the exception is printed, wrapped and rethrown,
      // and the partly built list is discarded.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes the handles even when mapping throws partway through the rows.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same query, binding and row mapping as findAllContentByClazzWorkUidAsync, plus LIMIT
   * and OFFSET applied after the client filter. It is a plain blocking call rather than a suspend
   * function.
   */
  override fun findAllContentByClazzWorkUidDF(
    clazzWorkUid: Long,
    personUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    // Holds at most limit elements, one page of the filtered rows.
    val _result = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    try {
      _con = _db.openConnection()
      // Identical to the unpaged query up to the trailing LIMIT ? OFFSET ?, which pages the
      // filtered rows. Any change to the joins or filter has to be made in both methods to keep
      // pages consistent with the full list.
      _stmt = _con.prepareStatement("""
        SELECT * FROM (
        SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, 
                    Container.*, ContentEntryProgress.*
                    FROM ClazzWorkContentJoin
                    LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid 
                    LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid 
                         AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive 
                    LEFT JOIN ContentEntryParentChildJoin ON 
                        ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
                    LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid
                    LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container 
                        WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
                        ORDER BY cntLastModified DESC LIMIT 1)
                    WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                        AND NOT ContentEntry.ceInactive
                        AND (ContentEntry.publik OR ? != 0)
                    ORDER BY ContentEntry.title ASC , 
                            ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
        ) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE ((? = 0 OR cntMasterCsn > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM Container_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
                    AND rx), 0) 
                    AND cntLastModBy != ?) 
                OR (? = 0 OR cepcjMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntryParentChildJoin_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
                    AND rx), 0) 
                    AND cepcjLastChangedBy != ?) 
                OR (? = 0 OR contentEntryProgressMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntryProgress_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid 
                    AND rx), 0) 
                    AND contentEntryProgressLastChangedBy != ?) 
                OR (? = 0 OR contentEntryMasterChangeSeqNum > 
                COALESCE(
                (SELECT 
                    MAX(csn) FROM ContentEntry_trk  
                    WHERE  clientId = ? 
                    AND epk = 
                        ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
                    AND rx), 0) 
                    AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?
      """.trimIndent())
      // Placeholders 1 to 15 are bound exactly as in findAllContentByClazzWorkUidAsync: personUid,
      // clazzWorkUid, personUid for the public check, then twelve clientId slots.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzWorkUid)
      _stmt.setLong(3, personUid)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      _stmt.setInt(14, clientId)
      _stmt.setInt(15, clientId)
      // LIMIT comes before OFFSET in the SQL text, so limit goes to 16 and offset to 17; swapping
      // them returns the wrong page. Example: offset 20, limit 10 returns the 21st to 30th
      // filtered rows, or fewer at the end.
      _stmt.setInt(16, limit)
      _stmt.setInt(17, offset)
      _resultSet = _stmt.executeQuery()
      // Each row is mapped exactly as in the unpaged method: entry fields first, then the four
      // embedded objects.
      while(_resultSet.next()) {
        val tmpContentEntryUid = _resultSet.getLong("contentEntryUid")
        val tmpTitle = _resultSet.getString("title")
        val tmpDescription = _resultSet.getString("description")
        val tmpEntryId = _resultSet.getString("entryId")
        val tmpAuthor = _resultSet.getString("author")
        val tmpPublisher = _resultSet.getString("publisher")
        val tmpLicenseType = _resultSet.getInt("licenseType")
        val tmpLicenseName = _resultSet.getString("licenseName")
        val tmpLicenseUrl = _resultSet.getString("licenseUrl")
        val tmpSourceUrl = _resultSet.getString("sourceUrl")
        val tmpThumbnailUrl = _resultSet.getString("thumbnailUrl")
        val tmpLastModified = _resultSet.getLong("lastModified")
        val tmpPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val tmpLanguageVariantUid = _resultSet.getLong("languageVariantUid")
        val tmpContentFlags = _resultSet.getInt("contentFlags")
        val tmpLeaf = _resultSet.getBoolean("leaf")
        val tmpPublik = _resultSet.getBoolean("publik")
        val tmpCeInactive = _resultSet.getBoolean("ceInactive")
        val tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val tmpContentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val tmpContentEntryLct = _resultSet.getLong("contentEntryLct")
        val _retEntity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer().apply {
          this.contentEntryUid = tmpContentEntryUid
          this.title = tmpTitle
          this.description = tmpDescription
          this.entryId = tmpEntryId
          this.author = tmpAuthor
          this.publisher = tmpPublisher
          this.licenseType = tmpLicenseType
          this.licenseName = tmpLicenseName
          this.licenseUrl = tmpLicenseUrl
          this.sourceUrl = tmpSourceUrl
          this.thumbnailUrl = tmpThumbnailUrl
          this.lastModified = tmpLastModified
          this.primaryLanguageUid = tmpPrimaryLanguageUid
          this.languageVariantUid = tmpLanguageVariantUid
          this.contentFlags = tmpContentFlags
          this.leaf = tmpLeaf
          this.publik = tmpPublik
          this.ceInactive = tmpCeInactive
          this.contentTypeFlag = tmpContentTypeFlag
          this.contentEntryLocalChangeSeqNum = tmpContentEntryLocalChangeSeqNum
          this.contentEntryMasterChangeSeqNum = tmpContentEntryMasterChangeSeqNum
          this.contentEntryLastChangedBy = tmpContentEntryLastChangedBy
          this.contentEntryLct = tmpContentEntryLct
        }
        // An embedded entity is only created when at least one of its columns is non-null
        var _contentEntryStatus_nullFieldCount = 0
        // Status columns. wasNull follows each getter because it reflects only the last column
        // read.
        val tmpCesUid = _resultSet.getLong("cesUid")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpTotalSize = _resultSet.getLong("totalSize")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpBytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpDownloadStatus = _resultSet.getInt("downloadStatus")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpLocallyAvailable = _resultSet.getBoolean("locallyAvailable")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpDownloadSpeed = _resultSet.getInt("downloadSpeed")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpInvalidated = _resultSet.getBoolean("invalidated")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        val tmpCesLeaf = _resultSet.getBoolean("cesLeaf")
        if(_resultSet.wasNull()) _contentEntryStatus_nullFieldCount++
        if(_contentEntryStatus_nullFieldCount < 8) {
          if(_retEntity.contentEntryStatus == null)
              _retEntity.contentEntryStatus = ContentEntryStatus()
          _retEntity.contentEntryStatus!!.cesUid = tmpCesUid
          _retEntity.contentEntryStatus!!.totalSize = tmpTotalSize
          _retEntity.contentEntryStatus!!.bytesDownloadSoFar = tmpBytesDownloadSoFar
          _retEntity.contentEntryStatus!!.downloadStatus = tmpDownloadStatus
          _retEntity.contentEntryStatus!!.locallyAvailable = tmpLocallyAvailable
          _retEntity.contentEntryStatus!!.downloadSpeed = tmpDownloadSpeed
          _retEntity.contentEntryStatus!!.invalidated = tmpInvalidated
          _retEntity.contentEntryStatus!!.cesLeaf = tmpCesLeaf
        }
        // Columns of the newest container for the entry, as picked by the subquery in the SQL.
        var _mostRecentContainer_nullFieldCount = 0
        val tmpContainerUid = _resultSet.getLong("containerUid")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLct = _resultSet.getLong("cntLct")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpFileSize = _resultSet.getLong("fileSize")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntLastModified = _resultSet.getLong("cntLastModified")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpMimeType = _resultSet.getString("mimeType")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpRemarks = _resultSet.getString("remarks")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        val tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
        if(_resultSet.wasNull()) _mostRecentContainer_nullFieldCount++
        if(_mostRecentContainer_nullFieldCount < 12) {
          if(_retEntity.mostRecentContainer == null)
              _retEntity.mostRecentContainer = Container()
          _retEntity.mostRecentContainer!!.containerUid = tmpContainerUid
          _retEntity.mostRecentContainer!!.cntLocalCsn = tmpCntLocalCsn
          _retEntity.mostRecentContainer!!.cntMasterCsn = tmpCntMasterCsn
          _retEntity.mostRecentContainer!!.cntLastModBy = tmpCntLastModBy
          _retEntity.mostRecentContainer!!.cntLct = tmpCntLct
          _retEntity.mostRecentContainer!!.fileSize = tmpFileSize
          _retEntity.mostRecentContainer!!.containerContentEntryUid = tmpContainerContentEntryUid
          _retEntity.mostRecentContainer!!.cntLastModified = tmpCntLastModified
          _retEntity.mostRecentContainer!!.mimeType = tmpMimeType
          _retEntity.mostRecentContainer!!.remarks = tmpRemarks
          _retEntity.mostRecentContainer!!.mobileOptimized = tmpMobileOptimized
          _retEntity.mostRecentContainer!!.cntNumEntries = tmpCntNumEntries
        }
        // Parent-child join columns. An entry with several join rows yields one element per join.
        var _contentEntryParentChildJoin_nullFieldCount = 0
        val tmpCepcjUid = _resultSet.getLong("cepcjUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjLct = _resultSet.getLong("cepcjLct")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpCepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        val tmpChildIndex = _resultSet.getInt("childIndex")
        if(_resultSet.wasNull()) _contentEntryParentChildJoin_nullFieldCount++
        if(_contentEntryParentChildJoin_nullFieldCount < 8) {
          if(_retEntity.contentEntryParentChildJoin == null)
              _retEntity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
          _retEntity.contentEntryParentChildJoin!!.cepcjUid = tmpCepcjUid
          _retEntity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = tmpCepcjLocalChangeSeqNum
          _retEntity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = tmpCepcjMasterChangeSeqNum
          _retEntity.contentEntryParentChildJoin!!.cepcjLastChangedBy = tmpCepcjLastChangedBy
          _retEntity.contentEntryParentChildJoin!!.cepcjLct = tmpCepcjLct
          _retEntity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = tmpCepcjParentContentEntryUid
          _retEntity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = tmpCepcjChildContentEntryUid
          _retEntity.contentEntryParentChildJoin!!.childIndex = tmpChildIndex
        }
        // Progress columns, present only for personUid's active progress.
        var _contentEntryProgress_nullFieldCount = 0
        val tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressContentEntryUid =
            _resultSet.getLong("contentEntryProgressContentEntryUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLocalChangeSeqNum =
            _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressMasterChangeSeqNum =
            _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLastChangedBy =
            _resultSet.getInt("contentEntryProgressLastChangedBy")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        val tmpContentEntryProgressLct = _resultSet.getLong("contentEntryProgressLct")
        if(_resultSet.wasNull()) _contentEntryProgress_nullFieldCount++
        if(_contentEntryProgress_nullFieldCount < 10) {
          if(_retEntity.contentEntryProgress == null)
              _retEntity.contentEntryProgress = ContentEntryProgress()
          _retEntity.contentEntryProgress!!.contentEntryProgressUid = tmpContentEntryProgressUid
          _retEntity.contentEntryProgress!!.contentEntryProgressActive = tmpContentEntryProgressActive
          _retEntity.contentEntryProgress!!.contentEntryProgressContentEntryUid = tmpContentEntryProgressContentEntryUid
          _retEntity.contentEntryProgress!!.contentEntryProgressPersonUid = tmpContentEntryProgressPersonUid
          _retEntity.contentEntryProgress!!.contentEntryProgressProgress = tmpContentEntryProgressProgress
          _retEntity.contentEntryProgress!!.contentEntryProgressStatusFlag = tmpContentEntryProgressStatusFlag
          _retEntity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = tmpContentEntryProgressLocalChangeSeqNum
          _retEntity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = tmpContentEntryProgressMasterChangeSeqNum
          _retEntity.contentEntryProgress!!.contentEntryProgressLastChangedBy = tmpContentEntryProgressLastChangedBy
          _retEntity.contentEntryProgress!!.contentEntryProgressLct = tmpContentEntryProgressLct
        }
        // Page rows are appended in the order the database returned them.
        _result.add(_retEntity)
      }
    } catch(_e: java.sql.SQLException) {
      // The SQLException is printed, wrapped and rethrown, and the partial page is discarded.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes the handles whether the page was fully read or not.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // An offset past the last filtered row gives an empty list.
    return _result
  }
}
