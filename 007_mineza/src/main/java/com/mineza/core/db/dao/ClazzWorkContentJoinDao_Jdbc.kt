/*
 * Reads and writes the ClazzWorkContentJoin table over plain JDBC through a DoorDatabase. Each
 * method opens its own connection from _db, binds parameters by position, maps result rows into
 * entities by column name, and closes the result set, statement and connection in a finally block.
 * Any SQLException is printed and rethrown wrapped in a RuntimeException. Inserts go through one
 * shared insertion adapter that builds SQL for the current database type. Writes that can change
 * rows call handleTableChanged with the table name so listeners can refresh, and reads skip rows
 * whose inactive flag is set.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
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

/**
 * The database is the only dependency. No connection is kept between calls, because every method
 * calls _db.openConnection() for itself, so an instance carries no per-call state.
 */
class ClazzWorkContentJoinDao_JdbcKt(val _db: DoorDatabase): ClazzWorkContentJoinDao() {

    /**
     * The insertion adapter is built once per DAO with the JDBC database type, so makeSql can pick
     * dialect-specific SQL. All four insert methods share it.
     */
    val _insertAdapterClazzWorkContentJoin_: EntityInsertionAdapter<ClazzWorkContentJoin> = object : EntityInsertionAdapter<ClazzWorkContentJoin>(_db.getJdbcDbType()) {
        // The column list and the placeholders must stay in the same order as the indices used in
        // bindPreparedStmtToEntity. For example, with type 2 and returnsId true the text becomes
        // VALUES (COALESCE(?,nextval(...)), ?, ...) RETURNING clazzWorkContentJoinUid.
        override fun makeSql(returnsId: Boolean): String {
            val sb = StringBuilder()
            sb.append("INSERT INTO ClazzWorkContentJoin\n")
            sb.append("        (clazzWorkContentJoinUid, clazzWorkContentJoinContentUid, clazzWorkContentJoinClazzWorkUid,\n")
            sb.append("        clazzWorkContentJoinInactive, clazzWorkContentJoinDateAdded, clazzWorkContentJoinMCSN,\n")
            sb.append("        clazzWorkContentJoinLCSN, clazzWorkContentJoinLCB, clazzWorkContentJoinLct)\n")
            sb.append("    VALUES (")
            // On Postgres (type 2) a missing uid is taken from the sequence
            sb.append(when(_db.getJdbcDbType()) { 2 -> "COALESCE(?,nextval('ClazzWorkContentJoin_clazzWorkContentJoinUid_seq'))"
            else -> "?" })
            // The uid slot is followed by eight more placeholders, nine in all, one for each
            // listed column.
            sb.append(", ?,\n        ?, ?, ?, ?, ?, ?, ?)\n\n     ")
            // The RETURNING clause is added only when the type is 2 and an id is requested. Every
            // other case gets no clause, only the trailing space.
            sb.append(if(_db.getJdbcDbType() == 2 && returnsId) " RETURNING clazzWorkContentJoinUid " else "").append(" ")
            return sb.toString()
        }

        // Binds the nine values in the column order written by makeSql. Adding or reordering a
        // column means changing both methods together.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkContentJoin) {
            // A uid of 0 means the uid is not assigned yet and is sent as SQL NULL. On type 2 this
            // lets COALESCE fall through to the sequence, so uid 0 gets the next sequence value
            // while uid 42 is stored as 42.
            if(entity.clazzWorkContentJoinUid == 0L){
                stmt.setObject(1, null)
            }else{
                stmt.setLong(1, entity.clazzWorkContentJoinUid)
            }
            stmt.setLong(2, entity.clazzWorkContentJoinContentUid)
            stmt.setLong(3, entity.clazzWorkContentJoinClazzWorkUid)
            stmt.setBoolean(4, entity.clazzWorkContentJoinInactive)
            stmt.setLong(5, entity.clazzWorkContentJoinDateAdded)
            stmt.setLong(6, entity.clazzWorkContentJoinMCSN)
            stmt.setLong(7, entity.clazzWorkContentJoinLCSN)
            // LCB is bound as an Int, while the other sequence and timestamp fields are Longs. The
            // update statements below use the same types.
            stmt.setInt(8, entity.clazzWorkContentJoinLCB)
            stmt.setLong(9, entity.clazzWorkContentJoinLct)
        }

    }

    /**
     * Returns the join with the given uid, or null when no row matches or the row is marked
     * inactive. Casting the flag to INTEGER makes the comparison with 0 work whether the column
     * holds a boolean or an integer.
     */
    override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin? {
        var _retVal = null as ClazzWorkContentJoin?
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = ? AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0")
            _stmtToClose = _stmt
            _stmt.setLong(1, clazzWorkContentJoinUid)
            val _result = _stmt.executeQuery()
            _resultSetToClose = _result
            // Only the first row is read. If more than one row matched, the extra rows would be
            // ignored.
            if(_result.next()) {
                val _tmp_clazzWorkContentJoinUid = _result.getLong("clazzWorkContentJoinUid")
                val _tmp_clazzWorkContentJoinContentUid = _result.getLong("clazzWorkContentJoinContentUid")
                val _tmp_clazzWorkContentJoinClazzWorkUid = _result.getLong("clazzWorkContentJoinClazzWorkUid")
                val _tmp_clazzWorkContentJoinInactive = _result.getBoolean("clazzWorkContentJoinInactive")
                val _tmp_clazzWorkContentJoinDateAdded = _result.getLong("clazzWorkContentJoinDateAdded")
                val _tmp_clazzWorkContentJoinMCSN = _result.getLong("clazzWorkContentJoinMCSN")
                val _tmp_clazzWorkContentJoinLCSN = _result.getLong("clazzWorkContentJoinLCSN")
                val _tmp_clazzWorkContentJoinLCB = _result.getInt("clazzWorkContentJoinLCB")
                val _tmp_clazzWorkContentJoinLct = _result.getLong("clazzWorkContentJoinLct")
                // The entity is built with its no-argument constructor and then filled field by
                // field from the values read above.
                val _entity = ClazzWorkContentJoin()
                _entity.clazzWorkContentJoinUid = _tmp_clazzWorkContentJoinUid
                _entity.clazzWorkContentJoinContentUid = _tmp_clazzWorkContentJoinContentUid
                _entity.clazzWorkContentJoinClazzWorkUid = _tmp_clazzWorkContentJoinClazzWorkUid
                _entity.clazzWorkContentJoinInactive = _tmp_clazzWorkContentJoinInactive
                _entity.clazzWorkContentJoinDateAdded = _tmp_clazzWorkContentJoinDateAdded
                _entity.clazzWorkContentJoinMCSN = _tmp_clazzWorkContentJoinMCSN
                _entity.clazzWorkContentJoinLCSN = _tmp_clazzWorkContentJoinLCSN
                _entity.clazzWorkContentJoinLCB = _tmp_clazzWorkContentJoinLCB
                _entity.clazzWorkContentJoinLct = _tmp_clazzWorkContentJoinLct
                _retVal = _entity
            }
        } catch(_e: SQLException) {
            // The stack trace is printed, and the exception is then rethrown as an unchecked
            // RuntimeException with the SQLException as its cause. Callers therefore never see
            // SQLException directly.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // The resources are closed in the reverse order they were opened. Each one is
            // null-safe, so when prepareStatement throws, only the connection is closed.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }

    /**
     * Soft-deletes one join by setting its inactive flag to 1 instead of removing the row. LCB is
     * set to nodeClientId from the first SyncNode row. The return value is the number of rows
     * updated, which is 0 for an unknown uid.
     */
    override suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int {
        var _retVal = 0
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = 1,\n" +
                        "        clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n" +
                        "        WHERE clazzWorkContentJoinUid = ?\n" +
                        "    ")
            _stmtToClose = _stmt
            _stmt.setLong(1, clazzWorkContentJoinUid)
            val _numUpdates = _stmt.executeUpdate()
            // Listeners are told about the change only when a row was actually updated. An unknown
            // uid therefore triggers no refresh.
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
            }
            _retVal = _numUpdates
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _retVal
    }

    /**
     * Lists the content entries linked to one clazz work, each with its status, parent join,
     * newest container and the given person's progress. personUid is used twice: for the progress
     * join and for the visibility check.
     */
    override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long,
            personUid: Long):
            List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        val _list = mutableListOf<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        var _resultSetToClose = null as ResultSet?
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // All joins are LEFT JOINs, but NOT ContentEntry.ceInactive is NULL when no
            // ContentEntry matches, so such join rows are dropped. (publik OR ? != 0) means
            // personUid 0 sees only public entries, while any nonzero personUid also sees
            // non-public ones. An entry with two parent joins produces two rows.
            val _stmt = _con.prepareStatement("SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, \n" +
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
                        "                    ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid")
            _stmtToClose = _stmt
            // Parameter 1 fills the progress join condition, so only the progress of this person,
            // and only active progress, is attached.
            _stmt.setLong(1, personUid)
            _stmt.setLong(2, clazzWorkUid)
            // Parameter 3 is personUid again, compared with 0 in the visibility test.
            _stmt.setLong(3, personUid)
            val _result = _stmt.executeQuery()
            _resultSetToClose = _result
            // Each result row becomes one entity, with no merging. The list follows the SQL order:
            // title, then childIndex, then contentEntryUid.
            while(_result.next()){
                // Columns are read by label from a SELECT over five tables. This relies on each
                // table's column names being distinct, which the prefixes such as ces, cnt and
                // cepcj provide.
                val _tmp_contentEntryUid = _result.getLong("contentEntryUid")
                val _tmp_title = _result.getString("title")
                val _tmp_description = _result.getString("description")
                val _tmp_entryId = _result.getString("entryId")
                val _tmp_author = _result.getString("author")
                val _tmp_publisher = _result.getString("publisher")
                val _tmp_licenseType = _result.getInt("licenseType")
                val _tmp_licenseName = _result.getString("licenseName")
                val _tmp_licenseUrl = _result.getString("licenseUrl")
                val _tmp_sourceUrl = _result.getString("sourceUrl")
                val _tmp_thumbnailUrl = _result.getString("thumbnailUrl")
                val _tmp_lastModified = _result.getLong("lastModified")
                val _tmp_primaryLanguageUid = _result.getLong("primaryLanguageUid")
                val _tmp_languageVariantUid = _result.getLong("languageVariantUid")
                val _tmp_contentFlags = _result.getInt("contentFlags")
                val _tmp_leaf = _result.getBoolean("leaf")
                val _tmp_publik = _result.getBoolean("publik")
                val _tmp_ceInactive = _result.getBoolean("ceInactive")
                val _tmp_contentTypeFlag = _result.getInt("contentTypeFlag")
                val _tmp_contentEntryLocalChangeSeqNum = _result.getLong("contentEntryLocalChangeSeqNum")
                val _tmp_contentEntryMasterChangeSeqNum = _result.getLong("contentEntryMasterChangeSeqNum")
                val _tmp_contentEntryLastChangedBy = _result.getInt("contentEntryLastChangedBy")
                val _tmp_contentEntryLct = _result.getLong("contentEntryLct")
                // The ContentEntry fields are copied without null checks. The WHERE clause already
                // guarantees that a ContentEntry row exists.
                val _entity = ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                _entity.contentEntryUid = _tmp_contentEntryUid
                _entity.title = _tmp_title
                _entity.description = _tmp_description
                _entity.entryId = _tmp_entryId
                _entity.author = _tmp_author
                _entity.publisher = _tmp_publisher
                _entity.licenseType = _tmp_licenseType
                _entity.licenseName = _tmp_licenseName
                _entity.licenseUrl = _tmp_licenseUrl
                _entity.sourceUrl = _tmp_sourceUrl
                _entity.thumbnailUrl = _tmp_thumbnailUrl
                _entity.lastModified = _tmp_lastModified
                _entity.primaryLanguageUid = _tmp_primaryLanguageUid
                _entity.languageVariantUid = _tmp_languageVariantUid
                _entity.contentFlags = _tmp_contentFlags
                _entity.leaf = _tmp_leaf
                _entity.publik = _tmp_publik
                _entity.ceInactive = _tmp_ceInactive
                _entity.contentTypeFlag = _tmp_contentTypeFlag
                _entity.contentEntryLocalChangeSeqNum = _tmp_contentEntryLocalChangeSeqNum
                _entity.contentEntryMasterChangeSeqNum = _tmp_contentEntryMasterChangeSeqNum
                _entity.contentEntryLastChangedBy = _tmp_contentEntryLastChangedBy
                _entity.contentEntryLct = _tmp_contentEntryLct
                // Each joined entity is only created when at least one of its columns is not null
                var _contentEntryStatus_nullFieldCount = 0
                // getLong returns 0 for SQL NULL. Calling wasNull right after each getter is what
                // tells a real 0 apart from a missing value.
                val _tmp_cesUid = _result.getLong("cesUid").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_totalSize = _result.getLong("totalSize").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_bytesDownloadSoFar = _result.getLong("bytesDownloadSoFar").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_downloadStatus = _result.getInt("downloadStatus").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_locallyAvailable = _result.getBoolean("locallyAvailable").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_downloadSpeed = _result.getInt("downloadSpeed").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_invalidated = _result.getBoolean("invalidated").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                val _tmp_cesLeaf = _result.getBoolean("cesLeaf").also {
                    if(_result.wasNull()) { ++_contentEntryStatus_nullFieldCount }
                }
                // The status has 8 columns, so it stays null only when all 8 are null, meaning no
                // ContentEntryStatus row joined. If only downloadStatus is null, the count is 1,
                // the object is created, and downloadStatus is set to 0.
                if(_contentEntryStatus_nullFieldCount < 8) {
                    if(_entity.contentEntryStatus == null) {
                        _entity.contentEntryStatus = ContentEntryStatus()
                    }
                    _entity.contentEntryStatus!!.cesUid = _tmp_cesUid
                    _entity.contentEntryStatus!!.totalSize = _tmp_totalSize
                    _entity.contentEntryStatus!!.bytesDownloadSoFar = _tmp_bytesDownloadSoFar
                    _entity.contentEntryStatus!!.downloadStatus = _tmp_downloadStatus
                    _entity.contentEntryStatus!!.locallyAvailable = _tmp_locallyAvailable
                    _entity.contentEntryStatus!!.downloadSpeed = _tmp_downloadSpeed
                    _entity.contentEntryStatus!!.invalidated = _tmp_invalidated
                    _entity.contentEntryStatus!!.cesLeaf = _tmp_cesLeaf
                }
                // The same counting is applied to the 12 Container columns returned by the
                // newest-container join.
                var _mostRecentContainer_nullFieldCount = 0
                val _tmp_containerUid = _result.getLong("containerUid").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntLocalCsn = _result.getLong("cntLocalCsn").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntMasterCsn = _result.getLong("cntMasterCsn").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntLastModBy = _result.getInt("cntLastModBy").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntLct = _result.getLong("cntLct").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_fileSize = _result.getLong("fileSize").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_containerContentEntryUid = _result.getLong("containerContentEntryUid").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntLastModified = _result.getLong("cntLastModified").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_mimeType = _result.getString("mimeType").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_remarks = _result.getString("remarks").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_mobileOptimized = _result.getBoolean("mobileOptimized").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                val _tmp_cntNumEntries = _result.getInt("cntNumEntries").also {
                    if(_result.wasNull()) { ++_mostRecentContainer_nullFieldCount }
                }
                // For example, an entry without a container gives 12 nulls, which fails the check,
                // so mostRecentContainer is left null rather than filled with zeros and null
                // strings.
                if(_mostRecentContainer_nullFieldCount < 12) {
                    if(_entity.mostRecentContainer == null) {
                        _entity.mostRecentContainer = Container()
                    }
                    _entity.mostRecentContainer!!.containerUid = _tmp_containerUid
                    _entity.mostRecentContainer!!.cntLocalCsn = _tmp_cntLocalCsn
                    _entity.mostRecentContainer!!.cntMasterCsn = _tmp_cntMasterCsn
                    _entity.mostRecentContainer!!.cntLastModBy = _tmp_cntLastModBy
                    _entity.mostRecentContainer!!.cntLct = _tmp_cntLct
                    _entity.mostRecentContainer!!.fileSize = _tmp_fileSize
                    _entity.mostRecentContainer!!.containerContentEntryUid = _tmp_containerContentEntryUid
                    _entity.mostRecentContainer!!.cntLastModified = _tmp_cntLastModified
                    _entity.mostRecentContainer!!.mimeType = _tmp_mimeType
                    _entity.mostRecentContainer!!.remarks = _tmp_remarks
                    _entity.mostRecentContainer!!.mobileOptimized = _tmp_mobileOptimized
                    _entity.mostRecentContainer!!.cntNumEntries = _tmp_cntNumEntries
                }
                // The 8 ContentEntryParentChildJoin columns are counted the same way. The entity
                // is left without a parent join when the entry has no parent row.
                var _contentEntryParentChildJoin_nullFieldCount = 0
                val _tmp_cepcjUid = _result.getLong("cepcjUid").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjLocalChangeSeqNum = _result.getLong("cepcjLocalChangeSeqNum").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjMasterChangeSeqNum = _result.getLong("cepcjMasterChangeSeqNum").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjLastChangedBy = _result.getInt("cepcjLastChangedBy").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjLct = _result.getLong("cepcjLct").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjParentContentEntryUid = _result.getLong("cepcjParentContentEntryUid").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_cepcjChildContentEntryUid = _result.getLong("cepcjChildContentEntryUid").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                val _tmp_childIndex = _result.getInt("childIndex").also {
                    if(_result.wasNull()) { ++_contentEntryParentChildJoin_nullFieldCount }
                }
                // The parent join fields are assigned only when at least one of the 8 columns was
                // present.
                if(_contentEntryParentChildJoin_nullFieldCount < 8) {
                    if(_entity.contentEntryParentChildJoin == null) {
                        _entity.contentEntryParentChildJoin = ContentEntryParentChildJoin()
                    }
                    _entity.contentEntryParentChildJoin!!.cepcjUid = _tmp_cepcjUid
                    _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
                    _entity.contentEntryParentChildJoin!!.cepcjLct = _tmp_cepcjLct
                    _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
                    _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
                    _entity.contentEntryParentChildJoin!!.childIndex = _tmp_childIndex
                }
                // The 10 progress columns are counted next. The join is restricted to this person
                // and active progress, so another person's progress never matches and leaves the
                // count at 10.
                var _contentEntryProgress_nullFieldCount = 0
                val _tmp_contentEntryProgressUid = _result.getLong("contentEntryProgressUid").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressActive = _result.getBoolean("contentEntryProgressActive").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressContentEntryUid = _result.getLong("contentEntryProgressContentEntryUid").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressPersonUid = _result.getLong("contentEntryProgressPersonUid").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressProgress = _result.getInt("contentEntryProgressProgress").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressStatusFlag = _result.getInt("contentEntryProgressStatusFlag").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressLocalChangeSeqNum = _result.getLong("contentEntryProgressLocalChangeSeqNum").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressMasterChangeSeqNum = _result.getLong("contentEntryProgressMasterChangeSeqNum").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressLastChangedBy = _result.getInt("contentEntryProgressLastChangedBy").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                val _tmp_contentEntryProgressLct = _result.getLong("contentEntryProgressLct").also {
                    if(_result.wasNull()) { ++_contentEntryProgress_nullFieldCount }
                }
                // Progress is attached only when a matching progress row existed. Otherwise
                // contentEntryProgress keeps whatever the new entity started with.
                if(_contentEntryProgress_nullFieldCount < 10) {
                    if(_entity.contentEntryProgress == null) {
                        _entity.contentEntryProgress = ContentEntryProgress()
                    }
                    _entity.contentEntryProgress!!.contentEntryProgressUid = _tmp_contentEntryProgressUid
                    _entity.contentEntryProgress!!.contentEntryProgressActive = _tmp_contentEntryProgressActive
                    _entity.contentEntryProgress!!.contentEntryProgressContentEntryUid = _tmp_contentEntryProgressContentEntryUid
                    _entity.contentEntryProgress!!.contentEntryProgressPersonUid = _tmp_contentEntryProgressPersonUid
                    _entity.contentEntryProgress!!.contentEntryProgressProgress = _tmp_contentEntryProgressProgress
                    _entity.contentEntryProgress!!.contentEntryProgressStatusFlag = _tmp_contentEntryProgressStatusFlag
                    _entity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = _tmp_contentEntryProgressLocalChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = _tmp_contentEntryProgressMasterChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressLastChangedBy = _tmp_contentEntryProgressLastChangedBy
                    _entity.contentEntryProgress!!.contentEntryProgressLct = _tmp_contentEntryProgressLct
                }
                // The entity is appended only after all four optional parts have been resolved for
                // this row.
                _list += _entity
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // The list is empty, not null, when the clazz work has no active, visible content.
        return _list
    }

    override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long):
            DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        return DoorDataSourceJdbc.Factory<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
    }

    /**
     * Sets the inactive flag of the join whose uid matches and stamps LCB from the first SyncNode
     * row. The value of active is written directly into clazzWorkContentJoinInactive, so passing
     * true marks the row inactive. Nothing is returned.
     */
    override suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean) {
        var _conToClose = null as Connection?
        var _stmtToClose = null as PreparedStatement?
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinInactive = ?,\n" +
                        "            clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n" +
                        "            WHERE clazzWorkContentJoinUid = ? ")
            _stmtToClose = _stmt
            // The boolean is bound as given, with no inversion, at index 1. The uid goes to index
            // 2 in the WHERE clause.
            _stmt.setBoolean(1, active)
            _stmt.setLong(2, uid)
            val _numUpdates = _stmt.executeUpdate()
            // As in deactivateJoin, no change notification is sent when no row matched the uid.
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Delegates to the adapter with a newly opened connection and returns the id the adapter
     * reports. The table-changed notice is sent after the insert returns; if the insert throws, no
     * notice is sent.
     */
    override fun insert(entity: ClazzWorkContentJoin): Long  {
        return _insertAdapterClazzWorkContentJoin_.insertAndReturnId(entity, _db.openConnection()).also {
                    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
                    }
    }

    /**
     * This is the suspend form of insert, with the same adapter call, the same returned id and the
     * same notification after success.
     */
    override suspend fun insertAsync(entity: ClazzWorkContentJoin): Long {
        return _insertAdapterClazzWorkContentJoin_.insertAndReturnId(entity,
                _db.openConnection()).also {
                _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
            }
    }

    /**
     * Inserts every entity through the adapter on one newly opened connection, then sends a single
     * table-changed notice for the whole list.
     */
    override fun insertList(entityList: List<ClazzWorkContentJoin>) {
        _insertAdapterClazzWorkContentJoin_.insertList(entityList, _db.openConnection()).also {
                    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
                    }
    }

    /**
     * Updates all columns except the uid, matching each entity by clazzWorkContentJoinUid. One
     * prepared statement is reused for every entity, and all rows are committed together. An
     * entity whose uid matches no row updates nothing, and the loop goes on.
     */
    override fun updateList(entityList: List<ClazzWorkContentJoin>) {
        val _sql = "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ?, clazzWorkContentJoinLct = ? WHERE clazzWorkContentJoinUid = ?"
        var _con = null as Connection?
        var _stmt = null as PreparedStatement?
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            // Autocommit is turned off so that the commit below covers every executeUpdate in the
            // loop as one transaction.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.clazzWorkContentJoinContentUid)
                _stmt.setLong(2, _entity.clazzWorkContentJoinClazzWorkUid)
                _stmt.setBoolean(3, _entity.clazzWorkContentJoinInactive)
                _stmt.setLong(4, _entity.clazzWorkContentJoinDateAdded)
                _stmt.setLong(5, _entity.clazzWorkContentJoinMCSN)
                _stmt.setLong(6, _entity.clazzWorkContentJoinLCSN)
                _stmt.setInt(7, _entity.clazzWorkContentJoinLCB)
                _stmt.setLong(8, _entity.clazzWorkContentJoinLct)
                // The uid is bound last, at index 9, because it appears in the WHERE clause after
                // the eight SET placeholders.
                _stmt.setLong(9, _entity.clazzWorkContentJoinUid)
                _stmt.executeUpdate()
            }
            // This is reached only when every row's update succeeded. An exception skips the
            // commit and goes straight to the catch block.
            _con.commit()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _stmt?.close()
            _con?.close()
        }
        // The notice sits outside the try block, so it runs only when no exception was thrown. It
        // runs even for an empty list or when no rows matched.
        _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
    }

    /**
     * Updates a single row by uid with the same SQL as updateList. Autocommit is not changed here,
     * so the update is not wrapped in an explicit transaction. The notice is sent even when the
     * uid matched nothing.
     */
    override fun update(entity: ClazzWorkContentJoin) {
        val _sql = "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ?, clazzWorkContentJoinLct = ? WHERE clazzWorkContentJoinUid = ?"
        var _con = null as Connection?
        var _stmt = null as PreparedStatement?
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, entity.clazzWorkContentJoinContentUid)
            _stmt.setLong(2, entity.clazzWorkContentJoinClazzWorkUid)
            _stmt.setBoolean(3, entity.clazzWorkContentJoinInactive)
            _stmt.setLong(4, entity.clazzWorkContentJoinDateAdded)
            _stmt.setLong(5, entity.clazzWorkContentJoinMCSN)
            _stmt.setLong(6, entity.clazzWorkContentJoinLCSN)
            _stmt.setInt(7, entity.clazzWorkContentJoinLCB)
            _stmt.setLong(8, entity.clazzWorkContentJoinLct)
            _stmt.setLong(9, entity.clazzWorkContentJoinUid)
            _stmt.executeUpdate()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
    }

    /**
     * This is the suspend form of insertList, with one connection from openConnection and one
     * notice after the adapter returns.
     */
    override suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>) {
        _insertAdapterClazzWorkContentJoin_.insertList(entityList, _db.openConnection()).also {
                _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
            }
    }

    /**
     * This is the suspend form of updateList, with the same SQL, the same single commit after the
     * loop, and the same notice after success.
     */
    override suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>) {
        val _sql = "UPDATE ClazzWorkContentJoin SET clazzWorkContentJoinContentUid = ?, clazzWorkContentJoinClazzWorkUid = ?, clazzWorkContentJoinInactive = ?, clazzWorkContentJoinDateAdded = ?, clazzWorkContentJoinMCSN = ?, clazzWorkContentJoinLCSN = ?, clazzWorkContentJoinLCB = ?, clazzWorkContentJoinLct = ? WHERE clazzWorkContentJoinUid = ?"
        var _con = null as Connection?
        var _stmt = null as PreparedStatement?
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement(_sql)
            // Autocommit is turned off so the loop's updates are committed together, as in
            // updateList.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.clazzWorkContentJoinContentUid)
                _stmt.setLong(2, _entity.clazzWorkContentJoinClazzWorkUid)
                _stmt.setBoolean(3, _entity.clazzWorkContentJoinInactive)
                _stmt.setLong(4, _entity.clazzWorkContentJoinDateAdded)
                _stmt.setLong(5, _entity.clazzWorkContentJoinMCSN)
                _stmt.setLong(6, _entity.clazzWorkContentJoinLCSN)
                _stmt.setInt(7, _entity.clazzWorkContentJoinLCB)
                _stmt.setLong(8, _entity.clazzWorkContentJoinLct)
                _stmt.setLong(9, _entity.clazzWorkContentJoinUid)
                _stmt.executeUpdate()
            }
            _con.commit()
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _stmt?.close()
            _con?.close()
        }
        // As in updateList, the notice is sent only when no exception escaped the try block.
        _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
    }
}
