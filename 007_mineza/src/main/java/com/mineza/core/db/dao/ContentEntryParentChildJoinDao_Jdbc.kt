/*
 * Stores and queries the links between parent and child content entries, with a few reads over
 * ContentEntry and Container that follow those links. Writes go through one of two insertion
 * adapters, a plain insert and an upsert, whose SQL text changes with _db.jdbcDbType. Each read
 * opens its own connection, runs one prepared statement, maps every column by name into a fresh
 * object, and closes the result set, statement and connection in finally. After every write,
 * _db.handleTableChanged is called with the table name so that anything watching
 * ContentEntryParentChildJoin hears about the change. Any SQLException is printed and rethrown
 * inside a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Every method uses _db both for opening connections and for picking SQL dialect details, so one
 * instance serves whichever database type _db reports.
 */
@Suppress("RedundantVisibilityModifier", "ClassName")
public class ContentEntryParentChildJoinDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryParentChildJoinDao() {

    // jdbcDbType 1 is SQLite, 2 is PostgreSQL
    public val _insertAdapterContentEntryParentChildJoin_: EntityInsertionAdapter<ContentEntryParentChildJoin>
      = object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db.jdbcDbType) {
    // Lists eight placeholders in the same column order that bindPreparedStmtToEntity binds. On
    // PostgreSQL the fourth placeholder is wrapped in COALESCE with the table's sequence, so a
    // NULL uid takes the next sequence value. RETURNING cepcjUid is added only when the type is
    // PostgreSQL and returnsId is true; a SQLite insert with returnsId true gets no RETURNING
    // clause.
    override fun makeSql(returnsId: Boolean): String =
        "INSERT INTO ContentEntryParentChildJoin\n        (cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjUid,\n        cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct)\n    VALUES (?, ?, ?, " +
        "${if(_db.jdbcDbType == 2) {"COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq'))"} else {"?"}}, ?, ?, ?,\n        ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) {" RETURNING cepcjUid "} else {""}} "

    // The parameter indexes must match the column list in makeSql: index 4 is cepcjUid and the
    // change-tracking fields follow it.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin) {
        stmt.setLong(1, entity.cepcjParentContentEntryUid)
        stmt.setLong(2, entity.cepcjChildContentEntryUid)
        stmt.setInt(3, entity.childIndex)
        // A uid of 0 is treated as not yet assigned and is bound as NULL, so on PostgreSQL the
        // COALESCE falls through to nextval rather than inserting 0.
        if(entity.cepcjUid == 0L) {
            stmt.setObject(4, null)
        }else {
            stmt.setLong(4, entity.cepcjUid)
        }

        stmt.setLong(5, entity.cepcjLocalChangeSeqNum)
        stmt.setLong(6, entity.cepcjMasterChangeSeqNum)
        stmt.setInt(7, entity.cepcjLastChangedBy)
        stmt.setLong(8, entity.cepcjLct)
    }

}

    /**
     * This is the replacing variant used by replaceList and insertWithReplace; its binding matches
     * _insertAdapterContentEntryParentChildJoin_ exactly, so the two column lists must be changed
     * together.
     */
    public val _insertAdapterContentEntryParentChildJoin_upsert: EntityInsertionAdapter<ContentEntryParentChildJoin>
      = object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db.jdbcDbType) {
    // SQLite gets INSERT OR REPLACE. PostgreSQL gets a plain INSERT with ON CONFLICT (cepcjUid) DO
    // UPDATE, which copies every non-key column from the excluded row, so a row with an existing
    // uid is overwritten in place instead of failing. cepcjUid itself is never in the SET list.
    // Any other type gets a plain INSERT with neither clause.
    override fun makeSql(returnsId: Boolean): String =
        "${if(_db.jdbcDbType == 1) {"INSERT OR REPLACE"} else {"INSERT"}} INTO\n        ContentEntryParentChildJoin (cepcjParentContentEntryUid, cepcjChildContentEntryUid,\n        childIndex, cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy,\n        cepcjLct)\n    VALUES (?, ?, ?, " +
        "${if(_db.jdbcDbType == 2) {"COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq'))"} else {"?"}}, ?, ?, ?,\n        ?)\n    ${if(_db.jdbcDbType == 2) {
            "ON CONFLICT (cepcjUid) DO UPDATE SET cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid, cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid, childIndex = excluded.childIndex, cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum, cepcjLastChangedBy = excluded.cepcjLastChangedBy, cepcjLct = excluded.cepcjLct"
        } else {" "}} \n     ${if(_db.jdbcDbType == 2 && returnsId) {" RETURNING cepcjUid "} else {""}} "

    // The binding order is the same as the plain adapter's; index 4 is again the uid slot that the
    // PostgreSQL COALESCE wraps.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin) {
        stmt.setLong(1, entity.cepcjParentContentEntryUid)
        stmt.setLong(2, entity.cepcjChildContentEntryUid)
        stmt.setInt(3, entity.childIndex)
        // A zero uid becomes NULL here too, so on PostgreSQL an unsaved join takes a fresh
        // sequence value instead of matching a stored row with uid 0.
        if(entity.cepcjUid == 0L) {
            stmt.setObject(4, null)
        }else {
            stmt.setLong(4, entity.cepcjUid)
        }

        stmt.setLong(5, entity.cepcjLocalChangeSeqNum)
        stmt.setLong(6, entity.cepcjMasterChangeSeqNum)
        stmt.setInt(7, entity.cepcjLastChangedBy)
        stmt.setLong(8, entity.cepcjLct)
    }

}

    /**
     * Uses the plain, non-replacing adapter. Nothing in the body suspends, so the inserts run on
     * the caller's thread, and the change notice is sent only after insertList returns.
     */
    public override suspend fun insertListAsync(entityList: List<ContentEntryParentChildJoin>) {
        _insertAdapterContentEntryParentChildJoin_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

    /**
     * Returns only joins whose parent and child entries are both marked publik. Although the joins
     * are LEFT JOINs, the WHERE clause tests publik on both sides, and a missing entry yields NULL
     * there. For example, a join whose child uid has no ContentEntry row is dropped, so this
     * behaves like an inner join.
     */
    public override fun publicContentEntryParentChildJoins(): List<ContentEntryParentChildJoin> {
        var _result: MutableList<ContentEntryParentChildJoin> = mutableListOf()
        // These stay null until each resource is opened, so finally closes only what was actually
        // created if an earlier step throws.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT ContentEntryParentChildJoin.* FROM ContentEntryParentChildJoin LEFT JOIN ContentEntry parentEntry ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = parentEntry.contentEntryUid LEFT JOIN ContentEntry childEntry ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = childEntry.contentEntryUid WHERE parentEntry.publik AND childEntry.publik")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Builds one new object per row, reading columns by name. An empty result gives an
            // empty list, never null.
            while(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result += _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in the reverse of the order they were opened: result set, then
            // statement, then connection.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns every join row unfiltered, in whatever order the database returns them, since there
     * is no ORDER BY.
     */
    public override fun all(): List<ContentEntryParentChildJoin> {
        var _result: MutableList<ContentEntryParentChildJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result += _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns a join row for the given child, not the parent ContentEntry. With LIMIT 1 and no
     * ORDER BY, a child linked under several parents yields one of those joins without a defined
     * choice. It returns null when the child has no parent link.
     */
    public override fun findParentByChildUuids(childEntryContentUid: Long):
        ContentEntryParentChildJoin? {
        var _result: ContentEntryParentChildJoin? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ? LIMIT 1")
            _stmtToClose = _stmt
            _stmt.setLong(1, childEntryContentUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Uses if rather than while, because the query returns at most one row.
            if(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result = _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns every join in which the given entry is the child, so each row's
     * cepcjParentContentEntryUid is one of its parents. It returns an empty list when the entry
     * has no parent.
     */
    public override fun findListOfParentsByChildUuid(childEntryContentUid: Long):
        List<ContentEntryParentChildJoin> {
        var _result: MutableList<ContentEntryParentChildJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ?")
            _stmtToClose = _stmt
            _stmt.setLong(1, childEntryContentUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result += _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns the joins under one parent. The order is not sorted by childIndex, so callers that
     * need display order must sort the list themselves.
     */
    public override fun findListOfChildsByParentUuid(parentUid: Long):
        List<ContentEntryParentChildJoin> {
        var _result: MutableList<ContentEntryParentChildJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ?")
            _stmtToClose = _stmt
            _stmt.setLong(1, parentUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result += _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Looks up the link for an exact parent and child pair and returns null when the two are not
     * linked. LIMIT 1 keeps the result to a single row even if the pair appears more than once.
     */
    public override fun findJoinByParentChildUuids(parentUid: Long, childUid: Long):
        ContentEntryParentChildJoin? {
        var _result: ContentEntryParentChildJoin? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ? AND cepcjChildContentEntryUid = ? LIMIT 1")
            _stmtToClose = _stmt
            _stmt.setLong(1, parentUid)
            _stmt.setLong(2, childUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            if(_resultSet.next()) {
                val _retVal = ContentEntryParentChildJoin().apply {
                    cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
                    cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
                    childIndex = _resultSet.getInt("childIndex")
                    cepcjUid = _resultSet.getLong("cepcjUid")
                    cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
                    cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
                    cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
                    cepcjLct = _resultSet.getLong("cepcjLct")
                }
                _result = _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Walks the tree below contentEntryUid with a recursive CTE. The seed row is the entry itself,
     * paired with the fileSize of its Container with the latest cntLastModified. Each recursive
     * step adds every child of a row already found, with that child's latest container size.
     * Because of UNION ALL, an entry reached through two parents appears once per path. The outer
     * query sums and counts only rows where containerSize != 0; rows with no container have a NULL
     * size, which also fails that test.
     */
    public override suspend fun getParentChildContainerRecursiveAsync(contentEntryUid: Long):
        UmContentEntriesWithFileSize? {
        var _result: UmContentEntriesWithFileSize? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("WITH RECURSIVE ContentEntryRecursive(contentEntryUid,containerSize) AS (VALUES (?,  (SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1 )) UNION ALL SELECT inner_pcj.cepcjChildContentEntryUid as contentEntryUid,(SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = inner_pcj.cepcjChildContentEntryUid ORDER BY Container.cntLastModified DESC LIMIT 1 ) AS containerSize FROM ContentEntryParentChildJoin as inner_pcj JOIN ContentEntryRecursive  AS outer_pcj ON outer_pcj.contentEntryUid = inner_pcj.cepcjParentContentEntryUid)  SELECT sum(ContentEntryRecursive.containerSize) as fileSize, count(*) as numEntries FROM ContentEntryRecursive WHERE containerSize != 0")
            _stmtToClose = _stmt
            // The same uid is bound twice: index 1 is the seed entry uid and index 2 selects that
            // entry's own container size.
            _stmt.setLong(1, contentEntryUid)
            _stmt.setLong(2, contentEntryUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // The aggregate query always returns exactly one row. When no row qualifies, sum is
            // NULL and JDBC getLong reads it as 0, so the result is fileSize 0 and numEntries 0,
            // not null.
            if(_resultSet.next()) {
                val _retVal = UmContentEntriesWithFileSize().apply {
                    numEntries = _resultSet.getInt("numEntries")
                    fileSize = _resultSet.getLong("fileSize")
                }
                _result = _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns root entries: those that are never a child in any join but are a parent in at least
     * one. A standalone entry with no joins at all is left out. For example, with links 1→2 and
     * 2→3 only entry 1 is returned.
     */
    public override suspend fun selectTopEntries(): List<ContentEntry> {
        var _result: MutableList<ContentEntry> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt =
                _con.prepareStatement("SELECT ContentEntry.* FROM ContentEntry WHERE NOT EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ContentEntry.contentEntryUid) AND EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ContentEntry.contentEntryUid)")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // Maps the full ContentEntry column set by name; this list must change along with
                // the ContentEntry entity.
                val _retVal = ContentEntry().apply {
                    contentEntryUid = _resultSet.getLong("contentEntryUid")
                    title = _resultSet.getString("title")
                    description = _resultSet.getString("description")
                    entryId = _resultSet.getString("entryId")
                    author = _resultSet.getString("author")
                    publisher = _resultSet.getString("publisher")
                    licenseType = _resultSet.getInt("licenseType")
                    licenseName = _resultSet.getString("licenseName")
                    licenseUrl = _resultSet.getString("licenseUrl")
                    sourceUrl = _resultSet.getString("sourceUrl")
                    thumbnailUrl = _resultSet.getString("thumbnailUrl")
                    lastModified = _resultSet.getLong("lastModified")
                    primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                    languageVariantUid = _resultSet.getLong("languageVariantUid")
                    contentFlags = _resultSet.getInt("contentFlags")
                    leaf = _resultSet.getBoolean("leaf")
                    publik = _resultSet.getBoolean("publik")
                    ceInactive = _resultSet.getBoolean("ceInactive")
                    completionCriteria = _resultSet.getInt("completionCriteria")
                    minScore = _resultSet.getInt("minScore")
                    contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                    contentOwner = _resultSet.getLong("contentOwner")
                    contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                    contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                    contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                    contentEntryLct = _resultSet.getLong("contentEntryLct")
                }
                _result += _retVal
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Writes each entry through the upsert adapter, so entries whose uid already exists replace
     * the stored row instead of raising an error.
     */
    public override fun replaceList(entries: List<ContentEntryParentChildJoin>) {
        _insertAdapterContentEntryParentChildJoin_upsert.insertList(entries, _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

    /**
     * The parameter holds a single join entity despite its name; it is upserted the same way
     * replaceList does for each entry.
     */
    public override fun insertWithReplace(parentChildJoinDao: ContentEntryParentChildJoin) {
        _insertAdapterContentEntryParentChildJoin_upsert.insert(parentChildJoinDao, _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

    /**
     * selectedItems are cepcjUid values of join rows, not content entry uids. Every matching join
     * is moved under contentEntryUid, and cepcjLastChangedBy is stamped with nodeClientId from the
     * first SyncNode row.
     */
    public override suspend fun moveListOfEntriesToNewParent(contentEntryUid: Long,
            selectedItems: List<Long>) {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // When the driver supports arrays, _db.adjustQueryWithSelectInParam prepares the IN
            // (?) query. Otherwise PreparedStatementArrayProxy wraps the same SQL and connection.
            // The array bound below must come from the same branch as the statement.
            val _stmt = if(_db.jdbcArraySupported) {
                _con.prepareStatement(_db.adjustQueryWithSelectInParam("UPDATE ContentEntryParentChildJoin \n               SET cepcjParentContentEntryUid = ?, \n               cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n               WHERE cepcjUid IN (?)"))
            }else {
                com.mineza.door.PreparedStatementArrayProxy("UPDATE ContentEntryParentChildJoin \n               SET cepcjParentContentEntryUid = ?, \n               cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n               WHERE cepcjUid IN (?)",
                        _con)
            }
            // The cast gives both branches a PreparedStatement type, so the finally block closes
            // either one.
            _stmtToClose = _stmt as PreparedStatement
            _stmt.setLong(1, contentEntryUid)
            // The uids are passed as a BIGINT array so the single IN placeholder can carry the
            // whole list.
            val _statsArr = if(_db.jdbcArraySupported) {
                _con.createArrayOf("BIGINT", selectedItems.toTypedArray())
            }else {
                com.mineza.door.PreparedStatementArrayProxy.createArrayOf("BIGINT",
                        selectedItems.toTypedArray())
            }
            _stmt.setArray(2, _statsArr)
            val _numUpdates = _stmt.executeUpdate()
            // The change notice is sent only when at least one row was updated; if no cepcjUid
            // matched, watchers are not notified.
            if(_numUpdates > 0) {
                _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Uses the plain adapter and returns the id from insertAndReturnId. On PostgreSQL the
     * RETURNING clause supplies the uid, including one drawn from the sequence when the entity's
     * uid was 0.
     */
    public override fun insert(entity: ContentEntryParentChildJoin): Long {
        val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
        return _retVal
    }

    /**
     * Same steps as insert. Nothing here suspends, so the database work blocks the calling thread.
     */
    public override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
        val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
        return _retVal
    }

    /**
     * Plain insert of every entity followed by one change notice for the whole batch, not one per
     * row.
     */
    public override fun insertList(entityList: List<ContentEntryParentChildJoin>) {
        _insertAdapterContentEntryParentChildJoin_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

    /**
     * Reuses one statement for every entity and matches rows by cepcjUid. A uid with no stored row
     * updates nothing and raises no error.
     */
    public override fun updateList(entityList: List<ContentEntryParentChildJoin>) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            _stmt =
                    _con.prepareStatement("UPDATE ContentEntryParentChildJoin SET cepcjParentContentEntryUid = ?, cepcjChildContentEntryUid = ?, childIndex = ?, cepcjLocalChangeSeqNum = ?, cepcjMasterChangeSeqNum = ?, cepcjLastChangedBy = ?, cepcjLct = ? WHERE cepcjUid = ?")
            // Turning autoCommit off before the loop makes the single commit below apply every
            // update together.
            _con.autoCommit = false
            entityList.forEach { _entity ->
                _stmt.setLong(1, _entity.cepcjParentContentEntryUid)
                _stmt.setLong(2, _entity.cepcjChildContentEntryUid)
                _stmt.setInt(3, _entity.childIndex)
                _stmt.setLong(4, _entity.cepcjLocalChangeSeqNum)
                _stmt.setLong(5, _entity.cepcjMasterChangeSeqNum)
                _stmt.setInt(6, _entity.cepcjLastChangedBy)
                _stmt.setLong(7, _entity.cepcjLct)
                // The uid is bound only in the WHERE clause and is not among the SET columns, so
                // an update can never change a row's cepcjUid.
                _stmt.setLong(8, _entity.cepcjUid)
                _stmt.executeUpdate()
            }
            _con.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Runs only after a successful commit, because any SQLException has already been rethrown
        // by this point.
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

    /**
     * Single-row form of updateList. It runs under the connection's default commit mode, and an
     * unmatched uid changes nothing.
     */
    public override fun update(entity: ContentEntryParentChildJoin) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            _stmt =
                    _con.prepareStatement("UPDATE ContentEntryParentChildJoin SET cepcjParentContentEntryUid = ?, cepcjChildContentEntryUid = ?, childIndex = ?, cepcjLocalChangeSeqNum = ?, cepcjMasterChangeSeqNum = ?, cepcjLastChangedBy = ?, cepcjLct = ? WHERE cepcjUid = ?")
            _stmt.setLong(1, entity.cepcjParentContentEntryUid)
            _stmt.setLong(2, entity.cepcjChildContentEntryUid)
            _stmt.setInt(3, entity.childIndex)
            _stmt.setLong(4, entity.cepcjLocalChangeSeqNum)
            _stmt.setLong(5, entity.cepcjMasterChangeSeqNum)
            _stmt.setInt(6, entity.cepcjLastChangedBy)
            _stmt.setLong(7, entity.cepcjLct)
            _stmt.setLong(8, entity.cepcjUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Notifies watchers even when no row matched, because executeUpdate's count is not checked
        // here.
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    }

}
