/*
 * Filters ContentEntryDao query results down to the rows one client still has to receive. Each
 * method passes _run a query from ContentEntryDao_JdbcKt, its arguments and the entities the
 * result carries. _run wraps the query in one sync clause per entity, binds everything in
 * placeholder order, runs it on a connection it opens and closes itself, and maps the rows with a
 * reader from ContentEntryDao_JdbcKt's companion. Each clause compares an entity's change sequence
 * number with the highest one recorded for the client in that entity's _trk table, the kind of row
 * ContentEntryDao_KtorRoute builds from acknowledgements. The master flag decides which sequence
 * column is compared.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readEntry
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readEntryWithContainer
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readEntryWithDetails
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readEntryWithJoinAndContainer
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readEntryWithLanguage
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readLanguage
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readList
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readSingle
import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryWithLanguage
import com.mineza.lib.db.entities.ContentEntryWithMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndMostRecentContainer
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.Language
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The ContentEntryDao queries for a client node on the primary database: each runs the DAO's query
 * (ContentEntryDao_JdbcKt) wrapped as `SELECT * FROM (<query>) AS X WHERE <sync clause>`, which keeps
 * a row while one of its syncable entities has a master change sequence number above what the
 * client (clientId) acknowledged and was last changed by another node. clientId 0 keeps every row.
 */
class ContentEntryDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : ContentEntryDao_KtorHelperMaster(), ContentEntryDao_KtorHelper by ContentEntryDao_KtorHelperJdbc(_db, true)

/**
 * The queries of [ContentEntryDao_KtorHelper] over JDBC; [master] picks the master change sequence
 * numbers (primary database), otherwise the local ones.
 */
internal class ContentEntryDao_KtorHelperJdbc(
    private val _db: DoorDatabase,
    private val master: Boolean
) : ContentEntryDao_KtorHelper {

  /** A syncable entity of a query's result: its table, key, change sequence numbers and last changer. */
  private class Synced(val table: String, val pk: String, val masterCsn: String, val localCsn: String,
      val lastChangedBy: String)

  /** The sync clause of one entity, for the rows of [alias]; takes clientId three times. */
  private fun _clause(alias: String, synced: Synced) = "( ? = 0 OR ${if(master) synced.masterCsn else synced.localCsn} > " +
      "COALESCE((SELECT MAX(csn) FROM ${synced.table}_trk WHERE clientId = ? AND epk = $alias.${synced.pk} AND rx), 0) " +
      "AND ${synced.lastChangedBy} != ?)"

  /**
   * Runs [inner] wrapped with the sync clauses of [synced] (and LIMIT/OFFSET when [limit] is
   * given): binds [params], clientId three times per entity, then limit and offset.
   */
  private fun <R> _run(inner: String, alias: String, synced: List<Synced>, params: List<Any>, clientId: Int,
      offset: Int? = null, limit: Int? = null, uidArray: List<Long>? = null, read: (ResultSet) -> R): R {
    // AND binds tighter than OR, so each clause reads: clientId is 0, or (the entity's sequence
    // number is above the client's highest received one and the client did not make the last
    // change). Clauses are joined with OR, so a row stays when any one entity qualifies. COALESCE
    // to 0 lets a never-acknowledged entity through once its sequence number is positive. A NULL
    // sequence number, as for an entity missing from a join, makes that clause not true.
    val _sql = "SELECT * FROM ($inner) AS $alias WHERE (" + synced.joinToString(" OR ") { _clause(alias, it) } + ")" +
        (if(limit != null) " LIMIT ? OFFSET ?" else "")
    // These are kept apart from the live values so that finally closes only what was opened. A
    // failure in openConnection leaves all three null, and one in prepareStatement leaves only the
    // connection.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Without uidArray a plain statement is used. With it, the SQL is either rewritten by
      // adjustQueryWithSelectInParam when JDBC arrays are supported, or handed unchanged to
      // PreparedStatementArrayProxy.
      val _stmt = when {
        uidArray == null -> _con.prepareStatement(_sql)
        _db.jdbcArraySupported -> _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
        else -> PreparedStatementArrayProxy(_sql, _con)
      }
      _stmtToClose = _stmt
      var _stmt_paramIndex = 1
      if(uidArray != null) {
        // The array is bound at index 1, so it fills the earliest placeholder in the text: the IN
        // (?) of getContentEntryFromUids, whose params are empty. It is built on the same side as
        // the statement, either by the connection or by the proxy.
        _stmt.setArray(_stmt_paramIndex++, if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", uidArray.toTypedArray())
        } else {
          PreparedStatementArrayProxy.createArrayOf("BIGINT", uidArray.toTypedArray())
        })
      }
      // Binding follows text order: the inner query's placeholders, then three per clause, then
      // LIMIT and OFFSET. For downloadedRootItemsAsc, personUid goes to 1, clientId to 2 through
      // 13, limit to 14 and offset to 15.
      params.forEach { _stmt.setObject(_stmt_paramIndex++, it) }
      repeat(synced.size * 3) { _stmt.setInt(_stmt_paramIndex++, clientId) }
      if(limit != null) {
        _stmt.setInt(_stmt_paramIndex++, limit)
        // offset is only bound together with a limit; without a limit there is no LIMIT/OFFSET and
        // offset is ignored.
        _stmt.setInt(_stmt_paramIndex++, offset ?: 0)
      }
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // read runs before finally closes the result set, so it must take every row it needs here.
      return read(_resultSet)
    } catch(_e: SQLException) {
      // Only SQLException is printed and wrapped in RuntimeException. Any other exception,
      // including one from read, propagates unchanged, and finally still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * All four DETAILS_SYNCED entities are checked, so an entry is resent when its container,
   * parent-child join, progress or the entry itself has changed for this client.
   */
  override fun downloadedRootItemsAsc(personUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_DOWNLOADED_ROOT_ITEMS_ASC, DETAILS_ALIAS, DETAILS_SYNCED, listOf(personUid),
          clientId, offset, limit) { readList(it, ::readEntryWithDetails) }

  override fun downloadedRootItemsDesc(personUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_DOWNLOADED_ROOT_ITEMS_DESC, DETAILS_ALIAS, DETAILS_SYNCED, listOf(personUid),
          clientId, offset, limit) { readList(it, ::readEntryWithDetails) }

  /**
   * params bind in list order, so personUid goes to placeholder 1 and ceInactive to 2, the reverse
   * of this method's parameter order.
   */
  override fun recycledItems(ceInactive: Boolean, personUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_RECYCLED_ITEMS, DETAILS_ALIAS, DETAILS_SYNCED, listOf(personUid, ceInactive),
          clientId, offset, limit) { readList(it, ::readEntryWithDetails) }

  /**
   * The row passes when either its language or the entry itself is ahead of the client's
   * acknowledgement.
   */
  override suspend fun findEntryWithLanguageByEntryIdAsync(entryUuid: Long, clientId: Int): ContentEntryWithLanguage? =
      _run(ContentEntryDao_JdbcKt.SQL_ENTRY_WITH_LANGUAGE, "ContentEntryWithLanguage", listOf(LANGUAGE, CONTENT_ENTRY),
          listOf(entryUuid), clientId) { readSingle(it, ::readEntryWithLanguage) }

  override suspend fun findEntryWithContainerByEntryId(entryUuid: Long, clientId: Int): ContentEntryWithMostRecentContainer? =
      _run(ContentEntryDao_JdbcKt.SQL_ENTRY_WITH_CONTAINER, "ContentEntryWithMostRecentContainer",
          listOf(CONTAINER, CONTENT_ENTRY), listOf(entryUuid), clientId) { readSingle(it, ::readEntryWithContainer) }

  override fun findBySourceUrl(sourceUrl: String, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_SOURCE_URL, "ContentEntry", listOf(CONTENT_ENTRY), listOf(sourceUrl),
          clientId) { readSingle(it, ::readEntry) }

  /**
   * getChildrenByParentAsync and getChildrenByAll run the same SQL_CHILDREN_BY_PARENT; only this
   * one is paged.
   */
  override fun getChildrenByParentUid(parentUid: Long, offset: Int, limit: Int, clientId: Int): List<ContentEntry> =
      _run(ContentEntryDao_JdbcKt.SQL_CHILDREN_BY_PARENT, "ContentEntry", listOf(CONTENT_ENTRY), listOf(parentUid),
          clientId, offset, limit) { readList(it, ::readEntry) }

  override suspend fun getChildrenByParentAsync(parentUid: Long, clientId: Int): List<ContentEntry>? =
      _run(ContentEntryDao_JdbcKt.SQL_CHILDREN_BY_PARENT, "ContentEntry", listOf(CONTENT_ENTRY), listOf(parentUid),
          clientId) { readList(it, ::readEntry) }

  /**
   * parentUid is bound as the uid of SQL_FIND_BY_UID, the same query findByUid runs.
   */
  override suspend fun getContentByUuidAsync(parentUid: Long, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_UID, "ContentEntry", listOf(CONTENT_ENTRY), listOf(parentUid),
          clientId) { readSingle(it, ::readEntry) }

  /**
   * entryUuid fills the first two placeholders.
   */
  override suspend fun findAllLanguageRelatedEntriesAsync(entryUuid: Long, clientId: Int): List<ContentEntry>? =
      _run(ContentEntryDao_JdbcKt.SQL_LANGUAGE_RELATED_ENTRIES, "ContentEntry", listOf(CONTENT_ENTRY),
          listOf(entryUuid, entryUuid), clientId) { readList(it, ::readEntry) }

  /**
   * Only Language's own sequence columns decide which rows are sent here.
   */
  override suspend fun findUniqueLanguagesInListAsync(parentUid: Long, clientId: Int): List<Language>? =
      _run(ContentEntryDao_JdbcKt.SQL_UNIQUE_LANGUAGES_IN_LIST, "Language", listOf(LANGUAGE), listOf(parentUid),
          clientId) { readList(it) { rs -> readLanguage(rs)!! } }

  override suspend fun findByUidAsync(entryUid: Long, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_UID, "ContentEntry", listOf(CONTENT_ENTRY), listOf(entryUid),
          clientId) { readSingle(it, ::readEntry) }

  override fun findByUid(entryUid: Long, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_UID, "ContentEntry", listOf(CONTENT_ENTRY), listOf(entryUid),
          clientId) { readSingle(it, ::readEntry) }

  override fun findByTitle(title: String, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_TITLE, "ContentEntry", listOf(CONTENT_ENTRY), listOf(title),
          clientId) { readSingle(it, ::readEntry) }

  override suspend fun findBySourceUrlWithContentEntryStatusAsync(sourceUrl: String, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_BY_SOURCE_URL_WITH_STATUS, "ContentEntry", listOf(CONTENT_ENTRY),
          listOf(sourceUrl), clientId) { readSingle(it, ::readEntry) }

  /**
   * categoryFilterParams builds the inner query's argument list, so both sort directions share one
   * binding order.
   */
  override fun getChildrenByParentUidWithCategoryFilterOrderByNameAsc(parentUid: Long, langParam: Long,
      categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean, offset: Int, limit: Int,
      clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_CHILDREN_WITH_CATEGORY_FILTER_ASC, DETAILS_ALIAS, DETAILS_SYNCED,
          ContentEntryDao_JdbcKt.categoryFilterParams(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder),
          clientId, offset, limit) { readList(it, ::readEntryWithDetails) }

  override fun getChildrenByParentUidWithCategoryFilterOrderByNameDesc(parentUid: Long, langParam: Long,
      categoryParam0: Long, personUid: Long, showHidden: Boolean, onlyFolder: Boolean, offset: Int, limit: Int,
      clientId: Int): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_CHILDREN_WITH_CATEGORY_FILTER_DESC, DETAILS_ALIAS, DETAILS_SYNCED,
          ContentEntryDao_JdbcKt.categoryFilterParams(parentUid, langParam, categoryParam0, personUid, showHidden, onlyFolder),
          clientId, offset, limit) { readList(it, ::readEntryWithDetails) }

  override fun getChildrenByAll(parentUid: Long, clientId: Int): List<ContentEntry> =
      _run(ContentEntryDao_JdbcKt.SQL_CHILDREN_BY_PARENT, "ContentEntry", listOf(CONTENT_ENTRY), listOf(parentUid),
          clientId) { readList(it, ::readEntry) }

  override fun findLiveContentEntry(parentUid: Long, clientId: Int): ContentEntry? =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_LIVE_CONTENT_ENTRY, "ContentEntry", listOf(CONTENT_ENTRY), listOf(parentUid),
          clientId) { readSingle(it, ::readEntry) }

  override fun findSimilarIdEntryForKhan(sourceUrl: String, clientId: Int): List<ContentEntry> =
      _run(ContentEntryDao_JdbcKt.SQL_SIMILAR_ID_ENTRY_FOR_KHAN, "ContentEntry", listOf(CONTENT_ENTRY), listOf(sourceUrl),
          clientId) { readList(it, ::readEntry) }

  /**
   * RECURSIVE_SYNCED leaves out PROGRESS, so a progress change alone does not resend an entry
   * here.
   */
  override fun getAllEntriesRecursively(contentEntryUid: Long, offset: Int, limit: Int, clientId: Int):
      List<ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_ALL_ENTRIES_RECURSIVELY, RECURSIVE_ALIAS, RECURSIVE_SYNCED, listOf(contentEntryUid),
          clientId, offset, limit) { readList(it, ::readEntryWithJoinAndContainer) }

  override fun getAllEntriesRecursivelyAsList(contentEntryUid: Long, clientId: Int):
      List<ContentEntryWithParentChildJoinAndMostRecentContainer> =
      _run(ContentEntryDao_JdbcKt.SQL_ALL_ENTRIES_RECURSIVELY, RECURSIVE_ALIAS, RECURSIVE_SYNCED, listOf(contentEntryUid),
          clientId) { readList(it, ::readEntryWithJoinAndContainer) }

  /**
   * The uid list travels as the array parameter, not in params, so it lands on IN (?).
   */
  override fun getContentEntryFromUids(contentEntryUids: List<Long>, clientId: Int): List<ContentEntry> =
      _run("SELECT * FROM ContentEntry WHERE contentEntryUid IN (?)", "ContentEntry", listOf(CONTENT_ENTRY), listOf(),
          clientId, uidArray = contentEntryUids) { readList(it, ::readEntry) }

  override fun findAllLive(clientId: Int): List<ContentEntryWithLanguage> =
      _run(ContentEntryDao_JdbcKt.SQL_FIND_ALL_WITH_LANGUAGE, "ContentEntryWithLanguage", listOf(LANGUAGE, CONTENT_ENTRY),
          listOf(), clientId) { readList(it, ::readEntryWithLanguage) }

  private companion object {
    /**
     * The table name also names its acknowledgement table, so ContentEntry is checked against
     * ContentEntry_trk.
     */
    val CONTENT_ENTRY = Synced("ContentEntry", "contentEntryUid", "contentEntryMasterChangeSeqNum",
        "contentEntryLocalChangeSeqNum", "contentEntryLastChangedBy")

    val PARENT_CHILD_JOIN = Synced("ContentEntryParentChildJoin", "cepcjUid", "cepcjMasterChangeSeqNum",
        "cepcjLocalChangeSeqNum", "cepcjLastChangedBy")

    /**
     * Container's columns follow a different naming, so each column is spelled out rather than
     * derived.
     */
    val CONTAINER = Synced("Container", "containerUid", "cntMasterCsn", "cntLocalCsn", "cntLastModBy")

    val PROGRESS = Synced("ContentEntryProgress", "contentEntryProgressUid", "contentEntryProgressMasterChangeSeqNum",
        "contentEntryProgressLocalChangeSeqNum", "contentEntryProgressLastChangedBy")

    val LANGUAGE = Synced("Language", "langUid", "langMasterChangeSeqNum", "langLocalChangeSeqNum", "langLastChangedBy")

    const val DETAILS_ALIAS = "ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer"

    /**
     * Four entities give twelve clientId bindings per query.
     */
    val DETAILS_SYNCED = listOf(CONTAINER, PARENT_CHILD_JOIN, PROGRESS, CONTENT_ENTRY)

    const val RECURSIVE_ALIAS = "ContentEntryWithParentChildJoinAndMostRecentContainer"

    /**
     * Three entities give nine clientId bindings.
     */
    val RECURSIVE_SYNCED = listOf(CONTAINER, PARENT_CHILD_JOIN, CONTENT_ENTRY)
  }
}
