/*
 * Reads site terms rows over JDBC for a given client. Each method opens its own connection from
 * _db, binds parameters, maps result rows onto SiteTerms or SiteTermsWithLanguage, and closes the
 * result set, statement and connection in a finally block. Every query wraps its core select in an
 * outer filter. When clientId is 0 every row passes. Otherwise a row is kept only if its local
 * change sequence number is above the highest csn that the matching _trk table records for that
 * client and entity with rx set, and its last-changed-by value differs from clientId. SQL errors
 * are printed and rethrown unchecked.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class SiteTermsDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : SiteTermsDao_KtorHelperLocal() {
  /**
   * Resolves one terms row for a language: the uid comes from the first row in langCode, else the
   * first row in 'en', else 0. For example, with langCode "fr", no fr rows and an en row of uid 5,
   * uid 5 is loaded, then the client filter may still drop it and yield null.
   */
  public override suspend fun findSiteTerms(langCode: String, clientId: Int): SiteTerms? {
    var _result: SiteTerms? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Placeholder order is langCode first, then clientId three times: the zero test, the tracker
      // clientId and the last-changed-by comparison.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = ? LIMIT 1),\n            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),\n            0)\n    \n) AS SiteTerms WHERE (( ? = 0 OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setString(1, langCode)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, and the uid match yields at most one row per uid; with no row,
      // _result stays null.
      if(_resultSet.next()) {
        // getLong, getInt and getBoolean give 0 or false for SQL NULL, so absent numeric values
        // arrive as zero rather than null.
        val _result_sTermsUid = _resultSet.getLong("sTermsUid")
        val _result_termsHtml = _resultSet.getString("termsHtml")
        val _result_sTermsLang = _resultSet.getString("sTermsLang")
        val _result_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _result_sTermsActive = _resultSet.getBoolean("sTermsActive")
        val _result_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _result_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _result_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _result_tmp = SiteTerms()
        _result_tmp.sTermsUid = _result_sTermsUid
        _result_tmp.termsHtml = _result_termsHtml
        _result_tmp.sTermsLang = _result_sTermsLang
        _result_tmp.sTermsLangUid = _result_sTermsLangUid
        _result_tmp.sTermsActive = _result_sTermsActive
        _result_tmp.sTermsLastChangedBy = _result_sTermsLastChangedBy
        _result_tmp.sTermsPrimaryCsn = _result_sTermsPrimaryCsn
        _result_tmp.sTermsLocalCsn = _result_sTermsLocalCsn
        _result = _result_tmp
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closes in reverse order of opening; each close is null-safe, because openConnection or
      // prepareStatement may throw before later handles are assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null when no row matched or the client filter removed it.
    return _result
  }

  /**
   * Loads one SiteTerms by primary key under the same client filter, so a row that exists can
   * still return null when the client is nonzero and already has it or last changed it.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): SiteTerms? {
    var _result: SiteTerms? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same outer filter as findSiteTerms; only the inner select differs, matching sTermsUid
      // directly.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM SiteTerms WHERE sTermsUid = ?) AS SiteTerms WHERE (( ? = 0 OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholder 1 is the uid; placeholders 2 to 4 all take clientId.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _result_sTermsUid = _resultSet.getLong("sTermsUid")
        val _result_termsHtml = _resultSet.getString("termsHtml")
        val _result_sTermsLang = _resultSet.getString("sTermsLang")
        val _result_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _result_sTermsActive = _resultSet.getBoolean("sTermsActive")
        val _result_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _result_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _result_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _result_tmp = SiteTerms()
        _result_tmp.sTermsUid = _result_sTermsUid
        _result_tmp.termsHtml = _result_termsHtml
        _result_tmp.sTermsLang = _result_sTermsLang
        _result_tmp.sTermsLangUid = _result_sTermsLangUid
        _result_tmp.sTermsActive = _result_sTermsActive
        _result_tmp.sTermsLastChangedBy = _result_sTermsLastChangedBy
        _result_tmp.sTermsPrimaryCsn = _result_sTermsPrimaryCsn
        _result_tmp.sTermsLocalCsn = _result_sTermsLocalCsn
        _result = _result_tmp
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
   * Returns one page of active terms joined to their Language; unlike the other three methods it
   * is not suspend and blocks on JDBC directly. The outer filter ORs the Language condition with
   * the SiteTerms condition, so a row is kept when either side is new for this client, and always
   * when clientId is 0.
   */
  public override fun findAllTermsAsFactory(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<SiteTermsWithLanguage> {
    // Stays empty when no row passes, so callers get an empty list, never null.
    val _result = mutableListOf<SiteTermsWithLanguage>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Placeholders 1 to 3 feed the Language half, 4 to 6 the SiteTerms half, then 7 is limit and
      // 8 is offset. For example, offset 20 and limit 10 return the 21st to 30th filtered rows.
      // With no Language match, langLocalChangeSeqNum is NULL, so that half is never true for a
      // nonzero client and the SiteTerms half decides.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT SiteTerms.*, Language.* \n        FROM SiteTerms \n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    \n) AS SiteTermsWithLanguage WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTermsWithLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?) OR ( ? = 0 OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTermsWithLanguage.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // One SiteTermsWithLanguage per row. The LEFT JOIN lets several Language rows with the same
      // langUid give repeated terms rows.
      while(_resultSet.next()) {
        val _result_sTermsUid = _resultSet.getLong("sTermsUid")
        val _result_termsHtml = _resultSet.getString("termsHtml")
        val _result_sTermsLang = _resultSet.getString("sTermsLang")
        val _result_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        // The inner WHERE keeps only rows whose sTermsActive casts to 1, so this reads true for
        // every returned row.
        val _result_sTermsActive = _resultSet.getBoolean("sTermsActive")
        val _result_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _result_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _result_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _result_tmp = SiteTermsWithLanguage()
        _result_tmp.sTermsUid = _result_sTermsUid
        _result_tmp.termsHtml = _result_termsHtml
        _result_tmp.sTermsLang = _result_sTermsLang
        _result_tmp.sTermsLangUid = _result_sTermsLangUid
        _result_tmp.sTermsActive = _result_sTermsActive
        _result_tmp.sTermsLastChangedBy = _result_sTermsLastChangedBy
        _result_tmp.sTermsPrimaryCsn = _result_sTermsPrimaryCsn
        _result_tmp.sTermsLocalCsn = _result_sTermsLocalCsn
        // Counts which of the nine Language columns are SQL NULL; wasNull must be checked right
        // after each getter, since it reports only the last column read.
        var _stLanguageJunctionNullCount = 0
        val _stLanguage_langUid = _resultSet.getLong("langUid")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_name = _resultSet.getString("name")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_Language_Type = _resultSet.getString("Language_Type")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        if(_stLanguageJunctionNullCount < 9) {
          // Creates the Language only if the new object has none, then copies all nine values,
          // where NULL numeric columns become 0.
          if(_result_tmp.stLanguage == null) _result_tmp.stLanguage = Language()
          _result_tmp.stLanguage!!.langUid = _stLanguage_langUid
          _result_tmp.stLanguage!!.name = _stLanguage_name
          _result_tmp.stLanguage!!.iso_639_1_standard = _stLanguage_iso_639_1_standard
          _result_tmp.stLanguage!!.iso_639_2_standard = _stLanguage_iso_639_2_standard
          _result_tmp.stLanguage!!.iso_639_3_standard = _stLanguage_iso_639_3_standard
          _result_tmp.stLanguage!!.Language_Type = _stLanguage_Language_Type
          _result_tmp.stLanguage!!.langLocalChangeSeqNum = _stLanguage_langLocalChangeSeqNum
          _result_tmp.stLanguage!!.langMasterChangeSeqNum = _stLanguage_langMasterChangeSeqNum
          _result_tmp.stLanguage!!.langLastChangedBy = _stLanguage_langLastChangedBy
        }
        // Added even without a Language, so terms with a missing or unknown sTermsLangUid still
        // appear.
        _result.add(_result_tmp)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Same reverse-order, null-safe cleanup as the single-row lookups; it also runs after a
      // RuntimeException is thrown from the catch.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same join, active-only restriction and ORed client filter as findAllTermsAsFactory, but
   * returns every matching row with no limit or offset, as a suspend function.
   */
  public override suspend fun findAllWithLanguageAsList(clientId: Int): List<SiteTermsWithLanguage> {
    val _result = mutableListOf<SiteTermsWithLanguage>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Only six placeholders, all clientId: 1 to 3 for the Language half and 4 to 6 for the
      // SiteTerms half.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT SiteTerms.*, Language.*\n        FROM SiteTerms\n        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid\n        WHERE CAST(sTermsActive AS INTEGER) = 1\n    \n) AS SiteTermsWithLanguage WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTermsWithLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?) OR ( ? = 0 OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTermsWithLanguage.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _result_sTermsUid = _resultSet.getLong("sTermsUid")
        val _result_termsHtml = _resultSet.getString("termsHtml")
        val _result_sTermsLang = _resultSet.getString("sTermsLang")
        val _result_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _result_sTermsActive = _resultSet.getBoolean("sTermsActive")
        val _result_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _result_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _result_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _result_tmp = SiteTermsWithLanguage()
        _result_tmp.sTermsUid = _result_sTermsUid
        _result_tmp.termsHtml = _result_termsHtml
        _result_tmp.sTermsLang = _result_sTermsLang
        _result_tmp.sTermsLangUid = _result_sTermsLangUid
        _result_tmp.sTermsActive = _result_sTermsActive
        _result_tmp.sTermsLastChangedBy = _result_sTermsLastChangedBy
        _result_tmp.sTermsPrimaryCsn = _result_sTermsPrimaryCsn
        _result_tmp.sTermsLocalCsn = _result_sTermsLocalCsn
        // Same all-nine-NULL test as the paged query decides whether stLanguage is filled.
        var _stLanguageJunctionNullCount = 0
        val _stLanguage_langUid = _resultSet.getLong("langUid")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_name = _resultSet.getString("name")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_Language_Type = _resultSet.getString("Language_Type")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        val _stLanguage_langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        if(_resultSet.wasNull()) _stLanguageJunctionNullCount++
        if(_stLanguageJunctionNullCount < 9) {
          if(_result_tmp.stLanguage == null) _result_tmp.stLanguage = Language()
          _result_tmp.stLanguage!!.langUid = _stLanguage_langUid
          _result_tmp.stLanguage!!.name = _stLanguage_name
          _result_tmp.stLanguage!!.iso_639_1_standard = _stLanguage_iso_639_1_standard
          _result_tmp.stLanguage!!.iso_639_2_standard = _stLanguage_iso_639_2_standard
          _result_tmp.stLanguage!!.iso_639_3_standard = _stLanguage_iso_639_3_standard
          _result_tmp.stLanguage!!.Language_Type = _stLanguage_Language_Type
          _result_tmp.stLanguage!!.langLocalChangeSeqNum = _stLanguage_langLocalChangeSeqNum
          _result_tmp.stLanguage!!.langMasterChangeSeqNum = _stLanguage_langMasterChangeSeqNum
          _result_tmp.stLanguage!!.langLastChangedBy = _stLanguage_langLastChangedBy
        }
        // Rows are appended in result-set order; the query has no ORDER BY, so that order is
        // whatever the database returns.
        _result.add(_result_tmp)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Empty list when nothing is active or every row was filtered out for this client.
    return _result
  }
}
