/*
 * Reads Language rows over JDBC and turns each row into a Language entity, with lookups by name,
 * ISO code or uid, plus full and paged lists. Each method gets its own connection from _db,
 * prepares one statement, binds parameters by position, copies eleven columns into a new entity
 * per row, and closes the result set, statement and connection in finally. Every query wraps an
 * inner select in the same outer filter, which compares a row's local change sequence number with
 * the highest csn held in Language_trk for that row and client. The methods share no state beyond
 * the database, so they can be called in any order. An SQLException is printed and then rethrown
 * wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Language

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC queries for languages. When clientId is not 0, only rows changed locally since that client
 * last received them, and not last changed by that client, are returned.
 */
class LanguageDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase,
) : LanguageDao_KtorHelperLocal() {
  /**
   * Returns one page of languages whose name matches searchText and that pass the client filter.
   * sortOrder picks the key: 1, 3 and 5 sort name, iso_639_1_standard or iso_639_2_standard
   * ascending; 2, 4 and 6 sort the same columns descending. For example, with sortOrder 2 the
   * first CASE yields '' for every row, so only the second CASE, name DESC, orders them. Any other
   * value makes both CASEs '' and leaves the order undefined. LIMIT and OFFSET apply after the
   * outer filter, so a page counts only rows that passed it.
   */
  public override fun findLanguagesAsSource(
    sortOrder: Int,
    searchText: String,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<Language> {
    val _result = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // In the outer WHERE, "? = 0" lets clientId 0 skip the filter entirely. Otherwise COALESCE
      // turns a missing tracker entry into 0. Example: clientId 7, highest received csn 12, row
      // langLocalChangeSeqNum 15 and langLastChangedBy 3 means the row is returned; with a
      // sequence number of 12, or langLastChangedBy 7, it is dropped.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT Language.* \n        FROM Language\n        WHERE name LIKE ?\n        ORDER BY CASE(?)\n            WHEN 1 THEN Language.name \n            WHEN 3 THEN Language.iso_639_1_standard \n            WHEN 5 THEN Language.iso_639_2_standard \n            ELSE ''\n        END ASC,\n        CASE(?)\n            WHEN 2 THEN Language.name \n            WHEN 4 THEN Language.iso_639_1_standard \n            WHEN 6 THEN Language.iso_639_2_standard \n            ELSE ''\n        END DESC\n    \n) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // searchText is bound exactly as given, so LIKE does prefix or substring matching only if
      // the caller puts % wildcards in the string itself.
      _stmt.setString(1, searchText)
      // sortOrder is bound twice because each CASE expression has its own placeholder, one for the
      // ascending keys and one for the descending keys.
      _stmt.setInt(2, sortOrder)
      _stmt.setInt(3, sortOrder)
      // clientId fills three slots, in query order: the zero test, the Language_trk lookup, and
      // the langLastChangedBy comparison.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      // limit goes before offset because the SQL ends with LIMIT ? OFFSET ?. Swapping these two
      // binds would silently change which rows are paged.
      _stmt.setInt(7, limit)
      _stmt.setInt(8, offset)
      _resultSet = _stmt.executeQuery()
      // Columns are read by name, not position, so the order of columns in the table does not
      // matter. Under JDBC, a SQL NULL comes back as 0 from getLong and getInt, false from
      // getBoolean, and null from getString.
      while (_resultSet.next()) {
        val _entity = Language()
        _entity.langUid = _resultSet.getLong("langUid")
        _entity.name = _resultSet.getString("name")
        _entity.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _entity.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _entity.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _entity.language_Type = _resultSet.getString("Language_Type")
        _entity.languageActive = _resultSet.getBoolean("languageActive")
        _entity.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _entity.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _entity.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _entity.langLct = _resultSet.getLong("langLct")
        _result += _entity
      }
    } catch(_e: SQLException) {
      // Printing the trace and then wrapping it means callers see an unchecked exception with the
      // SQLException as its cause, and they are not forced to declare it.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse order they were opened. The null checks cover failures in
      // openConnection or prepareStatement, which leave the later variables unset.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The result is an empty list, never null, when no row matches.
    return _result
  }

  /**
   * Returns every language that passes the client filter, with no search, paging or ORDER BY, so
   * the row order is whatever the database gives.
   */
  public override fun findLanguagesList(clientId: Int): List<Language> {
    val _result = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner SELECT applies no condition, so the three clientId binds that follow are the
      // only parameters.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while (_resultSet.next()) {
        val _entity = Language()
        _entity.langUid = _resultSet.getLong("langUid")
        _entity.name = _resultSet.getString("name")
        _entity.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _entity.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _entity.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _entity.language_Type = _resultSet.getString("Language_Type")
        _entity.languageActive = _resultSet.getBoolean("languageActive")
        _entity.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _entity.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _entity.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _entity.langLct = _resultSet.getLong("langLct")
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The close order and the null checks here follow the same reasoning as in
      // findLanguagesAsSource.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a language by exact name equality and returns null when nothing matches. LIMIT 1 runs
   * inside the subquery before the client filter. If the first row with that name fails the
   * filter, the result is null even when another row with the same name would pass.
   */
  public override fun findByName(name: String, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The name is bound to placeholder 1. Placeholders 2 to 4 are the clientId slots of the
      // outer filter.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE name = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Here if is used instead of while, because the inner LIMIT 1 means at most one row can come
      // back.
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a language by its iso_639_1_standard value. It shares the LIMIT 1 before filtering
   * behaviour of findByName, so a filtered-out first match gives null.
   */
  public override fun findByTwoCode(langCode: String, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The code is compared with plain equality, so the stored value and the argument must match
      // exactly as the database compares strings.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setString(1, langCode)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same SQL and mapping as findByTwoCode. Although it is a suspend function, it makes
   * blocking JDBC calls and switches no dispatcher, so it blocks whatever thread runs it.
   */
  public override suspend fun findByTwoCodeAsync(langCode: String, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Language WHERE iso_639_1_standard = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setString(1, langCode)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a language whose iso_639_3_standard or iso_639_2_standard equals langCode. If
   * different rows match each column, LIMIT 1 keeps whichever row the database returns first.
   */
  public override fun findByThreeCode(langCode: String, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LANGUAGE WHERE iso_639_3_standard = ? OR iso_639_2_standard = ? LIMIT 1 ) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // langCode is bound twice, once for each column in the OR, so the clientId binds start at
      // placeholder 3.
      _stmt.setString(1, langCode)
      _stmt.setString(2, langCode)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row can arrive here. A missing row, or one removed by the client filter,
      // leaves _result null.
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up a language by langUid and returns null when the uid is absent or the row fails the
   * client filter.
   */
  public override fun findByUid(primaryLanguageUid: Long, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      // The uid is bound with setLong to match the Long key. The client filter takes placeholders
      // 2 to 4.
      _stmt.setLong(1, primaryLanguageUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same query and mapping as findByUid. It makes blocking JDBC calls inside a suspend
   * function, so it holds its thread until the query finishes.
   */
  public override suspend fun findByUidAsync(primaryLanguageUid: Long, clientId: Int): Language? {
    var _result: Language? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT *  FROM LANGUAGE where langUid = ? LIMIT 1) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setLong(1, primaryLanguageUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if (_resultSet.next()) {
        _result = Language()
        _result.langUid = _resultSet.getLong("langUid")
        _result.name = _resultSet.getString("name")
        _result.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _result.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _result.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _result.language_Type = _resultSet.getString("Language_Type")
        _result.languageActive = _resultSet.getBoolean("languageActive")
        _result.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _result.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _result.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _result.langLct = _resultSet.getLong("langLct")
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns a one-time list read when called; nothing here observes later changes. It yields the
   * same rows as findLanguagesList, with no defined order.
   */
  public override fun findAllLanguageLive(clientId: Int): List<Language> {
    val _result = mutableListOf<Language>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The inner query names the table LANGUAGE. The outer alias Language is what the correlated
      // Language_trk subquery refers to through Language.langUid.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LANGUAGE) AS Language WHERE (( ? = 0 OR langLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Language_trk  \nWHERE  clientId = ? \nAND epk = \nLanguage.langUid \nAND rx), 0) \nAND langLastChangedBy != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while (_resultSet.next()) {
        val _entity = Language()
        _entity.langUid = _resultSet.getLong("langUid")
        _entity.name = _resultSet.getString("name")
        _entity.iso_639_1_standard = _resultSet.getString("iso_639_1_standard")
        _entity.iso_639_2_standard = _resultSet.getString("iso_639_2_standard")
        _entity.iso_639_3_standard = _resultSet.getString("iso_639_3_standard")
        _entity.language_Type = _resultSet.getString("Language_Type")
        _entity.languageActive = _resultSet.getBoolean("languageActive")
        _entity.langLocalChangeSeqNum = _resultSet.getLong("langLocalChangeSeqNum")
        _entity.langMasterChangeSeqNum = _resultSet.getLong("langMasterChangeSeqNum")
        _entity.langLastChangedBy = _resultSet.getInt("langLastChangedBy")
        _entity.langLct = _resultSet.getLong("langLct")
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Each resource closes only if it was opened. The connection closes last because the
      // statement and the result set depend on it.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
