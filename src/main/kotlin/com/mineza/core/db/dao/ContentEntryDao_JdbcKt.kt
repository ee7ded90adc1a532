/*
 * Maps every ContentEntryDao call to JDBC against _db. The companion holds the SQL text and the
 * ordered column list CONTENT_ENTRY_COLUMNS. It also holds bindContentEntryColumns, which writes
 * an entry's 25 non-uid values in that order, and the read functions that turn result-set rows
 * back into entities and their joined objects. Instance methods pass those pieces to three
 * wrappers: _query for one-shot reads, _update for statement writes and _pagedFactory for paging
 * sources; live data re-runs a _query from inside DoorLiveDataJdbcImpl. Inserts go through the two
 * EntityInsertionAdapter fields, whole-entity updates through _updateEntities.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryStatus
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.DistinctCategorySchema
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import com.mineza.lib.db.entities.LangUidAndName
import com.mineza.lib.db.entities.Language
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ContentEntryDao. Each method opens its own connection from _db and closes
 * it before returning; every write then calls handleTableChanged so that live data and paging
 * sources over ContentEntry re-run. The queries' SQL is in the companion object, where the query
 * helpers (ContentEntryDao_KtorHelperMaster_JdbcKt, ..Local_JdbcKt) take it to wrap it with their
 * sync clause.
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ContentEntryDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryDao() {

  /**
   * Used by insert, insertAsync, insertList and insertListAsync; its SQL has no conflict clause.
   */
  public val _insertAdapterContentEntry_: EntityInsertionAdapter<ContentEntry> = makeInsertAdapter(false)

  /**
   * Used by replaceList and insertWithReplace, whose rows may already exist.
   */
  public val _insertAdapterContentEntry_upsert: EntityInsertionAdapter<ContentEntry> = makeInsertAdapter(true)

  /**
   * The plain adapter, or with [upsert] the one that replaces a row of the same uid (SQLite
   * INSERT OR REPLACE, PostgreSQL ON CONFLICT). Columns bind in the order of [CONTENT_ENTRY_COLUMNS].
   */
  private fun makeInsertAdapter(upsert: Boolean) = object : EntityInsertionAdapter<ContentEntry>(_db.jdbcDbType) {
    // Builds the statement text from the database type. For example, on SQLite with upsert it
    // yields INSERT OR REPLACE INTO ContentEntry (contentEntryUid, title, ..., contentEntryLct)
    // VALUES (?, ?, ..., ?) with 26 placeholders.
    public override fun makeSql(returnsId: Boolean): String {
      // INSERT OR REPLACE is SQLite syntax and is used only there.
      val _verb = if(upsert && _db.jdbcDbType == DoorDbType.SQLITE) "INSERT OR REPLACE" else "INSERT"
      // On PostgreSQL, a null uid falls back to the next value of the table's sequence through
      // COALESCE.
      val _uidValue = if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ContentEntry_contentEntryUid_seq'))" else "?"
      // PostgreSQL has no INSERT OR REPLACE, so its upsert form overwrites every column but the
      // uid from the rejected row (excluded.title and so on). On a database that is neither type,
      // upsert changes nothing and the statement is a plain INSERT.
      val _conflict = if(upsert && _db.jdbcDbType == DoorDbType.POSTGRES) {
        " ON CONFLICT (contentEntryUid) DO UPDATE SET " + CONTENT_ENTRY_COLUMNS.drop(1).joinToString { "$it = excluded.$it" }
      } else ""
      // RETURNING is added only on PostgreSQL, and only when the caller wants the new id back.
      val _returning = if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING contentEntryUid" else ""
      // The placeholder count follows the list: the uid value plus size − 1 = 25 more, matching
      // the 25 values bindContentEntryColumns sets.
      return "$_verb INTO ContentEntry (${CONTENT_ENTRY_COLUMNS.joinToString()}) VALUES ($_uidValue" +
          ", ?".repeat(CONTENT_ENTRY_COLUMNS.size - 1) + ")$_conflict$_returning"
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntry) {
      // A uid of 0 is bound as null so that the database assigns one
      if(entity.contentEntryUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.contentEntryUid)
      }
      // Column values start at index 2, since index 1 is the uid; with 25 values the last one
      // lands at 26.
      bindContentEntryColumns(stmt, entity, 2)
    }
  }

  /**
   * Opens a connection, prepares [sql] (with [prepare] when given, e.g. for an IN (?) list), binds
   * it, and hands the result set to [read]. An SQLException reaches the caller wrapped in a
   * RuntimeException; everything opened is closed in reverse order.
   */
  private inline fun <R> _query(sql: String, bind: (PreparedStatement) -> Unit, read: (ResultSet) -> R,
      prepare: (Connection) -> PreparedStatement = { it.prepareStatement(sql) }): R {
    // Each handle is recorded as soon as it is opened, so finally closes only what exists. If
    // prepare throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = prepare(_con)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // read runs before finally, so it must consume the rows here. A result set returned out of
      // read would already be closed.
      return read(_resultSet)
    } catch(_e: SQLException) {
      // Only SQLException is wrapped. Any other exception, for example from bind or read, passes
      // through unchanged, and finally still closes the handles.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /** Runs the update [sql] and returns the number of rows changed; listeners are told when any changed. */
  private inline fun _update(sql: String, bind: (PreparedStatement) -> Unit,
      prepare: (Connection) -> PreparedStatement = { it.prepareStatement(sql) }): Int {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    val _numUpdates: Int
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = prepare(_con)
      _stmtToClose = _stmt
      bind(_stmt)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Runs only after the statement and connection are closed. For example, an update of a uid
    // that no entry has returns 0 and notifies nothing.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("ContentEntry"))
    }
    return _numUpdates
  }

  /** A paging factory over [sql], bound with [params] and then the page's limit and offset. */
  private fun <V : Any> _pagedFactory(sql: String, params: List<Any>, tables: List<String>,
      readRow: (ResultSet) -> V) = object : DoorDataSourceJdbc.Factory<Int, V>(_db, tables) {
    // The page clause is appended to the given SQL, so that SQL must not carry its own LIMIT. For
    // example, a page of 20 from offset 40 over downloadedRootItemsAsc fills its three
    // placeholders with personUid, 20 and 40.
    protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
        Triple("$sql LIMIT ? OFFSET ?", params, listOf(limit, offset))

    // Each page maps every row it received with readRow, in result-set order.
    protected override fun makeObjectList(resultSet: ResultSet): List<V> = readList(resultSet, readRow)
  }

  /** A prepared statement for an IN (?) list: a real array on PostgreSQL, the array proxy on SQLite. */
  private fun _prepareWithArray(con: Connection, sql: String): PreparedStatement = if(_db.jdbcArraySupported) {
    // With array support, the SQL first passes through adjustQueryWithSelectInParam; otherwise the
    // proxy takes the SQL as written.
    con.prepareStatement(_db.adjustQueryWithSelectInParam(sql))
  } else {
    PreparedStatementArrayProxy(sql, con)
  }

  private fun _bindUidArray(con: Connection, stmt: PreparedStatement, index: Int, uids: List<Long>) {
    // Must make the same choice as _prepareWithArray: a JDBC array from the connection goes with a
    // real prepared statement, a proxy array with the proxy statement. Either way the uids are
    // sent as BIGINT.
    if(_db.jdbcArraySupported) {
      stmt.setArray(index, con.createArrayOf("BIGINT", uids.toTypedArray()))
    } else {
      stmt.setArray(index, PreparedStatementArrayProxy.createArrayOf("BIGINT", uids.toTypedArray()))
    }
  }

  public override suspend fun insertListAsync(entityList: List<ContentEntry>) {
    // The adapter gets a fresh connection, and the table-changed call follows even for an empty
    // list.
    _insertAdapterContentEntry_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  /**
   * COUNT(*) yields one row even when the parent has no children, so the 0 branch is reached only
   * if no row comes back at all.
   */
  public override suspend fun getCountNumberOfChildrenByParentUUidAsync(parentUid: Long): Int =
      _query(SQL_COUNT_CHILDREN, { it.setLong(1, parentUid) }, { if(it.next()) it.getInt(1) else 0 })

  /**
   * DownloadJob is listed with the detail tables because the WHERE subquery reads it too.
   */
  public override fun downloadedRootItemsAsc(personUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _pagedFactory(SQL_DOWNLOADED_ROOT_ITEMS_ASC, listOf(personUid), ENTRY_DETAIL_TABLES + "DownloadJob", ::readEntryWithDetails)

  public override fun downloadedRootItemsDesc(personUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _pagedFactory(SQL_DOWNLOADED_ROOT_ITEMS_DESC, listOf(personUid), ENTRY_DETAIL_TABLES + "DownloadJob", ::readEntryWithDetails)

  /**
   * The argument order is swapped for the SQL: personUid fills the progress join's placeholder,
   * which comes before the ceInactive filter.
   */
  public override fun recycledItems(ceInactive: Boolean, personUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _pagedFactory(SQL_RECYCLED_ITEMS, listOf(personUid, ceInactive), ENTRY_DETAIL_TABLES, ::readEntryWithDetails)

  /**
   * The Language on the result is null when primaryLanguageUid matches no language, through the
   * NULL check in readLanguage.
   */
  public override suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long): ContentEntryWithLanguage? =
      _query(SQL_ENTRY_WITH_LANGUAGE, { it.setLong(1, entryUuid) }, { readSingle(it, ::readEntryWithLanguage) })

  public override suspend fun findEntryWithContainerByEntryId(entryUuid: Long): ContentEntryWithMostRecentContainer? =
      _query(SQL_ENTRY_WITH_CONTAINER, { it.setLong(1, entryUuid) }, { readSingle(it, ::readEntryWithContainer) })

  public override fun findBySourceUrl(sourceUrl: String): ContentEntry? =
      _query(SQL_FIND_BY_SOURCE_URL, { it.setString(1, sourceUrl) }, { readSingle(it, ::readEntry) })

  /**
   * Null both when no entry has the uid and when its title is NULL.
   */
  public override suspend fun findTitleByUidAsync(contentEntryUid: Long): String? =
      _query("SELECT title FROM ContentEntry WHERE contentEntryUid = ?", { it.setLong(1, contentEntryUid) },
          { if(it.next()) it.getString(1) else null })

  public override fun getChildrenByParentUid(parentUid: Long): DataSource.Factory<Int, ContentEntry> =
      _pagedFactory(SQL_CHILDREN_BY_PARENT, listOf(parentUid), listOf("ContentEntry", "ContentEntryParentChildJoin"), ::readEntry)

  /**
   * The same SQL as getChildrenByParentUid without paging, so the whole child list is read at
   * once, ordered by childIndex and then uid.
   */
  public override suspend fun getChildrenByParentAsync(parentUid: Long): List<ContentEntry> =
      _query(SQL_CHILDREN_BY_PARENT, { it.setLong(1, parentUid) }, { readList(it, ::readEntry) })

  /**
   * Binds parentUid as the entry's own uid; it returns that entry, not its children.
   */
  public override suspend fun getContentByUuidAsync(parentUid: Long): ContentEntry? =
      _query(SQL_FIND_BY_UID, { it.setLong(1, parentUid) }, { readSingle(it, ::readEntry) })

  /**
   * Both placeholders take the same uid, one for each direction of ContentEntryRelatedEntryJoin.
   * IN combined with OR returns each related entry once, even if it is joined both ways.
   */
  public override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long): List<ContentEntry> =
      _query(SQL_LANGUAGE_RELATED_ENTRIES, { it.setLong(1, entryUuid); it.setLong(2, entryUuid) }, { readList(it, ::readEntry) })

  public override suspend fun findListOfCategoriesAsync(parentUid: Long): List<DistinctCategorySchema> =
      _query(SQL_LIST_OF_CATEGORIES, { it.setLong(1, parentUid) }, {
        // Rows are read by the aliases in SQL_LIST_OF_CATEGORIES, categoryName and schemaName, not
        // by the tables' column names.
        readList(it) { _resultSet ->
          DistinctCategorySchema().apply {
            contentCategoryUid = _resultSet.getLong("contentCategoryUid")
            categoryName = _resultSet.getString("categoryName")
            contentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
            schemaName = _resultSet.getString("schemaName")
          }
        }
      })

  /**
   * The inner JOIN on Language means every row has a non-null langUid, so readLanguage cannot
   * return null here and !! holds.
   */
  public override suspend fun findUniqueLanguagesInListAsync(parentUid: Long): List<Language> =
      _query(SQL_UNIQUE_LANGUAGES_IN_LIST, { it.setLong(1, parentUid) }, { readList(it) { rs -> readLanguage(rs)!! } })

  public override suspend fun findUniqueLanguageWithParentUid(parentUid: Long): List<LangUidAndName> =
      _query(SQL_UNIQUE_LANGUAGE_WITH_PARENT, { it.setLong(1, parentUid) }, {
        readList(it) { _resultSet ->
          LangUidAndName().apply {
            langUid = _resultSet.getLong("langUid")
            langName = _resultSet.getString("langName")
          }
        }
      })

  /** The entry of this uid; like any non-null query result, a uid that no row has fails the call. */
  public override suspend fun findByUidAsync(entryUid: Long): ContentEntry =
      _query(SQL_FIND_BY_UID, { it.setLong(1, entryUid) }, { readSingle(it, ::readEntry) }) as ContentEntry

  /**
   * Returns null when no entry has the uid, unlike findByUidAsync.
   */
  public override fun findByUid(entryUid: Long): ContentEntry? =
      _query(SQL_FIND_BY_UID, { it.setLong(1, entryUid) }, { readSingle(it, ::readEntry) })

  /**
   * The lambda re-runs the query on each load of the live data. LIMIT 1 keeps the first matching
   * row when titles repeat.
   */
  public override fun findByTitle(title: String): DoorLiveData<ContentEntry> =
      DoorLiveDataJdbcImpl<ContentEntry?>(_db, listOf("ContentEntry")) {
        _query(SQL_FIND_BY_TITLE, { it.setString(1, title) }, { readSingle(it, ::readEntry) })
      } as DoorLiveData<ContentEntry>

  public override suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String): ContentEntry? =
      _query(SQL_FIND_BY_SOURCE_URL_WITH_STATUS, { it.setString(1, sourceUrl) }, { readSingle(it, ::readEntry) })

  /**
   * categoryFilterParams lays the six arguments out over the eight placeholders of the filter SQL.
   * ContentEntryContentCategoryJoin is added to the tables because the category subquery reads it.
   */
  public override fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid: Long, langParam: Long,
      categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _pagedFactory(SQL_CHILDREN_WITH_CATEGORY_FILTER_ASC,
          categoryFilterParams(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder),
          ENTRY_DETAIL_TABLES + "ContentEntryContentCategoryJoin", ::readEntryWithDetails)

  public override fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid: Long, langParam: Long,
      categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _pagedFactory(SQL_CHILDREN_WITH_CATEGORY_FILTER_DESC,
          categoryFilterParams(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder),
          ENTRY_DETAIL_TABLES + "ContentEntryContentCategoryJoin", ::readEntryWithDetails)

  /**
   * _updateEntities already returns the row count; the table-changed call here comes even when
   * that count is 0.
   */
  public override suspend fun updateAsync(entity: ContentEntry): Int {
    val _result = _updateEntities(listOf(entity))
    _db.handleTableChanged(listOf("ContentEntry"))
    return _result
  }

  public override fun getChildrenByAll(parentUid: Long): List<ContentEntry> =
      _query(SQL_CHILDREN_BY_PARENT, { it.setLong(1, parentUid) }, { readList(it, ::readEntry) })

  /**
   * Looks up the entry whose own uid is parentUid and re-reads it on each load.
   */
  public override fun findLiveContentEntry(parentUid: Long): DoorLiveData<ContentEntry> =
      DoorLiveDataJdbcImpl<ContentEntry?>(_db, listOf("ContentEntry")) {
        _query(SQL_FIND_LIVE_CONTENT_ENTRY, { it.setLong(1, parentUid) }, { readSingle(it, ::readEntry) })
      } as DoorLiveData<ContentEntry>

  /**
   * The COALESCE wrapper makes the query always return one row: the uid of an entry whose entryId
   * equals objectId, or 0 when none does. With several matches, LIMIT 1 without ORDER BY leaves
   * the choice of row to the database.
   */
  public override fun getContentEntryUidFromXapiObjectId(objectId: String): Long =
      _query("SELECT COALESCE((SELECT contentEntryUid FROM ContentEntry WHERE entryId = ? LIMIT 1), 0)",
          { it.setString(1, objectId) }, { if(it.next()) it.getLong(1) else 0L })

  /**
   * sourceUrl is bound as a LIKE pattern: % and _ in it act as wildcards, and with neither it
   * matches only the same text.
   */
  public override fun findSimilarIdEntryForKhan(sourceUrl: String): List<ContentEntry> =
      _query(SQL_SIMILAR_ID_ENTRY_FOR_KHAN, { it.setString(1, sourceUrl) }, { readList(it, ::readEntry) })

  /**
   * The CTE always yields one row. For example, an entry of size 50 with children of sizes 100 and
   * 0 (no container) gives numEntries 3 and totalSize 150; an unknown uid gives 0 and 0.
   */
  public override suspend fun getRecursiveDownloadTotals(contentEntryUid: Long): DownloadJobSizeInfo =
      _query(SQL_RECURSIVE_DOWNLOAD_TOTALS, { it.setLong(1, contentEntryUid) }, { _resultSet ->
        DownloadJobSizeInfo().also {
          // If no row came back, the object is returned with neither field set.
          if(_resultSet.next()) {
            it.numEntries = _resultSet.getInt("numEntries")
            it.totalSize = _resultSet.getLong("totalSize")
          }
        }
      })

  /**
   * The table list includes Container, since each row carries its most recent container.
   */
  public override fun getAllEntriesRecursively(contentEntryUid: Long):
      DataSource.Factory<Int, ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _pagedFactory(SQL_ALL_ENTRIES_RECURSIVELY, listOf(contentEntryUid),
          listOf("ContentEntry", "ContentEntryParentChildJoin", "Container"), ::readEntryWithJoinAndContainer)

  public override fun getAllEntriesRecursivelyAsList(contentEntryUid: Long):
      List<ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _query(SQL_ALL_ENTRIES_RECURSIVELY, { it.setLong(1, contentEntryUid) }, { readList(it, ::readEntryWithJoinAndContainer) })

  public override fun updateContentEntryInActive(contentEntryUid: Long, ceInactive: Boolean) {
    // The SyncNode subquery stamps this node as the last changer in the same statement; it gives
    // NULL if SyncNode has no row.
    _update("UPDATE ContentEntry SET ceInactive = ?, contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE contentEntryUid = ?", {
      it.setBoolean(1, ceInactive)
      it.setLong(2, contentEntryUid)
    })
  }

  public override fun updateContentEntryContentFlag(contentFlag: Int, contentEntryUid: Long) {
    _update("UPDATE ContentEntry SET contentFlags = ?, contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE contentEntryUid = ?", {
      it.setInt(1, contentFlag)
      it.setLong(2, contentEntryUid)
    })
  }

  /** Inserts each entry, replacing the row of the same uid where there is one. */
  public override fun replaceList(entries: List<ContentEntry>) {
    _insertAdapterContentEntry_upsert.insertList(entries, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  public override fun getContentEntryFromUids(contentEntryUids: List<Long>): List<ContentEntry> {
    // A single IN (?) placeholder takes the whole uid list as one array; for example, [3, 8]
    // selects the entries with uids 3 and 8.
    val _sql = "SELECT * FROM ContentEntry WHERE contentEntryUid IN (?)"
    var _con: Connection? = null
    // Inside _query, prepare runs before bind, so _con is set before bind dereferences it. Binding
    // needs the connection to create the array.
    return _query(_sql, { _bindUidArray(_con!!, it, 1, contentEntryUids) }, { readList(it, ::readEntry) },
        prepare = { _con = it; _prepareWithArray(it, _sql) })
  }

  /**
   * Goes through the upsert adapter, so an existing row with this uid is overwritten rather than
   * duplicated.
   */
  public override fun insertWithReplace(entry: ContentEntry) {
    _insertAdapterContentEntry_upsert.insert(entry, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  /**
   * Takes no parameters, so bind is empty. Language is listed with ContentEntry because the query
   * joins it.
   */
  public override fun findAllLive(): DoorLiveData<List<ContentEntryWithLanguage>> =
      DoorLiveDataJdbcImpl<List<ContentEntryWithLanguage>>(_db, listOf("ContentEntry", "Language")) {
        _query(SQL_FIND_ALL_WITH_LANGUAGE, { }, { readList(it, ::readEntryWithLanguage) })
      }

  /**
   * True when the person is an admin, or holds, through a group, a role on this content entry
   * (table 42) whose permissions include [permission].
   */
  public override suspend fun personHasPermissionWithContentEntry(accountPersonUid: Long, contentEntryUid: Long,
      permission: Long): Boolean = _query(SQL_PERSON_HAS_PERMISSION, {
        // Both person placeholders take accountPersonUid: one for the admin check, one for the
        // group membership. The role test is bitwise: rolePermissions 6 with permission 4 gives 6
        // & 4 = 4 > 0, true; with permission 1 it gives 0, false.
        it.setLong(1, accountPersonUid)
        it.setLong(2, accountPersonUid)
        it.setLong(3, contentEntryUid)
        it.setLong(4, permission)
      }, { it.next() && it.getBoolean(1) })

  public override suspend fun toggleVisibilityContentEntryItems(toggleVisibility: Boolean, selectedItem: List<Long>) {
    val _sql = "UPDATE ContentEntry SET ceInactive = ?, contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) WHERE contentEntryUid IN (?)"
    var _con: Connection? = null
    _update(_sql, {
      it.setBoolean(1, toggleVisibility)
      // The boolean goes at index 1 and the array at index 2; prepare sets _con before this bind
      // runs.
      _bindUidArray(_con!!, it, 2, selectedItem)
    }, prepare = { _con = it; _prepareWithArray(it, _sql) })
  }

  public override fun insert(entity: ContentEntry): Long {
    val _retVal = _insertAdapterContentEntry_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ContentEntry): Long {
    val _retVal = _insertAdapterContentEntry_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
    return _retVal
  }

  /**
   * Each list write notifies listeners once, after the whole list.
   */
  public override fun insertList(entityList: List<ContentEntry>) {
    _insertAdapterContentEntry_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  /**
   * The row count from _updateEntities is dropped; the table is flagged as changed even if no row
   * matched.
   */
  public override fun updateList(entityList: List<ContentEntry>) {
    _updateEntities(entityList)
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  public override fun update(entity: ContentEntry) {
    _updateEntities(listOf(entity))
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  /** Updates each entry by uid, every other column from the entity; returns the rows changed. */
  private fun _updateEntities(entityList: List<ContentEntry>): Int {
    // Counts rows over the whole list; for example, three entities of which one uid has no row
    // give 2.
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Prepared once and re-executed for each entity with new bindings. The SET list is every
      // column after the uid, in CONTENT_ENTRY_COLUMNS order.
      _stmt = _con.prepareStatement("UPDATE ContentEntry SET " +
          CONTENT_ENTRY_COLUMNS.drop(1).joinToString { "$it = ?" } + " WHERE contentEntryUid = ?")
      // An empty list prepares the statement, runs nothing and returns 0.
      for(_entity in entityList) {
        // Binding starts at 1, so the 25 SET values take indexes 1 to 25, and the returned 26 is
        // the WHERE placeholder for the uid.
        val _uidIndex = bindContentEntryColumns(_stmt, _entity, 1)
        _stmt.setLong(_uidIndex, _entity.contentEntryUid)
        _result += _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * SELECT_ENTRY_DETAILS, JOIN_MOST_RECENT_CONTAINER and CHILDREN_WITH_CATEGORY_FILTER are private
   * building blocks; only the internal members can be read outside this class.
   */
  companion object {

    /** The columns of ContentEntry, the uid first; the insert and update SQL list them in this order. */
    internal val CONTENT_ENTRY_COLUMNS = listOf("contentEntryUid", "title", "description", "entryId", "author",
        "publisher", "licenseType", "licenseName", "licenseUrl", "sourceUrl", "thumbnailUrl", "lastModified",
        "primaryLanguageUid", "languageVariantUid", "contentFlags", "leaf", "publik", "ceInactive",
        "completionCriteria", "minScore", "contentTypeFlag", "contentOwner", "contentEntryLocalChangeSeqNum",
        "contentEntryMasterChangeSeqNum", "contentEntryLastChangedBy", "contentEntryLct")

    /** Binds every column but the uid from [startIndex] on; returns the next index. */
    internal fun bindContentEntryColumns(stmt: PreparedStatement, entity: ContentEntry, startIndex: Int): Int {
      // These calls follow the column order of CONTENT_ENTRY_COLUMNS after the uid. A new column
      // has to be added in both places, or values shift into the wrong columns.
      var _i = startIndex
      stmt.setString(_i++, entity.title)
      stmt.setString(_i++, entity.description)
      stmt.setString(_i++, entity.entryId)
      stmt.setString(_i++, entity.author)
      stmt.setString(_i++, entity.publisher)
      stmt.setInt(_i++, entity.licenseType)
      stmt.setString(_i++, entity.licenseName)
      stmt.setString(_i++, entity.licenseUrl)
      stmt.setString(_i++, entity.sourceUrl)
      stmt.setString(_i++, entity.thumbnailUrl)
      stmt.setLong(_i++, entity.lastModified)
      stmt.setLong(_i++, entity.primaryLanguageUid)
      stmt.setLong(_i++, entity.languageVariantUid)
      stmt.setInt(_i++, entity.contentFlags)
      stmt.setBoolean(_i++, entity.leaf)
      stmt.setBoolean(_i++, entity.publik)
      stmt.setBoolean(_i++, entity.ceInactive)
      stmt.setInt(_i++, entity.completionCriteria)
      stmt.setInt(_i++, entity.minScore)
      stmt.setInt(_i++, entity.contentTypeFlag)
      stmt.setLong(_i++, entity.contentOwner)
      stmt.setLong(_i++, entity.contentEntryLocalChangeSeqNum)
      stmt.setLong(_i++, entity.contentEntryMasterChangeSeqNum)
      stmt.setInt(_i++, entity.contentEntryLastChangedBy)
      stmt.setLong(_i++, entity.contentEntryLct)
      // Returned so that a caller can bind whatever follows, as _updateEntities does with the uid.
      return _i
    }

    /** The tables that the queries of entries with their join, status, progress and container read. */
    internal val ENTRY_DETAIL_TABLES = listOf("ContentEntry", "ContentEntryParentChildJoin", "ContentEntryStatus",
        "ContentEntryProgress", "Container")

    /** An entry with its parent-child join, download status, the person's active progress and most recent container. */
    private const val SELECT_ENTRY_DETAILS = "SELECT ContentEntry.*, ContentEntryStatus.*, ContentEntryParentChildJoin.*, Container.*, ContentEntryProgress.* " +
        "FROM ContentEntry " +
        "LEFT JOIN ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid " +
        "LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid " +
        "LEFT JOIN ContentEntryProgress ON ContentEntryProgress.contentEntryProgressContentEntryUid = ContentEntry.contentEntryUid " +
        "AND ContentEntryProgress.contentEntryProgressPersonUid = ? AND CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1 " +
        "LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container " +
        "WHERE containerContentEntryUid = ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1) "

    /**
     * Picks the entry's container with the latest cntLastModified. An entry with none gets NULL
     * container columns, which readContainer turns into null.
     */
    private const val JOIN_MOST_RECENT_CONTAINER = "LEFT JOIN Container ON Container.containerUid = (SELECT containerUid FROM Container " +
        "WHERE containerContentEntryUid = ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1) "

    /**
     * Inner join, so only entries that are children of the parent are counted.
     */
    internal const val SQL_COUNT_CHILDREN = "SELECT COUNT(*) FROM ContentEntry " +
        "JOIN ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid " +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ?"

    /** The entries that are the root of a download job. Parameter: personUid. */
    internal const val SQL_DOWNLOADED_ROOT_ITEMS_ASC = SELECT_ENTRY_DETAILS +
        "WHERE ContentEntry.contentEntryUid IN (SELECT DownloadJob.djRootContentEntryUid FROM DownloadJob) " +
        "ORDER BY ContentEntry.title ASC, ContentEntry.contentEntryUid"

    /**
     * Same filter as the ascending form; the uid tiebreak keeps equal titles in a fixed order
     * across pages.
     */
    internal const val SQL_DOWNLOADED_ROOT_ITEMS_DESC = SELECT_ENTRY_DETAILS +
        "WHERE ContentEntry.contentEntryUid IN (SELECT DownloadJob.djRootContentEntryUid FROM DownloadJob) " +
        "ORDER BY ContentEntry.title DESC, ContentEntry.contentEntryUid"

    /** Parameters: personUid, ceInactive. */
    internal const val SQL_RECYCLED_ITEMS = SELECT_ENTRY_DETAILS +
        "WHERE ContentEntry.ceInactive = ? " +
        "ORDER BY ContentEntry.title ASC, ContentEntry.contentEntryUid"

    /**
     * The LEFT JOIN keeps an entry whose language is missing, with NULL language columns.
     */
    internal const val SQL_ENTRY_WITH_LANGUAGE = "SELECT ContentEntry.*, Language.* FROM ContentEntry " +
        "LEFT JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid " +
        "WHERE ContentEntry.contentEntryUid = ?"

    /**
     * The entry with its latest container; an entry with no container gets a null one.
     */
    internal const val SQL_ENTRY_WITH_CONTAINER = "SELECT ContentEntry.*, Container.* FROM ContentEntry " +
        JOIN_MOST_RECENT_CONTAINER + "WHERE ContentEntry.contentEntryUid = ?"

    /**
     * When several entries share a source URL, LIMIT 1 without ORDER BY lets the database pick
     * one.
     */
    internal const val SQL_FIND_BY_SOURCE_URL = "SELECT * FROM ContentEntry WHERE sourceUrl = ? LIMIT 1"

    /**
     * Children come in childIndex order, ties broken by uid, so paging gives stable pages.
     */
    internal const val SQL_CHILDREN_BY_PARENT = "SELECT ContentEntry.* FROM ContentEntry " +
        "JOIN ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid " +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? " +
        "ORDER BY ContentEntryParentChildJoin.childIndex, ContentEntry.contentEntryUid"

    /**
     * Shared by findByUid, findByUidAsync and getContentByUuidAsync.
     */
    internal const val SQL_FIND_BY_UID = "SELECT * FROM ContentEntry WHERE contentEntryUid = ?"

    /** The entries joined to this one as its translations (relType 1), either way. Parameters: entryUuid twice. */
    internal const val SQL_LANGUAGE_RELATED_ENTRIES = "SELECT ContentEntry.* FROM ContentEntry " +
        "WHERE ContentEntry.contentEntryUid IN (SELECT cerejRelatedEntryUid FROM ContentEntryRelatedEntryJoin " +
        "WHERE cerejContentEntryUid = ? AND relType = 1) " +
        "OR ContentEntry.contentEntryUid IN (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin " +
        "WHERE cerejRelatedEntryUid = ? AND relType = 1)"

    /**
     * DISTINCT collapses a category used by many children to one row.
     */
    internal const val SQL_LIST_OF_CATEGORIES = "SELECT DISTINCT ContentCategory.contentCategoryUid, " +
        "ContentCategory.name AS categoryName, ContentCategorySchema.contentCategorySchemaUid, ContentCategorySchema.schemaName " +
        "FROM ContentEntryParentChildJoin " +
        "JOIN ContentEntryContentCategoryJoin ON ContentEntryContentCategoryJoin.ceccjContentEntryUid = ContentEntryParentChildJoin.cepcjChildContentEntryUid " +
        "JOIN ContentCategory ON ContentCategory.contentCategoryUid = ContentEntryContentCategoryJoin.ceccjContentCategoryUid " +
        "JOIN ContentCategorySchema ON ContentCategorySchema.contentCategorySchemaUid = ContentCategory.ctnCatContentCategorySchemaUid " +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? " +
        "ORDER BY ContentCategorySchema.schemaName, categoryName"

    /**
     * DISTINCT over Language.* lists each language once, however many children use it.
     */
    internal const val SQL_UNIQUE_LANGUAGES_IN_LIST = "SELECT DISTINCT Language.* FROM ContentEntryParentChildJoin " +
        "JOIN ContentEntry ON ContentEntry.contentEntryUid = ContentEntryParentChildJoin.cepcjChildContentEntryUid " +
        "JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid " +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? " +
        "ORDER BY Language.name"

    /**
     * findUniqueLanguageWithParentUid reads the columns langUid and langName.
     */
    internal const val SQL_UNIQUE_LANGUAGE_WITH_PARENT = "SELECT DISTINCT Language.langUid, Language.name AS langName " +
        "FROM ContentEntryParentChildJoin " +
        "JOIN ContentEntry ON ContentEntry.contentEntryUid = ContentEntryParentChildJoin.cepcjChildContentEntryUid " +
        "JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid " +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? " +
        "ORDER BY langName"

    internal const val SQL_FIND_BY_TITLE = "SELECT * FROM ContentEntry WHERE title = ? LIMIT 1"

    /**
     * The status join neither filters nor adds columns, since it is a LEFT JOIN and only
     * ContentEntry.* is selected.
     */
    internal const val SQL_FIND_BY_SOURCE_URL_WITH_STATUS = "SELECT ContentEntry.* FROM ContentEntry " +
        "LEFT JOIN ContentEntryStatus ON ContentEntryStatus.cesUid = ContentEntry.contentEntryUid " +
        "WHERE ContentEntry.sourceUrl = ? LIMIT 1"

    /**
     * The children of a parent, with the language and category filters (0: any), inactive entries
     * only when showHidden, and only folders (not leaves) when onlyFolder. Parameters: personUid,
     * parentUid, langParam twice, categoryParam0 twice, showHidden, onlyFolder.
     */
    private const val CHILDREN_WITH_CATEGORY_FILTER = SELECT_ENTRY_DETAILS +
        "WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ? " +
        "AND (? = 0 OR ContentEntry.primaryLanguageUid = ?) " +
        "AND (? = 0 OR ? IN (SELECT ceccjContentCategoryUid FROM ContentEntryContentCategoryJoin " +
        "WHERE ceccjContentEntryUid = ContentEntry.contentEntryUid)) " +
        "AND (CAST(? AS INTEGER) = 1 OR CAST(ContentEntry.ceInactive AS INTEGER) = 0) " +
        "AND (CAST(? AS INTEGER) = 0 OR CAST(ContentEntry.leaf AS INTEGER) = 0) "

    /**
     * For example, langParam 0 makes (? = 0 OR ...) true for every entry, while langParam 5 keeps
     * only entries whose primaryLanguageUid is 5. showHidden false keeps only rows with ceInactive
     * = 0, and onlyFolder true keeps only rows with leaf = 0.
     */
    internal const val SQL_CHILDREN_WITH_CATEGORY_FILTER_ASC = CHILDREN_WITH_CATEGORY_FILTER +
        "ORDER BY ContentEntry.title ASC, ContentEntry.contentEntryUid"

    internal const val SQL_CHILDREN_WITH_CATEGORY_FILTER_DESC = CHILDREN_WITH_CATEGORY_FILTER +
        "ORDER BY ContentEntry.title DESC, ContentEntry.contentEntryUid"

    /**
     * The order must match the placeholders: personUid first for the progress join, then
     * parentUid. Each filter value comes twice because its (? = 0 OR ...) test uses it twice.
     */
    internal fun categoryFilterParams(parentUid: Long, langParam: Long, categoryParam0: Long, personUid: Long,
        showHidden: Boolean, onlyFolder: Boolean): List<Any> =
        listOf(personUid, parentUid, langParam, langParam, categoryParam0, categoryParam0, showHidden, onlyFolder)

    /**
     * The same rows as SQL_FIND_BY_UID, apart from LIMIT 1.
     */
    internal const val SQL_FIND_LIVE_CONTENT_ENTRY = "SELECT * FROM ContentEntry WHERE contentEntryUid = ? LIMIT 1"

    internal const val SQL_SIMILAR_ID_ENTRY_FOR_KHAN = "SELECT * FROM ContentEntry WHERE sourceUrl LIKE ?"

    /** The entry and every entry below it (each once), with the size of its most recent container. */
    internal const val SQL_RECURSIVE_DOWNLOAD_TOTALS = "WITH RECURSIVE ContentEntry_recursive(contentEntryUid, containerSize) AS (" +
        "SELECT ContentEntry.contentEntryUid, COALESCE((SELECT fileSize FROM Container " +
        "WHERE containerContentEntryUid = ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1), 0) " +
        "FROM ContentEntry WHERE ContentEntry.contentEntryUid = ? " +
        "UNION " +
        "SELECT ContentEntry.contentEntryUid, COALESCE((SELECT fileSize FROM Container " +
        "WHERE containerContentEntryUid = ContentEntry.contentEntryUid ORDER BY cntLastModified DESC LIMIT 1), 0) " +
        "FROM ContentEntry " +
        "JOIN ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid " +
        "JOIN ContentEntry_recursive ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = ContentEntry_recursive.contentEntryUid) " +
        "SELECT COUNT(*) AS numEntries, COALESCE(SUM(containerSize), 0) AS totalSize FROM ContentEntry_recursive"

    /** The entry and every entry below it, each with the join it was reached by (none for the entry itself). */
    internal const val SQL_ALL_ENTRIES_RECURSIVELY = "WITH RECURSIVE ContentEntry_recursive(contentEntryUid, cepcjUid) AS (" +
        "SELECT ContentEntry.contentEntryUid, CAST(0 AS BIGINT) FROM ContentEntry WHERE ContentEntry.contentEntryUid = ? " +
        "UNION " +
        "SELECT ContentEntryParentChildJoin.cepcjChildContentEntryUid, ContentEntryParentChildJoin.cepcjUid " +
        "FROM ContentEntryParentChildJoin " +
        "JOIN ContentEntry_recursive ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = ContentEntry_recursive.contentEntryUid) " +
        "SELECT ContentEntry.*, ContentEntryParentChildJoin.*, Container.* FROM ContentEntry_recursive " +
        "JOIN ContentEntry ON ContentEntry.contentEntryUid = ContentEntry_recursive.contentEntryUid " +
        "LEFT JOIN ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjUid = ContentEntry_recursive.cepcjUid " +
        JOIN_MOST_RECENT_CONTAINER

    /**
     * No WHERE clause: every entry, each with its language or a null one.
     */
    internal const val SQL_FIND_ALL_WITH_LANGUAGE = "SELECT ContentEntry.*, Language.* FROM ContentEntry " +
        "LEFT JOIN Language ON Language.langUid = ContentEntry.primaryLanguageUid"

    /** Parameters: accountPersonUid twice, contentEntryUid, permission. */
    internal const val SQL_PERSON_HAS_PERMISSION = "SELECT EXISTS(SELECT Person.personUid FROM Person " +
        "WHERE Person.personUid = ? AND CAST(Person.admin AS INTEGER) = 1) " +
        "OR EXISTS(SELECT EntityRole.erUid FROM EntityRole " +
        "JOIN Role ON EntityRole.erRoleUid = Role.roleUid " +
        "JOIN PersonGroupMember ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid " +
        "WHERE PersonGroupMember.groupMemberPersonUid = ? " +
        "AND EntityRole.erTableId = 42 AND EntityRole.erEntityUid = ? " +
        "AND (Role.rolePermissions & ?) > 0) AS hasPermission"

    /**
     * Collects every remaining row; a result set with no rows gives an empty list, never null.
     */
    internal inline fun <T> readList(resultSet: ResultSet, readRow: (ResultSet) -> T): List<T> {
      val _result = mutableListOf<T>()
      while(resultSet.next()) {
        _result += readRow(resultSet)
      }
      return _result
    }

    /**
     * Only the first row is read; any further rows are ignored.
     */
    internal inline fun <T> readSingle(resultSet: ResultSet, readRow: (ResultSet) -> T): T? =
        if(resultSet.next()) readRow(resultSet) else null

    /** Reads the ContentEntry columns of the current row into [entity]. */
    internal fun <T : ContentEntry> readContentEntryInto(resultSet: ResultSet, entity: T): T = entity.apply {
      // JDBC getters return 0 or false for SQL NULL, so a NULL number or flag reads back as 0 or
      // false; getString gives null.
      contentEntryUid = resultSet.getLong("contentEntryUid")
      title = resultSet.getString("title")
      description = resultSet.getString("description")
      entryId = resultSet.getString("entryId")
      author = resultSet.getString("author")
      publisher = resultSet.getString("publisher")
      licenseType = resultSet.getInt("licenseType")
      licenseName = resultSet.getString("licenseName")
      licenseUrl = resultSet.getString("licenseUrl")
      sourceUrl = resultSet.getString("sourceUrl")
      thumbnailUrl = resultSet.getString("thumbnailUrl")
      lastModified = resultSet.getLong("lastModified")
      primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
      languageVariantUid = resultSet.getLong("languageVariantUid")
      contentFlags = resultSet.getInt("contentFlags")
      leaf = resultSet.getBoolean("leaf")
      publik = resultSet.getBoolean("publik")
      ceInactive = resultSet.getBoolean("ceInactive")
      completionCriteria = resultSet.getInt("completionCriteria")
      minScore = resultSet.getInt("minScore")
      contentTypeFlag = resultSet.getInt("contentTypeFlag")
      contentOwner = resultSet.getLong("contentOwner")
      contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
      contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
      contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
      contentEntryLct = resultSet.getLong("contentEntryLct")
    }

    internal fun readEntry(resultSet: ResultSet): ContentEntry = readContentEntryInto(resultSet, ContentEntry())

    /** The embedded Language of a LEFT JOIN; null when the join found none (its uid is NULL). */
    internal fun readLanguage(resultSet: ResultSet): Language? {
      // getLong turns NULL into 0, so wasNull is what tells an unmatched LEFT JOIN apart from a
      // real langUid of 0.
      val _langUid = resultSet.getLong("langUid")
      if(resultSet.wasNull()) return null
      return Language().apply {
        langUid = _langUid
        name = resultSet.getString("name")
        iso_639_1_standard = resultSet.getString("iso_639_1_standard")
        iso_639_2_standard = resultSet.getString("iso_639_2_standard")
        iso_639_3_standard = resultSet.getString("iso_639_3_standard")
        Language_Type = resultSet.getString("Language_Type")
        languageActive = resultSet.getBoolean("languageActive")
        langLocalChangeSeqNum = resultSet.getLong("langLocalChangeSeqNum")
        langMasterChangeSeqNum = resultSet.getLong("langMasterChangeSeqNum")
        langLastChangedBy = resultSet.getInt("langLastChangedBy")
        langLct = resultSet.getLong("langLct")
      }
    }

    /**
     * Same NULL test as readLanguage, applied to containerUid; null when the entry has no
     * container.
     */
    internal fun readContainer(resultSet: ResultSet): Container? {
      val _containerUid = resultSet.getLong("containerUid")
      if(resultSet.wasNull()) return null
      return Container().apply {
        containerUid = _containerUid
        cntLocalCsn = resultSet.getLong("cntLocalCsn")
        cntMasterCsn = resultSet.getLong("cntMasterCsn")
        cntLastModBy = resultSet.getInt("cntLastModBy")
        cntLct = resultSet.getLong("cntLct")
        fileSize = resultSet.getLong("fileSize")
        containerContentEntryUid = resultSet.getLong("containerContentEntryUid")
        cntLastModified = resultSet.getLong("cntLastModified")
        mimeType = resultSet.getString("mimeType")
        remarks = resultSet.getString("remarks")
        mobileOptimized = resultSet.getBoolean("mobileOptimized")
        cntNumEntries = resultSet.getInt("cntNumEntries")
      }
    }

    /**
     * Null when the row's join columns are NULL, for example for an entry with no parent-child
     * join in SELECT_ENTRY_DETAILS.
     */
    internal fun readParentChildJoin(resultSet: ResultSet): ContentEntryParentChildJoin? {
      val _cepcjUid = resultSet.getLong("cepcjUid")
      if(resultSet.wasNull()) return null
      return ContentEntryParentChildJoin().apply {
        cepcjUid = _cepcjUid
        cepcjLocalChangeSeqNum = resultSet.getLong("cepcjLocalChangeSeqNum")
        cepcjMasterChangeSeqNum = resultSet.getLong("cepcjMasterChangeSeqNum")
        cepcjLastChangedBy = resultSet.getInt("cepcjLastChangedBy")
        cepcjParentContentEntryUid = resultSet.getLong("cepcjParentContentEntryUid")
        cepcjChildContentEntryUid = resultSet.getLong("cepcjChildContentEntryUid")
        childIndex = resultSet.getInt("childIndex")
        cepcjLct = resultSet.getLong("cepcjLct")
      }
    }

    internal fun readEntryWithLanguage(resultSet: ResultSet): ContentEntryWithLanguage =
        readContentEntryInto(resultSet, ContentEntryWithLanguage()).apply { language = readLanguage(resultSet) }

    internal fun readEntryWithContainer(resultSet: ResultSet): ContentEntryWithMostRecentContainer =
        readContentEntryInto(resultSet, ContentEntryWithMostRecentContainer()).apply { container = readContainer(resultSet) }

    /**
     * Used for both the recursive list and its paged form, so both map rows the same way.
     */
    internal fun readEntryWithJoinAndContainer(resultSet: ResultSet): ContentEntryWithParentChildJoinAndMostRecentContainer =
        readContentEntryInto(resultSet, ContentEntryWithParentChildJoinAndMostRecentContainer()).apply {
          contentEntryParentChildJoin = readParentChildJoin(resultSet)
          mostRecentContainer = readContainer(resultSet)
        }

    /**
     * Reads up to five objects from one row; each optional part is detected by its own uid column
     * being NULL.
     */
    internal fun readEntryWithDetails(resultSet: ResultSet): ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer =
        readContentEntryInto(resultSet, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer()).apply {
          contentEntryParentChildJoin = readParentChildJoin(resultSet)
          mostRecentContainer = readContainer(resultSet)
          val _cesUid = resultSet.getLong("cesUid")
          contentEntryStatus = if(resultSet.wasNull()) null else ContentEntryStatus().apply {
            cesUid = _cesUid
            totalSize = resultSet.getLong("totalSize")
            bytesDownloadSoFar = resultSet.getLong("bytesDownloadSoFar")
            downloadStatus = resultSet.getInt("downloadStatus")
            locallyAvailable = resultSet.getBoolean("locallyAvailable")
            downloadSpeed = resultSet.getInt("downloadSpeed")
            invalidated = resultSet.getBoolean("invalidated")
            cesLeaf = resultSet.getBoolean("cesLeaf")
          }
          // Progress is NULL both when none exists and when the person's progress is not active,
          // since both conditions sit in the join.
          val _progressUid = resultSet.getLong("contentEntryProgressUid")
          contentEntryProgress = if(resultSet.wasNull()) null else ContentEntryProgress().apply {
            contentEntryProgressUid = _progressUid
            contentEntryProgressActive = resultSet.getBoolean("contentEntryProgressActive")
            contentEntryProgressContentEntryUid = resultSet.getLong("contentEntryProgressContentEntryUid")
            contentEntryProgressPersonUid = resultSet.getLong("contentEntryProgressPersonUid")
            contentEntryProgressProgress = resultSet.getInt("contentEntryProgressProgress")
            contentEntryProgressStatusFlag = resultSet.getInt("contentEntryProgressStatusFlag")
            contentEntryProgressLocalChangeSeqNum = resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
            contentEntryProgressMasterChangeSeqNum = resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
            contentEntryProgressLastChangedBy = resultSet.getInt("contentEntryProgressLastChangedBy")
            contentEntryProgressLct = resultSet.getLong("contentEntryProgressLct")
          }
        }
  }
}
