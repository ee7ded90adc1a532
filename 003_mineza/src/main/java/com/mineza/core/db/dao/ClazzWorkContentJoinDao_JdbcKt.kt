/*
 * Implements the DAO for class-work-to-content join rows on top of plain JDBC, with `_db`
 * supplying the connection, the database type and change notification. Most methods open a
 * connection from `_db`, prepare one SQL statement, bind parameters by position, and close the
 * result set, statement and connection in `finally`. Any `SQLException` in those methods is
 * printed and rethrown wrapped in `RuntimeException`. After a write, the table name goes to
 * `handleTableChanged`; the two flag-setting updates do this only when a row changed. Both content
 * queries share one SELECT and map each row through `_readContentEntryWithDetails`; one returns
 * the full list and the other serves it in pages through a paging `DataSource.Factory`.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryStatus
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * `_db` is the only state shared by every method here: it opens each connection, reports
 * `jdbcDbType` for the insert SQL, and receives `handleTableChanged` calls.
 */
class ClazzWorkContentJoinDao_JdbcKt(val _db: DoorDatabase) : ClazzWorkContentJoinDao() {
  /**
   * Insert adapter for all single and list inserts in this class; it pairs the SQL text from
   * `makeSql` with the parameter binding in `bindPreparedStmtToEntity`, so the two must list the
   * columns in the same order.
   */
  val _insertAdapterClazzWorkContentJoin_ =
      object : EntityInsertionAdapter<ClazzWorkContentJoin>(_db.jdbcDbType) {
      // Builds an INSERT for the eight columns in a fixed order. Only the uid placeholder and the
      // optional RETURNING clause depend on the database type, and `returnsId` affects only the
      // RETURNING clause.
      override fun makeSql(returnsId: Boolean): String {
          val sb = StringBuilder()
          sb.append("INSERT INTO ClazzWorkContentJoin\n")
          sb.append("        (clazzWorkContentJoinUid, clazzWorkContentJoinContentUid, clazzWorkContentJoinClazzWorkUid,\n")
          sb.append("        clazzWorkContentJoinInactive, clazzWorkContentJoinDateAdded, clazzWorkContentJoinMCSN,\n")
          sb.append("        clazzWorkContentJoinLCSN, clazzWorkContentJoinLCB)\n")
          sb.append("    VALUES (")
          when(_db.jdbcDbType) {
              // On Postgres, a NULL uid falls back to the next value of the table's uid sequence.
              // For example, an entity with uid 0 gets the next sequence number, while uid 42 is
              // inserted as 42.
              DoorDbType.POSTGRES -> {
                  sb.append("COALESCE(?,nextval('ClazzWorkContentJoin_clazzWorkContentJoinUid_seq'))")
              }
              else -> {
                  sb.append("?")
              }
          }
          // After the uid placeholder come seven more, giving eight in total, which matches the
          // eight column names above and the eight indices bound in `bindPreparedStmtToEntity`.
          sb.append(", ?,\n")
          sb.append("        ?, ?, ?, ?, ?, ?)\n")
          sb.append("\n")
          sb.append("     ")
          // RETURNING is added only for Postgres when an id is asked for; for other database types
          // the SQL carries no RETURNING clause.
          if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) {
              sb.append(" RETURNING clazzWorkContentJoinUid ")
          }
          sb.append(" ")
          return sb.toString()
      }

      // Binds the entity's fields at indices 1 to 8 in the same order as the column list in
      // `makeSql`; reordering either side would store values in the wrong columns.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ClazzWorkContentJoin) {
          // A uid of 0 is treated as unset and bound as SQL NULL, which is what lets the Postgres
          // COALESCE take the sequence value instead. Any non-zero uid is bound as given.
          if(entity.clazzWorkContentJoinUid == 0L) {
              stmt.setObject(1, null)
          }else {
              stmt.setLong(1, entity.clazzWorkContentJoinUid)
          }
          stmt.setLong(2, entity.clazzWorkContentJoinContentUid)
          stmt.setLong(3, entity.clazzWorkContentJoinClazzWorkUid)
          stmt.setBoolean(4, entity.clazzWorkContentJoinInactive)
          stmt.setLong(5, entity.clazzWorkContentJoinDateAdded)
          stmt.setLong(6, entity.clazzWorkContentJoinMCSN)
          stmt.setLong(7, entity.clazzWorkContentJoinLCSN)
          stmt.setInt(8, entity.clazzWorkContentJoinLCB)
      }
  }

  /**
   * Looks up one join row by uid and returns it only when it is not marked inactive; otherwise
   * returns null.
   */
  override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin? {
    var _result: ClazzWorkContentJoin? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = ? AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, clazzWorkContentJoinUid)
      _resultSet = _stmt.executeQuery()
      // All matching rows are collected and the first one is returned. A uid that matches nothing,
      // or matches only inactive rows, yields an empty list and so a null result.
      val _resultList = mutableListOf<ClazzWorkContentJoin>()
      while(_resultSet.next()) {
        val _tmpClazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
        val _tmpClazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
        val _tmpClazzWorkContentJoinClazzWorkUid =
            _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
        val _tmpClazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
        val _tmpClazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
        val _tmpClazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
        val _tmpClazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
        val _tmpClazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
        val _entity = ClazzWorkContentJoin()
        _entity.clazzWorkContentJoinUid = _tmpClazzWorkContentJoinUid
        _entity.clazzWorkContentJoinContentUid = _tmpClazzWorkContentJoinContentUid
        _entity.clazzWorkContentJoinClazzWorkUid = _tmpClazzWorkContentJoinClazzWorkUid
        _entity.clazzWorkContentJoinInactive = _tmpClazzWorkContentJoinInactive
        _entity.clazzWorkContentJoinDateAdded = _tmpClazzWorkContentJoinDateAdded
        _entity.clazzWorkContentJoinMCSN = _tmpClazzWorkContentJoinMCSN
        _entity.clazzWorkContentJoinLCSN = _tmpClazzWorkContentJoinLCSN
        _entity.clazzWorkContentJoinLCB = _tmpClazzWorkContentJoinLCB
        _resultList.add(_entity)
      }
      _result = _resultList.firstOrNull()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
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
    return _result
  }

  /**
   * Soft-deletes a join row by setting its inactive flag to 1 instead of removing it, and returns
   * how many rows were updated. The result is 0 when the uid does not exist.
   */
  override suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int {
    var _result: Int = 0
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = 1,\n        clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n        WHERE clazzWorkContentJoinUid = ?\n    "
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, clazzWorkContentJoinUid)
      val _numUpdates = _stmt.executeUpdate()
      // Change listeners are told only when at least one row was actually updated; a call with an
      // unknown uid causes no notification.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
      }
      _result = _numUpdates
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _result
  }

  /**
   * Returns the content entries attached to one class work, each with its parent-child join,
   * download status, the given person's active progress, and its newest container. Nested parts
   * are null where their LEFT JOIN found nothing.
   */
  override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    var _result: MutableList<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
        mutableListOf()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n            Container.*, ContentEntryProgress.*\n            FROM ClazzWorkContentJoin\n            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive \n            LEFT JOIN ContentEntryParentChildJoin ON \n                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n                ORDER BY cntLastModified DESC LIMIT 1)\n            WHERE \n                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n                AND NOT ContentEntry.ceInactive\n                AND (ContentEntry.publik OR ? != 0)\n            ORDER BY ContentEntry.title ASC , \n                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid"
      _stmt = _con.prepareStatement(_sql)
      // `personUid` is bound twice: first to limit progress rows to that person, then in `? != 0`,
      // so a non-zero personUid also lists non-public entries. With personUid 0, only entries
      // whose `publik` flag is set are returned.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzWorkUid)
      _stmt.setLong(3, personUid)
      _resultSet = _stmt.executeQuery()
      val _resultList = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
      // Each row is mapped by the shared reader; a class work with no active content gives an
      // empty list, never null.
      while(_resultSet.next()) {
        _resultList.add(_readContentEntryWithDetails(_resultSet))
      }
      _result = _resultList
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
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
    return _result
  }

  override
      /**
       * Paged form of `findAllContentByClazzWorkUidAsync`. It uses the same SQL with LIMIT and
       * OFFSET added, so paging follows the same ordering and filters.
       */
      fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long): DataSource.Factory<Int,
      ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    return object : DoorDataSourceJdbc.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>(_db,
        listOf("ClazzWorkContentJoin", "ContentEntry", "ContentEntryProgress", "ContentEntryParentChildJoin",
            "ContentEntryStatus", "Container")) {
      /**
       * Returns the SQL, the three query parameters in placeholder order (personUid, clazzWorkUid,
       * personUid), and then the LIMIT and OFFSET values for the last two placeholders. For
       * example, limit 20 with offset 40 gives rows 41 to 60 of the ordered result.
       */
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n            Container.*, ContentEntryProgress.*\n            FROM ClazzWorkContentJoin\n            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive \n            LEFT JOIN ContentEntryParentChildJoin ON \n                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n                ORDER BY cntLastModified DESC LIMIT 1)\n            WHERE \n                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n                AND NOT ContentEntry.ceInactive\n                AND (ContentEntry.publik OR ? != 0)\n            ORDER BY ContentEntry.title ASC , \n                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid LIMIT ? OFFSET ?"
        return Triple(_sql, listOf(personUid, clazzWorkUid, personUid), listOf(limit, offset))
      }

      /**
       * Converts every row of one page's result set with the same reader as the full-list query,
       * so both forms build identical objects.
       */
      protected override fun makeObjectList(resultSet: ResultSet):
          List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _liveResult = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
        while(resultSet.next()) {
          _liveResult.add(_readContentEntryWithDetails(resultSet))
        }
        return _liveResult
      }
    }
  }

  /**
   * Reads the row at the cursor: the content entry with its parent-child join, status, progress
   * and most recent container, each null where the LEFT JOIN found no row.
   */
  private fun _readContentEntryWithDetails(_resultSet: ResultSet):
      ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer {
    // Content entry columns are read without null checks. The WHERE clause has already removed
    // rows with no content entry, and by JDBC rules any NULL numeric column reads as 0 or false
    // and any NULL string as null. Columns are read by label, so the joined tables' distinct
    // column prefixes keep values apart.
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
    val _tmpLeaf = _resultSet.getBoolean("leaf")
    val _tmpPublik = _resultSet.getBoolean("publik")
    val _tmpCeInactive = _resultSet.getBoolean("ceInactive")
    val _tmpContentTypeFlag = _resultSet.getInt("contentTypeFlag")
    val _tmpContentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
    val _tmpContentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
    val _tmpContentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
    val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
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
    _entity.contentTypeFlag = _tmpContentTypeFlag
    _entity.contentEntryLocalChangeSeqNum = _tmpContentEntryLocalChangeSeqNum
    _entity.contentEntryMasterChangeSeqNum = _tmpContentEntryMasterChangeSeqNum
    _entity.contentEntryLastChangedBy = _tmpContentEntryLastChangedBy
    // Builds the parent-child join only if its row was found. Each of its 7 columns is read and
    // `wasNull` is checked right after each read, since `wasNull` reports only on the most recent
    // get.
    _entity.contentEntryParentChildJoin = run {
      var _entity_contentEntryParentChildJoin: ContentEntryParentChildJoin? =
              ContentEntryParentChildJoin()
      var _nullCount = 0
      val _tmpCepcjUid = _resultSet.getLong("cepcjUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCepcjParentContentEntryUid =
              _resultSet.getLong("cepcjParentContentEntryUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCepcjChildContentEntryUid =
              _resultSet.getLong("cepcjChildContentEntryUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpChildIndex = _resultSet.getInt("childIndex")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      // The object is dropped only when all 7 columns were NULL, meaning the LEFT JOIN matched
      // nothing. With 6 or fewer NULLs it is kept, and any NULL column is left at the value JDBC
      // returned (0 or false).
      if(_nullCount < 7 && _entity_contentEntryParentChildJoin != null) {
          _entity_contentEntryParentChildJoin.cepcjUid = _tmpCepcjUid
          _entity_contentEntryParentChildJoin.cepcjLocalChangeSeqNum =
                  _tmpCepcjLocalChangeSeqNum
          _entity_contentEntryParentChildJoin.cepcjMasterChangeSeqNum =
                  _tmpCepcjMasterChangeSeqNum
          _entity_contentEntryParentChildJoin.cepcjLastChangedBy = _tmpCepcjLastChangedBy
          _entity_contentEntryParentChildJoin.cepcjParentContentEntryUid =
                  _tmpCepcjParentContentEntryUid
          _entity_contentEntryParentChildJoin.cepcjChildContentEntryUid =
                  _tmpCepcjChildContentEntryUid
          _entity_contentEntryParentChildJoin.childIndex = _tmpChildIndex
      }else {
          _entity_contentEntryParentChildJoin = null
      }
      _entity_contentEntryParentChildJoin
    }
    // Same all-NULL test over 9 progress columns. Progress is null when the person has no active
    // progress row for this entry, because the JOIN condition already requires both the person and
    // the active flag.
    _entity.contentEntryProgress = run {
      var _entity_contentEntryProgress: ContentEntryProgress? = ContentEntryProgress()
      var _nullCount = 0
      val _tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressActive =
              _resultSet.getBoolean("contentEntryProgressActive")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressContentEntryUid =
              _resultSet.getLong("contentEntryProgressContentEntryUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressPersonUid =
              _resultSet.getLong("contentEntryProgressPersonUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressStatusFlag =
              _resultSet.getInt("contentEntryProgressStatusFlag")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressLocalChangeSeqNum =
              _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressMasterChangeSeqNum =
              _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContentEntryProgressLastChangedBy =
              _resultSet.getInt("contentEntryProgressLastChangedBy")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      if(_nullCount < 9 && _entity_contentEntryProgress != null) {
          _entity_contentEntryProgress.contentEntryProgressUid =
                  _tmpContentEntryProgressUid
          _entity_contentEntryProgress.contentEntryProgressActive =
                  _tmpContentEntryProgressActive
          _entity_contentEntryProgress.contentEntryProgressContentEntryUid =
                  _tmpContentEntryProgressContentEntryUid
          _entity_contentEntryProgress.contentEntryProgressPersonUid =
                  _tmpContentEntryProgressPersonUid
          _entity_contentEntryProgress.contentEntryProgressProgress =
                  _tmpContentEntryProgressProgress
          _entity_contentEntryProgress.contentEntryProgressStatusFlag =
                  _tmpContentEntryProgressStatusFlag
          _entity_contentEntryProgress.contentEntryProgressLocalChangeSeqNum =
                  _tmpContentEntryProgressLocalChangeSeqNum
          _entity_contentEntryProgress.contentEntryProgressMasterChangeSeqNum =
                  _tmpContentEntryProgressMasterChangeSeqNum
          _entity_contentEntryProgress.contentEntryProgressLastChangedBy =
                  _tmpContentEntryProgressLastChangedBy
      }else {
          _entity_contentEntryProgress = null
      }
      _entity_contentEntryProgress
    }
    // Same test over 11 container columns. Container is null when the entry has no container at
    // all, because the subquery then yields NULL and the LEFT JOIN matches nothing.
    _entity.mostRecentContainer = run {
      var _entity_mostRecentContainer: Container? = Container()
      var _nullCount = 0
      val _tmpContainerUid = _resultSet.getLong("containerUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpFileSize = _resultSet.getLong("fileSize")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      // String columns count toward the NULL total just like numeric ones; a container whose only
      // NULLs are `mimeType` and `remarks` is still built.
      val _tmpMimeType = _resultSet.getString("mimeType")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpRemarks = _resultSet.getString("remarks")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      if(_nullCount < 11 && _entity_mostRecentContainer != null) {
          _entity_mostRecentContainer.containerUid = _tmpContainerUid
          _entity_mostRecentContainer.cntLocalCsn = _tmpCntLocalCsn
          _entity_mostRecentContainer.cntMasterCsn = _tmpCntMasterCsn
          _entity_mostRecentContainer.cntLastModBy = _tmpCntLastModBy
          _entity_mostRecentContainer.fileSize = _tmpFileSize
          _entity_mostRecentContainer.containerContentEntryUid =
                  _tmpContainerContentEntryUid
          _entity_mostRecentContainer.cntLastModified = _tmpCntLastModified
          _entity_mostRecentContainer.mimeType = _tmpMimeType
          _entity_mostRecentContainer.remarks = _tmpRemarks
          _entity_mostRecentContainer.mobileOptimized = _tmpMobileOptimized
          _entity_mostRecentContainer.cntNumEntries = _tmpCntNumEntries
      }else {
          _entity_mostRecentContainer = null
      }
      _entity_mostRecentContainer
    }
    // Same test over the 8 status columns. The status row is matched on `cesUid` equal to the
    // content entry uid, so it is null when no status row exists for that entry.
    _entity.contentEntryStatus = run {
      var _entity_contentEntryStatus: ContentEntryStatus? = ContentEntryStatus()
      var _nullCount = 0
      val _tmpCesUid = _resultSet.getLong("cesUid")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpTotalSize = _resultSet.getLong("totalSize")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpBytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpDownloadStatus = _resultSet.getInt("downloadStatus")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpLocallyAvailable = _resultSet.getBoolean("locallyAvailable")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpDownloadSpeed = _resultSet.getInt("downloadSpeed")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpInvalidated = _resultSet.getBoolean("invalidated")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      val _tmpCesLeaf = _resultSet.getBoolean("cesLeaf")
      if(_resultSet.wasNull()) {
          _nullCount++
      }
      if(_nullCount < 8 && _entity_contentEntryStatus != null) {
          _entity_contentEntryStatus.cesUid = _tmpCesUid
          _entity_contentEntryStatus.totalSize = _tmpTotalSize
          _entity_contentEntryStatus.bytesDownloadSoFar = _tmpBytesDownloadSoFar
          _entity_contentEntryStatus.downloadStatus = _tmpDownloadStatus
          _entity_contentEntryStatus.locallyAvailable = _tmpLocallyAvailable
          _entity_contentEntryStatus.downloadSpeed = _tmpDownloadSpeed
          _entity_contentEntryStatus.invalidated = _tmpInvalidated
          _entity_contentEntryStatus.cesLeaf = _tmpCesLeaf
      }else {
          _entity_contentEntryStatus = null
      }
      _entity_contentEntryStatus
    }
    return _entity
  }

  /**
   * Writes the `active` argument directly into the inactive column of the row with the given
   * `uid`, so passing true marks the row inactive. Like `deactivateJoin`, it records the sync node
   * in the last-changed-by column and notifies only when a row changed.
   */
  override suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean) {
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = ?,\n            clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE clazzWorkContentJoinUid = ? "
      _stmt = _con.prepareStatement(_sql)
      // Parameter 1 is the flag value and parameter 2 is the uid in the WHERE clause, matching the
      // placeholder order in the SQL above.
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, uid)
      val _numUpdates = _stmt.executeUpdate()
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
  }

  /**
   * Inserts through the adapter on a newly opened connection and returns the id reported by
   * `insertAndReturnId`. A uid of 0 on the entity asks Postgres to assign one from the sequence.
   */
  override fun insert(entity: ClazzWorkContentJoin): Long {
    val _retVal_ = _insertAdapterClazzWorkContentJoin_.insertAndReturnId(entity, _db.openConnection())
    // Notification here does not depend on a row count; it runs whenever `insertAndReturnId`
    // returns without throwing.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
    return _retVal_
  }

  /**
   * Suspend twin of `insert`, with the same adapter call, the same connection handling and the
   * same notification.
   */
  override suspend fun insertAsync(entity: ClazzWorkContentJoin): Long {
    val _retVal_ = _insertAdapterClazzWorkContentJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
    return _retVal_
  }

  /**
   * Passes the whole list to the adapter's `insertList` on one fresh connection, then notifies
   * once for the batch rather than once per entity.
   */
  override fun insertList(entityList: List<ClazzWorkContentJoin>) {
    _insertAdapterClazzWorkContentJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * Updates each entity by uid with one reused prepared statement. Every non-key column is
   * overwritten from the entity, and an entity whose uid matches no row changes nothing.
   */
  override fun updateList(entityList: List<ClazzWorkContentJoin>) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ? WHERE clazzWorkContentJoinUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // With auto-commit off, the row updates become visible only at the `commit` after the loop.
      // If any update throws, `commit` is skipped and the exception propagates.
      _con.autoCommit = false
      for(_entity in entityList) {
          (_stmt as PreparedStatement).setLong(1, _entity.clazzWorkContentJoinContentUid)
          (_stmt as PreparedStatement).setLong(2, _entity.clazzWorkContentJoinClazzWorkUid)
          (_stmt as PreparedStatement).setBoolean(3, _entity.clazzWorkContentJoinInactive)
          (_stmt as PreparedStatement).setLong(4, _entity.clazzWorkContentJoinDateAdded)
          (_stmt as PreparedStatement).setLong(5, _entity.clazzWorkContentJoinMCSN)
          (_stmt as PreparedStatement).setLong(6, _entity.clazzWorkContentJoinLCSN)
          (_stmt as PreparedStatement).setInt(7, _entity.clazzWorkContentJoinLCB)
          (_stmt as PreparedStatement).setLong(8, _entity.clazzWorkContentJoinUid)
          (_stmt as PreparedStatement).executeUpdate()
      }
      // An empty list reaches this commit with no statements run, and still triggers the
      // notification below.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // The notification sits after the try block, so it runs only when no exception escaped; a
    // failed batch notifies nobody.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * Overwrites every non-key column of the row whose uid equals `entity.clazzWorkContentJoinUid`.
   * The uid is bound only as the WHERE parameter at index 8 and is never changed.
   */
  override fun update(entity: ClazzWorkContentJoin) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ? WHERE clazzWorkContentJoinUid = ?"
      _stmt = _con.prepareStatement(_sql)
      (_stmt as PreparedStatement).setLong(1, entity.clazzWorkContentJoinContentUid)
      (_stmt as PreparedStatement).setLong(2, entity.clazzWorkContentJoinClazzWorkUid)
      (_stmt as PreparedStatement).setBoolean(3, entity.clazzWorkContentJoinInactive)
      (_stmt as PreparedStatement).setLong(4, entity.clazzWorkContentJoinDateAdded)
      (_stmt as PreparedStatement).setLong(5, entity.clazzWorkContentJoinMCSN)
      (_stmt as PreparedStatement).setLong(6, entity.clazzWorkContentJoinLCSN)
      (_stmt as PreparedStatement).setInt(7, entity.clazzWorkContentJoinLCB)
      (_stmt as PreparedStatement).setLong(8, entity.clazzWorkContentJoinUid)
      (_stmt as PreparedStatement).executeUpdate()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Notifies after every successful call, even when no row had that uid and nothing was updated.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * Suspend twin of `insertList`: one adapter batch on a fresh connection, followed by a single
   * notification.
   */
  override suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>) {
    _insertAdapterClazzWorkContentJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * Suspend twin of `updateList`: the same single statement, auto-commit turned off, one commit
   * after the loop, and a notification only when no exception escaped.
   */
  override suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>) {
    var _stmt: Statement? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      val _sql =
          "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ? WHERE clazzWorkContentJoinUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // Disabling auto-commit here groups all of the list's updates under the one commit below.
      _con.autoCommit = false
      for(_entity in entityList) {
          (_stmt as PreparedStatement).setLong(1, _entity.clazzWorkContentJoinContentUid)
          (_stmt as PreparedStatement).setLong(2, _entity.clazzWorkContentJoinClazzWorkUid)
          (_stmt as PreparedStatement).setBoolean(3, _entity.clazzWorkContentJoinInactive)
          (_stmt as PreparedStatement).setLong(4, _entity.clazzWorkContentJoinDateAdded)
          (_stmt as PreparedStatement).setLong(5, _entity.clazzWorkContentJoinMCSN)
          (_stmt as PreparedStatement).setLong(6, _entity.clazzWorkContentJoinLCSN)
          (_stmt as PreparedStatement).setInt(7, _entity.clazzWorkContentJoinLCB)
          (_stmt as PreparedStatement).setLong(8, _entity.clazzWorkContentJoinUid)
          (_stmt as PreparedStatement).executeUpdate()
      }
      // Reached only after every entity's update has run; an exception earlier skips both this
      // commit and the notification.
      _con.commit()
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Like the other list writes, this runs once per call, not once per entity, and also for an
    // empty list.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }
}
