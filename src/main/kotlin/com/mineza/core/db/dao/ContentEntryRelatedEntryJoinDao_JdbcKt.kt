/*
 * Runs the related-entry join queries over JDBC. Reads go through the private _query helper; the
 * companion's readJoinInto maps columns to fields, and the list, single-row and language readers
 * come from ContentEntryDao_JdbcKt's companion. Inserts go through an EntityInsertionAdapter whose
 * SQL depends on the database type, and updates run one prepared statement once per row. The paged
 * translation query is given to DoorDataSourceJdbc.Factory together with the names of the two
 * tables it reads.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readLanguage
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readList
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readSingle
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ContentEntryRelatedEntryJoinDao (an entry's translations and other
 * related entries). Each method opens its own connection from _db and closes it before returning;
 * every write then calls handleTableChanged on ContentEntryRelatedEntryJoin.
 */
class ContentEntryRelatedEntryJoinDao_JdbcKt(
    public val _db: DoorDatabase
) : ContentEntryRelatedEntryJoinDao() {

  /**
   * The adapter is built once per DAO instance and takes the database type from _db at
   * construction.
   */
  public val _insertAdapterContentEntryRelatedEntryJoin_: EntityInsertionAdapter<ContentEntryRelatedEntryJoin> =
      object : EntityInsertionAdapter<ContentEntryRelatedEntryJoin>(_db.jdbcDbType) {
    // On Postgres with returnsId, the values list starts with COALESCE(?, nextval(...)) and ends
    // with RETURNING cerejUid, so a null uid draws from the sequence. Other databases get a plain
    // placeholder. There are nine placeholders for nine columns.
    public override fun makeSql(returnsId: Boolean): String = "INSERT INTO ContentEntryRelatedEntryJoin (cerejUid, " +
        "cerejContentEntryUid, cerejRelatedEntryUid, cerejLastChangedBy, relType, comment, cerejRelLanguageUid, " +
        "cerejLocalChangeSeqNum, cerejMasterChangeSeqNum) VALUES (" +
        (if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('ContentEntryRelatedEntryJoin_cerejUid_seq'))" else "?") +
        ", ?, ?, ?, ?, ?, ?, ?, ?)" +
        (if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING cerejUid" else "")

    // Parameter indexes 1 to 9 must follow the column order in makeSql exactly.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryRelatedEntryJoin) {
      // A uid of 0 is bound as null so that the database assigns one
      if(entity.cerejUid == 0L) {
        stmt.setObject(1, null)
      } else {
        // A nonzero uid is written as given, so the caller's key is kept.
        stmt.setLong(1, entity.cerejUid)
      }
      stmt.setLong(2, entity.cerejContentEntryUid)
      stmt.setLong(3, entity.cerejRelatedEntryUid)
      stmt.setInt(4, entity.cerejLastChangedBy)
      stmt.setInt(5, entity.relType)
      stmt.setString(6, entity.comment)
      stmt.setLong(7, entity.cerejRelLanguageUid)
      stmt.setLong(8, entity.cerejLocalChangeSeqNum)
      stmt.setLong(9, entity.cerejMasterChangeSeqNum)
    }
  }

  /** Prepares [sql], binds it, and hands the result set to [read]; everything opened is closed. */
  private inline fun <R> _query(sql: String, bind: (PreparedStatement) -> Unit, read: (ResultSet) -> R): R {
    // The three holders start as null so that the finally block closes only what was actually
    // opened. For example, if prepareStatement throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(sql)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // read runs before finally closes the result set, so it must consume every row it needs
      // before returning.
      return read(_resultSet)
    } catch(_e: SQLException) {
      // Only an SQLException is wrapped, after its stack trace is printed; other exceptions
      // propagate unwrapped, and finally still closes the resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * The bind lambda is empty because this SQL has no placeholders.
   */
  public override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin> =
      _query(SQL_PUBLIC_JOINS, { }, { readList(it, ::readJoin) })

  /**
   * The uid is matched against cerejRelatedEntryUid, and the SQL returns at most one row.
   */
  public override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin? =
      _query(SQL_FIND_PRIMARY_BY_TRANSLATION, { it.setLong(1, contentEntryUid) }, { readSingle(it, ::readJoin) })

  /**
   * The entry's translations with their language's name; where the join names this entry as the
   * translation, the name is that of the other entry's primary language.
   */
  public override suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long):
      List<ContentEntryRelatedEntryJoinWithLangName> = _query("SELECT ContentEntryRelatedEntryJoin.cerejContentEntryUid, ContentEntryRelatedEntryJoin.cerejRelatedEntryUid, CASE ContentEntryRelatedEntryJoin.cerejRelatedEntryUid WHEN ? THEN (SELECT name FROM Language WHERE langUid = (SELECT primaryLanguageUid FROM ContentEntry WHERE contentEntryUid = ContentEntryRelatedEntryJoin.cerejContentEntryUid)) ELSE Language.name END languageName FROM ContentEntryRelatedEntryJoin LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ? OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?)) AND ContentEntryRelatedEntryJoin.relType = 1", {
        // The same uid fills all three placeholders. For entry 10 joined from entry 4, the
        // subquery yields 4, so all of 4's translations are returned; for the join 4→10, the CASE
        // gives the name of entry 4's primary language.
        it.setLong(1, contentEntryUid)
        it.setLong(2, contentEntryUid)
        it.setLong(3, contentEntryUid)
      }, {
        readList(it) { _resultSet ->
          ContentEntryRelatedEntryJoinWithLangName().apply {
            // Only these three columns are selected, so every other field keeps the default of a
            // new object.
            cerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
            cerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
            languageName = _resultSet.getString("languageName")
          }
        }
      })

  public override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
      DataSource.Factory<Int, ContentEntryRelatedEntryJoinWithLanguage> =
      object : DoorDataSourceJdbc.Factory<Int, ContentEntryRelatedEntryJoinWithLanguage>(_db,
          listOf("ContentEntryRelatedEntryJoin", "Language")) {
    // The first list holds the two uid arguments of the WHERE clause and the second the limit and
    // offset for the appended clause. For example, limit 20 with offset 40 reads rows 41 to 60 in
    // Language.name order.
    protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
        Triple("$SQL_ALL_TRANSLATIONS_WITH_CONTENT_ENTRY_UID LIMIT ? OFFSET ?", listOf(contentEntryUid, contentEntryUid),
            listOf(limit, offset))

    // Each row fills both the join fields and its Language, because the SELECT returns both column
    // sets in the same row.
    protected override fun makeObjectList(resultSet: ResultSet): List<ContentEntryRelatedEntryJoinWithLanguage> =
        readList(resultSet) { readJoinInto(it, ContentEntryRelatedEntryJoinWithLanguage()).apply { language = readLanguage(it) } }
  }

  public override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
    // The connection opened here is handed to the adapter.
    val _retVal = _insertAdapterContentEntryRelatedEntryJoin_.insertAndReturnId(entity, _db.openConnection())
    // The change notice runs only after the insert returns, so a failed insert sends none.
    _db.handleTableChanged(listOf("ContentEntryRelatedEntryJoin"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
    val _retVal = _insertAdapterContentEntryRelatedEntryJoin_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryRelatedEntryJoin"))
    return _retVal
  }

  public override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>) {
    _insertAdapterContentEntryRelatedEntryJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryRelatedEntryJoin"))
  }

  /**
   * One statement is prepared and run once per row; an empty list runs no update but still sends
   * the change notice.
   */
  public override fun updateList(entityList: List<ContentEntryRelatedEntryJoin>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContentEntryRelatedEntryJoin SET cerejContentEntryUid = ?, cerejRelatedEntryUid = ?, cerejLastChangedBy = ?, relType = ?, comment = ?, cerejRelLanguageUid = ?, cerejLocalChangeSeqNum = ?, cerejMasterChangeSeqNum = ? WHERE cerejUid = ?")
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.cerejContentEntryUid)
        _stmt.setLong(2, _entity.cerejRelatedEntryUid)
        _stmt.setInt(3, _entity.cerejLastChangedBy)
        _stmt.setInt(4, _entity.relType)
        _stmt.setString(5, _entity.comment)
        _stmt.setLong(6, _entity.cerejRelLanguageUid)
        _stmt.setLong(7, _entity.cerejLocalChangeSeqNum)
        _stmt.setLong(8, _entity.cerejMasterChangeSeqNum)
        // The uid goes last because it fills the WHERE placeholder after the eight SET columns.
        _stmt.setLong(9, _entity.cerejUid)
        _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // This runs after finally and is reached only when no exception was thrown.
    _db.handleTableChanged(listOf("ContentEntryRelatedEntryJoin"))
  }

  /**
   * A single update reuses the list path, so it gets the same statement and the same change
   * notice.
   */
  public override fun update(entity: ContentEntryRelatedEntryJoin) = updateList(listOf(entity))

  companion object {

    // Because the WHERE clause tests ContentEntry.publik, a join whose related entry is missing
    // (null publik) is excluded, just as an inner join would exclude it.
    internal const val SQL_PUBLIC_JOINS = "SELECT ContentEntryRelatedEntryJoin.* FROM ContentEntryRelatedEntryJoin LEFT JOIN ContentEntry ON ContentEntryRelatedEntryJoin.cerejRelatedEntryUid = ContentEntry.contentEntryUid WHERE ContentEntry.publik"

    // When several joins name the same related entry, LIMIT 1 without ORDER BY leaves which one is
    // returned unspecified.
    internal const val SQL_FIND_PRIMARY_BY_TRANSLATION = "SELECT * FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ? LIMIT 1"

    // ORDER BY ends the text, so the LIMIT and OFFSET that makeQuery appends page through rows
    // already sorted by language name.
    internal const val SQL_ALL_TRANSLATIONS_WITH_CONTENT_ENTRY_UID = "SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin\n        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid\n        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?\n        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN\n        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))\n        AND ContentEntryRelatedEntryJoin.relType = 1\n        ORDER BY Language.name"

    // Being generic, it fills the join fields of a subclass such as
    // ContentEntryRelatedEntryJoinWithLanguage and keeps its type. Reading by column name also
    // lets it work on wider selects.
    internal fun <T : ContentEntryRelatedEntryJoin> readJoinInto(resultSet: ResultSet, entity: T): T = entity.apply {
      cerejUid = resultSet.getLong("cerejUid")
      cerejContentEntryUid = resultSet.getLong("cerejContentEntryUid")
      cerejRelatedEntryUid = resultSet.getLong("cerejRelatedEntryUid")
      cerejLastChangedBy = resultSet.getInt("cerejLastChangedBy")
      relType = resultSet.getInt("relType")
      comment = resultSet.getString("comment")
      cerejRelLanguageUid = resultSet.getLong("cerejRelLanguageUid")
      cerejLocalChangeSeqNum = resultSet.getLong("cerejLocalChangeSeqNum")
      cerejMasterChangeSeqNum = resultSet.getLong("cerejMasterChangeSeqNum")
    }

    // Builds a plain join from the current row.
    internal fun readJoin(resultSet: ResultSet): ContentEntryRelatedEntryJoin = readJoinInto(resultSet, ContentEntryRelatedEntryJoin())
  }
}
