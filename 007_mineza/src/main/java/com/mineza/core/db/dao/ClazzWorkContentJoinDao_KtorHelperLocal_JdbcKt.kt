/*
 * Reads class-work content links and the content entries attached to them from the database over
 * JDBC, building entity objects column by column from each result set. Every method opens its own
 * connection from the shared DoorDatabase, binds positional parameters, walks the result set, and
 * closes the result set, statement and connection in a finally block; any SQLException becomes a
 * RuntimeException. All three queries wrap their main select in an outer filter. For a non-zero
 * clientId, that filter keeps only rows whose change sequence number exceeds what the matching
 * _trk table records for that client, and that the client did not change last. The two list
 * queries share one SQL body and one row mapper; the second adds LIMIT and OFFSET and does not
 * suspend.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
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

/**
 * Implements the abstract local helper by running SQL text against _db. It holds no state besides
 * that database handle, so calls do not depend on each other except through what they read from
 * the database.
 */
public class ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt(
	public val _db: DoorDatabase
) : ClazzWorkContentJoinDao_KtorHelperLocal() {
	/**
	 * Looks up one ClazzWorkContentJoin by its uid. Returns null when no active row has that uid,
	 * or when the change-tracking filter for clientId excludes the row.
	 */
	public override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long, clientId: Int):
			ClazzWorkContentJoin? {
		// The inner select keeps the row with the given uid whose inactive flag casts to 0. AND
		// binds tighter than OR, so the outer condition reads as (? = 0) OR (LCSN > tracked AND
		// LCB != ?). Example with clientId 7: LCSN 15, a highest csn of 12 among client 7's rx
		// rows for this uid, and LCB 3 passes. LCSN 12, or LCB 7, is dropped. With no tracker row,
		// COALESCE yields 0, so any positive LCSN passes. With clientId 0 the first test alone
		// admits the row.
		val _sql =
				"""
        |SELECT * FROM (SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = ? AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinLCSN > COALESCE((SELECT 
        |MAX(csn) FROM ClazzWorkContentJoin_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ClazzWorkContentJoin.clazzWorkContentJoinUid 
        |AND rx), 0) 
        |AND clazzWorkContentJoinLCB != ?))
        """.trimMargin()
		// Stays null unless the query returns a row, and that null is what the caller gets for a
		// miss.
		var _result: ClazzWorkContentJoin? = null
		// These three holders are set right after each resource is obtained. The finally block
		// therefore closes only what was actually opened, even if a later step throws.
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try  {
			// Opened inside the try, so a failure here still reaches the SQLException handler; at
			// that point none of the holders is set and nothing gets closed.
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt =
					_con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// Placeholder 1 is the uid in the inner select. Setters must follow the order in which
			// the ? marks appear in _sql.
			_stmt.setLong(1, clazzWorkContentJoinUid)
			// Placeholders 2, 3 and 4 all take clientId: the zero test, the clientId match inside
			// the _trk subquery, and the LCB comparison. Any edit to the filter text means
			// recounting these indices.
			_stmt.setInt(2, clientId)
			_stmt.setInt(3, clientId)
			_stmt.setInt(4, clientId)
			// Every placeholder must be bound before this call, otherwise the driver throws an
			// SQLException, which the handler below wraps.
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// Only the first row is read; if the query returns nothing, _result keeps its null.
			if (_resultSet.next()) {
				// Columns are fetched by label, not position, so the column order that SELECT *
				// produces does not matter. JDBC getLong and getInt return 0, and getBoolean
				// returns false, for SQL NULL; no wasNull check is made in this method.
				var tmpResultEntity_clazzWorkContentJoinUid: Long
				tmpResultEntity_clazzWorkContentJoinUid =
						_resultSet.getLong("clazzWorkContentJoinUid")
				var tmpResultEntity_clazzWorkContentJoinContentUid: Long
				tmpResultEntity_clazzWorkContentJoinContentUid =
						_resultSet.getLong("clazzWorkContentJoinContentUid")
				var tmpResultEntity_clazzWorkContentJoinClazzWorkUid: Long
				tmpResultEntity_clazzWorkContentJoinClazzWorkUid =
						_resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
				// Read back even though the inner select only admits rows whose flag casts to 0.
				var tmpResultEntity_clazzWorkContentJoinInactive: Boolean
				tmpResultEntity_clazzWorkContentJoinInactive =
						_resultSet.getBoolean("clazzWorkContentJoinInactive")
				var tmpResultEntity_clazzWorkContentJoinDateAdded: Long
				tmpResultEntity_clazzWorkContentJoinDateAdded =
						_resultSet.getLong("clazzWorkContentJoinDateAdded")
				var tmpResultEntity_clazzWorkContentJoinMCSN: Long
				tmpResultEntity_clazzWorkContentJoinMCSN =
						_resultSet.getLong("clazzWorkContentJoinMCSN")
				var tmpResultEntity_clazzWorkContentJoinLCSN: Long
				tmpResultEntity_clazzWorkContentJoinLCSN =
						_resultSet.getLong("clazzWorkContentJoinLCSN")
				var tmpResultEntity_clazzWorkContentJoinLCB: Int
				tmpResultEntity_clazzWorkContentJoinLCB =
						_resultSet.getInt("clazzWorkContentJoinLCB")
				var tmpResultEntity_clazzWorkContentJoinLct: Long
				tmpResultEntity_clazzWorkContentJoinLct = _resultSet.getLong("clazzWorkContentJoinLct")
				// The entity is created and assigned only after every column was read, so a failed
				// read leaves _result null rather than half filled.
				val _entity = ClazzWorkContentJoin()
				_entity.clazzWorkContentJoinUid = tmpResultEntity_clazzWorkContentJoinUid
				_entity.clazzWorkContentJoinContentUid =
						tmpResultEntity_clazzWorkContentJoinContentUid
				_entity.clazzWorkContentJoinClazzWorkUid =
						tmpResultEntity_clazzWorkContentJoinClazzWorkUid
				_entity.clazzWorkContentJoinInactive = tmpResultEntity_clazzWorkContentJoinInactive
				_entity.clazzWorkContentJoinDateAdded = tmpResultEntity_clazzWorkContentJoinDateAdded
				_entity.clazzWorkContentJoinMCSN = tmpResultEntity_clazzWorkContentJoinMCSN
				_entity.clazzWorkContentJoinLCSN = tmpResultEntity_clazzWorkContentJoinLCSN
				_entity.clazzWorkContentJoinLCB = tmpResultEntity_clazzWorkContentJoinLCB
				_entity.clazzWorkContentJoinLct = tmpResultEntity_clazzWorkContentJoinLct
				_result = _entity
			}
		} catch(_e: SQLException) {
			// Prints the stack trace, then rethrows the exception wrapped in an unchecked
			// RuntimeException. Callers never see a checked SQLException, and they never get a
			// partial result.
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// Resources close in reverse order of opening: result set, then statement, then
			// connection. A holder that is still null is skipped, because the step that would have
			// set it never ran.
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		// Null when no row passed both the inner and the outer conditions.
		return _result
	}

	/**
	 * Lists the active content entries linked to one class work. Each entry comes with its status,
	 * parent link, most recent container and the given person's active progress. Rows pass the
	 * same kind of clientId change filter as findByUidAsync, and an empty list means nothing
	 * passed.
	 */
	public override suspend fun findAllContentByClazzWorkUidAsync(
		clazzWorkUid: Long,
		personUid: Long,
		clientId: Int,
	):
			List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		// Starts from ClazzWorkContentJoin and LEFT JOINs the entry, the person's active progress,
		// the parent-child links, the status, and the one container with the greatest
		// cntLastModified. NOT ContentEntry.ceInactive sits in WHERE, so a link without a matching
		// ContentEntry yields NULL there and is dropped. ContentEntry.publik OR ? != 0 admits
		// non-public entries only for a non-zero personUid. An entry with two parent links
		// produces two rows. Inside the subquery, rows sort by title, then childIndex, then
		// contentEntryUid.
		val _sql =
				"""
        |SELECT * FROM (
        |SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, 
        |            Container.*, ContentEntryProgress.*
        |            FROM ClazzWorkContentJoin
        |            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid 
        |            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid 
        |                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive 
        |            LEFT JOIN ContentEntryParentChildJoin ON 
        |                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
        |            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid
        |            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container 
        |                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
        |                ORDER BY cntLastModified DESC LIMIT 1)
        |            WHERE 
        |                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
        |                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
        |                AND NOT ContentEntry.ceInactive
        |                AND (ContentEntry.publik OR ? != 0)
        |            ORDER BY ContentEntry.title ASC , 
        |                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
        |) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT 
        |MAX(csn) FROM Container_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
        |AND rx), 0) 
        |AND cntLastModBy != ?) OR ( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntryParentChildJoin_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
        |AND rx), 0) 
        |AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntryProgress_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid 
        |AND rx), 0) 
        |AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntry_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
        |AND rx), 0) 
        |AND contentEntryLastChangedBy != ?))
        """.trimMargin()
		// Filled in result-set order. It is returned empty, not null, when nothing matches.
		val _result =
				mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
		// Same close-tracking holders as in findByUidAsync: each is set only once its resource
		// exists.
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try  {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt =
					_con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// personUid is bound twice. Placeholder 1 limits the progress join to this person, and
			// placeholder 3 is the person test inside the publik condition. Example: personUid 0
			// makes ? != 0 false, so only entries with publik true remain.
			_stmt.setLong(1, personUid)
			// Placeholder 2 picks the class work whose linked content is listed.
			_stmt.setLong(2, clazzWorkUid)
			_stmt.setLong(3, personUid)
			// Placeholders 4 to 15 are four groups of three clientId values, one group each for
			// Container, ContentEntryParentChildJoin, ContentEntryProgress and ContentEntry
			// tracking. The groups are ORed, so a row passes if any one part is newer than that
			// client's _trk maximum and was not last changed by the client. With clientId 0 every
			// group is true. When a part is missing from a row, its group compares against NULL
			// and cannot pass.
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
			// All 15 placeholders must be set by now, or the driver rejects the query with an
			// SQLException.
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// Each row becomes one new item and is never merged with earlier rows, so repeated
			// entry rows become repeated items.
			while(_resultSet.next()) {
				var _resultListItem: ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
				var tmpResultEntity_contentEntryUid: Long
				// ContentEntry columns are read without null checks, because the WHERE clause
				// already dropped rows that have no ContentEntry. A NULL numeric or boolean column
				// still arrives as 0 or false, while getString passes NULL through as null.
				tmpResultEntity_contentEntryUid = _resultSet.getLong("contentEntryUid")
				var tmpResultEntity_title: String?
				tmpResultEntity_title = _resultSet.getString("title")
				var tmpResultEntity_description: String?
				tmpResultEntity_description = _resultSet.getString("description")
				var tmpResultEntity_entryId: String?
				tmpResultEntity_entryId = _resultSet.getString("entryId")
				var tmpResultEntity_author: String?
				tmpResultEntity_author = _resultSet.getString("author")
				var tmpResultEntity_publisher: String?
				tmpResultEntity_publisher = _resultSet.getString("publisher")
				var tmpResultEntity_licenseType: Int
				tmpResultEntity_licenseType = _resultSet.getInt("licenseType")
				var tmpResultEntity_licenseName: String?
				tmpResultEntity_licenseName = _resultSet.getString("licenseName")
				var tmpResultEntity_licenseUrl: String?
				tmpResultEntity_licenseUrl = _resultSet.getString("licenseUrl")
				var tmpResultEntity_sourceUrl: String?
				tmpResultEntity_sourceUrl = _resultSet.getString("sourceUrl")
				var tmpResultEntity_thumbnailUrl: String?
				tmpResultEntity_thumbnailUrl = _resultSet.getString("thumbnailUrl")
				var tmpResultEntity_lastModified: Long
				tmpResultEntity_lastModified = _resultSet.getLong("lastModified")
				var tmpResultEntity_primaryLanguageUid: Long
				tmpResultEntity_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
				var tmpResultEntity_languageVariantUid: Long
				tmpResultEntity_languageVariantUid = _resultSet.getLong("languageVariantUid")
				var tmpResultEntity_contentFlags: Int
				tmpResultEntity_contentFlags = _resultSet.getInt("contentFlags")
				var tmpResultEntity_leaf: Boolean
				tmpResultEntity_leaf = _resultSet.getBoolean("leaf")
				var tmpResultEntity_publik: Boolean
				tmpResultEntity_publik = _resultSet.getBoolean("publik")
				var tmpResultEntity_ceInactive: Boolean
				tmpResultEntity_ceInactive = _resultSet.getBoolean("ceInactive")
				var tmpResultEntity_contentTypeFlag: Int
				tmpResultEntity_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
				var tmpResultEntity_contentEntryLocalChangeSeqNum: Long
				tmpResultEntity_contentEntryLocalChangeSeqNum =
						_resultSet.getLong("contentEntryLocalChangeSeqNum")
				var tmpResultEntity_contentEntryMasterChangeSeqNum: Long
				tmpResultEntity_contentEntryMasterChangeSeqNum =
						_resultSet.getLong("contentEntryMasterChangeSeqNum")
				var tmpResultEntity_contentEntryLastChangedBy: Int
				tmpResultEntity_contentEntryLastChangedBy =
						_resultSet.getInt("contentEntryLastChangedBy")
				var tmpResultEntity_contentEntryLct: Long
				tmpResultEntity_contentEntryLct = _resultSet.getLong("contentEntryLct")
				// The item is created once all of its own columns are read; the nested objects
				// from the blocks below are attached to it afterwards.
				_resultListItem =
						ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
				_resultListItem.contentEntryUid = tmpResultEntity_contentEntryUid
				_resultListItem.title = tmpResultEntity_title
				_resultListItem.description = tmpResultEntity_description
				_resultListItem.entryId = tmpResultEntity_entryId
				_resultListItem.author = tmpResultEntity_author
				_resultListItem.publisher = tmpResultEntity_publisher
				_resultListItem.licenseType = tmpResultEntity_licenseType
				_resultListItem.licenseName = tmpResultEntity_licenseName
				_resultListItem.licenseUrl = tmpResultEntity_licenseUrl
				_resultListItem.sourceUrl = tmpResultEntity_sourceUrl
				_resultListItem.thumbnailUrl = tmpResultEntity_thumbnailUrl
				_resultListItem.lastModified = tmpResultEntity_lastModified
				_resultListItem.primaryLanguageUid = tmpResultEntity_primaryLanguageUid
				_resultListItem.languageVariantUid = tmpResultEntity_languageVariantUid
				_resultListItem.contentFlags = tmpResultEntity_contentFlags
				_resultListItem.leaf = tmpResultEntity_leaf
				_resultListItem.publik = tmpResultEntity_publik
				_resultListItem.ceInactive = tmpResultEntity_ceInactive
				_resultListItem.contentTypeFlag = tmpResultEntity_contentTypeFlag
				_resultListItem.contentEntryLocalChangeSeqNum =
						tmpResultEntity_contentEntryLocalChangeSeqNum
				_resultListItem.contentEntryMasterChangeSeqNum =
						tmpResultEntity_contentEntryMasterChangeSeqNum
				_resultListItem.contentEntryLastChangedBy = tmpResultEntity_contentEntryLastChangedBy
				_resultListItem.contentEntryLct = tmpResultEntity_contentEntryLct
				// ContentEntryStatus comes from a LEFT JOIN, so it may be absent. Each of its 8
				// columns is read and counted when NULL, which separates a missing match from a
				// real row.
				run {
					var _contentEntryStatus_nullFieldCount = 0
					var tmpResultEntity_cesUid: Long
					tmpResultEntity_cesUid = _resultSet.getLong("cesUid")
					// wasNull reports only on the most recent getter call, so it has to come
					// directly after each read.
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_totalSize: Long
					tmpResultEntity_totalSize = _resultSet.getLong("totalSize")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_bytesDownloadSoFar: Long
					tmpResultEntity_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_downloadStatus: Int
					tmpResultEntity_downloadStatus = _resultSet.getInt("downloadStatus")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_locallyAvailable: Boolean
					tmpResultEntity_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_downloadSpeed: Int
					tmpResultEntity_downloadSpeed = _resultSet.getInt("downloadSpeed")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_invalidated: Boolean
					tmpResultEntity_invalidated = _resultSet.getBoolean("invalidated")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_cesLeaf: Boolean
					tmpResultEntity_cesLeaf = _resultSet.getBoolean("cesLeaf")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					// The status object is attached only when fewer than all 8 columns were NULL.
					// Example: no status row gives a count of 8, and contentEntryStatus stays
					// unassigned. A row where only downloadSpeed is NULL gives 1, so the object is
					// filled, with downloadSpeed set to 0.
					if(_contentEntryStatus_nullFieldCount < 8) {
						// A status object is created only if the item does not already hold one;
						// an existing instance is overwritten field by field.
						if(_resultListItem.contentEntryStatus == null) {
							_resultListItem.contentEntryStatus = ContentEntryStatus()
						}
						_resultListItem.contentEntryStatus!!.cesUid = tmpResultEntity_cesUid
						_resultListItem.contentEntryStatus!!.totalSize = tmpResultEntity_totalSize
						_resultListItem.contentEntryStatus!!.bytesDownloadSoFar =
								tmpResultEntity_bytesDownloadSoFar
						_resultListItem.contentEntryStatus!!.downloadStatus =
								tmpResultEntity_downloadStatus
						_resultListItem.contentEntryStatus!!.locallyAvailable =
								tmpResultEntity_locallyAvailable
						_resultListItem.contentEntryStatus!!.downloadSpeed =
								tmpResultEntity_downloadSpeed
						_resultListItem.contentEntryStatus!!.invalidated = tmpResultEntity_invalidated
						_resultListItem.contentEntryStatus!!.cesLeaf = tmpResultEntity_cesLeaf
					}
				}
				// Same null-count check for the most recent Container. Its 12 columns come from
				// the LEFT JOIN on the entry's newest container.
				run {
					var _mostRecentContainer_nullFieldCount = 0
					var tmpResultEntity_containerUid: Long
					tmpResultEntity_containerUid = _resultSet.getLong("containerUid")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLocalCsn: Long
					tmpResultEntity_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntMasterCsn: Long
					tmpResultEntity_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLastModBy: Int
					tmpResultEntity_cntLastModBy = _resultSet.getInt("cntLastModBy")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLct: Long
					tmpResultEntity_cntLct = _resultSet.getLong("cntLct")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_fileSize: Long
					tmpResultEntity_fileSize = _resultSet.getLong("fileSize")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_containerContentEntryUid: Long
					tmpResultEntity_containerContentEntryUid =
							_resultSet.getLong("containerContentEntryUid")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLastModified: Long
					tmpResultEntity_cntLastModified = _resultSet.getLong("cntLastModified")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					// getString returns null for SQL NULL, and wasNull still adds that column to
					// the count like the numeric ones.
					var tmpResultEntity_mimeType: String?
					tmpResultEntity_mimeType = _resultSet.getString("mimeType")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_remarks: String?
					tmpResultEntity_remarks = _resultSet.getString("remarks")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_mobileOptimized: Boolean
					tmpResultEntity_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntNumEntries: Int
					tmpResultEntity_cntNumEntries = _resultSet.getInt("cntNumEntries")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					// The threshold of 12 equals the number of Container columns read above, so
					// adding a column here means raising it too. Example: an entry without
					// containers counts 12, and mostRecentContainer is left untouched. A container
					// whose remarks and mimeType are NULL counts 2, so it is attached with those
					// two fields null.
					if(_mostRecentContainer_nullFieldCount < 12) {
						if(_resultListItem.mostRecentContainer == null) {
							_resultListItem.mostRecentContainer = Container()
						}
						_resultListItem.mostRecentContainer!!.containerUid =
								tmpResultEntity_containerUid
						_resultListItem.mostRecentContainer!!.cntLocalCsn = tmpResultEntity_cntLocalCsn
						_resultListItem.mostRecentContainer!!.cntMasterCsn =
								tmpResultEntity_cntMasterCsn
						_resultListItem.mostRecentContainer!!.cntLastModBy =
								tmpResultEntity_cntLastModBy
						_resultListItem.mostRecentContainer!!.cntLct = tmpResultEntity_cntLct
						_resultListItem.mostRecentContainer!!.fileSize = tmpResultEntity_fileSize
						_resultListItem.mostRecentContainer!!.containerContentEntryUid =
								tmpResultEntity_containerContentEntryUid
						_resultListItem.mostRecentContainer!!.cntLastModified =
								tmpResultEntity_cntLastModified
						_resultListItem.mostRecentContainer!!.mimeType = tmpResultEntity_mimeType
						_resultListItem.mostRecentContainer!!.remarks = tmpResultEntity_remarks
						_resultListItem.mostRecentContainer!!.mobileOptimized =
								tmpResultEntity_mobileOptimized
						_resultListItem.mostRecentContainer!!.cntNumEntries =
								tmpResultEntity_cntNumEntries
					}
				}
				// Holds this row's ContentEntryParentChildJoin columns, present only when the
				// entry has a parent link. When there are several links, each row carries a
				// different one.
				run {
					var _contentEntryParentChildJoin_nullFieldCount = 0
					var tmpResultEntity_cepcjUid: Long
					tmpResultEntity_cepcjUid = _resultSet.getLong("cepcjUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLocalChangeSeqNum: Long
					tmpResultEntity_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjMasterChangeSeqNum: Long
					tmpResultEntity_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLastChangedBy: Int
					tmpResultEntity_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLct: Long
					tmpResultEntity_cepcjLct = _resultSet.getLong("cepcjLct")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjParentContentEntryUid: Long
					tmpResultEntity_cepcjParentContentEntryUid =
							_resultSet.getLong("cepcjParentContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjChildContentEntryUid: Long
					tmpResultEntity_cepcjChildContentEntryUid =
							_resultSet.getLong("cepcjChildContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_childIndex: Int
					tmpResultEntity_childIndex = _resultSet.getInt("childIndex")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					// Attached when fewer than 8 of its 8 columns were NULL, so an unlinked entry
					// counts 8 and keeps contentEntryParentChildJoin unassigned. A NULL childIndex
					// alone counts 1, and the object is attached with childIndex 0.
					if(_contentEntryParentChildJoin_nullFieldCount < 8) {
						if(_resultListItem.contentEntryParentChildJoin == null) {
							_resultListItem.contentEntryParentChildJoin = ContentEntryParentChildJoin()
						}
						_resultListItem.contentEntryParentChildJoin!!.cepcjUid =
								tmpResultEntity_cepcjUid
						_resultListItem.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum =
								tmpResultEntity_cepcjLocalChangeSeqNum
						_resultListItem.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum =
								tmpResultEntity_cepcjMasterChangeSeqNum
						_resultListItem.contentEntryParentChildJoin!!.cepcjLastChangedBy =
								tmpResultEntity_cepcjLastChangedBy
						_resultListItem.contentEntryParentChildJoin!!.cepcjLct =
								tmpResultEntity_cepcjLct
						_resultListItem.contentEntryParentChildJoin!!.cepcjParentContentEntryUid =
								tmpResultEntity_cepcjParentContentEntryUid
						_resultListItem.contentEntryParentChildJoin!!.cepcjChildContentEntryUid =
								tmpResultEntity_cepcjChildContentEntryUid
						_resultListItem.contentEntryParentChildJoin!!.childIndex =
								tmpResultEntity_childIndex
					}
				}
				// Progress columns come only from an active progress row belonging to the given
				// person. For anyone else, or when no such row exists, all of them are NULL.
				run {
					var _contentEntryProgress_nullFieldCount = 0
					var tmpResultEntity_contentEntryProgressUid: Long
					tmpResultEntity_contentEntryProgressUid =
							_resultSet.getLong("contentEntryProgressUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressActive: Boolean
					tmpResultEntity_contentEntryProgressActive =
							_resultSet.getBoolean("contentEntryProgressActive")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressContentEntryUid: Long
					tmpResultEntity_contentEntryProgressContentEntryUid =
							_resultSet.getLong("contentEntryProgressContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressPersonUid: Long
					tmpResultEntity_contentEntryProgressPersonUid =
							_resultSet.getLong("contentEntryProgressPersonUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressProgress: Int
					tmpResultEntity_contentEntryProgressProgress =
							_resultSet.getInt("contentEntryProgressProgress")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressStatusFlag: Int
					tmpResultEntity_contentEntryProgressStatusFlag =
							_resultSet.getInt("contentEntryProgressStatusFlag")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLocalChangeSeqNum: Long
					tmpResultEntity_contentEntryProgressLocalChangeSeqNum =
							_resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressMasterChangeSeqNum: Long
					tmpResultEntity_contentEntryProgressMasterChangeSeqNum =
							_resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLastChangedBy: Int
					tmpResultEntity_contentEntryProgressLastChangedBy =
							_resultSet.getInt("contentEntryProgressLastChangedBy")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLct: Long
					tmpResultEntity_contentEntryProgressLct = _resultSet.getLong("contentEntryProgressLct")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					// Attached when fewer than 10 of its 10 columns were NULL. Example: the person
					// has no active progress on the entry, the count is 10, and
					// contentEntryProgress stays unassigned. An existing row fills all ten fields.
					if(_contentEntryProgress_nullFieldCount < 10) {
						if(_resultListItem.contentEntryProgress == null) {
							_resultListItem.contentEntryProgress = ContentEntryProgress()
						}
						_resultListItem.contentEntryProgress!!.contentEntryProgressUid =
								tmpResultEntity_contentEntryProgressUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressActive =
								tmpResultEntity_contentEntryProgressActive
						_resultListItem.contentEntryProgress!!.contentEntryProgressContentEntryUid =
								tmpResultEntity_contentEntryProgressContentEntryUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressPersonUid =
								tmpResultEntity_contentEntryProgressPersonUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressProgress =
								tmpResultEntity_contentEntryProgressProgress
						_resultListItem.contentEntryProgress!!.contentEntryProgressStatusFlag =
								tmpResultEntity_contentEntryProgressStatusFlag
						_resultListItem.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum =
								tmpResultEntity_contentEntryProgressLocalChangeSeqNum
						_resultListItem.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum =
								tmpResultEntity_contentEntryProgressMasterChangeSeqNum
						_resultListItem.contentEntryProgress!!.contentEntryProgressLastChangedBy =
								tmpResultEntity_contentEntryProgressLastChangedBy
						_resultListItem.contentEntryProgress!!.contentEntryProgressLct =
								tmpResultEntity_contentEntryProgressLct
					}
				}
				// Added after all four nested blocks have run, so each item in the list carries
				// its attached parts.
				_result += _resultListItem
			}
		} catch(_e: SQLException) {
			// Same wrapping as in findByUidAsync. Items gathered before the failure are discarded,
			// since nothing is returned.
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// Closed in reverse order. If the loop threw partway, the result set it was reading is
			// still closed here.
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		// The list keeps the order in which rows arrived from the result set.
		return _result
	}

	/**
	 * Page-by-page variant of findAllContentByClazzWorkUidAsync, with the same SQL and mapping
	 * plus LIMIT and OFFSET applied after the outer change filter. It is not a suspend function,
	 * so the JDBC work runs on the caller's thread.
	 */
	public override fun findAllContentByClazzWorkUidDF(
		clazzWorkUid: Long,
		personUid: Long,
		offset: Int,
		limit: Int,
		clientId: Int,
	):
			List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
		// Same text as the list query above apart from the trailing LIMIT ? OFFSET ?. The two
		// copies are separate strings, so a change to one does not reach the other.
		val _sql =
				"""
        |SELECT * FROM (
        |SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, 
        |            Container.*, ContentEntryProgress.*
        |            FROM ClazzWorkContentJoin
        |            LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid 
        |            LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid 
        |                 AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND ContentEntryProgress.contentEntryProgressActive 
        |            LEFT JOIN ContentEntryParentChildJoin ON 
        |                ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid 
        |            LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid
        |            LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container 
        |                WHERE containerContentEntryUid =  ContentEntry.contentEntryUid 
        |                ORDER BY cntLastModified DESC LIMIT 1)
        |            WHERE 
        |                ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
        |                AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
        |                AND NOT ContentEntry.ceInactive
        |                AND (ContentEntry.publik OR ? != 0)
        |            ORDER BY ContentEntry.title ASC , 
        |                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid
        |) AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT 
        |MAX(csn) FROM Container_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid 
        |AND rx), 0) 
        |AND cntLastModBy != ?) OR ( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntryParentChildJoin_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid 
        |AND rx), 0) 
        |AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntryProgress_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid 
        |AND rx), 0) 
        |AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
        |MAX(csn) FROM ContentEntry_trk  
        |WHERE  clientId = ? 
        |AND epk = 
        |ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid 
        |AND rx), 0) 
        |AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?
        """.trimMargin()
		val _result =
				mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
		// Close-tracking holders again; the finally block relies on them being set only after each
		// open succeeds.
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try  {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt =
					_con.prepareStatement(_sql)
			_stmtToClose = _stmt
			// Placeholders 1 to 15 are bound exactly as in the suspend variant: personUid at 1 and
			// 3, clazzWorkUid at 2, clientId at 4 through 15.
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
			// LIMIT takes placeholder 16 and OFFSET takes 17, matching their order in the text.
			// Example: limit 20 and offset 40 skip the first 40 filtered rows and return at most
			// the next 20, which are rows 41 to 60.
			_stmt.setInt(16, limit)
			_stmt.setInt(17, offset)
			// Runs with 17 bound values; binding fewer makes the driver throw an SQLException,
			// which is wrapped below.
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			// Each row maps to one item, just as in the suspend variant. A page therefore counts
			// rows, so an entry with two parent links takes two slots.
			while(_resultSet.next()) {
				var _resultListItem: ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
				var tmpResultEntity_contentEntryUid: Long
				// Read without null checks; through JDBC a NULL numeric column here becomes 0.
				tmpResultEntity_contentEntryUid = _resultSet.getLong("contentEntryUid")
				var tmpResultEntity_title: String?
				tmpResultEntity_title = _resultSet.getString("title")
				var tmpResultEntity_description: String?
				tmpResultEntity_description = _resultSet.getString("description")
				var tmpResultEntity_entryId: String?
				tmpResultEntity_entryId = _resultSet.getString("entryId")
				var tmpResultEntity_author: String?
				tmpResultEntity_author = _resultSet.getString("author")
				var tmpResultEntity_publisher: String?
				tmpResultEntity_publisher = _resultSet.getString("publisher")
				var tmpResultEntity_licenseType: Int
				tmpResultEntity_licenseType = _resultSet.getInt("licenseType")
				var tmpResultEntity_licenseName: String?
				tmpResultEntity_licenseName = _resultSet.getString("licenseName")
				var tmpResultEntity_licenseUrl: String?
				tmpResultEntity_licenseUrl = _resultSet.getString("licenseUrl")
				var tmpResultEntity_sourceUrl: String?
				tmpResultEntity_sourceUrl = _resultSet.getString("sourceUrl")
				var tmpResultEntity_thumbnailUrl: String?
				tmpResultEntity_thumbnailUrl = _resultSet.getString("thumbnailUrl")
				var tmpResultEntity_lastModified: Long
				tmpResultEntity_lastModified = _resultSet.getLong("lastModified")
				var tmpResultEntity_primaryLanguageUid: Long
				tmpResultEntity_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
				var tmpResultEntity_languageVariantUid: Long
				tmpResultEntity_languageVariantUid = _resultSet.getLong("languageVariantUid")
				var tmpResultEntity_contentFlags: Int
				tmpResultEntity_contentFlags = _resultSet.getInt("contentFlags")
				var tmpResultEntity_leaf: Boolean
				tmpResultEntity_leaf = _resultSet.getBoolean("leaf")
				var tmpResultEntity_publik: Boolean
				tmpResultEntity_publik = _resultSet.getBoolean("publik")
				var tmpResultEntity_ceInactive: Boolean
				tmpResultEntity_ceInactive = _resultSet.getBoolean("ceInactive")
				var tmpResultEntity_contentTypeFlag: Int
				tmpResultEntity_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
				var tmpResultEntity_contentEntryLocalChangeSeqNum: Long
				tmpResultEntity_contentEntryLocalChangeSeqNum =
						_resultSet.getLong("contentEntryLocalChangeSeqNum")
				var tmpResultEntity_contentEntryMasterChangeSeqNum: Long
				tmpResultEntity_contentEntryMasterChangeSeqNum =
						_resultSet.getLong("contentEntryMasterChangeSeqNum")
				var tmpResultEntity_contentEntryLastChangedBy: Int
				tmpResultEntity_contentEntryLastChangedBy =
						_resultSet.getInt("contentEntryLastChangedBy")
				var tmpResultEntity_contentEntryLct: Long
				tmpResultEntity_contentEntryLct = _resultSet.getLong("contentEntryLct")
				_resultListItem =
						ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
				_resultListItem.contentEntryUid = tmpResultEntity_contentEntryUid
				_resultListItem.title = tmpResultEntity_title
				_resultListItem.description = tmpResultEntity_description
				_resultListItem.entryId = tmpResultEntity_entryId
				_resultListItem.author = tmpResultEntity_author
				_resultListItem.publisher = tmpResultEntity_publisher
				_resultListItem.licenseType = tmpResultEntity_licenseType
				_resultListItem.licenseName = tmpResultEntity_licenseName
				_resultListItem.licenseUrl = tmpResultEntity_licenseUrl
				_resultListItem.sourceUrl = tmpResultEntity_sourceUrl
				_resultListItem.thumbnailUrl = tmpResultEntity_thumbnailUrl
				_resultListItem.lastModified = tmpResultEntity_lastModified
				_resultListItem.primaryLanguageUid = tmpResultEntity_primaryLanguageUid
				_resultListItem.languageVariantUid = tmpResultEntity_languageVariantUid
				_resultListItem.contentFlags = tmpResultEntity_contentFlags
				_resultListItem.leaf = tmpResultEntity_leaf
				_resultListItem.publik = tmpResultEntity_publik
				_resultListItem.ceInactive = tmpResultEntity_ceInactive
				_resultListItem.contentTypeFlag = tmpResultEntity_contentTypeFlag
				_resultListItem.contentEntryLocalChangeSeqNum =
						tmpResultEntity_contentEntryLocalChangeSeqNum
				_resultListItem.contentEntryMasterChangeSeqNum =
						tmpResultEntity_contentEntryMasterChangeSeqNum
				_resultListItem.contentEntryLastChangedBy = tmpResultEntity_contentEntryLastChangedBy
				_resultListItem.contentEntryLct = tmpResultEntity_contentEntryLct
				// Status block: the 8 columns are read and counted, and the object is attached
				// only if at least one of them is non-NULL.
				run {
					var _contentEntryStatus_nullFieldCount = 0
					var tmpResultEntity_cesUid: Long
					tmpResultEntity_cesUid = _resultSet.getLong("cesUid")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_totalSize: Long
					tmpResultEntity_totalSize = _resultSet.getLong("totalSize")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_bytesDownloadSoFar: Long
					tmpResultEntity_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_downloadStatus: Int
					tmpResultEntity_downloadStatus = _resultSet.getInt("downloadStatus")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_locallyAvailable: Boolean
					tmpResultEntity_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_downloadSpeed: Int
					tmpResultEntity_downloadSpeed = _resultSet.getInt("downloadSpeed")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_invalidated: Boolean
					tmpResultEntity_invalidated = _resultSet.getBoolean("invalidated")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					var tmpResultEntity_cesLeaf: Boolean
					tmpResultEntity_cesLeaf = _resultSet.getBoolean("cesLeaf")
					if(_resultSet.wasNull()) {
						_contentEntryStatus_nullFieldCount++
					}
					// Example: a status row with every column set counts 0, and all 8 fields are
					// copied. No status row counts 8, and nothing is attached.
					if(_contentEntryStatus_nullFieldCount < 8) {
						if(_resultListItem.contentEntryStatus == null) {
							_resultListItem.contentEntryStatus = ContentEntryStatus()
						}
						_resultListItem.contentEntryStatus!!.cesUid = tmpResultEntity_cesUid
						_resultListItem.contentEntryStatus!!.totalSize = tmpResultEntity_totalSize
						_resultListItem.contentEntryStatus!!.bytesDownloadSoFar =
								tmpResultEntity_bytesDownloadSoFar
						_resultListItem.contentEntryStatus!!.downloadStatus =
								tmpResultEntity_downloadStatus
						_resultListItem.contentEntryStatus!!.locallyAvailable =
								tmpResultEntity_locallyAvailable
						_resultListItem.contentEntryStatus!!.downloadSpeed =
								tmpResultEntity_downloadSpeed
						_resultListItem.contentEntryStatus!!.invalidated = tmpResultEntity_invalidated
						_resultListItem.contentEntryStatus!!.cesLeaf = tmpResultEntity_cesLeaf
					}
				}
				// Container block for the entry's newest container. The number of columns counted
				// here must match the 12 in the check below.
				run {
					var _mostRecentContainer_nullFieldCount = 0
					var tmpResultEntity_containerUid: Long
					tmpResultEntity_containerUid = _resultSet.getLong("containerUid")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLocalCsn: Long
					tmpResultEntity_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntMasterCsn: Long
					tmpResultEntity_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLastModBy: Int
					tmpResultEntity_cntLastModBy = _resultSet.getInt("cntLastModBy")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLct: Long
					tmpResultEntity_cntLct = _resultSet.getLong("cntLct")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_fileSize: Long
					tmpResultEntity_fileSize = _resultSet.getLong("fileSize")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_containerContentEntryUid: Long
					tmpResultEntity_containerContentEntryUid =
							_resultSet.getLong("containerContentEntryUid")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntLastModified: Long
					tmpResultEntity_cntLastModified = _resultSet.getLong("cntLastModified")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_mimeType: String?
					tmpResultEntity_mimeType = _resultSet.getString("mimeType")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_remarks: String?
					tmpResultEntity_remarks = _resultSet.getString("remarks")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_mobileOptimized: Boolean
					tmpResultEntity_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					var tmpResultEntity_cntNumEntries: Int
					tmpResultEntity_cntNumEntries = _resultSet.getInt("cntNumEntries")
					if(_resultSet.wasNull()) {
						_mostRecentContainer_nullFieldCount++
					}
					// Example: a count of 12 means the entry has no container, and
					// mostRecentContainer is not touched. Any smaller count attaches the
					// container, with NULL numeric columns stored as 0.
					if(_mostRecentContainer_nullFieldCount < 12) {
						if(_resultListItem.mostRecentContainer == null) {
							_resultListItem.mostRecentContainer = Container()
						}
						_resultListItem.mostRecentContainer!!.containerUid =
								tmpResultEntity_containerUid
						_resultListItem.mostRecentContainer!!.cntLocalCsn = tmpResultEntity_cntLocalCsn
						_resultListItem.mostRecentContainer!!.cntMasterCsn =
								tmpResultEntity_cntMasterCsn
						_resultListItem.mostRecentContainer!!.cntLastModBy =
								tmpResultEntity_cntLastModBy
						_resultListItem.mostRecentContainer!!.cntLct = tmpResultEntity_cntLct
						_resultListItem.mostRecentContainer!!.fileSize = tmpResultEntity_fileSize
						_resultListItem.mostRecentContainer!!.containerContentEntryUid =
								tmpResultEntity_containerContentEntryUid
						_resultListItem.mostRecentContainer!!.cntLastModified =
								tmpResultEntity_cntLastModified
						_resultListItem.mostRecentContainer!!.mimeType = tmpResultEntity_mimeType
						_resultListItem.mostRecentContainer!!.remarks = tmpResultEntity_remarks
						_resultListItem.mostRecentContainer!!.mobileOptimized =
								tmpResultEntity_mobileOptimized
						_resultListItem.mostRecentContainer!!.cntNumEntries =
								tmpResultEntity_cntNumEntries
					}
				}
				// Parent-link block. Its columns are NULL unless the entry appears as a child in
				// ContentEntryParentChildJoin.
				run {
					var _contentEntryParentChildJoin_nullFieldCount = 0
					var tmpResultEntity_cepcjUid: Long
					tmpResultEntity_cepcjUid = _resultSet.getLong("cepcjUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLocalChangeSeqNum: Long
					tmpResultEntity_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjMasterChangeSeqNum: Long
					tmpResultEntity_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLastChangedBy: Int
					tmpResultEntity_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjLct: Long
					tmpResultEntity_cepcjLct = _resultSet.getLong("cepcjLct")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjParentContentEntryUid: Long
					tmpResultEntity_cepcjParentContentEntryUid =
							_resultSet.getLong("cepcjParentContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_cepcjChildContentEntryUid: Long
					tmpResultEntity_cepcjChildContentEntryUid =
							_resultSet.getLong("cepcjChildContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					var tmpResultEntity_childIndex: Int
					tmpResultEntity_childIndex = _resultSet.getInt("childIndex")
					if(_resultSet.wasNull()) {
						_contentEntryParentChildJoin_nullFieldCount++
					}
					// Fewer than 8 NULLs attaches the link; exactly 8 means the entry had no
					// parent link on this row.
					if(_contentEntryParentChildJoin_nullFieldCount < 8) {
						if(_resultListItem.contentEntryParentChildJoin == null) {
							_resultListItem.contentEntryParentChildJoin = ContentEntryParentChildJoin()
						}
						_resultListItem.contentEntryParentChildJoin!!.cepcjUid =
								tmpResultEntity_cepcjUid
						_resultListItem.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum =
								tmpResultEntity_cepcjLocalChangeSeqNum
						_resultListItem.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum =
								tmpResultEntity_cepcjMasterChangeSeqNum
						_resultListItem.contentEntryParentChildJoin!!.cepcjLastChangedBy =
								tmpResultEntity_cepcjLastChangedBy
						_resultListItem.contentEntryParentChildJoin!!.cepcjLct =
								tmpResultEntity_cepcjLct
						_resultListItem.contentEntryParentChildJoin!!.cepcjParentContentEntryUid =
								tmpResultEntity_cepcjParentContentEntryUid
						_resultListItem.contentEntryParentChildJoin!!.cepcjChildContentEntryUid =
								tmpResultEntity_cepcjChildContentEntryUid
						_resultListItem.contentEntryParentChildJoin!!.childIndex =
								tmpResultEntity_childIndex
					}
				}
				// Progress block, limited by the query to the given person's active row.
				run {
					var _contentEntryProgress_nullFieldCount = 0
					var tmpResultEntity_contentEntryProgressUid: Long
					tmpResultEntity_contentEntryProgressUid =
							_resultSet.getLong("contentEntryProgressUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressActive: Boolean
					tmpResultEntity_contentEntryProgressActive =
							_resultSet.getBoolean("contentEntryProgressActive")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressContentEntryUid: Long
					tmpResultEntity_contentEntryProgressContentEntryUid =
							_resultSet.getLong("contentEntryProgressContentEntryUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressPersonUid: Long
					tmpResultEntity_contentEntryProgressPersonUid =
							_resultSet.getLong("contentEntryProgressPersonUid")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressProgress: Int
					tmpResultEntity_contentEntryProgressProgress =
							_resultSet.getInt("contentEntryProgressProgress")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressStatusFlag: Int
					tmpResultEntity_contentEntryProgressStatusFlag =
							_resultSet.getInt("contentEntryProgressStatusFlag")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLocalChangeSeqNum: Long
					tmpResultEntity_contentEntryProgressLocalChangeSeqNum =
							_resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressMasterChangeSeqNum: Long
					tmpResultEntity_contentEntryProgressMasterChangeSeqNum =
							_resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLastChangedBy: Int
					tmpResultEntity_contentEntryProgressLastChangedBy =
							_resultSet.getInt("contentEntryProgressLastChangedBy")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					var tmpResultEntity_contentEntryProgressLct: Long
					tmpResultEntity_contentEntryProgressLct = _resultSet.getLong("contentEntryProgressLct")
					if(_resultSet.wasNull()) {
						_contentEntryProgress_nullFieldCount++
					}
					// Fewer than 10 NULLs attaches the progress. A count of 10 means the person
					// has no active progress for the entry.
					if(_contentEntryProgress_nullFieldCount < 10) {
						if(_resultListItem.contentEntryProgress == null) {
							_resultListItem.contentEntryProgress = ContentEntryProgress()
						}
						_resultListItem.contentEntryProgress!!.contentEntryProgressUid =
								tmpResultEntity_contentEntryProgressUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressActive =
								tmpResultEntity_contentEntryProgressActive
						_resultListItem.contentEntryProgress!!.contentEntryProgressContentEntryUid =
								tmpResultEntity_contentEntryProgressContentEntryUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressPersonUid =
								tmpResultEntity_contentEntryProgressPersonUid
						_resultListItem.contentEntryProgress!!.contentEntryProgressProgress =
								tmpResultEntity_contentEntryProgressProgress
						_resultListItem.contentEntryProgress!!.contentEntryProgressStatusFlag =
								tmpResultEntity_contentEntryProgressStatusFlag
						_resultListItem.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum =
								tmpResultEntity_contentEntryProgressLocalChangeSeqNum
						_resultListItem.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum =
								tmpResultEntity_contentEntryProgressMasterChangeSeqNum
						_resultListItem.contentEntryProgress!!.contentEntryProgressLastChangedBy =
								tmpResultEntity_contentEntryProgressLastChangedBy
						_resultListItem.contentEntryProgress!!.contentEntryProgressLct =
								tmpResultEntity_contentEntryProgressLct
					}
				}
				// Appended only once all nested parts for this row are handled.
				_result += _resultListItem
			}
		} catch(_e: SQLException) {
			// Wrapped as in the other methods, so rows read before the failure are lost along with
			// the exception.
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// Result set, statement, then connection. Only those actually opened are closed.
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		// Holds the rows of the requested page in arrival order; it is empty when offset passes
		// the last filtered row.
		return _result
	}
}
