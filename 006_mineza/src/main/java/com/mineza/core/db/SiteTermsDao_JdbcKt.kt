/*
 * Reads and writes SiteTerms rows over JDBC on SQLite or PostgreSQL, with each query given as a
 * pair of SQL strings, one per database type. Inserts go through one shared insertion adapter
 * whose SQL and parameter binding are defined here. Queries map result columns by name onto new
 * SiteTerms or SiteTermsWithLanguage objects. Two replication methods fill SiteTermsReplicate with
 * (row, destination node) pairs whose sTermsLct differs from the stored stVersionId. The paging
 * factory wraps findAllWithLanguageAsList in LiveDataImpl instances tied to the SiteTerms and
 * Language tables.
 */
package com.mineza.core.db

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.LiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.executeQueryAsyncKmp
import com.mineza.door.ext.executeUpdateAsyncKmp
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.lifecycle.LiveData
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage
import java.sql.PreparedStatement

@Suppress("ClassName", "LocalVariableName", "UNCHECKED_CAST",
        "ArrayInDataClass", "RedundantExplicitType",
        "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Implements SiteTermsDao against the DoorDatabase passed in, and every statement is prepared and
 * released through _db.prepareAndUseStatementAsync.
 */
class SiteTermsDao_JdbcKt(
    public val _db: DoorDatabase
) : SiteTermsDao() {
  /**
   * Shared by insertAsync and insertListAsync. The column order in makeSql must match the
   * parameter indexes bound in bindPreparedStmtToEntity, or values land in the wrong columns.
   */
  public val _insertAdapterSiteTerms_: EntityInsertionAdapter<SiteTerms> =
      object : EntityInsertionAdapter<SiteTerms>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
          // Only SQLITE and POSTGRES are handled, and any other dbType throws before a statement
          // is built. On PostgreSQL a NULL first parameter falls back to the
          // SiteTerms_sTermsUid_seq sequence, and RETURNING sTermsUid is appended only when
          // returnsId is true.
          val sql = when(dbType) {
              DoorDbType.SQLITE ->
              "INSERT INTO SiteTerms (sTermsUid, termsHtml, sTermsLang, sTermsLangUid, sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn, sTermsLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
              DoorDbType.POSTGRES ->
              "INSERT INTO SiteTerms (sTermsUid, termsHtml, sTermsLang, sTermsLangUid, sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn, sTermsLct) VALUES(COALESCE(?,nextval('SiteTerms_sTermsUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId){" RETURNING sTermsUid"} else ""}"
              else -> throw IllegalArgumentException("Unsupported db type")
          }
          return sql
        }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms) {
        // A uid of 0 is bound as SQL NULL so that the database assigns the key, which on
        // PostgreSQL comes from the sequence through COALESCE. Any non-zero uid is inserted as
        // given, so 42 stays 42.
        if(entity.sTermsUid == 0L)
            stmt.setObject(1, null)
        else
            stmt.setLong(1, entity.sTermsUid)
        stmt.setString(2, entity.termsHtml)
        stmt.setString(3, entity.sTermsLang)
        stmt.setLong(4, entity.sTermsLangUid)
        stmt.setBoolean(5, entity.sTermsActive)
        stmt.setInt(6, entity.sTermsLastChangedBy)
        stmt.setLong(7, entity.sTermsPrimaryCsn)
        stmt.setLong(8, entity.sTermsLocalCsn)
        stmt.setLong(9, entity.sTermsLct)
        }
      }

  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    // Queues every SiteTerms row for the given node unless SiteTermsReplicate already holds that
    // node at the row's current sTermsLct, and a missing record compares as 0. On SQLite, REPLACE
    // rewrites an existing (stPk, stDestination) pair, while the PostgreSQL form keeps that row
    // and sets stPending to true.
    val _stmt = PreparedStatementConfig(
           sql = """
     REPLACE INTO SiteTermsReplicate(stPk, stDestination)
      SELECT DISTINCT SiteTerms.sTermsUid AS stPk,
             ? AS stDestination
        FROM SiteTerms
       WHERE SiteTerms.sTermsLct != COALESCE(
             (SELECT stVersionId
                FROM SiteTermsReplicate
               WHERE stPk = SiteTerms.sTermsUid
                 AND stDestination = ?), 0) 
      /*psql ON CONFLICT(stPk, stDestination) DO UPDATE
             SET stPending = true
      */       
    """,
           postgreSql = """INSERT INTO SiteTermsReplicate(stPk, stDestination)
      SELECT DISTINCT SiteTerms.sTermsUid AS stPk,
             ? AS stDestination
        FROM SiteTerms
       WHERE SiteTerms.sTermsLct != COALESCE(
             (SELECT stVersionId
                FROM SiteTermsReplicate
               WHERE stPk = SiteTerms.sTermsUid
                 AND stDestination = ?), 0) 
       ON CONFLICT(stPk, stDestination) DO UPDATE
             SET stPending = true
             
    
""",
           )
    return _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.setLong(1, newNodeId)
      _stmt.setLong(2, newNodeId)
      _stmt.executeUpdateAsyncKmp()
    }
  }

  public override suspend fun replicateOnChange(): Unit {
    // Pairs each SiteTerms row referenced by a ChangeLog entry with chTableId 272 with every
    // UserSession client node whose usStatus is 1. It skips the nodeClientId taken from a single
    // SyncNode row and queues only pairs whose sTermsLct differs from the stored stVersionId,
    // where no record counts as 0. This query has no parameters to bind.
    val _stmt = PreparedStatementConfig(
           sql = """
 REPLACE INTO SiteTermsReplicate(stPk, stDestination)
  SELECT DISTINCT SiteTerms.sTermsUid AS stUid,
         UserSession.usClientNodeId AS stDestination
    FROM ChangeLog
         JOIN SiteTerms
             ON ChangeLog.chTableId = 272
                AND ChangeLog.chEntityPk = SiteTerms.sTermsUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND SiteTerms.sTermsLct != COALESCE(
         (SELECT stVersionId
            FROM SiteTermsReplicate
           WHERE stPk = SiteTerms.sTermsUid
             AND stDestination = UserSession.usClientNodeId), 0)
 /*psql ON CONFLICT(stPk, stDestination) DO UPDATE
     SET stPending = true
  */               
 """,
           postgreSql = """INSERT INTO SiteTermsReplicate(stPk, stDestination)
  SELECT DISTINCT SiteTerms.sTermsUid AS stUid,
         UserSession.usClientNodeId AS stDestination
    FROM ChangeLog
         JOIN SiteTerms
             ON ChangeLog.chTableId = 272
                AND ChangeLog.chEntityPk = SiteTerms.sTermsUid
         JOIN UserSession ON UserSession.usStatus = 1
   WHERE UserSession.usClientNodeId != (
         SELECT nodeClientId 
           FROM SyncNode
          LIMIT 1)
     AND SiteTerms.sTermsLct != COALESCE(
         (SELECT stVersionId
            FROM SiteTermsReplicate
           WHERE stPk = SiteTerms.sTermsUid
             AND stDestination = UserSession.usClientNodeId), 0)
  ON CONFLICT(stPk, stDestination) DO UPDATE
     SET stPending = true
                 
 
""",
           )
    return _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.executeUpdateAsyncKmp()
    }
  }

  /**
   * Chooses one uid by fallback: the first row whose sTermsLang equals langCode, else the first
   * 'en' row, else 0. Asking for 'fr' when only 'en' terms exist returns the English row. When
   * neither exists, the lookup on uid 0 returns null unless a row with uid 0 exists.
   */
  public override suspend fun findSiteTerms(langCode: String): SiteTerms? {
    var _retval: SiteTerms? = null
    val _stmt = PreparedStatementConfig(
           sql = """
        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = ? LIMIT 1),
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),
            0)
    """,
           postgreSql = """
        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = ? LIMIT 1),
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),
            0)
    
""",
           )
    _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.setString(1, langCode)
      // Only the first mapped row is kept, and an empty result leaves _retval null.
      _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapRows {
          SiteTerms().apply {
          sTermsUid = _result.getLong("sTermsUid")
          termsHtml = _result.getString("termsHtml")
          sTermsLang = _result.getString("sTermsLang")
          sTermsLangUid = _result.getLong("sTermsLangUid")
          sTermsActive = _result.getBoolean("sTermsActive")
          sTermsLastChangedBy = _result.getInt("sTermsLastChangedBy")
          sTermsPrimaryCsn = _result.getLong("sTermsPrimaryCsn")
          sTermsLocalCsn = _result.getLong("sTermsLocalCsn")
          sTermsLct = _result.getLong("sTermsLct")
          }
        }.firstOrNull().also { _retval = it }
      }
    }
    return _retval
  }

  /**
   * Uses the shared adapter with returnsId set, so the Long comes from the insert itself; a uid of
   * 0 lets the database choose the key.
   */
  public override suspend fun insertAsync(siteTerms: SiteTerms): Long = _insertAdapterSiteTerms_.insertAndReturnIdAsync(siteTerms)

  /**
   * Looks up one row by primary key and returns null when no row matches.
   */
  public override suspend fun findByUidAsync(uid: Long): SiteTerms? {
    var _retval: SiteTerms? = null
    val _stmt = PreparedStatementConfig(
           sql = "SELECT * FROM SiteTerms WHERE sTermsUid = ?",
           postgreSql = "SELECT * FROM SiteTerms WHERE sTermsUid = ?\n",
           )
    _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.setLong(1, uid)
      _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapRows {
          SiteTerms().apply {
          sTermsUid = _result.getLong("sTermsUid")
          termsHtml = _result.getString("termsHtml")
          sTermsLang = _result.getString("sTermsLang")
          sTermsLangUid = _result.getLong("sTermsLangUid")
          sTermsActive = _result.getBoolean("sTermsActive")
          sTermsLastChangedBy = _result.getInt("sTermsLastChangedBy")
          sTermsPrimaryCsn = _result.getLong("sTermsPrimaryCsn")
          sTermsLocalCsn = _result.getLong("sTermsLocalCsn")
          sTermsLct = _result.getLong("sTermsLct")
          }
        }.firstOrNull().also { _retval = it }
      }
    }
    return _retval
  }

  /**
   * Each page and the length load the full active list through findAllWithLanguageAsList, then
   * slice or count it in memory. Both LiveData values name SiteTerms and Language as the tables
   * they depend on.
   */
  public override fun findAllTermsAsFactory(): DoorDataSourceFactory<Int, SiteTermsWithLanguage> {
    val _result = object : DoorDataSourceFactory<Int, SiteTermsWithLanguage>() {
      public override fun getData(_offset: Int, _limit: Int): LiveData<List<SiteTermsWithLanguage>> =
          LiveDataImpl(_db, listOf("SiteTerms", "Language")) {
            // Slicing example: with 25 active rows, offset 20 and limit 10, drop(20) leaves 5 rows
            // and take(10) returns those 5.
            findAllWithLanguageAsList().drop(_offset).take(_limit)
          }

      public override fun getLength(): LiveData<Int> =
          LiveDataImpl(_db, listOf("SiteTerms", "Language")) {
            findAllWithLanguageAsList().size
          }
    }
    return _result
  }

  /**
   * Returns only rows whose sTermsActive, cast to an integer, equals 1. The LEFT JOIN keeps terms
   * that have no matching Language row, and for these the mapping still builds a Language object
   * from NULL columns, with langUid and langLct read as 0 and the strings as null.
   */
  public override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage> {
    var _retval: List<SiteTermsWithLanguage> = mutableListOf()
    val _stmt = PreparedStatementConfig(
           sql = """SELECT SiteTerms.*, Language.*
        FROM SiteTerms
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    """,
           postgreSql = """SELECT SiteTerms.*, Language.*
        FROM SiteTerms
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    
""",
           )
    _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapRows {
          SiteTermsWithLanguage().apply {
          sTermsUid = _result.getLong("sTermsUid")
          termsHtml = _result.getString("termsHtml")
          sTermsLang = _result.getString("sTermsLang")
          sTermsLangUid = _result.getLong("sTermsLangUid")
          sTermsActive = _result.getBoolean("sTermsActive")
          sTermsLastChangedBy = _result.getInt("sTermsLastChangedBy")
          sTermsPrimaryCsn = _result.getLong("sTermsPrimaryCsn")
          sTermsLocalCsn = _result.getLong("sTermsLocalCsn")
          sTermsLct = _result.getLong("sTermsLct")
          sTermsLanguage = Language().apply {
          langUid = _result.getLong("langUid")
          name = _result.getString("name")
          iso_639_1_standard = _result.getString("iso_639_1_standard")
          iso_639_2_standard = _result.getString("iso_639_2_standard")
          iso_639_3_standard = _result.getString("iso_639_3_standard")
          langLct = _result.getLong("langLct")
          }
          }
        }.toList().also { _retval = it }
      }
    }
    return _retval
  }

  /**
   * Writes the active flag and stores changeTime in sTermsLct. The replication queries compare
   * sTermsLct against stVersionId, so a new value makes the row due for sending again. An unknown
   * uid updates no rows and raises no error.
   */
  public override suspend fun updateActiveByUid(
    sTermsUid: Long,
    active: Boolean,
    changeTime: Long,
  ): Unit {
    val _stmt = PreparedStatementConfig(
           sql = """
        UPDATE SiteTerms 
           SET sTermsActive = ?,
               sTermsLct = ?
         WHERE sTermsUid = ?
        """,
           postgreSql = """
        UPDATE SiteTerms 
           SET sTermsActive = ?,
               sTermsLct = ?
         WHERE sTermsUid = ?
        
""",
           )
    return _db.prepareAndUseStatementAsync(_stmt) { _stmt ->
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, changeTime)
      _stmt.setLong(3, sTermsUid)
      _stmt.executeUpdateAsyncKmp()
    }
  }

  /**
   * Passes the whole list to the shared insertion adapter, and no generated ids are returned to
   * the caller.
   */
  public override suspend fun insertListAsync(entityList: List<SiteTerms>): Unit =
      _insertAdapterSiteTerms_.insertListAsync(entityList)

  /**
   * Reuses one prepared statement for the whole list, rebinding all nine parameters and executing
   * once per entity. The uid is bound last because it is the WHERE key, so every other column of
   * the matching row is overwritten. An empty list runs no update.
   */
  public override suspend fun updateListAsync(entityList: List<SiteTerms>): Unit {
    val _sql =
        "UPDATE SiteTerms SET termsHtml = ?, sTermsLang = ?, sTermsLangUid = ?, sTermsActive = ?, sTermsLastChangedBy = ?, sTermsPrimaryCsn = ?, sTermsLocalCsn = ?, sTermsLct = ? WHERE sTermsUid = ?"
    return _db.prepareAndUseStatementAsync(_sql) { _stmt ->
      entityList.forEach { _entity ->
        _stmt.setString(1, _entity.termsHtml)
        _stmt.setString(2, _entity.sTermsLang)
        _stmt.setLong(3, _entity.sTermsLangUid)
        _stmt.setBoolean(4, _entity.sTermsActive)
        _stmt.setInt(5, _entity.sTermsLastChangedBy)
        _stmt.setLong(6, _entity.sTermsPrimaryCsn)
        _stmt.setLong(7, _entity.sTermsLocalCsn)
        _stmt.setLong(8, _entity.sTermsLct)
        _stmt.setLong(9, _entity.sTermsUid)
        _stmt.executeUpdateAsyncKmp()
      }
    }
  }
}
