/*
 * Runs the SiteTerms lookups directly over JDBC against the DoorDatabase and maps each row into
 * SiteTerms or SiteTermsWithLanguage entities. Each method opens its own connection, prepares one
 * SQL string, binds its parameters by position, reads the rows, and closes the result set,
 * statement and connection in a finally block. Every query wraps its base select in an outer
 * filter keyed on clientId. When clientId is 0, every row passes. Otherwise a row passes only if
 * its primary change sequence number is above the highest csn in the matching _trk table for that
 * client and entity uid with rx true, and it was not last changed by that same clientId.
 * SQLExceptions are printed and rethrown wrapped in RuntimeException.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

/**
 * All connections come from _db; none is kept between calls, so the methods share no state beyond
 * the database itself.
 */
class SiteTermsDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : SiteTermsDao_KtorHelperMaster() {
  /**
   * Picks the uid of a row in the requested language, else a row whose language is 'en', else 0,
   * then applies the client filter to that single row. For example, "fr" with no French row but an
   * English row returns the English terms. If neither exists, the lookup becomes uid 0, which
   * matches only a row stored with uid 0; otherwise the result is null.
   */
  override suspend fun findSiteTerms(langCode: String, clientId: Int): SiteTerms? {
    var _result: com.mineza.lib.db.entities.SiteTerms? = null
    // These holders start null so the finally block closes only what was actually opened; if
    // openConnection throws, nothing is closed.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("""SELECT * FROM (

        SELECT * FROM SiteTerms WHERE sTermsUid = coalesce(
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = ? LIMIT 1),
            (SELECT sTermsUid FROM SiteTerms st_int WHERE st_int.sTermsLang = 'en' LIMIT 1),
            0)
    
) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))""")
      _stmtToClose = _stmt
      // Placeholder 1 is the language code. Placeholders 2 to 4 are the three clientId slots of
      // the filter: the zero test, the tracker lookup and the last-changed-by check.
      _stmt.setString(1, langCode)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; if the filter rejects the row or none matched, _result stays
      // null.
      if(_resultSet.next()) {
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so null columns arrive as
        // zero values rather than nulls.
        val _tmpSTermsUid = _resultSet.getLong("sTermsUid")
        val _tmpTermsHtml = _resultSet.getString("termsHtml")
        val _tmpSTermsLang = _resultSet.getString("sTermsLang")
        val _tmpSTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _tmpSTermsActive = _resultSet.getBoolean("sTermsActive")
        val _tmpSTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _tmpSTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _tmpSTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _entity = SiteTerms()
        _entity.sTermsUid = _tmpSTermsUid
        _entity.termsHtml = _tmpTermsHtml
        _entity.sTermsLang = _tmpSTermsLang
        _entity.sTermsLangUid = _tmpSTermsLangUid
        _entity.sTermsActive = _tmpSTermsActive
        _entity.sTermsLastChangedBy = _tmpSTermsLastChangedBy
        _entity.sTermsPrimaryCsn = _tmpSTermsPrimaryCsn
        _entity.sTermsLocalCsn = _tmpSTermsLocalCsn
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // Wrapping lets this suspend method throw an unchecked exception; the finally block still
      // closes the resources before it propagates.
      throw RuntimeException(_e)
    } finally {
      // Closing runs in the reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same client filter as findSiteTerms, but keyed directly on uid. Worked case: clientId 5, the
   * row has sTermsPrimaryCsn 12, and the highest tracked csn for client 5 on this uid with rx true
   * is 10. Since 12 > 10, the row is returned unless sTermsLastChangedBy is 5. With no tracker
   * rows, COALESCE yields 0, so any positive csn passes.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): SiteTerms? {
    var _result: com.mineza.lib.db.entities.SiteTerms? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("""SELECT * FROM (SELECT * FROM SiteTerms WHERE sTermsUid = ?) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))""")
      _stmtToClose = _stmt
      // The uid goes into placeholder 1 as a long; the three clientId slots follow as in
      // findSiteTerms.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // At most one row is read; a missing or filtered row yields null.
      if(_resultSet.next()) {
        val _tmpSTermsUid = _resultSet.getLong("sTermsUid")
        val _tmpTermsHtml = _resultSet.getString("termsHtml")
        val _tmpSTermsLang = _resultSet.getString("sTermsLang")
        val _tmpSTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _tmpSTermsActive = _resultSet.getBoolean("sTermsActive")
        val _tmpSTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _tmpSTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _tmpSTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _entity = SiteTerms()
        _entity.sTermsUid = _tmpSTermsUid
        _entity.termsHtml = _tmpTermsHtml
        _entity.sTermsLang = _tmpSTermsLang
        _entity.sTermsLangUid = _tmpSTermsLangUid
        _entity.sTermsActive = _tmpSTermsActive
        _entity.sTermsLastChangedBy = _tmpSTermsLastChangedBy
        _entity.sTermsPrimaryCsn = _tmpSTermsPrimaryCsn
        _entity.sTermsLocalCsn = _tmpSTermsLocalCsn
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one page of active terms, each with its Language attached through a left join. Unlike
   * the other methods, this one is not suspend. The outer filter ORs two client checks, so a row
   * passes when either its Language or its SiteTerms is newer for this client. LIMIT and OFFSET
   * apply after filtering: offset 20 with limit 10 yields the 21st to 30th passing rows.
   */
  override fun findAllTermsAsFactory(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<SiteTermsWithLanguage> {
    var _result: java.util.ArrayList<SiteTermsWithLanguage> =
        java.util.ArrayList<com.mineza.lib.db.entities.SiteTermsWithLanguage>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("""SELECT * FROM (
SELECT SiteTerms.*, Language.* 
        FROM SiteTerms 
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    
) AS SiteTermsWithLanguage WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
SiteTermsWithLanguage.langUid 
AND rx), 0) 
AND langLastChangedBy != ?) OR ( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTermsWithLanguage.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?)) LIMIT ? OFFSET ?""")
      _stmtToClose = _stmt
      // Placeholders 1 to 3 feed the Language check and 4 to 6 feed the SiteTerms check, all with
      // clientId. Placeholder 7 is LIMIT and 8 is OFFSET, matching their order in the SQL.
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
      // Rows are appended to _result in the order the driver returns them; zero rows gives an
      // empty list, never null.
      while(_resultSet.next()) {
        val _tmpSTermsUid = _resultSet.getLong("sTermsUid")
        val _tmpTermsHtml = _resultSet.getString("termsHtml")
        val _tmpSTermsLang = _resultSet.getString("sTermsLang")
        val _tmpSTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _tmpSTermsActive = _resultSet.getBoolean("sTermsActive")
        val _tmpSTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _tmpSTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _tmpSTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _entity = SiteTermsWithLanguage()
        _entity.sTermsUid = _tmpSTermsUid
        _entity.termsHtml = _tmpTermsHtml
        _entity.sTermsLang = _tmpSTermsLang
        _entity.sTermsLangUid = _tmpSTermsLangUid
        _entity.sTermsActive = _tmpSTermsActive
        _entity.sTermsLastChangedBy = _tmpSTermsLastChangedBy
        _entity.sTermsPrimaryCsn = _tmpSTermsPrimaryCsn
        _entity.sTermsLocalCsn = _tmpSTermsLocalCsn
        // Counts how many of the nine Language columns are SQL NULL. wasNull reports only on the
        // column read just before it, so each check must follow its getter directly. When the left
        // join finds no Language, all nine are NULL and the count reaches 9.
        var _stLanguage_nullFieldCount = 0
        val _tmpLangUid = _resultSet.getLong("langUid")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpName = _resultSet.getString("name")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        // The joined Language is only set when at least one of its columns is not null
        if(_stLanguage_nullFieldCount < 9) {
          // A Language is created only when the entity does not already hold one; otherwise the
          // existing object's fields are overwritten.
          if (_entity.stLanguage == null) {
            _entity.stLanguage = com.mineza.lib.db.entities.Language()
          }
          _entity.stLanguage!!.langUid = _tmpLangUid
          _entity.stLanguage!!.name = _tmpName
          _entity.stLanguage!!.iso_639_1_standard = _tmpIso_639_1_standard
          _entity.stLanguage!!.iso_639_2_standard = _tmpIso_639_2_standard
          _entity.stLanguage!!.iso_639_3_standard = _tmpIso_639_3_standard
          _entity.stLanguage!!.language_Type = _tmpLanguage_Type
          _entity.stLanguage!!.langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
          _entity.stLanguage!!.langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
          _entity.stLanguage!!.langLastChangedBy = _tmpLangLastChangedBy
        }
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Runs the same active-terms join and OR-ed client filter as findAllTermsAsFactory, but without
   * LIMIT or OFFSET, so every passing row is returned in one list. The Language is attached with
   * the same null-count rule. When no Language matches, langMasterChangeSeqNum is NULL, so the
   * Language check cannot pass; such a row is kept only through the SiteTerms check, or when
   * clientId is 0.
   */
  override suspend fun findAllWithLanguageAsList(clientId: Int): List<SiteTermsWithLanguage> {
    var _result: java.util.ArrayList<SiteTermsWithLanguage> =
        java.util.ArrayList<com.mineza.lib.db.entities.SiteTermsWithLanguage>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("""SELECT * FROM (
SELECT SiteTerms.*, Language.*
        FROM SiteTerms
        LEFT JOIN Language ON SiteTerms.sTermsLangUid = Language.langUid
        WHERE CAST(sTermsActive AS INTEGER) = 1
    
) AS SiteTermsWithLanguage WHERE (( ? = 0 OR langMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM Language_trk  
WHERE  clientId = ? 
AND epk = 
SiteTermsWithLanguage.langUid 
AND rx), 0) 
AND langLastChangedBy != ?) OR ( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTermsWithLanguage.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))""")
      _stmtToClose = _stmt
      // Only six placeholders here, all clientId: 1 to 3 for the Language check and 4 to 6 for the
      // SiteTerms check.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpSTermsUid = _resultSet.getLong("sTermsUid")
        val _tmpTermsHtml = _resultSet.getString("termsHtml")
        val _tmpSTermsLang = _resultSet.getString("sTermsLang")
        val _tmpSTermsLangUid = _resultSet.getLong("sTermsLangUid")
        val _tmpSTermsActive = _resultSet.getBoolean("sTermsActive")
        val _tmpSTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        val _tmpSTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        val _tmpSTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        val _entity = SiteTermsWithLanguage()
        _entity.sTermsUid = _tmpSTermsUid
        _entity.termsHtml = _tmpTermsHtml
        _entity.sTermsLang = _tmpSTermsLang
        _entity.sTermsLangUid = _tmpSTermsLangUid
        _entity.sTermsActive = _tmpSTermsActive
        _entity.sTermsLastChangedBy = _tmpSTermsLastChangedBy
        _entity.sTermsPrimaryCsn = _tmpSTermsPrimaryCsn
        _entity.sTermsLocalCsn = _tmpSTermsLocalCsn
        // Same per-row null count as in findAllTermsAsFactory; nine NULLs means the left join
        // found no Language.
        var _stLanguage_nullFieldCount = 0
        val _tmpLangUid = _resultSet.getLong("langUid")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpName = _resultSet.getString("name")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpIso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLanguage_Type = _resultSet.getString("Language_Type")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        val _tmpLangLastChangedBy = _resultSet.getInt("langLastChangedBy")
        if (_resultSet.wasNull()) _stLanguage_nullFieldCount++
        // The joined Language is only set when at least one of its columns is not null
        if(_stLanguage_nullFieldCount < 9) {
          if (_entity.stLanguage == null) {
            _entity.stLanguage = com.mineza.lib.db.entities.Language()
          }
          _entity.stLanguage!!.langUid = _tmpLangUid
          _entity.stLanguage!!.name = _tmpName
          _entity.stLanguage!!.iso_639_1_standard = _tmpIso_639_1_standard
          _entity.stLanguage!!.iso_639_2_standard = _tmpIso_639_2_standard
          _entity.stLanguage!!.iso_639_3_standard = _tmpIso_639_3_standard
          _entity.stLanguage!!.language_Type = _tmpLanguage_Type
          _entity.stLanguage!!.langLocalChangeSeqNum = _tmpLangLocalChangeSeqNum
          _entity.stLanguage!!.langMasterChangeSeqNum = _tmpLangMasterChangeSeqNum
          _entity.stLanguage!!.langLastChangedBy = _tmpLangLastChangedBy
        }
        // Each row adds exactly one entity, so the list size equals the number of rows that pass
        // the filter.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // As in the other methods, the exception is logged and then rethrown unchecked, after the
      // finally block releases the result set, statement and connection.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
