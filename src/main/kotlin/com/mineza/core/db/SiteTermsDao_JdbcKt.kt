/*
 * Maps each SiteTermsDao call to SQL on _db. Reads pass through the private query helper, which
 * binds parameters, turns every row into an entity with readSiteTerms or readSiteTermsWithLanguage
 * and returns the list; single lookups take its first element. Inserts go through
 * _insertAdapterSiteTerms_, whose SQL depends on _db.jdbcDbType, while the two update methods
 * prepare their own statements. Paged reads come from a DoorDataSourceJdbc factory that builds
 * each page with LIMIT and OFFSET.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of SiteTermsDao over _db. Each query opens its own connection and closes it
 * before returning; every write reports the SiteTerms table as changed.
 */
@Suppress("LocalVariableName", "ClassName", "RedundantVisibilityModifier")
public class SiteTermsDao_JdbcKt(
    public val _db: DoorDatabase,
) : SiteTermsDao() {

  /**
   * Built once per DAO from _db.jdbcDbType, which makeSql also reads, so both the uid clause and
   * the RETURNING clause follow the database type.
   */
  public val _insertAdapterSiteTerms_: EntityInsertionAdapter<SiteTerms> = object :
      EntityInsertionAdapter<SiteTerms>(_db.jdbcDbType) {
    // On Postgres, a NULL first parameter falls through COALESCE to the SiteTerms_sTermsUid_seq
    // sequence, and RETURNING sTermsUid is appended only when returnsId is true; on other types
    // the uid is a plain placeholder with no RETURNING clause.
    public override fun makeSql(returnsId: Boolean): String = """INSERT INTO SiteTerms (sTermsUid, termsHtml, sTermsLang, sTermsLangUid,
        sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn)
    VALUES (${if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('SiteTerms_sTermsUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)
     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING sTermsUid " else ""} """

    // Parameter positions must keep the column order of makeSql: uid, termsHtml, sTermsLang,
    // sTermsLangUid, sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms): Unit {
      // A uid of 0 is bound as NULL, so the database gives the next key.
      if(entity.sTermsUid == 0L) {
        // On Postgres this NULL is what selects the nextval branch of the COALESCE.
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.sTermsUid)
      }
      stmt.setString(2, entity.termsHtml)
      stmt.setString(3, entity.sTermsLang)
      stmt.setLong(4, entity.sTermsLangUid)
      stmt.setBoolean(5, entity.sTermsActive)
      stmt.setInt(6, entity.sTermsLastChangedBy)
      stmt.setLong(7, entity.sTermsPrimaryCsn)
      stmt.setLong(8, entity.sTermsLocalCsn)
    }
  }

  /**
   * Fills an object it is given instead of creating one, so readSiteTermsWithLanguage can pass a
   * SiteTermsWithLanguage and get it back typed. Columns are read by name, so it works for both
   * SELECT * and the joined SELECT; per JDBC, a NULL numeric column reads as 0 or false and a NULL
   * text column as null.
   */
  private fun <T : SiteTerms> readSiteTerms(_resultSet: ResultSet, _entity: T): T {
    _entity.sTermsUid = _resultSet.getLong("sTermsUid")
    _entity.termsHtml = _resultSet.getString("termsHtml")
    _entity.sTermsLang = _resultSet.getString("sTermsLang")
    _entity.sTermsLangUid = _resultSet.getLong("sTermsLangUid")
    _entity.sTermsActive = _resultSet.getBoolean("sTermsActive")
    _entity.sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
    _entity.sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
    _entity.sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
    return _entity
  }

  /**
   * Site terms with their language, which is set only when the LEFT JOIN found one.
   */
  private fun readSiteTermsWithLanguage(_resultSet: ResultSet): SiteTermsWithLanguage {
    val _entity = readSiteTerms(_resultSet, SiteTermsWithLanguage())
    // The value is discarded: the call exists so that wasNull, which reports on the last column
    // read, can tell whether the LEFT JOIN matched a Language row, and nothing may be read between
    // these two calls.
    _resultSet.getLong("langUid")
    if(!_resultSet.wasNull()) {
      _entity.stLanguage = Language().apply {
        langUid = _resultSet.getLong("langUid")
        name = _resultSet.getString("name")
        iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        Language_Type = _resultSet.getString("Language_Type")
        languageActive = _resultSet.getBoolean("languageActive")
        langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        langLct = _resultSet.getLong("langLct")
      }
    }
    return _entity
  }

  /**
   * Runs [_sql] with [bind] and reads each row with [read].
   */
  private fun <R> query(_sql: String, bind: (PreparedStatement) -> Unit, read: (ResultSet) -> R): List<R> {
    // The three holders start as null so the finally block closes only what was opened, in reverse
    // order of opening; if openConnection fails, nothing is closed.
    val _result = mutableListOf<R>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // read runs while the cursor sits on the row, so it must copy values out and not keep the
        // ResultSet, which is closed before returning.
        _result.add(read(_resultSet))
      }
    } catch(_e: SQLException) {
      // SQLException is printed and rethrown wrapped in RuntimeException; other exceptions pass
      // through unchanged, and the finally block runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty result set gives an empty list, which the single lookups turn into null.
    return _result
  }

  /**
   * The terms in [langCode], else the English terms, else none.
   */
  public override suspend fun findSiteTerms(langCode: String): SiteTerms? =
      query("\n        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = ? LIMIT 1),\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),\n            0)\n    ",
          { it.setString(1, langCode) }) { readSiteTerms(it, SiteTerms()) }.firstOrNull()

  /**
   * The adapter gets a newly opened connection, and the change is reported only after
   * insertAndReturnId returns, so an insert that throws reports nothing.
   */
  public override suspend fun insertAsync(siteTerms: SiteTerms): Long {
    val _retVal = _insertAdapterSiteTerms_.insertAndReturnId(siteTerms, _db.openConnection())
    _db.handleTableChanged(listOf("SiteTerms"))
    return _retVal
  }

  /**
   * Looks up by primary key, so at most one row is expected; null when no row has that uid.
   */
  public override suspend fun findByUidAsync(uid: Long): SiteTerms? =
      query("SELECT * FROM SiteTerms WHERE sTermsUid = ?", { it.setLong(1, uid) }) {
        readSiteTerms(it, SiteTerms())
      }.firstOrNull()

  public override fun findAllTermsAsFactory(): DataSource.Factory<Int, SiteTermsWithLanguage> {
    // The table list names both tables the query reads, SiteTerms and Language.
    val _result = object : DoorDataSourceJdbc.Factory<Int, SiteTermsWithLanguage>(_db, listOf("SiteTerms", "Language")) {
      // The third element supplies the values of LIMIT ? OFFSET ? in that order; with limit 20 and
      // offset 40, a page holds the 41st to 60th active rows. With no ORDER BY, which rows land on
      // a page follows the database's row order.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n     LIMIT ? OFFSET ?"
        return Triple(_sql, listOf(), listOf(limit, offset))
      }

      // Reads every remaining row of the page's result set and does not close it.
      protected override fun makeObjectList(resultSet: ResultSet): List<SiteTermsWithLanguage> {
        val _liveResult = mutableListOf<SiteTermsWithLanguage>()
        while(resultSet.next()) {
          _liveResult.add(readSiteTermsWithLanguage(resultSet))
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Uses the same join and active filter as the paging factory but without paging, so every active
   * row comes back in one list. The override narrows the nullable result to a non-null list, and
   * an empty table gives an empty list.
   */
  public override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage> =
      query("SELECT SiteTerms.*, Language.*\n        FROM SiteTerms\n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    ",
          { }) { readSiteTermsWithLanguage(it) }

  /**
   * Sets the terms active or not and stamps this node as the last to change them.
   */
  public override suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean): Unit {
    var _numUpdates = 0
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // sTermsLastChangedBy comes from the first SyncNode row; if SyncNode is empty, the subquery
      // yields NULL. Binding order is active first, then the uid for the WHERE clause.
      val _stmt = _con.prepareStatement("\n        UPDATE SiteTerms \n        SET sTermsActive = ?,\n        sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE sTermsUid = ?\n        ")
      _stmtToClose = _stmt
      _stmt.setBoolean(1, active)
      _stmt.setLong(2, sTermsUid)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The change is reported only when a row matched; an unknown sTermsUid updates 0 rows and
    // notifies nobody.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("SiteTerms"))
    }
  }

  public override suspend fun insertListAsync(entityList: List<SiteTerms>): Unit {
    // All entities go through one adapter call on one connection, and the table change is reported
    // once for the whole list, not once per row.
    _insertAdapterSiteTerms_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SiteTerms"))
  }

  public override suspend fun updateListAsync(entityList: List<SiteTerms>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Prepared once and rebound for each entity; the uid is bound last because it feeds the
      // WHERE clause.
      _stmt = _con.prepareStatement("UPDATE SiteTerms SET termsHtml = ?, sTermsLang = ?, sTermsLangUid = ?, sTermsActive = ?, sTermsLastChangedBy = ?, sTermsPrimaryCsn = ?, sTermsLocalCsn = ? WHERE sTermsUid = ?")
      // All rows are committed together.
      _con.setAutoCommit(false)
      for(_entity in entityList) {
        _stmt.setString(1, _entity.termsHtml)
        _stmt.setString(2, _entity.sTermsLang)
        _stmt.setLong(3, _entity.sTermsLangUid)
        _stmt.setBoolean(4, _entity.sTermsActive)
        _stmt.setInt(5, _entity.sTermsLastChangedBy)
        _stmt.setLong(6, _entity.sTermsPrimaryCsn)
        _stmt.setLong(7, _entity.sTermsLocalCsn)
        _stmt.setLong(8, _entity.sTermsUid)
        // If any executeUpdate throws, commit is never reached and the exception leaves through
        // the catch block.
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
    // Reported even when entityList is empty or no uid matched, since the updated-row counts are
    // not checked here.
    _db.handleTableChanged(listOf("SiteTerms"))
  }
}
