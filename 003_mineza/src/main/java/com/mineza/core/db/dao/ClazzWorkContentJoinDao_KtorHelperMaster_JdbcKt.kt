/*
 * Loads class-work content links, and the content entries they point to, from the DoorDatabase
 * passed in, using plain JDBC. Each method opens its own connection, binds arguments by position
 * into a fixed SQL string, copies each row into entity objects by column label, and closes the
 * result set, statement and connection in a finally block. Every query ends in a filter keyed on
 * clientId. With clientId 0 the filter lets every row through. Otherwise a row passes only if its
 * master change sequence number is above the highest csn tracked for that client and entity with
 * rx set, and its last-changed-by value differs from clientId.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The class keeps no fields beyond the database handle, so its methods can be called in any order.
 * Each call opens a connection and closes it before returning.
 */
class ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt(
	public  val _db: DoorDatabase):
	ClazzWorkContentJoinDao_KtorHelperMaster() {
	/**
	 * Returns the active join with the given uid, or null if there is none or the filter rejects
	 * it. For example, clientId 7, an MCSN of 5 and a tracked csn of 5 for that uid give 5 > 5,
	 * which is false, so the result is null.
	 */
	override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long,
			clientId: Int): ClazzWorkContentJoin? {
		// Stays null unless a row comes back, so "no such uid" and "filtered out" look the same to
		// the caller.
		var _retVal: com.mineza.lib.db.entities.ClazzWorkContentJoin? = null
		// The JDBC handles are declared nullable outside the try so the finally block can close
		// whichever of them were opened before a failure.
		var _con: Connection? = null
		var _stmt: PreparedStatement? = null
		var _resultSet: ResultSet? = null
		try {
			// The inner SELECT drops inactive joins by comparing the integer-cast flag to 0. AND
			// binds tighter than OR, so the outer condition reads "clientId = 0 OR (MCSN > tracked
			// csn AND LCB != clientId)". MAX over no matching tracker rows gives NULL, which
			// COALESCE turns into 0. As a result, a row with no tracker entry for the client
			// passes when its MCSN is positive.
			val _sql = "SELECT * FROM (SELECT * FROM ClazzWorkContentJoin " + 
					"WHERE clazzWorkContentJoinUid = ? AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0) AS ClazzWorkContentJoin " + 
					"WHERE (( ? = 0 OR clazzWorkContentJoinMCSN > COALESCE((SELECT \n" +
					"MAX(csn) FROM ClazzWorkContentJoin_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ClazzWorkContentJoin.clazzWorkContentJoinUid \n" +
					"AND rx), 0) \n" +
					"AND clazzWorkContentJoinLCB != ?))"
			_con = _db.openConnection()
			_stmt = _con.prepareStatement(_sql)
			// Arguments bind in the order the ? marks appear: 1 is the uid, 2 the clientId for the
			// = 0 test, 3 the clientId inside the tracker subquery, and 4 the clientId compared
			// with LCB. Any edit to the SQL's placeholders must be matched by renumbering here.
			_stmt.setLong(1,clazzWorkContentJoinUid)
			_stmt.setInt(2,clientId)
			_stmt.setInt(3,clientId)
			_stmt.setInt(4,clientId)
			_resultSet = _stmt.executeQuery()
			// A single next() means at most one row is read; any further matches are ignored.
			if(_resultSet.next()) {
				// Columns are read by label, so the mapping does not depend on the column order of
				// SELECT *. For SQL NULL, getLong and getInt return 0 and getBoolean returns
				// false.
				val _result_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
				val _result_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
				val _result_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
				val _result_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
				val _result_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
				val _result_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
				val _result_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
				val _result_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
				_retVal = com.mineza.lib.db.entities.ClazzWorkContentJoin().apply {
					this.clazzWorkContentJoinUid = _result_clazzWorkContentJoinUid
					this.clazzWorkContentJoinContentUid = _result_clazzWorkContentJoinContentUid
					this.clazzWorkContentJoinClazzWorkUid = _result_clazzWorkContentJoinClazzWorkUid
					this.clazzWorkContentJoinInactive = _result_clazzWorkContentJoinInactive
					this.clazzWorkContentJoinDateAdded = _result_clazzWorkContentJoinDateAdded
					this.clazzWorkContentJoinMCSN = _result_clazzWorkContentJoinMCSN
					this.clazzWorkContentJoinLCSN = _result_clazzWorkContentJoinLCSN
					this.clazzWorkContentJoinLCB = _result_clazzWorkContentJoinLCB
				}
			}
		}catch(_exception: SQLException) {
				// The stack trace is printed, then the SQLException is rethrown as the cause of an
				// unchecked RuntimeException. The finally block still runs before the exception
				// leaves the method.
				_exception.printStackTrace()
				throw RuntimeException(_exception)
			} finally {
			// The handles are closed in the reverse order of opening: result set, then statement,
			// then connection.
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
		return _retVal
	}

	/**
	 * For one class work, lists the content entries of its active joins. Each row carries the
	 * entry's status, a parent-child join, the most recently modified container, and the given
	 * person's active progress. No rows are merged: an entry with two parent-child joins, or two
	 * active progress rows for the person, appears more than once.
	 */
	override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long,
			personUid: Long, clientId: Int):
			List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		// Starts empty, so a query with no matching rows returns an empty list rather than null.
		var _retVal: MutableList<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> = mutableListOf()
		var _con: Connection? = null
		var _stmt: PreparedStatement? = null
		var _resultSet: ResultSet? = null
		try {
			// LEFT JOINs keep an entry that has no status, progress, join or container; those
			// columns come back NULL, and the mapping below detects this. "NOT
			// ContentEntry.ceInactive" also drops joins whose ContentEntry is missing, because NOT
			// NULL is not true. The container is the one with the latest cntLastModified, picked
			// by the correlated LIMIT 1 subquery. The inner query orders by title, then
			// childIndex, then contentEntryUid.
			val _sql = "SELECT * FROM (\n" + 
					"SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n" + 
					"            Container.*, ContentEntryProgress.*\n" + 
					"            FROM ClazzWorkContentJoin\n" + 
					"            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n" + 
					"            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n" + 
					"                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive \n" + 
					"            LEFT JOIN ContentEntryParentChildJoin ON \n" + 
					"                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n" + 
					"            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n" + 
					"            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n" + 
					"                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n" + 
					"                ORDER BY cntLastModified DESC LIMIT 1)\n" + 
					"            WHERE \n" + 
					"                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n" + 
					"                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n" + 
					"                AND NOT ContentEntry.ceInactive\n" + 
					"                AND (ContentEntry.publik OR ? != 0)\n" + 
					"            ORDER BY ContentEntry.title ASC , \n" + 
					"                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid\n" + 
					") AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
					"MAX(csn) FROM Container_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid \n" +
					"AND rx), 0) \n" +
					"AND cntLastModBy != ?) OR ( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid \n" +
					"AND rx), 0) \n" +
					"AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntryProgress_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid \n" +
					"AND rx), 0) \n" +
					"AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntry_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid \n" +
					"AND rx), 0) \n" +
					"AND contentEntryLastChangedBy != ?))"
			_con = _db.openConnection()
			_stmt = _con.prepareStatement(_sql)
			// personUid fills two marks. Mark 1 limits the progress join to that person. Mark 3 is
			// the "? != 0" override, so a nonzero personUid also sees entries whose publik is
			// false, while 0 sees only public ones.
			_stmt.setLong(1,personUid)
			_stmt.setLong(2,clazzWorkUid)
			_stmt.setLong(3,personUid)
			// Marks 4 to 15 are twelve clientIds: four clauses, each with the = 0 test, the
			// tracker clientId and the last-changed-by comparison. The clauses cover Container,
			// ContentEntryParentChildJoin, ContentEntryProgress and ContentEntry, joined by OR, so
			// a row passes if any one of them passes. A missing part has a NULL sequence number,
			// so its comparison is not true and that clause cannot admit the row alone.
			_stmt.setInt(4,clientId)
			_stmt.setInt(5,clientId)
			_stmt.setInt(6,clientId)
			_stmt.setInt(7,clientId)
			_stmt.setInt(8,clientId)
			_stmt.setInt(9,clientId)
			_stmt.setInt(10,clientId)
			_stmt.setInt(11,clientId)
			_stmt.setInt(12,clientId)
			_stmt.setInt(13,clientId)
			_stmt.setInt(14,clientId)
			_stmt.setInt(15,clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				// The ContentEntry columns are read without null checks. The ceInactive condition
				// in the WHERE already excludes rows without a ContentEntry.
				val _result_contentEntryUid = _resultSet.getLong("contentEntryUid")
				val _result_title = _resultSet.getString("title")
				val _result_description = _resultSet.getString("description")
				val _result_entryId = _resultSet.getString("entryId")
				val _result_author = _resultSet.getString("author")
				val _result_publisher = _resultSet.getString("publisher")
				val _result_licenseType = _resultSet.getInt("licenseType")
				val _result_licenseName = _resultSet.getString("licenseName")
				val _result_licenseUrl = _resultSet.getString("licenseUrl")
				val _result_sourceUrl = _resultSet.getString("sourceUrl")
				val _result_thumbnailUrl = _resultSet.getString("thumbnailUrl")
				val _result_lastModified = _resultSet.getLong("lastModified")
				val _result_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
				val _result_languageVariantUid = _resultSet.getLong("languageVariantUid")
				val _result_contentFlags = _resultSet.getInt("contentFlags")
				val _result_leaf = _resultSet.getBoolean("leaf")
				val _result_publik = _resultSet.getBoolean("publik")
				val _result_ceInactive = _resultSet.getBoolean("ceInactive")
				val _result_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
				val _result_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
				val _result_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
				val _result_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
				// A new entity is built for every row; the embedded objects below are attached
				// only when their table supplied data.
				val _entity = com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
				_entity.contentEntryUid = _result_contentEntryUid
				_entity.title = _result_title
				_entity.description = _result_description
				_entity.entryId = _result_entryId
				_entity.author = _result_author
				_entity.publisher = _result_publisher
				_entity.licenseType = _result_licenseType
				_entity.licenseName = _result_licenseName
				_entity.licenseUrl = _result_licenseUrl
				_entity.sourceUrl = _result_sourceUrl
				_entity.thumbnailUrl = _result_thumbnailUrl
				_entity.lastModified = _result_lastModified
				_entity.primaryLanguageUid = _result_primaryLanguageUid
				_entity.languageVariantUid = _result_languageVariantUid
				_entity.contentFlags = _result_contentFlags
				_entity.leaf = _result_leaf
				_entity.publik = _result_publik
				_entity.ceInactive = _result_ceInactive
				_entity.contentTypeFlag = _result_contentTypeFlag
				_entity.contentEntryLocalChangeSeqNum = _result_contentEntryLocalChangeSeqNum
				_entity.contentEntryMasterChangeSeqNum = _result_contentEntryMasterChangeSeqNum
				_entity.contentEntryLastChangedBy = _result_contentEntryLastChangedBy
				// Each embedded entity is only created when at least one of its columns is not null
				var _contentEntryStatusNullFieldCount = 0
				// wasNull reports on the column read most recently, so each check must follow its
				// own getter directly. Another read placed in between would count the wrong
				// column.
				val _result_cesUid = _resultSet.getLong("cesUid")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_totalSize = _resultSet.getLong("totalSize")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_downloadStatus = _resultSet.getInt("downloadStatus")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_downloadSpeed = _resultSet.getInt("downloadSpeed")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_invalidated = _resultSet.getBoolean("invalidated")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_cesLeaf = _resultSet.getBoolean("cesLeaf")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				if(_contentEntryStatusNullFieldCount < 8) {
					// A new object is created only if the entity does not already hold one; all
					// fields are then overwritten, which is what the !! below relies on.
					if(_entity.contentEntryStatus == null)
						_entity.contentEntryStatus = com.mineza.lib.db.entities.ContentEntryStatus()
					_entity.contentEntryStatus!!.cesUid = _result_cesUid
					_entity.contentEntryStatus!!.totalSize = _result_totalSize
					_entity.contentEntryStatus!!.bytesDownloadSoFar = _result_bytesDownloadSoFar
					_entity.contentEntryStatus!!.downloadStatus = _result_downloadStatus
					_entity.contentEntryStatus!!.locallyAvailable = _result_locallyAvailable
					_entity.contentEntryStatus!!.downloadSpeed = _result_downloadSpeed
					_entity.contentEntryStatus!!.invalidated = _result_invalidated
					_entity.contentEntryStatus!!.cesLeaf = _result_cesLeaf
				}
				var _mostRecentContainerNullFieldCount = 0
				// These columns are all NULL when the entry has no container, because the join
				// subquery then yields no containerUid.
				val _result_containerUid = _resultSet.getLong("containerUid")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLastModBy = _resultSet.getInt("cntLastModBy")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_fileSize = _resultSet.getLong("fileSize")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLastModified = _resultSet.getLong("cntLastModified")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_mimeType = _resultSet.getString("mimeType")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_remarks = _resultSet.getString("remarks")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntNumEntries = _resultSet.getInt("cntNumEntries")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				if(_mostRecentContainerNullFieldCount < 11) {
					if(_entity.mostRecentContainer == null)
						_entity.mostRecentContainer = com.mineza.lib.db.entities.Container()
					_entity.mostRecentContainer!!.containerUid = _result_containerUid
					_entity.mostRecentContainer!!.cntLocalCsn = _result_cntLocalCsn
					_entity.mostRecentContainer!!.cntMasterCsn = _result_cntMasterCsn
					_entity.mostRecentContainer!!.cntLastModBy = _result_cntLastModBy
					_entity.mostRecentContainer!!.fileSize = _result_fileSize
					_entity.mostRecentContainer!!.containerContentEntryUid = _result_containerContentEntryUid
					_entity.mostRecentContainer!!.cntLastModified = _result_cntLastModified
					_entity.mostRecentContainer!!.mimeType = _result_mimeType
					_entity.mostRecentContainer!!.remarks = _result_remarks
					_entity.mostRecentContainer!!.mobileOptimized = _result_mobileOptimized
					_entity.mostRecentContainer!!.cntNumEntries = _result_cntNumEntries
				}
				var _contentEntryParentChildJoinNullFieldCount = 0
				// The parent-child join produces one result row per join row, so this object holds
				// only the join that produced the current row.
				val _result_cepcjUid = _resultSet.getLong("cepcjUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_childIndex = _resultSet.getInt("childIndex")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				if(_contentEntryParentChildJoinNullFieldCount < 7) {
					if(_entity.contentEntryParentChildJoin == null)
						_entity.contentEntryParentChildJoin = com.mineza.lib.db.entities.ContentEntryParentChildJoin()
					_entity.contentEntryParentChildJoin!!.cepcjUid = _result_cepcjUid
					_entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _result_cepcjLocalChangeSeqNum
					_entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _result_cepcjMasterChangeSeqNum
					_entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = _result_cepcjLastChangedBy
					_entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _result_cepcjParentContentEntryUid
					_entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _result_cepcjChildContentEntryUid
					_entity.contentEntryParentChildJoin!!.childIndex = _result_childIndex
				}
				var _contentEntryProgressNullFieldCount = 0
				// The progress join matches only rows for personUid whose
				// contentEntryProgressActive is true; for anything else, all nine columns below
				// are NULL.
				val _result_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				if(_contentEntryProgressNullFieldCount < 9) {
					if(_entity.contentEntryProgress == null)
						_entity.contentEntryProgress = com.mineza.lib.db.entities.ContentEntryProgress()
					_entity.contentEntryProgress!!.contentEntryProgressUid = _result_contentEntryProgressUid
					_entity.contentEntryProgress!!.contentEntryProgressActive = _result_contentEntryProgressActive
					_entity.contentEntryProgress!!.contentEntryProgressContentEntryUid = _result_contentEntryProgressContentEntryUid
					_entity.contentEntryProgress!!.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
					_entity.contentEntryProgress!!.contentEntryProgressProgress = _result_contentEntryProgressProgress
					_entity.contentEntryProgress!!.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
					_entity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = _result_contentEntryProgressLocalChangeSeqNum
					_entity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = _result_contentEntryProgressMasterChangeSeqNum
					_entity.contentEntryProgress!!.contentEntryProgressLastChangedBy = _result_contentEntryProgressLastChangedBy
				}
				// Entities are appended in the order the result set returns rows.
				_retVal.add(_entity)
			}
		}catch(_exception: SQLException) {
				// The caller receives a RuntimeException wrapping the SQLException; the partly
				// filled list is discarded.
				_exception.printStackTrace()
				throw RuntimeException(_exception)
			} finally {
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
		// The list may be empty, and may contain several entities with the same contentEntryUid.
		return _retVal
	}

	/**
	 * The same selection as findAllContentByClazzWorkUidAsync, returned one page at a time. This
	 * method is not suspend, so it blocks its caller until the query completes. LIMIT and OFFSET
	 * apply after the filter, so duplicated rows count toward the limit. For example, limit 20 and
	 * offset 40 skip the first 40 filtered rows.
	 */
	override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long,
			offset: Int, limit: Int, clientId: Int):
			List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		var _retVal: MutableList<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> = mutableListOf()
		var _con: Connection? = null
		var _stmt: PreparedStatement? = null
		var _resultSet: ResultSet? = null
		try {
			// Apart from the trailing "LIMIT ? OFFSET ?" on the outer query, this string is the
			// same as the one in findAllContentByClazzWorkUidAsync. An edit to one string does not
			// change the other.
			val _sql = "SELECT * FROM (\n" + 
					"SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n" + 
					"            Container.*, ContentEntryProgress.*\n" + 
					"            FROM ClazzWorkContentJoin\n" + 
					"            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid \n" + 
					"            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid \n" + 
					"                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive \n" + 
					"            LEFT JOIN ContentEntryParentChildJoin ON \n" + 
					"                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid \n" + 
					"            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid\n" + 
					"            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container \n" + 
					"                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid \n" + 
					"                ORDER BY cntLastModified DESC LIMIT 1)\n" + 
					"            WHERE \n" + 
					"                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?\n" + 
					"                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0\n" + 
					"                AND NOT ContentEntry.ceInactive\n" + 
					"                AND (ContentEntry.publik OR ? != 0)\n" + 
					"            ORDER BY ContentEntry.title ASC , \n" + 
					"                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid\n" + 
					") AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
					"MAX(csn) FROM Container_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid \n" +
					"AND rx), 0) \n" +
					"AND cntLastModBy != ?) OR ( ? = 0 OR cepcjMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid \n" +
					"AND rx), 0) \n" +
					"AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntryProgress_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid \n" +
					"AND rx), 0) \n" +
					"AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryMasterChangeSeqNum > COALESCE((SELECT \n" +
					"MAX(csn) FROM ContentEntry_trk  \n" +
					"WHERE  clientId = ? \n" +
					"AND epk = \n" +
					"ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid \n" +
					"AND rx), 0) \n" +
					"AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?"
			_con = _db.openConnection()
			_stmt = _con.prepareStatement(_sql)
			// Marks 1 to 15 bind exactly as in the unpaged method, so the paging marks come last.
			_stmt.setLong(1,personUid)
			_stmt.setLong(2,clazzWorkUid)
			_stmt.setLong(3,personUid)
			_stmt.setInt(4,clientId)
			_stmt.setInt(5,clientId)
			_stmt.setInt(6,clientId)
			_stmt.setInt(7,clientId)
			_stmt.setInt(8,clientId)
			_stmt.setInt(9,clientId)
			_stmt.setInt(10,clientId)
			_stmt.setInt(11,clientId)
			_stmt.setInt(12,clientId)
			_stmt.setInt(13,clientId)
			_stmt.setInt(14,clientId)
			_stmt.setInt(15,clientId)
			// limit takes mark 16 and offset mark 17, matching "LIMIT ? OFFSET ?". A limit of 0
			// returns an empty list.
			_stmt.setInt(16,limit)
			_stmt.setInt(17,offset)
			_resultSet = _stmt.executeQuery()
			// Each row maps the same way as in the unpaged method, so the two result lists hold
			// the same kinds of objects.
			while(_resultSet.next()) {
				// A NULL here yields 0, false or null from the getter, as above.
				val _result_contentEntryUid = _resultSet.getLong("contentEntryUid")
				val _result_title = _resultSet.getString("title")
				val _result_description = _resultSet.getString("description")
				val _result_entryId = _resultSet.getString("entryId")
				val _result_author = _resultSet.getString("author")
				val _result_publisher = _resultSet.getString("publisher")
				val _result_licenseType = _resultSet.getInt("licenseType")
				val _result_licenseName = _resultSet.getString("licenseName")
				val _result_licenseUrl = _resultSet.getString("licenseUrl")
				val _result_sourceUrl = _resultSet.getString("sourceUrl")
				val _result_thumbnailUrl = _resultSet.getString("thumbnailUrl")
				val _result_lastModified = _resultSet.getLong("lastModified")
				val _result_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
				val _result_languageVariantUid = _resultSet.getLong("languageVariantUid")
				val _result_contentFlags = _resultSet.getInt("contentFlags")
				val _result_leaf = _resultSet.getBoolean("leaf")
				val _result_publik = _resultSet.getBoolean("publik")
				val _result_ceInactive = _resultSet.getBoolean("ceInactive")
				val _result_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
				val _result_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
				val _result_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
				val _result_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
				val _entity = com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
				_entity.contentEntryUid = _result_contentEntryUid
				_entity.title = _result_title
				_entity.description = _result_description
				_entity.entryId = _result_entryId
				_entity.author = _result_author
				_entity.publisher = _result_publisher
				_entity.licenseType = _result_licenseType
				_entity.licenseName = _result_licenseName
				_entity.licenseUrl = _result_licenseUrl
				_entity.sourceUrl = _result_sourceUrl
				_entity.thumbnailUrl = _result_thumbnailUrl
				_entity.lastModified = _result_lastModified
				_entity.primaryLanguageUid = _result_primaryLanguageUid
				_entity.languageVariantUid = _result_languageVariantUid
				_entity.contentFlags = _result_contentFlags
				_entity.leaf = _result_leaf
				_entity.publik = _result_publik
				_entity.ceInactive = _result_ceInactive
				_entity.contentTypeFlag = _result_contentTypeFlag
				_entity.contentEntryLocalChangeSeqNum = _result_contentEntryLocalChangeSeqNum
				_entity.contentEntryMasterChangeSeqNum = _result_contentEntryMasterChangeSeqNum
				_entity.contentEntryLastChangedBy = _result_contentEntryLastChangedBy
				// Each embedded entity is only created when at least one of its columns is not null
				var _contentEntryStatusNullFieldCount = 0
				// The status columns are read and counted in the same getter-then-wasNull pairs,
				// which must stay adjacent.
				val _result_cesUid = _resultSet.getLong("cesUid")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_totalSize = _resultSet.getLong("totalSize")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_downloadStatus = _resultSet.getInt("downloadStatus")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_downloadSpeed = _resultSet.getInt("downloadSpeed")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_invalidated = _resultSet.getBoolean("invalidated")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				val _result_cesLeaf = _resultSet.getBoolean("cesLeaf")
				if(_resultSet.wasNull())
					_contentEntryStatusNullFieldCount++
				if(_contentEntryStatusNullFieldCount < 8) {
					if(_entity.contentEntryStatus == null)
						_entity.contentEntryStatus = com.mineza.lib.db.entities.ContentEntryStatus()
					_entity.contentEntryStatus!!.cesUid = _result_cesUid
					_entity.contentEntryStatus!!.totalSize = _result_totalSize
					_entity.contentEntryStatus!!.bytesDownloadSoFar = _result_bytesDownloadSoFar
					_entity.contentEntryStatus!!.downloadStatus = _result_downloadStatus
					_entity.contentEntryStatus!!.locallyAvailable = _result_locallyAvailable
					_entity.contentEntryStatus!!.downloadSpeed = _result_downloadSpeed
					_entity.contentEntryStatus!!.invalidated = _result_invalidated
					_entity.contentEntryStatus!!.cesLeaf = _result_cesLeaf
				}
				var _mostRecentContainerNullFieldCount = 0
				// These container columns are NULL whenever the most-recent-container subquery
				// finds no container for the entry.
				val _result_containerUid = _resultSet.getLong("containerUid")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLastModBy = _resultSet.getInt("cntLastModBy")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_fileSize = _resultSet.getLong("fileSize")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntLastModified = _resultSet.getLong("cntLastModified")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_mimeType = _resultSet.getString("mimeType")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_remarks = _resultSet.getString("remarks")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				val _result_cntNumEntries = _resultSet.getInt("cntNumEntries")
				if(_resultSet.wasNull())
					_mostRecentContainerNullFieldCount++
				if(_mostRecentContainerNullFieldCount < 11) {
					if(_entity.mostRecentContainer == null)
						_entity.mostRecentContainer = com.mineza.lib.db.entities.Container()
					_entity.mostRecentContainer!!.containerUid = _result_containerUid
					_entity.mostRecentContainer!!.cntLocalCsn = _result_cntLocalCsn
					_entity.mostRecentContainer!!.cntMasterCsn = _result_cntMasterCsn
					_entity.mostRecentContainer!!.cntLastModBy = _result_cntLastModBy
					_entity.mostRecentContainer!!.fileSize = _result_fileSize
					_entity.mostRecentContainer!!.containerContentEntryUid = _result_containerContentEntryUid
					_entity.mostRecentContainer!!.cntLastModified = _result_cntLastModified
					_entity.mostRecentContainer!!.mimeType = _result_mimeType
					_entity.mostRecentContainer!!.remarks = _result_remarks
					_entity.mostRecentContainer!!.mobileOptimized = _result_mobileOptimized
					_entity.mostRecentContainer!!.cntNumEntries = _result_cntNumEntries
				}
				var _contentEntryParentChildJoinNullFieldCount = 0
				// As in the unpaged method, this row carries only the single parent-child join
				// that produced it.
				val _result_cepcjUid = _resultSet.getLong("cepcjUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				val _result_childIndex = _resultSet.getInt("childIndex")
				if(_resultSet.wasNull())
					_contentEntryParentChildJoinNullFieldCount++
				if(_contentEntryParentChildJoinNullFieldCount < 7) {
					if(_entity.contentEntryParentChildJoin == null)
						_entity.contentEntryParentChildJoin = com.mineza.lib.db.entities.ContentEntryParentChildJoin()
					_entity.contentEntryParentChildJoin!!.cepcjUid = _result_cepcjUid
					_entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _result_cepcjLocalChangeSeqNum
					_entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _result_cepcjMasterChangeSeqNum
					_entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = _result_cepcjLastChangedBy
					_entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _result_cepcjParentContentEntryUid
					_entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _result_cepcjChildContentEntryUid
					_entity.contentEntryParentChildJoin!!.childIndex = _result_childIndex
				}
				var _contentEntryProgressNullFieldCount = 0
				// These progress columns are present only when the row joined an active progress
				// row for personUid.
				val _result_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				val _result_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
				if(_resultSet.wasNull())
					_contentEntryProgressNullFieldCount++
				if(_contentEntryProgressNullFieldCount < 9) {
					if(_entity.contentEntryProgress == null)
						_entity.contentEntryProgress = com.mineza.lib.db.entities.ContentEntryProgress()
					_entity.contentEntryProgress!!.contentEntryProgressUid = _result_contentEntryProgressUid
					_entity.contentEntryProgress!!.contentEntryProgressActive = _result_contentEntryProgressActive
					_entity.contentEntryProgress!!.contentEntryProgressContentEntryUid = _result_contentEntryProgressContentEntryUid
					_entity.contentEntryProgress!!.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
					_entity.contentEntryProgress!!.contentEntryProgressProgress = _result_contentEntryProgressProgress
					_entity.contentEntryProgress!!.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
					_entity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = _result_contentEntryProgressLocalChangeSeqNum
					_entity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = _result_contentEntryProgressMasterChangeSeqNum
					_entity.contentEntryProgress!!.contentEntryProgressLastChangedBy = _result_contentEntryProgressLastChangedBy
				}
				// Only the rows of the requested page are added, in result-set order.
				_retVal.add(_entity)
			}
		}catch(_exception: SQLException) {
				// Errors are handled the same way as in the other methods: printed, then rethrown
				// unchecked.
				_exception.printStackTrace()
				throw RuntimeException(_exception)
			} finally {
			// Runs on both success and failure, so the connection opened for this page is always
			// closed.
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
		// A page beyond the last filtered row returns an empty list, not null.
		return _retVal
	}
}
