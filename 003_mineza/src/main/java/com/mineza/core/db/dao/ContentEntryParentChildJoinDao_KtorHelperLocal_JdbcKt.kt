/*
 * Runs read-only JDBC queries through the DoorDatabase for ContentEntryParentChildJoin rows and
 * for top-level ContentEntry rows. Each SQL query wraps a narrower inner select in an outer
 * per-client change filter, which checks a row's local change sequence number against a matching
 * _trk table. Every method follows the same path: open its own connection, prepare the statement,
 * bind placeholders in text order, map each row by column name into a new entity, then close the
 * result set, statement and connection in finally. The only state the methods share is _db, so
 * calls may come in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * ktor helper functions for ContentEntryParentChildJoinDao
 *
 * A clientId of 0 returns every matching row; any other clientId returns only rows changed
 * since that client last received them and not last changed by that client.
 */
class ContentEntryParentChildJoinDao_KtorHelperLocal_JdbcKt(
        val _db: DoorDatabase) : ContentEntryParentChildJoinDao_KtorHelperLocal() {

    /**
     * Returns the joins whose parent and child entries both have publik true. With a LEFT JOIN, a
     * missing entry gives a NULL publik, so the WHERE clause also drops joins where either end has
     * no ContentEntry row. The result is a new list, empty when nothing matches.
     */
    override fun publicContentEntryParentChildJoins(clientId: Int): List<ContentEntryParentChildJoin> {
        val _result = mutableListOf<ContentEntryParentChildJoin>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            // The derived table is aliased with the base table's name so that
            // ContentEntryParentChildJoin.cepcjUid in the tracking subquery refers to the current
            // outer row. AND binds tighter than OR, so the test reads "? = 0 OR (newer than last
            // received AND not changed by this client)". For example, with clientId 7, _trk rows
            // for this cepcjUid with csn 5 and 8 and rx set, and a local change number of 9, the
            // row passes because 9 > 8, unless cepcjLastChangedBy is 7.
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT ContentEntryParentChildJoin.* FROM ContentEntryParentChildJoin LEFT JOIN ContentEntry parentEntry ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = parentEntry.contentEntryUid LEFT JOIN ContentEntry childEntry ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = childEntry.contentEntryUid WHERE parentEntry.publik AND childEntry.publik) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        // All three placeholders take clientId, in text order: the zero test, the _trk clientId
        // match, and the last-changed-by exclusion. Changing the SQL text means renumbering these.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
         _resultSet = _stmt.executeQuery()
         while (_resultSet.next()) {
           // Columns are read by name, so the SQL must keep selecting every column of the table.
           // Under JDBC, getLong and getInt give 0 for SQL NULL.
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           val _entityChildIndex = _resultSet.getInt("childIndex")
           // Each row gets a fresh entity, so callers own the returned objects and no instance is
           // shared between calls.
           val _entity = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
           _result.add(_entity)
         }
        } catch(_e: SQLException) {
            // The stack trace is printed and the SQLException is wrapped unchecked, so callers see
            // a RuntimeException whose cause is the original error. The finally block still runs
            // first.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Resources close in the reverse order of opening. Each close is null-safe because an
            // exception can come before a later variable is assigned; for example, if
            // openConnection fails, all three are still null.
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        // Never null. A query with no matching rows yields an empty list.
        return _result
    }
    
    /**
     * The inner select takes the whole table, so only the outer change filter narrows the rows.
     * With clientId 0, this is every join row.
     */
    override fun all(clientId: Int): List<ContentEntryParentChildJoin> {
        val _result = mutableListOf<ContentEntryParentChildJoin>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            // This uses the same outer filter and aliasing as the public query, so it also needs
            // three clientId bindings.
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
         _resultSet = _stmt.executeQuery()
         while (_resultSet.next()) {
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           val _entityChildIndex = _resultSet.getInt("childIndex")
           val _entity = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
           _result.add(_entity)
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        return _result
    }
    
    /**
     * Returns at most one join whose child is childEntryContentUid, or null. LIMIT 1 is applied
     * inside the derived table, before the change filter. With a nonzero clientId, the result is
     * null when the one row picked fails that filter, even if other joins for the child would
     * pass. With no ORDER BY, the database decides which row is picked.
     */
    override fun findParentByChildUuids(childEntryContentUid: Long, clientId: Int): ContentEntryParentChildJoin?  {
        var _result: ContentEntryParentChildJoin? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ? LIMIT 1) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        // There are four placeholders here. The child uid comes first because it appears in the
        // inner query, ahead of the three clientId slots.
        _stmt.setLong(1, childEntryContentUid)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
         _resultSet = _stmt.executeQuery()
         // An if is used rather than a loop because the inner LIMIT 1 allows at most one row.
         // _result stays null when there is none.
         if (_resultSet.next()) {
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           val _entityChildIndex = _resultSet.getInt("childIndex")
           _result = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        return _result
    }
    
    /**
     * Returns every join whose child is the given entry, that is, every parent link for that
     * child, after the change filter. Unlike findParentByChildUuids, there is no LIMIT.
     */
    override fun findListOfParentsByChildUuid(childEntryContentUid: Long, clientId: Int): List<ContentEntryParentChildJoin> {
        val _result = mutableListOf<ContentEntryParentChildJoin>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        // Binding order is the child uid first, then clientId three times, matching the
        // placeholder order in the SQL text.
        _stmt.setLong(1, childEntryContentUid)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
         _resultSet = _stmt.executeQuery()
         while (_resultSet.next()) {
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           val _entityChildIndex = _resultSet.getInt("childIndex")
           val _entity = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
           _result.add(_entity)
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        return _result
    }
    
    /**
     * Returns the joins whose parent is parentUid. There is no ORDER BY, so the order of the list
     * is whatever the database returns. Callers that need child order must sort on childIndex
     * themselves.
     */
    override fun findListOfChildsByParentUuid(parentUid: Long, clientId: Int): List<ContentEntryParentChildJoin> {
        val _result = mutableListOf<ContentEntryParentChildJoin>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ?) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        // The parent uid fills the first placeholder, and the three clientId slots of the outer
        // filter follow.
        _stmt.setLong(1, parentUid)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
         _resultSet = _stmt.executeQuery()
         while (_resultSet.next()) {
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           // childIndex is copied as stored. getInt reports 0 when the column is NULL.
           val _entityChildIndex = _resultSet.getInt("childIndex")
           val _entity = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
           _result.add(_entity)
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        return _result
    }
    
    /**
     * Looks up the join for one parent and child pair. As in findParentByChildUuids, LIMIT 1 runs
     * before the change filter, so a nonzero clientId can turn an existing pair into a null
     * result.
     */
    override fun findJoinByParentChildUuids(parentUid: Long,
            childUid: Long, clientId: Int): ContentEntryParentChildJoin?  {
        var _result: ContentEntryParentChildJoin? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ? AND cepcjChildContentEntryUid = ? LIMIT 1) AS ContentEntryParentChildJoin WHERE (( ? = 0 OR cepcjLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntryParentChildJoin_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntryParentChildJoin.cepcjUid \n" +
            "AND rx), 0) \n" +
            "AND cepcjLastChangedBy != ?))")
        // There are five placeholders: parent uid, child uid, then clientId for the zero test, the
        // _trk match and the last-changed-by exclusion.
        _stmt.setLong(1, parentUid)
        _stmt.setLong(2, childUid)
        _stmt.setInt(3, clientId)
        _stmt.setInt(4, clientId)
        _stmt.setInt(5, clientId)
         _resultSet = _stmt.executeQuery()
         // At most one row can arrive, so the entity is built once or _result is left null.
         if (_resultSet.next()) {
           val _entityUid = _resultSet.getLong("cepcjUid")
           val _entityLocalCsn = _resultSet.getLong("cepcjLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("cepcjMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("cepcjLastChangedBy")
           val _entityParentUid = _resultSet.getLong("cepcjParentContentEntryUid")
           val _entityChildUid = _resultSet.getLong("cepcjChildContentEntryUid")
           val _entityChildIndex = _resultSet.getInt("childIndex")
           _result = ContentEntryParentChildJoin().also {
               it.cepcjUid = _entityUid
               it.cepcjLocalChangeSeqNum = _entityLocalCsn
               it.cepcjMasterChangeSeqNum = _entityPcsn
               it.cepcjLastChangedBy = _entityLcb
               it.cepcjParentContentEntryUid = _entityParentUid
               it.cepcjChildContentEntryUid = _entityChildUid
               it.childIndex = _entityChildIndex
           }
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        return _result
    }
    
    /**
     * Returns root entries: those that are the parent of at least one join and the child of none.
     * For joins A→B and B→C, only A is returned; B is a child, C has no children, and an entry
     * with no joins at all is left out. Although declared suspend, it makes only blocking JDBC
     * calls, so it runs on the calling thread without suspending.
     */
    override suspend fun selectTopEntries(clientId: Int): List<ContentEntry> {
        val _result = mutableListOf<ContentEntry>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conToClose: Connection? = null
        try {
            _conToClose = _db.openConnection()
            // This filter runs against ContentEntry_trk and the contentEntry change columns
            // instead of the join table's. The derived table is aliased ContentEntry so that
            // ContentEntry.contentEntryUid in the tracking subquery refers to the outer row.
            _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT ContentEntry.* FROM ContentEntry WHERE NOT EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ContentEntry.contentEntryUid) AND EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ContentEntry.contentEntryUid)) AS ContentEntry WHERE (( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM ContentEntry_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "ContentEntry.contentEntryUid \n" +
            "AND rx), 0) \n" +
            "AND contentEntryLastChangedBy != ?))")
        // All three placeholders are clientId, in the same order as in the join queries.
        _stmt.setInt(1, clientId)
        _stmt.setInt(2, clientId)
        _stmt.setInt(3, clientId)
         _resultSet = _stmt.executeQuery()
         while (_resultSet.next()) {
           // There are twenty-two columns, each read by name. getString returns null for SQL NULL,
           // so text fields such as title or licenseUrl can be null on the entity.
           val _entityUid = _resultSet.getLong("contentEntryUid")
           val _entityTitle = _resultSet.getString("title")
           val _entityDesc = _resultSet.getString("description")
           val _entityEntryId = _resultSet.getString("entryId")
           val _entityAuthor = _resultSet.getString("author")
           val _entityPublisher = _resultSet.getString("publisher")
           // licenseType is stored and read as an int code. Its meaning comes from the
           // ContentEntry entity, not from this query.
           val _entityLicenceType = _resultSet.getInt("licenseType")
           val _entityLicenseName = _resultSet.getString("licenseName")
           val _entityLicenseUrl = _resultSet.getString("licenseUrl")
           val _entitySourceUrl = _resultSet.getString("sourceUrl")
           val _entityThumbnailUrl = _resultSet.getString("thumbnailUrl")
           val _entityLastModified = _resultSet.getLong("lastModified")
           val _entityPrimaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
           val _entityLanguageVariantUid = _resultSet.getLong("languageVariantUid")
           val _entityContentFlags = _resultSet.getInt("contentFlags")
           // Under JDBC, getBoolean gives false for SQL NULL, so a NULL leaf, publik or ceInactive
           // reads as false.
           val _entityLeaf = _resultSet.getBoolean("leaf")
           val _entityPublik = _resultSet.getBoolean("publik")
           val _entityInactive = _resultSet.getBoolean("ceInactive")
           val _entityType = _resultSet.getInt("contentTypeFlag")
           // The three change-tracking fields are copied so callers get the same sequence numbers
           // the filter above compared.
           val _entityLocalCsn = _resultSet.getLong("contentEntryLocalChangeSeqNum")
           val _entityPcsn = _resultSet.getLong("contentEntryMasterChangeSeqNum")
           val _entityLcb = _resultSet.getInt("contentEntryLastChangedBy")
           val _entity = ContentEntry().also {
               it.contentEntryUid = _entityUid
               it.title = _entityTitle
               it.description = _entityDesc
               it.entryId = _entityEntryId
               it.author = _entityAuthor
               it.publisher = _entityPublisher
               it.licenseType = _entityLicenceType
               it.licenseName = _entityLicenseName
               it.licenseUrl = _entityLicenseUrl
               it.sourceUrl = _entitySourceUrl
               it.thumbnailUrl = _entityThumbnailUrl
               it.lastModified = _entityLastModified
               it.primaryLanguageUid = _entityPrimaryLanguageUid
               it.languageVariantUid = _entityLanguageVariantUid
               it.contentFlags = _entityContentFlags
               it.leaf = _entityLeaf
               it.publik = _entityPublik
               it.ceInactive = _entityInactive
               it.contentTypeFlag = _entityType
               it.contentEntryLocalChangeSeqNum = _entityLocalCsn
               it.contentEntryMasterChangeSeqNum = _entityPcsn
               it.contentEntryLastChangedBy = _entityLcb
           }
           // Entries are added in result-set order, and there is no ORDER BY, so the database
           // decides that order.
           _result.add(_entity)
         }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _conToClose?.close()
        }
        // Never null. The list is empty when no entry is a root or none passes the change filter.
        return _result
    }
    
}
