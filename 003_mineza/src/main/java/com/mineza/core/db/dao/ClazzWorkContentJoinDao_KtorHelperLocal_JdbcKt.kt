/*
 * Reads ClazzWorkContentJoin rows, and the content entries they link to, over plain JDBC through
 * connections opened from the database handle passed in. Every method takes the same path: open a
 * connection, prepare one SQL statement, bind its parameters by position, walk the result set
 * copying columns into new entity objects, then close the result set, statement and connection in
 * a finally block. Each query wraps its main select in an outer filter keyed on clientId. A
 * clientId of 0 lets every matching row through. Any other value keeps only rows changed locally
 * since that client's highest recorded csn, and not last changed by that client. The only state
 * the methods share is _db, so they can be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * Fills in the lookup methods of ClazzWorkContentJoinDao_KtorHelperLocal with hand-written JDBC.
 * Each method owns its connection, statement and result set for the length of one call. None of
 * these is kept between calls.
 */
class ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : ClazzWorkContentJoinDao_KtorHelperLocal() {

    /**
     * Returns the active ClazzWorkContentJoin with the given uid that passes the clientId filter,
     * or null if none does. The method runs one query, reads at most one row, and copies its eight
     * columns into a new entity.
     */
    override suspend fun findByUidAsync(clazzWorkContentJoinUid: Long, clientId: Int
        ): com.mineza.lib.db.entities.ClazzWorkContentJoin? {
        // Stays null unless a row comes back, so "not found", "inactive" and "filtered out for
        // this client" all give the caller the same null.
        var _result: com.mineza.lib.db.entities.ClazzWorkContentJoin? = null
        // These three nullable holders let the finally block close only what was really opened. If
        // prepareStatement throws, only _conToClose is set, so only the connection gets closed.
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            // Each call opens its own connection instead of sharing one, so the method does not
            // depend on any earlier call.
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner select keeps the row only if its inactive flag casts to integer 0. The
            // outer filter then checks the change sequence. For example, take clientId 7, a row
            // with LCSN 15, and a largest csn of 12 among this client's ClazzWorkContentJoin_trk
            // rows for this uid with rx set. If LCB is 3, then 15 > 12 and 3 != 7, so the row is
            // returned. If LCB is 7, it is dropped. When no tracker row exists, COALESCE gives 0,
            // so any LCSN above 0 qualifies.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkContentJoin WHERE clazzWorkContentJoinUid = ? AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0) AS ClazzWorkContentJoin WHERE (( ? = 0 OR clazzWorkContentJoinLCSN > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ClazzWorkContentJoin_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ClazzWorkContentJoin.clazzWorkContentJoinUid \n" +
                    "AND rx), 0) \n" +
                    "AND clazzWorkContentJoinLCB != ?))")
            _stmtToClose = _stmt
            // Parameter 1 is the uid. Parameters 2 to 4 all take clientId because the filter uses
            // it three times: as the on/off switch, as the tracker lookup key, and in the
            // last-changed-by exclusion.
            _stmt.setLong(1, clazzWorkContentJoinUid)
            // Binding clientId to the "? = 0" test means a clientId of 0 makes the whole OR true
            // and skips the change-sequence check entirely.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // An if rather than a while, so only the first row returned is read and any further
            // rows are ignored.
            if(_resultSet.next()) {
                val tmp_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
                val tmp_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
                val tmp_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
                // Because the query already dropped rows whose inactive flag is non-zero,
                // getBoolean reads false here for any row that reaches this point.
                val tmp_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
                val tmp_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
                val tmp_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
                val tmp_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
                val tmp_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
                // The entity is built with its no-argument constructor and filled field by field,
                // so it holds exactly the columns read above and nothing from any other table.
                val _entity = com.mineza.lib.db.entities.ClazzWorkContentJoin()
                _entity.clazzWorkContentJoinUid = tmp_clazzWorkContentJoinUid
                _entity.clazzWorkContentJoinContentUid = tmp_clazzWorkContentJoinContentUid
                _entity.clazzWorkContentJoinClazzWorkUid = tmp_clazzWorkContentJoinClazzWorkUid
                _entity.clazzWorkContentJoinInactive = tmp_clazzWorkContentJoinInactive
                _entity.clazzWorkContentJoinDateAdded = tmp_clazzWorkContentJoinDateAdded
                _entity.clazzWorkContentJoinMCSN = tmp_clazzWorkContentJoinMCSN
                _entity.clazzWorkContentJoinLCSN = tmp_clazzWorkContentJoinLCSN
                _entity.clazzWorkContentJoinLCB = tmp_clazzWorkContentJoinLCB
                _result = _entity
            }
        }catch(_e: java.sql.SQLException) {
           _e.printStackTrace()
           throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // A non-null value here means a row was found and passed both the inactive check and the
        // client filter.
        return _result
    }

    /**
     * Lists the active content attached to one clazz work. Each entry can carry four optional
     * parts: its download status, its parent-child join, its most recent container, and
     * personUid's active progress on it. The result passes through the same clientId sync filter
     * as the single lookup.
     */
    override suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long, clientId: Int
        ): kotlin.collections.List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
        // Starts empty and is returned empty when no row passes the query, never null.
        val _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Starts from ClazzWorkContentJoin and left-joins ContentEntry, the person's active
            // progress, the parent-child join, status, and one container per entry. The container
            // is the row that sorts first when that entry's containers are ordered by
            // cntLastModified descending. Progress conditions sit in the ON clause, so an entry
            // with no progress still appears, with null progress columns. The "NOT
            // ContentEntry.ceInactive" test in WHERE evaluates to NULL when no ContentEntry
            // matched, so such join rows are not returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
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
                    ") AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?) OR ( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid \n" +
                    "AND rx), 0) \n" +
                    "AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntry_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryLastChangedBy != ?))")
            _stmtToClose = _stmt
            // personUid is bound twice. Here it limits the progress join to that person. At
            // parameter 3 it controls visibility: any non-zero personUid lets non-public entries
            // through, and personUid 0 keeps only entries with publik set.
            _stmt.setLong(1, personUid)
            // Selects which clazz work's join rows are read. Only join rows whose inactive flag
            // casts to 0 are kept.
            _stmt.setLong(2, clazzWorkUid)
            // Example: with personUid 0, an entry with publik false fails "publik OR 0 != 0" and
            // is left out. With personUid 42, the same entry is returned.
            _stmt.setLong(3, personUid)
            // Parameters 4 to 15 are four groups of three, all clientId. Each group feeds one OR
            // branch in this order: Container, ContentEntryParentChildJoin, ContentEntryProgress,
            // ContentEntry. Each branch opens with "? = 0", so a clientId of 0 passes every row.
            // For any other client, a row survives if at least one of the four entities changed
            // locally past that client's tracked csn and was not last changed by it.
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
            // Rows come back in the inner query's order: entry title, then childIndex, then
            // contentEntryUid.
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // One entity is built per result row. A content entry with several parent-child joins
            // yields several entities, one for each joined row.
            while(_resultSet.next()) {
                // ContentEntry columns are read without wasNull checks. Where a value is SQL NULL,
                // getLong and getInt return 0, getBoolean returns false, and getString returns
                // null.
                val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
                val tmp_title = _resultSet.getString("title")
                val tmp_description = _resultSet.getString("description")
                val tmp_entryId = _resultSet.getString("entryId")
                val tmp_author = _resultSet.getString("author")
                val tmp_publisher = _resultSet.getString("publisher")
                val tmp_licenseType = _resultSet.getInt("licenseType")
                val tmp_licenseName = _resultSet.getString("licenseName")
                val tmp_licenseUrl = _resultSet.getString("licenseUrl")
                val tmp_sourceUrl = _resultSet.getString("sourceUrl")
                val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
                val tmp_lastModified = _resultSet.getLong("lastModified")
                val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
                val tmp_contentFlags = _resultSet.getInt("contentFlags")
                val tmp_leaf = _resultSet.getBoolean("leaf")
                val tmp_publik = _resultSet.getBoolean("publik")
                val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
                val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                // The entity gets the ContentEntry columns directly. Status, container,
                // parent-child join and progress are attached afterwards as nested objects, each
                // only when its columns show a joined row.
                val _entity = com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                _entity.contentEntryUid = tmp_contentEntryUid
                _entity.title = tmp_title
                _entity.description = tmp_description
                _entity.entryId = tmp_entryId
                _entity.author = tmp_author
                _entity.publisher = tmp_publisher
                _entity.licenseType = tmp_licenseType
                _entity.licenseName = tmp_licenseName
                _entity.licenseUrl = tmp_licenseUrl
                _entity.sourceUrl = tmp_sourceUrl
                _entity.thumbnailUrl = tmp_thumbnailUrl
                _entity.lastModified = tmp_lastModified
                _entity.primaryLanguageUid = tmp_primaryLanguageUid
                _entity.languageVariantUid = tmp_languageVariantUid
                _entity.contentFlags = tmp_contentFlags
                _entity.leaf = tmp_leaf
                _entity.publik = tmp_publik
                _entity.ceInactive = tmp_ceInactive
                _entity.contentTypeFlag = tmp_contentTypeFlag
                _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                // Counts how many of this group's columns are SQL NULL. A left join that found no
                // ContentEntryStatus row makes all of them NULL, and that is how this code tells
                // "no status" apart from a status whose values happen to be 0.
                var _contentEntryStatus_nullFieldCount = 0
                val tmp_cesUid = _resultSet.getLong("cesUid")
                // wasNull reports on the most recent get call only. Each check must directly
                // follow its own read, and placing another read between them would count the wrong
                // column.
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_totalSize = _resultSet.getLong("totalSize")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_downloadStatus = _resultSet.getInt("downloadStatus")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_downloadSpeed = _resultSet.getInt("downloadSpeed")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_invalidated = _resultSet.getBoolean("invalidated")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_cesLeaf = _resultSet.getBoolean("cesLeaf")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                // The threshold 8 equals the number of status columns read above. Example: if
                // every column is NULL, the count is 8, nothing is attached, and
                // contentEntryStatus is left as the entity has it. If cesUid is present, the count
                // is at most 7 and a status object is filled. Adding a column to this group means
                // raising the threshold with it.
                if(_contentEntryStatus_nullFieldCount < 8) {
                    // A new object is created only when none is present, and all eight fields are
                    // then overwritten from this row.
                    if(_entity.contentEntryStatus == null)
                        _entity.contentEntryStatus = com.mineza.lib.db.entities.ContentEntryStatus()
                    _entity.contentEntryStatus!!.cesUid = tmp_cesUid
                    _entity.contentEntryStatus!!.totalSize = tmp_totalSize
                    _entity.contentEntryStatus!!.bytesDownloadSoFar = tmp_bytesDownloadSoFar
                    _entity.contentEntryStatus!!.downloadStatus = tmp_downloadStatus
                    _entity.contentEntryStatus!!.locallyAvailable = tmp_locallyAvailable
                    _entity.contentEntryStatus!!.downloadSpeed = tmp_downloadSpeed
                    _entity.contentEntryStatus!!.invalidated = tmp_invalidated
                    _entity.contentEntryStatus!!.cesLeaf = tmp_cesLeaf
                }
                // Eleven container columns follow. The subquery in the join has already chosen at
                // most one container per entry.
                var _mostRecentContainer_nullFieldCount = 0
                val tmp_containerUid = _resultSet.getLong("containerUid")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_fileSize = _resultSet.getLong("fileSize")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLastModified = _resultSet.getLong("cntLastModified")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_mimeType = _resultSet.getString("mimeType")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_remarks = _resultSet.getString("remarks")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                // All 11 columns are NULL when the entry has no container: the subquery then
                // returns NULL and the join matches nothing, so mostRecentContainer is not set. If
                // even one column has a value, the container is filled, and missing numbers read
                // as 0.
                if(_mostRecentContainer_nullFieldCount < 11) {
                    if(_entity.mostRecentContainer == null)
                        _entity.mostRecentContainer = com.mineza.lib.db.entities.Container()
                    _entity.mostRecentContainer!!.containerUid = tmp_containerUid
                    _entity.mostRecentContainer!!.cntLocalCsn = tmp_cntLocalCsn
                    _entity.mostRecentContainer!!.cntMasterCsn = tmp_cntMasterCsn
                    _entity.mostRecentContainer!!.cntLastModBy = tmp_cntLastModBy
                    _entity.mostRecentContainer!!.fileSize = tmp_fileSize
                    _entity.mostRecentContainer!!.containerContentEntryUid = tmp_containerContentEntryUid
                    _entity.mostRecentContainer!!.cntLastModified = tmp_cntLastModified
                    _entity.mostRecentContainer!!.mimeType = tmp_mimeType
                    _entity.mostRecentContainer!!.remarks = tmp_remarks
                    _entity.mostRecentContainer!!.mobileOptimized = tmp_mobileOptimized
                    _entity.mostRecentContainer!!.cntNumEntries = tmp_cntNumEntries
                }
                // Seven parent-child join columns follow. This group is absent when the entry has
                // no ContentEntryParentChildJoin row as a child.
                var _contentEntryParentChildJoin_nullFieldCount = 0
                val tmp_cepcjUid = _resultSet.getLong("cepcjUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_childIndex = _resultSet.getInt("childIndex")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                // The threshold 7 matches the seven reads above. It must change if the group gains
                // or loses a column.
                if(_contentEntryParentChildJoin_nullFieldCount < 7) {
                    if(_entity.contentEntryParentChildJoin == null)
                        _entity.contentEntryParentChildJoin = com.mineza.lib.db.entities.ContentEntryParentChildJoin()
                    _entity.contentEntryParentChildJoin!!.cepcjUid = tmp_cepcjUid
                    _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = tmp_cepcjLocalChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = tmp_cepcjMasterChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = tmp_cepcjLastChangedBy
                    _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = tmp_cepcjParentContentEntryUid
                    _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = tmp_cepcjChildContentEntryUid
                    _entity.contentEntryParentChildJoin!!.childIndex = tmp_childIndex
                }
                // Nine progress columns follow. Because of the ON clause, they can only come from
                // an active progress row belonging to personUid.
                var _contentEntryProgress_nullFieldCount = 0
                val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                // Example: personUid 42 has never opened this entry. All nine columns are NULL,
                // the count reaches 9, and contentEntryProgress is not set, so callers must check
                // it for null.
                if(_contentEntryProgress_nullFieldCount < 9) {
                    if(_entity.contentEntryProgress == null)
                        _entity.contentEntryProgress = com.mineza.lib.db.entities.ContentEntryProgress()
                    _entity.contentEntryProgress!!.contentEntryProgressUid = tmp_contentEntryProgressUid
                    _entity.contentEntryProgress!!.contentEntryProgressActive = tmp_contentEntryProgressActive
                    _entity.contentEntryProgress!!.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
                    _entity.contentEntryProgress!!.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
                    _entity.contentEntryProgress!!.contentEntryProgressProgress = tmp_contentEntryProgressProgress
                    _entity.contentEntryProgress!!.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
                    _entity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
                }
                // Rows are appended in the order the query returns them, so the title ordering
                // carries through to the list.
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
           _e.printStackTrace()
           throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // The list can hold several entities for the same content entry when it has more than one
        // parent-child join.
        return _result
    }

    /**
     * A paged, blocking form of findAllContentByClazzWorkUidAsync. It is not suspend, so it runs
     * on the caller's thread. It uses the same joins, the same visibility and sync filters, and
     * the same row mapping, and adds only LIMIT and OFFSET.
     */
    override fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long, offset: Int, limit: Int, clientId: Int
        ): (kotlin.collections.List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>) {
        // Empty when the requested page lies past the last row. For example, an offset of 50 over
        // 30 matching rows gives an empty list.
        val _result = mutableListOf<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT and OFFSET sit on the outer select, so they apply after the clientId filter. A
            // page therefore counts only rows that passed the sync check, not every joined row.
            val _stmt = _con.prepareStatement("SELECT * FROM (\n" +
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
                    ") AS ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer WHERE (( ? = 0 OR cntLocalCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?) OR ( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.cepcjUid \n" +
                    "AND rx), 0) \n" +
                    "AND cepcjLastChangedBy != ?) OR ( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?) OR ( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntry_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer.contentEntryUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryLastChangedBy != ?)) LIMIT ? OFFSET ?")
            _stmtToClose = _stmt
            // Parameters 1 to 15 are bound exactly as in the unpaged query. Parameter 1 takes
            // personUid for the progress join, 2 takes clazzWorkUid, 3 takes personUid for the
            // visibility test, and 4 to 15 take clientId.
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
            // limit is bound before offset because LIMIT comes first in the SQL, even though the
            // method signature lists offset first. Example: offset 20 and limit 10 return rows 21
            // to 30. Swapping the two would instead skip 10 rows and return up to 20.
            _stmt.setInt(16, limit)
            _stmt.setInt(17, offset)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Mapping matches the unpaged method line for line. Any column added to one method
            // must be added to the other, or the two will return differently filled entities.
            while(_resultSet.next()) {
                // When no ContentEntry values are present, these reads fall back to JDBC defaults:
                // 0 for numbers, false for booleans, null for strings.
                val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
                val tmp_title = _resultSet.getString("title")
                val tmp_description = _resultSet.getString("description")
                val tmp_entryId = _resultSet.getString("entryId")
                val tmp_author = _resultSet.getString("author")
                val tmp_publisher = _resultSet.getString("publisher")
                val tmp_licenseType = _resultSet.getInt("licenseType")
                val tmp_licenseName = _resultSet.getString("licenseName")
                val tmp_licenseUrl = _resultSet.getString("licenseUrl")
                val tmp_sourceUrl = _resultSet.getString("sourceUrl")
                val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
                val tmp_lastModified = _resultSet.getLong("lastModified")
                val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
                val tmp_contentFlags = _resultSet.getInt("contentFlags")
                val tmp_leaf = _resultSet.getBoolean("leaf")
                val tmp_publik = _resultSet.getBoolean("publik")
                val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
                val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                val _entity = com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()
                _entity.contentEntryUid = tmp_contentEntryUid
                _entity.title = tmp_title
                _entity.description = tmp_description
                _entity.entryId = tmp_entryId
                _entity.author = tmp_author
                _entity.publisher = tmp_publisher
                _entity.licenseType = tmp_licenseType
                _entity.licenseName = tmp_licenseName
                _entity.licenseUrl = tmp_licenseUrl
                _entity.sourceUrl = tmp_sourceUrl
                _entity.thumbnailUrl = tmp_thumbnailUrl
                _entity.lastModified = tmp_lastModified
                _entity.primaryLanguageUid = tmp_primaryLanguageUid
                _entity.languageVariantUid = tmp_languageVariantUid
                _entity.contentFlags = tmp_contentFlags
                _entity.leaf = tmp_leaf
                _entity.publik = tmp_publik
                _entity.ceInactive = tmp_ceInactive
                _entity.contentTypeFlag = tmp_contentTypeFlag
                _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                // The null count starts at 0 for every row, so a status found on one row has no
                // effect on the next.
                var _contentEntryStatus_nullFieldCount = 0
                val tmp_cesUid = _resultSet.getLong("cesUid")
                // Checked right after the getLong call, because wasNull looks only at the last
                // column read.
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_totalSize = _resultSet.getLong("totalSize")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_bytesDownloadSoFar = _resultSet.getLong("bytesDownloadSoFar")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_downloadStatus = _resultSet.getInt("downloadStatus")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_locallyAvailable = _resultSet.getBoolean("locallyAvailable")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_downloadSpeed = _resultSet.getInt("downloadSpeed")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_invalidated = _resultSet.getBoolean("invalidated")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                val tmp_cesLeaf = _resultSet.getBoolean("cesLeaf")
                if(_resultSet.wasNull()) {
                    _contentEntryStatus_nullFieldCount++
                }
                // 8 is the number of status reads above. Only a row with every status column NULL
                // skips creating the nested object.
                if(_contentEntryStatus_nullFieldCount < 8) {
                    if(_entity.contentEntryStatus == null)
                        _entity.contentEntryStatus = com.mineza.lib.db.entities.ContentEntryStatus()
                    _entity.contentEntryStatus!!.cesUid = tmp_cesUid
                    _entity.contentEntryStatus!!.totalSize = tmp_totalSize
                    _entity.contentEntryStatus!!.bytesDownloadSoFar = tmp_bytesDownloadSoFar
                    _entity.contentEntryStatus!!.downloadStatus = tmp_downloadStatus
                    _entity.contentEntryStatus!!.locallyAvailable = tmp_locallyAvailable
                    _entity.contentEntryStatus!!.downloadSpeed = tmp_downloadSpeed
                    _entity.contentEntryStatus!!.invalidated = tmp_invalidated
                    _entity.contentEntryStatus!!.cesLeaf = tmp_cesLeaf
                }
                // The container group uses the same counting scheme, over 11 columns.
                var _mostRecentContainer_nullFieldCount = 0
                val tmp_containerUid = _resultSet.getLong("containerUid")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_fileSize = _resultSet.getLong("fileSize")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntLastModified = _resultSet.getLong("cntLastModified")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_mimeType = _resultSet.getString("mimeType")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_remarks = _resultSet.getString("remarks")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                val tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
                if(_resultSet.wasNull()) {
                    _mostRecentContainer_nullFieldCount++
                }
                // If fewer than 11 columns are NULL, at least one container value exists, and a
                // Container is created or refilled.
                if(_mostRecentContainer_nullFieldCount < 11) {
                    if(_entity.mostRecentContainer == null)
                        _entity.mostRecentContainer = com.mineza.lib.db.entities.Container()
                    _entity.mostRecentContainer!!.containerUid = tmp_containerUid
                    _entity.mostRecentContainer!!.cntLocalCsn = tmp_cntLocalCsn
                    _entity.mostRecentContainer!!.cntMasterCsn = tmp_cntMasterCsn
                    _entity.mostRecentContainer!!.cntLastModBy = tmp_cntLastModBy
                    _entity.mostRecentContainer!!.fileSize = tmp_fileSize
                    _entity.mostRecentContainer!!.containerContentEntryUid = tmp_containerContentEntryUid
                    _entity.mostRecentContainer!!.cntLastModified = tmp_cntLastModified
                    _entity.mostRecentContainer!!.mimeType = tmp_mimeType
                    _entity.mostRecentContainer!!.remarks = tmp_remarks
                    _entity.mostRecentContainer!!.mobileOptimized = tmp_mobileOptimized
                    _entity.mostRecentContainer!!.cntNumEntries = tmp_cntNumEntries
                }
                // Counts over the seven parent-child join columns.
                var _contentEntryParentChildJoin_nullFieldCount = 0
                val tmp_cepcjUid = _resultSet.getLong("cepcjUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                val tmp_childIndex = _resultSet.getInt("childIndex")
                if(_resultSet.wasNull()) {
                    _contentEntryParentChildJoin_nullFieldCount++
                }
                // The threshold 7 must stay equal to the number of reads in this group.
                if(_contentEntryParentChildJoin_nullFieldCount < 7) {
                    if(_entity.contentEntryParentChildJoin == null)
                        _entity.contentEntryParentChildJoin = com.mineza.lib.db.entities.ContentEntryParentChildJoin()
                    _entity.contentEntryParentChildJoin!!.cepcjUid = tmp_cepcjUid
                    _entity.contentEntryParentChildJoin!!.cepcjLocalChangeSeqNum = tmp_cepcjLocalChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjMasterChangeSeqNum = tmp_cepcjMasterChangeSeqNum
                    _entity.contentEntryParentChildJoin!!.cepcjLastChangedBy = tmp_cepcjLastChangedBy
                    _entity.contentEntryParentChildJoin!!.cepcjParentContentEntryUid = tmp_cepcjParentContentEntryUid
                    _entity.contentEntryParentChildJoin!!.cepcjChildContentEntryUid = tmp_cepcjChildContentEntryUid
                    _entity.contentEntryParentChildJoin!!.childIndex = tmp_childIndex
                }
                // Counts over the nine progress columns. These can only be non-NULL for an active
                // progress row of personUid.
                var _contentEntryProgress_nullFieldCount = 0
                val tmp_contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                val tmp_contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
                if(_resultSet.wasNull()) {
                    _contentEntryProgress_nullFieldCount++
                }
                // If all 9 are NULL, the person has no active progress on this entry, and
                // contentEntryProgress is not set.
                if(_contentEntryProgress_nullFieldCount < 9) {
                    if(_entity.contentEntryProgress == null)
                        _entity.contentEntryProgress = com.mineza.lib.db.entities.ContentEntryProgress()
                    _entity.contentEntryProgress!!.contentEntryProgressUid = tmp_contentEntryProgressUid
                    _entity.contentEntryProgress!!.contentEntryProgressActive = tmp_contentEntryProgressActive
                    _entity.contentEntryProgress!!.contentEntryProgressContentEntryUid = tmp_contentEntryProgressContentEntryUid
                    _entity.contentEntryProgress!!.contentEntryProgressPersonUid = tmp_contentEntryProgressPersonUid
                    _entity.contentEntryProgress!!.contentEntryProgressProgress = tmp_contentEntryProgressProgress
                    _entity.contentEntryProgress!!.contentEntryProgressStatusFlag = tmp_contentEntryProgressStatusFlag
                    _entity.contentEntryProgress!!.contentEntryProgressLocalChangeSeqNum = tmp_contentEntryProgressLocalChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressMasterChangeSeqNum = tmp_contentEntryProgressMasterChangeSeqNum
                    _entity.contentEntryProgress!!.contentEntryProgressLastChangedBy = tmp_contentEntryProgressLastChangedBy
                }
                // The page keeps the query order.
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
           _e.printStackTrace()
           throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // At most limit entities, taken from the filtered and ordered rows after skipping offset
        // of them.
        return _result
    }

}
